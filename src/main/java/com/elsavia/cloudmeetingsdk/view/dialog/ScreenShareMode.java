/*
 * Offers a choice between sharing the screen and the whiteboard, remembers the pick as the share
 * type, and reports its position to a listener. Both pick buttons go through select; the cancel
 * button only closes the dialog.
 */
package com.elsavia.cloudmeetingsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.elsavia.cloudmeetingsdk.R;

/**
 * Lets the user pick what to share: the screen (position 0) or the whiteboard (position 1). The
 * last pick is kept as the share type.
 */
public class ScreenShareMode extends Dialog {

    public enum ShareType {
        NONE, SCREEN, WHITEBOARD
    }

    public interface ModeListener {
        void onModeSelected(int position);
    }

    private ModeListener listener;
    /**
     * NONE until the first pick; select never sets NONE, so it does not return to NONE afterwards.
     */
    private ShareType shareType = ShareType.NONE;

    public ScreenShareMode(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.meeting_dialog_share_mode);
        findViewById(R.id.share_mode_screen).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(0);
            }
        });
        findViewById(R.id.share_mode_whiteboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(1);
            }
        });
        findViewById(R.id.share_mode_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel keeps the previous share type and tells the listener nothing.
                dismiss();
            }
        });
    }

    private void select(int position) {
        // The type is stored before dismissing and notifying, so a listener that calls
        // getShareType sees this pick; any position other than 0 counts as the whiteboard.
        shareType = position == 0 ? ShareType.SCREEN : ShareType.WHITEBOARD;
        dismiss();
        if (listener != null) {
            listener.onModeSelected(position);
        }
    }

    public void setEventListener(ModeListener listener) {
        this.listener = listener;
    }

    public ShareType getShareType() {
        return shareType;
    }
}
