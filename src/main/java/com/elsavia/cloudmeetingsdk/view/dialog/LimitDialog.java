/*
 * Warns the host that the meeting's time limit is near, lets them edit the meeting's name, and
 * reports their choice to one listener. The caller sets the tips, the button texts and the name
 * before showing. Each button closes the dialog first and then calls the listener if one is set,
 * so anything the listener opens appears after this dialog is gone.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.cloudmeetingsdk.R;

/**
 * Tells the host that the meeting's time limit is near: the tips, the meeting's name (editable,
 * handed on when confirming), and the buttons; an empty cancel text hides the cancel button.
 */
public class LimitDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm(String content);

        void onCancel();
    }

    private final TextView tipsView;
    private final EditText titleInput;
    private final TextView cancelButton;
    private final TextView confirmButton;
    private OnConfirmListener listener;

    public LimitDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.meeting_dialog_limit);
        // Touching outside leaves the dialog open, so a stray tap on the screen behind cannot skip
        // the choice.
        setCanceledOnTouchOutside(false);
        tipsView = findViewById(R.id.limit_dialog_tips);
        titleInput = findViewById(R.id.limit_dialog_title);
        cancelButton = findViewById(R.id.limit_dialog_cancel);
        confirmButton = findViewById(R.id.limit_dialog_confirm);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // The name is trimmed, so "  Weekly sync " arrives as "Weekly sync" and a
                    // blank field arrives as an empty string.
                    listener.onConfirm(titleInput.getText().toString().trim());
                }
            }
        });
    }

    public void setTips(String tips) {
        tipsView.setText(tips);
    }

    public void setButtonTexts(String cancel, String confirm) {
        cancelButton.setText(cancel);
        // A null or empty cancel text hides the cancel button and leaves only confirm; the confirm
        // button stays visible whatever text it gets.
        cancelButton.setVisibility(TextUtils.isEmpty(cancel) ? View.GONE : View.VISIBLE);
        confirmButton.setText(confirm);
    }

    /** The meeting's name, offered for editing. */
    public void setMeetingTitle(String title) {
        titleInput.setText(title);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }
}
