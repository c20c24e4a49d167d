/*
 * Shows the meeting's name, number, password and host, read from MeetingConfig. The values are
 * read again on each call to show, and refreshHostName lets the host's name be updated while the
 * popup is open. The width is chosen on each show from the orientation, since the constructor sets
 * only the height.
 */
package com.elsavia.cloudmeetingsdk.view.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;

/**
 * The meeting's details, shown from the bottom: its name, number, host and password.
 */
public class MeetingInfoPopup extends PopupWindow {

    private final View contentView;
    private final TextView hostText;

    public MeetingInfoPopup(Activity activity) {
        super(activity);
        contentView = LayoutInflater.from(activity).inflate(R.layout.meeting_popup_info, null);
        setContentView(contentView);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Kept as a field because the host's name is the one detail refreshed separately from
        // show.
        hostText = contentView.findViewById(R.id.meeting_info_host);
        contentView.findViewById(R.id.meeting_info_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /** Fills in the details and shows the popup, full width in portrait, half the screen else. */
    public void show(boolean portrait, ViewGroup parent, int gravity, int x, int y) {
        ((TextView) contentView.findViewById(R.id.meeting_info_name)).setText(MeetingConfig.meetingName);
        ((TextView) contentView.findViewById(R.id.meeting_info_number)).setText(MeetingConfig.MEETING_NUMBER);
        ((TextView) contentView.findViewById(R.id.meeting_info_password)).setText(MeetingConfig.PASSWORD);
        refreshHostName();
        // In landscape the width is half the display in pixels, e.g. 1080 for a screen 2160 px
        // wide.
        setWidth(portrait ? ViewGroup.LayoutParams.MATCH_PARENT
                : parent.getResources().getDisplayMetrics().widthPixels / 2);
        showAtLocation(parent, gravity, x, y);
    }

    /** Shows the host's name as now known. */
    public void refreshHostName() {
        // Reads the current value on each call, so calling it after the host changes updates a
        // popup that is already open.
        hostText.setText(MeetingConfig.hostName);
    }
}
