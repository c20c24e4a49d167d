package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elsavia.cloudmeetingsdk.R;

/**
 * A message the user must act on (e.g. the account cannot stay in the meeting), with one action
 * button; going back cancels.
 */
public class ActionDialog extends Dialog {

    public interface Callback {
        void onDialogConfirm();

        void onDialogCancel();
    }

    private final TextView messageView;
    private final TextView confirmButton;

    public ActionDialog(Context context, final Callback callback) {
        super(context, R.style.MyDialog);
        setContentView(R.layout.meeting_dialog_action);
        setCanceledOnTouchOutside(false);
        messageView = findViewById(R.id.action_dialog_message);
        confirmButton = findViewById(R.id.action_dialog_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callback.onDialogConfirm();
            }
        });
        setOnCancelListener(dialog -> callback.onDialogCancel());
    }

    /** Shows the message with the action's text. */
    public void showMessage(String message, String confirmText) {
        messageView.setText(message);
        confirmButton.setText(confirmText);
        show();
    }
}
