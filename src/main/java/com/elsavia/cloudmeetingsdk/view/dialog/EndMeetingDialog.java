package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.cloudmeetingsdk.R;

/**
 * Asks before leaving the meeting. In host mode the meeting ends for everyone and the host can
 * edit the meeting's name first; confirming hands that name on.
 */
public class EndMeetingDialog extends Dialog {

    public interface Listener {
        void onCancel();

        void onConfirm(String reason);
    }

    private final TextView messageView;
    private final EditText titleInput;
    private Listener listener;

    public EndMeetingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.meeting_dialog_end);
        setCanceledOnTouchOutside(false);
        messageView = findViewById(R.id.end_dialog_message);
        titleInput = findViewById(R.id.end_dialog_title);
        findViewById(R.id.end_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        findViewById(R.id.end_dialog_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm(titleInput.getText().toString().trim());
                }
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** The host ends the meeting for all and may rename it; anyone else only leaves. */
    public void setHostMode(boolean isHost) {
        messageView.setText(isHost ? R.string.meeting_end_dialog_host : R.string.meeting_end_dialog_guest);
        titleInput.setVisibility(isHost ? View.VISIBLE : View.GONE);
    }

    /** The meeting's name, offered for editing. */
    public void setTitleText(String title) {
        titleInput.setText(title);
    }
}
