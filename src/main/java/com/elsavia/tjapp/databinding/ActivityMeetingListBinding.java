package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ListWithHeaderBinding;
import app.databinding.LockMeetingBaseBinding;

/**
 * The binding of layout activity_meeting_list that its generated subclass
 * app.databinding.MeetingListBinding extends, with the views under the names the meeting list
 * screen reads. It extends app.databinding.ListWithHeaderBinding, the binding of the same layout
 * under its other name (the same views under that class's names).
 */
public abstract class ActivityMeetingListBinding extends ListWithHeaderBinding {

    @NonNull
    public final TextView allowUnmute;
    @NonNull
    public final TextView getHost;
    @NonNull
    public final TextView invite;
    /** The included header (meeting_list_header): cancel, participant count, lock. */
    @NonNull
    public final LockMeetingBaseBinding titleBar;
    @NonNull
    public final RecyclerView rvMembers;
    @NonNull
    public final TextView mute;
    /** The host's bottom bar (mute_layout). */
    @NonNull
    public final RelativeLayout operationLayout;
    @NonNull
    public final TextView tvRaiseHand;
    @NonNull
    public final TextView unmute;

    protected ActivityMeetingListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView allowUnmute, TextView getHost, TextView invite, LockMeetingBaseBinding titleBar,
            RecyclerView rvMembers, TextView mute, RelativeLayout operationLayout, TextView tvRaiseHand,
            TextView unmute) {
        super(_bindingComponent, _root, _localFieldCount, allowUnmute, getHost, invite, titleBar, rvMembers,
                mute, operationLayout, tvRaiseHand, unmute);
        this.allowUnmute = allowUnmute;
        this.getHost = getHost;
        this.invite = invite;
        this.titleBar = titleBar;
        this.rvMembers = rvMembers;
        this.mute = mute;
        this.operationLayout = operationLayout;
        this.tvRaiseHand = tvRaiseHand;
        this.unmute = unmute;
    }
}
