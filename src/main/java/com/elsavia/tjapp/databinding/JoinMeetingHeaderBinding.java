package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of join_meeting_header, the header included by the meeting booking screen: back button and title.
 */
public abstract class JoinMeetingHeaderBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView backButton;
    @NonNull
    public final android.widget.TextView tvTitle;

    protected JoinMeetingHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView backButton, android.widget.TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.tvTitle = tvTitle;
    }
}
