package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of join_meeting_header, the header included by the meeting booking screen; no code reads its views.
 */
public abstract class JoinMeetingHeaderBinding extends ViewDataBinding {
    protected JoinMeetingHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
