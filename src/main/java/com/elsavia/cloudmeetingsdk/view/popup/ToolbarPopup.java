/*
 * A bottom popup where the host picks who may chat, locks or unlocks the meeting, or closes it,
 * with each tap passed to the OnToolbarListener given at construction. The chat choice is kept in
 * checkedChatId. refresh re-applies that choice while the updating flag is set, so the listener is
 * not called again. The lock label and the value sent on a lock tap both come from meetingLocked,
 * which only setMeetingLocked changes, so the host must report the new state after acting on
 * onLockClick.
 */
package com.elsavia.cloudmeetingsdk.view.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elsavia.cloudmeetingsdk.R;

/**
 * The host's attendee permissions, shown from the bottom: who may chat (everyone, the host only,
 * no one), and locking or unlocking the meeting.
 */
public class ToolbarPopup extends PopupWindow {

    public interface OnToolbarListener {
        void onAllowEveryoneChat();

        void onAllowHostOnlyChat();

        void onDisallowChat();

        void onLockClick(boolean isLock);

        void onClose();
    }

    private final View contentView;
    private final RadioGroup chatGroup;
    private final TextView lockText;
    private boolean meetingLocked;
    /** The chat choice last made here. */
    private int checkedChatId = View.NO_ID;
    /**
     * True only while refresh re-checks the group, so that a check made in code is not sent to the
     * listener as a choice.
     */
    private boolean updating;

    public ToolbarPopup(Context context, final OnToolbarListener listener) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.meeting_popup_toolbar, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        chatGroup = contentView.findViewById(R.id.toolbar_chat_group);
        lockText = contentView.findViewById(R.id.toolbar_lock);
        chatGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The group reports View.NO_ID when it is cleared, so clearing never counts as a
                // choice.
                if (updating || checkedId == View.NO_ID) {
                    return;
                }
                // Stored before the listener runs, so a later refresh shows this choice again.
                checkedChatId = checkedId;
                if (checkedId == R.id.toolbar_chat_everyone) {
                    listener.onAllowEveryoneChat();
                } else if (checkedId == R.id.toolbar_chat_host) {
                    listener.onAllowHostOnlyChat();
                } else if (checkedId == R.id.toolbar_chat_none) {
                    listener.onDisallowChat();
                }
            }
        });
        lockText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite of the state last given to setMeetingLocked. meetingLocked
                // does not change here, so repeated taps send the same value until the host calls
                // setMeetingLocked.
                listener.onLockClick(!meetingLocked);
            }
        });
        contentView.findViewById(R.id.toolbar_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before onClose runs.
                dismiss();
                listener.onClose();
            }
        });
    }

    /** Shows the chat choice last made here again. */
    public void refresh() {
        updating = true;
        // If no choice has been made here yet, the group is cleared rather than left on a stale
        // check.
        if (checkedChatId == View.NO_ID) {
            chatGroup.clearCheck();
        } else {
            chatGroup.check(checkedChatId);
        }
        updating = false;
    }

    public void setMeetingLocked(boolean locked) {
        meetingLocked = locked;
        // The label names the action a tap would take, so it reads "unlock" while the meeting is
        // locked.
        lockText.setText(locked ? R.string.meeting_permission_unlock : R.string.meeting_permission_lock);
    }

    /** Portrait: full width; landscape: half the screen. */
    public void updateOrientation(boolean portrait) {
        // For example, a 2400 px wide display in landscape gives a popup 1200 px wide.
        setWidth(portrait ? ViewGroup.LayoutParams.MATCH_PARENT
                : contentView.getResources().getDisplayMetrics().widthPixels / 2);
    }
}
