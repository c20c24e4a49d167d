/*
 * Base binding for the meeting detail screen: one final reference per view of its layout, the
 * included BookMeetingDetailHeaderBinding, and a bindable BookMeetingDetailEntity variable. A
 * subclass supplies every view through the constructor, which stores each one and links the header
 * binding to this one. The entity is not set in this class, so assigning and binding it is left to
 * subclass code.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBookMeetingDetailBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout layoutAdvanced;
    @NonNull
    public final android.widget.Button btnBtn;
    @NonNull
    public final android.widget.LinearLayout transLayout;
    /**
     * Holds the binding of the included header layout rather than a view; the constructor links it
     * to this binding.
     */
    @NonNull
    public final com.elsavia.tjapp.databinding.BookMeetingDetailHeaderBinding titleBar;
    @NonNull
    public final android.widget.LinearLayout layoutStartTime;
    @NonNull
    public final android.widget.LinearLayout layoutEndTime;
    @NonNull
    public final android.widget.LinearLayout pdLayout;
    @NonNull
    public final android.widget.RelativeLayout rlDomainModel;
    @NonNull
    public final android.widget.LinearLayout layoutHost;
    @NonNull
    public final android.widget.LinearLayout layoutContent;
    @NonNull
    public final android.widget.ScrollView contentLayout;
    @NonNull
    public final android.widget.TextView tvLabel1;
    @NonNull
    public final android.widget.TextView tvLabel2;
    @NonNull
    public final android.widget.TextView tvLabel3;
    @NonNull
    public final android.widget.TextView tvLabel4;
    @NonNull
    public final android.widget.TextView tvLabel5;
    @NonNull
    public final android.widget.TextView tvLabel6;
    @NonNull
    public final android.widget.TextView tvLabel7;
    @NonNull
    public final android.widget.TextView tvTranscription;
    @NonNull
    public final android.widget.TextView tvPd;
    @NonNull
    public final android.widget.TextView tvLabel10;
    @NonNull
    public final android.widget.TextView tvLabel11;
    @NonNull
    public final android.widget.TextView tvStatus;
    @NonNull
    public final android.view.View dividerTop;
    @NonNull
    public final android.view.View dividerMiddle;
    @NonNull
    public final android.view.View dividerBottom;
    @NonNull
    public final android.view.View dividerEnd;
    @Bindable
    protected com.elsavia.tjapp.bl.bookmeeting.BookMeetingDetailEntity mEntity;

    /**
     * The view arguments arrive in the same order as the field declarations and are stored
     * unchanged. _localFieldCount is the number of observable slots the subclass watches and is
     * passed on to the superclass.
     */
    protected ActivityBookMeetingDetailBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout layoutAdvanced
        , android.widget.Button btnBtn
        , android.widget.LinearLayout transLayout
        , com.elsavia.tjapp.databinding.BookMeetingDetailHeaderBinding titleBar
        , android.widget.LinearLayout layoutStartTime
        , android.widget.LinearLayout layoutEndTime
        , android.widget.LinearLayout pdLayout
        , android.widget.RelativeLayout rlDomainModel
        , android.widget.LinearLayout layoutHost
        , android.widget.LinearLayout layoutContent
        , android.widget.ScrollView contentLayout
        , android.widget.TextView tvLabel1
        , android.widget.TextView tvLabel2
        , android.widget.TextView tvLabel3
        , android.widget.TextView tvLabel4
        , android.widget.TextView tvLabel5
        , android.widget.TextView tvLabel6
        , android.widget.TextView tvLabel7
        , android.widget.TextView tvTranscription
        , android.widget.TextView tvPd
        , android.widget.TextView tvLabel10
        , android.widget.TextView tvLabel11
        , android.widget.TextView tvStatus
        , android.view.View dividerTop
        , android.view.View dividerMiddle
        , android.view.View dividerBottom
        , android.view.View dividerEnd
    ) {
        // The superclass call comes first, as Java requires; it records the root view and reserves
        // one listener slot per local field.
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutAdvanced = layoutAdvanced;
        this.btnBtn = btnBtn;
        this.transLayout = transLayout;
        this.titleBar = titleBar;
        // Makes this binding the container of titleBar, so rebinds the header requests are routed
        // through this binding. It has to follow the assignment above, because it reads the field.
        setContainedBinding(this.titleBar);
        this.layoutStartTime = layoutStartTime;
        this.layoutEndTime = layoutEndTime;
        this.pdLayout = pdLayout;
        this.rlDomainModel = rlDomainModel;
        this.layoutHost = layoutHost;
        this.layoutContent = layoutContent;
        this.contentLayout = contentLayout;
        this.tvLabel1 = tvLabel1;
        this.tvLabel2 = tvLabel2;
        this.tvLabel3 = tvLabel3;
        this.tvLabel4 = tvLabel4;
        this.tvLabel5 = tvLabel5;
        this.tvLabel6 = tvLabel6;
        this.tvLabel7 = tvLabel7;
        this.tvTranscription = tvTranscription;
        this.tvPd = tvPd;
        this.tvLabel10 = tvLabel10;
        this.tvLabel11 = tvLabel11;
        this.tvStatus = tvStatus;
        this.dividerTop = dividerTop;
        this.dividerMiddle = dividerMiddle;
        this.dividerBottom = dividerBottom;
        this.dividerEnd = dividerEnd;
    }
}
