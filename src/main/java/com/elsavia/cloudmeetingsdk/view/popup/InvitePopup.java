/*
 * Shows the meeting invitation, built from the number, password and join link held in
 * MeetingConfig, and copies it to the clipboard on request. The text is formatted once, when the
 * popup is built, so later changes to those values only show in a newly built popup.
 */
package com.elsavia.cloudmeetingsdk.view.popup;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.elsavia.cloudmeetingsdk.R;
import com.elsavia.cloudmeetingsdk.config.MeetingConfig;

/**
 * The invitation to the meeting (number, password, link), which the user can copy.
 */
public class InvitePopup extends PopupWindow {

    public InvitePopup(final Activity activity) {
        super(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.meeting_popup_invite, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final TextView inviteText = contentView.findViewById(R.id.invite_popup_text);
        // The three values fill the string resource's format arguments in this order: number,
        // password, link.
        inviteText.setText(activity.getString(R.string.meeting_invite_text,
                MeetingConfig.MEETING_NUMBER, MeetingConfig.PASSWORD, MeetingConfig.JOIN_URL));
        contentView.findViewById(R.id.invite_popup_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text is exactly what the view shows, labelled "invite" on the
                // clipboard.
                clipboard.setPrimaryClip(ClipData.newPlainText("invite", inviteText.getText()));
                Toast.makeText(activity, R.string.meeting_invite_copied, Toast.LENGTH_SHORT).show();
                // After copying, a short toast confirms it and the popup closes.
                dismiss();
            }
        });
    }
}
