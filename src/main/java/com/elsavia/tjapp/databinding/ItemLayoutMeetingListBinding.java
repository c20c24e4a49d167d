/*
 * Holds the eight view references of one participant row, each assigned once in the constructor
 * and final afterwards, and offers a static inflate that hands the work to DataBindingUtil. The
 * constructor passes the binding component, root and local field count on to ViewDataBinding
 * before storing the views. inflate lets the data-binding runtime pick the concrete class
 * registered for the layout id and returns it under this abstract type.
 */
package com.elsavia.tjapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

/**
 * The binding of layout item_layout_meeting_list (one participant row), with the views under the
 * names the meeting list adapter reads; the mapper makes its subclass app.databinding.MeetingPersonBinding.
 */
public abstract class ItemLayoutMeetingListBinding extends ViewDataBinding {

    /** The row (meeting_list_root): the click target that carries the participant. */
    @NonNull
    public final RelativeLayout layoutItem;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvMyself;
    @NonNull
    public final TextView tvInitiator;
    @NonNull
    public final ImageView ivRaiseHand;
    @NonNull
    public final ImageView ivVoice;
    @NonNull
    public final ImageView ivCamera;
    @NonNull
    public final ImageView ivOperation;

    /**
     * Subclasses pass views they have already located in the inflated row, and each is stored as
     * given, so the argument order must line up with the parameter order here.
     */
    protected ItemLayoutMeetingListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout layoutItem, TextView tvName, TextView tvMyself, TextView tvInitiator,
            ImageView ivRaiseHand, ImageView ivVoice, ImageView ivCamera, ImageView ivOperation) {
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutItem = layoutItem;
        this.tvName = tvName;
        this.tvMyself = tvMyself;
        this.tvInitiator = tvInitiator;
        this.ivRaiseHand = ivRaiseHand;
        this.ivVoice = ivVoice;
        this.ivCamera = ivCamera;
        this.ivOperation = ivOperation;
    }

    @NonNull
    public static ItemLayoutMeetingListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
            boolean attachToRoot) {
        // DataBindingUtil finds the binding class registered for this layout id and builds it, so
        // callers get a working binding without naming the subclass.
        return DataBindingUtil.inflate(inflater, R.layout.item_layout_meeting_list, root, attachToRoot);
    }
}
