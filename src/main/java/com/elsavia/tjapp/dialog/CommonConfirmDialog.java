/*
 * Builds its view tree in code, with no layout file: a vertical column of title, message and a
 * horizontal row holding the two buttons. Each button reads the listener field at click time, so
 * setListener may be called after the dialog is shown and the latest listener wins. setTitle and
 * setContent change only text and work before or after show.
 */
package com.elsavia.tjapp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;

/**
 * A title, a message and cancel / confirm buttons. Each button hands the dialog to the listener,
 * which decides whether to dismiss it; without a listener a button just dismisses.
 */
public class CommonConfirmDialog extends Dialog {

    /**
     * A set listener must call dismiss on the passed dialog itself if it should close; the dialog
     * does not dismiss on its own once a listener is set.
     */
    public interface ConfirmCancelListener {
        void onCancel(Dialog dialog);

        void onConfirm(Dialog dialog);
    }

    private final TextView titleView;
    private final TextView contentView;
    /**
     * Null until setListener is called; while null, each button simply dismisses.
     */
    private ConfirmCancelListener listener;

    public CommonConfirmDialog(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        contentView = new TextView(context);
        Button cancelButton = new Button(context);
        cancelButton.setText(R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel(CommonConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        Button confirmButton = new Button(context);
        confirmButton.setText(R.string.confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm(CommonConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        });
        // LinearLayout defaults to horizontal orientation, so the two buttons sit side by side.
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(cancelButton);
        buttons.addView(confirmButton);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(buttons);
        setContentView(root);
    }

    /**
     * Takes String, so it overloads rather than overrides Dialog.setTitle(CharSequence): a String
     * argument lands here and sets the in-content title view, while a CharSequence argument still
     * sets the window title.
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setListener(ConfirmCancelListener listener) {
        this.listener = listener;
    }
}
