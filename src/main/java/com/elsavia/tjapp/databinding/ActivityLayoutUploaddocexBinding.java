/*
 * Holds typed references to eighteen views of one inflated layout, so screen code reaches them as
 * fields instead of looking each one up. A subclass finds the views and passes them up through the
 * protected constructor, which stores each in a public final field. After construction the set of
 * views never changes. Dirty tracking and rebinding are left to ViewDataBinding and the subclass,
 * because this class adds no binding logic of its own.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_layout_uploaddocex: the views of the layout that its subclass ActivityLayoutUploaddocexBindingImpl binds.
 */
public abstract class ActivityLayoutUploaddocexBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView audioFrom;

    @NonNull
    public final android.widget.TextView audioHotkeyDetail;

    @NonNull
    public final android.widget.Button btnCancel1;

    @NonNull
    public final android.widget.TextView btnPsdClear;

    @NonNull
    public final android.widget.ImageView iconNewedge;

    @NonNull
    public final android.widget.ImageView imgAvatarUnlogin;

    @NonNull
    public final android.widget.LinearLayout ivNoviceGiftSuccess;

    @NonNull
    public final android.widget.LinearLayout ivYpgz;

    @NonNull
    public final android.widget.RelativeLayout join;

    @NonNull
    public final android.widget.RelativeLayout journalist;

    @NonNull
    public final android.widget.TextView mboundView2;

    @NonNull
    public final android.widget.TextView tvEchoCount;

    @NonNull
    public final android.widget.TextView tvEchoCountUnread;

    @NonNull
    public final android.widget.TextView tvExportTxt;

    /**
     * tvOrderprice, tvPsdstatus and tvQuestion are typed as plain View, so a caller reaches only
     * View methods on them without a cast.
     */
    @NonNull
    public final android.view.View tvOrderprice;

    @NonNull
    public final android.view.View tvPsdstatus;

    @NonNull
    public final android.view.View tvQuestion;

    @NonNull
    public final android.widget.ImageView tvRaiseHand;

    /**
     * Parameters arrive in the same order as the fields. A subclass that swaps two arguments of
     * the same widget type still compiles but wires the wrong view to the field, so the argument
     * order must follow the declaration order.
     */
    protected ActivityLayoutUploaddocexBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.TextView audioFrom,
            android.widget.TextView audioHotkeyDetail,
            android.widget.Button btnCancel1,
            android.widget.TextView btnPsdClear,
            android.widget.ImageView iconNewedge,
            android.widget.ImageView imgAvatarUnlogin,
            android.widget.LinearLayout ivNoviceGiftSuccess,
            android.widget.LinearLayout ivYpgz,
            android.widget.RelativeLayout join,
            android.widget.RelativeLayout journalist,
            android.widget.TextView mboundView2,
            android.widget.TextView tvEchoCount,
            android.widget.TextView tvEchoCountUnread,
            android.widget.TextView tvExportTxt,
            android.view.View tvOrderprice,
            android.view.View tvPsdstatus,
            android.view.View tvQuestion,
            android.widget.ImageView tvRaiseHand) {
        // Java requires the base constructor to run first. It records the binding component, the
        // root and _localFieldCount, the number of observed local fields, before any view is
        // stored here.
        super(_bindingComponent, _root, _localFieldCount);
        this.audioFrom = audioFrom;
        this.audioHotkeyDetail = audioHotkeyDetail;
        this.btnCancel1 = btnCancel1;
        this.btnPsdClear = btnPsdClear;
        this.iconNewedge = iconNewedge;
        this.imgAvatarUnlogin = imgAvatarUnlogin;
        this.ivNoviceGiftSuccess = ivNoviceGiftSuccess;
        this.ivYpgz = ivYpgz;
        this.join = join;
        this.journalist = journalist;
        this.mboundView2 = mboundView2;
        this.tvEchoCount = tvEchoCount;
        this.tvEchoCountUnread = tvEchoCountUnread;
        this.tvExportTxt = tvExportTxt;
        this.tvOrderprice = tvOrderprice;
        this.tvPsdstatus = tvPsdstatus;
        this.tvQuestion = tvQuestion;
        this.tvRaiseHand = tvRaiseHand;
    }
}
