/*
 * Shows a titled question with a tips text, a "do not ask again" box and two buttons. Its views
 * come from the meeting_dialog_check layout. Each button first closes the dialog and then passes
 * the box's current state to the listener, if one is set. Callers set the texts and the listener
 * before showing it.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elsavia.cloudmeetingsdk.R;

/**
 * A question with a "do not ask again" box and two buttons; both buttons close the dialog and
 * report whether the box is ticked.
 */
public class CheckDialog extends Dialog {

    public interface CheckDialogListener {
        void onLeftClick(boolean isNoPrompt);

        /**
         * Receives the same tick-box state as onLeftClick, whatever the parameter is called.
         */
        void onRightClick(boolean isOpen);
    }

    private final TextView titleView;
    private final TextView tipsView;
    private final CheckBox noPromptBox;
    private final TextView leftButton;
    private final TextView rightButton;
    /**
     * Optional: with no listener, both buttons still close the dialog but report nothing.
     */
    private CheckDialogListener listener;

    public CheckDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.meeting_dialog_check);
        titleView = findViewById(R.id.check_dialog_title);
        tipsView = findViewById(R.id.check_dialog_tips);
        noPromptBox = findViewById(R.id.check_dialog_no_prompt);
        leftButton = findViewById(R.id.check_dialog_left);
        rightButton = findViewById(R.id.check_dialog_right);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so a listener that opens
                // another dialog does not stack it on this one.
                dismiss();
                if (listener != null) {
                    listener.onLeftClick(noPromptBox.isChecked());
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onRightClick(noPromptBox.isChecked());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs when the dialog is first created, so a touch outside never closes it, but the
        // back key still can.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the layout's own title view instead of the window title, which the dialog
        // style may not show.
        titleView.setText(title);
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    public void setButtonText(String left, String right) {
        leftButton.setText(left);
        rightButton.setText(right);
    }

    public void setDialogListener(CheckDialogListener listener) {
        this.listener = listener;
    }
}
