/*
 * Shows the attendee picker as a full-width sheet at the bottom of the share screen. setAttendees
 * fills its list, and each tap toggles an attendee's choose flag. Send passes the user ids of the
 * chosen attendees to the share screen's inviteAttendees and leaves the dialog open; Cancel
 * dismisses it.
 */
package com.elsavia.tjapp.bl.share;

import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.share.view.L1ShareActivity;
import com.elsavia.tjapp.entity.ShareAttendeeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet of the meeting share screen: the meeting's attendees, each ticked or unticked by a
 * tap; Send invites the ticked ones through the share screen.
 */
public class ShareAttendeeDialog extends Dialog {
    private final L1ShareActivity activity;
    private final ShareMeetingAttendeeAdapter adapter;
    private final List<ShareAttendeeBean> attendees = new ArrayList<>();

    public ShareAttendeeDialog(L1ShareActivity activity) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        View root = LayoutInflater.from(activity).inflate(R.layout.dialog_share_attendee, null, false);
        RecyclerView list = root.findViewById(R.id.attendee_list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ShareMeetingAttendeeAdapter(activity);
        // Each row carries its ShareAttendeeBean as the view tag. The flag is flipped on that
        // bean, then the whole list is handed back to the adapter so it redraws.
        adapter.setItemClick(v -> {
            ShareAttendeeBean attendee = (ShareAttendeeBean) v.getTag();
            attendee.setChoose(!attendee.isChoose());
            adapter.setAttendees(attendees);
        });
        list.setAdapter(adapter);
        root.findViewById(R.id.attendee_cancel).setOnClickListener(v -> dismiss());
        root.findViewById(R.id.attendee_confirm).setOnClickListener(v -> activity.inviteAttendees(chosenIds()));
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Bottom gravity with MATCH_PARENT width makes the dialog a bottom sheet. Without a
            // window, the default placement stays.
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    public void showDialog() {
        if (!isShowing()) {
            show();
        }
    }

    public void setAttendees(List<ShareAttendeeBean> list) {
        // The list is copied into this dialog's own list, and null gives an empty list. The beans
        // themselves are shared, so toggling also changes the caller's objects.
        attendees.clear();
        if (list != null) {
            attendees.addAll(list);
        }
        adapter.setAttendees(attendees);
    }

    /**
     * Ids come out in list order. With nothing chosen the array is empty, and inviteAttendees is
     * still called with it.
     */
    private Long[] chosenIds() {
        List<Long> ids = new ArrayList<>();
        for (ShareAttendeeBean attendee : attendees) {
            if (attendee.isChoose()) {
                ids.add(attendee.getUserId());
            }
        }
        return ids.toArray(new Long[0]);
    }
}
