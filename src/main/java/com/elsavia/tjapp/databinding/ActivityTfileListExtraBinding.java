/*
 * Declares the abstract binding for a file-list layout: ten views fixed at construction and a
 * header view-model slot. A subclass passes the views in, this class stores them in final fields,
 * and the base class receives only the root and counts.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_tfile_list_extra: the views of the layout that its subclass ActivityTfileListExtraBindingImpl binds.
 */
public abstract class ActivityTfileListExtraBinding extends ViewDataBinding {
    /**
     * This slot is named headerViewModel, not mViewModel as in sibling bindings. Nothing here
     * assigns it, so it is null until a subclass does.
     */
    protected com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel headerViewModel;
    /**
     * Typed as a plain View, so only View members are usable on it without a cast.
     */
    @NonNull
    public final android.view.View mboundView9;

    @NonNull
    public final android.widget.ImageView mboundView7;

    @NonNull
    public final android.widget.LinearLayout mboundView6;

    @NonNull
    public final android.widget.ImageView iconEmptyRt;

    /**
     * The list view is an XRecyclerView from an external library, not a platform RecyclerView.
     */
    @NonNull
    public final com.jcodecraeer.xrecyclerview.XRecyclerView mboundView10;

    @NonNull
    public final android.widget.LinearLayout orderNameLL;

    @NonNull
    public final android.widget.TextView mboundView8;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.RelativeLayout sharLocalImg;

    @NonNull
    public final android.widget.RelativeLayout shareCopy;

    /**
     * Parameters are matched to fields by position. A subclass must keep this order, since two
     * ImageViews or two RelativeLayouts swapped would still compile.
     */
    protected ActivityTfileListExtraBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.view.View mboundView9,
            android.widget.ImageView mboundView7,
            android.widget.LinearLayout mboundView6,
            android.widget.ImageView iconEmptyRt,
            com.jcodecraeer.xrecyclerview.XRecyclerView mboundView10,
            android.widget.LinearLayout orderNameLL,
            android.widget.TextView mboundView8,
            android.widget.TextView title,
            android.widget.RelativeLayout sharLocalImg,
            android.widget.RelativeLayout shareCopy) {
        // The base constructor takes only the component, root and local field count, and the views
        // are assigned afterwards.
        super(_bindingComponent, _root, _localFieldCount);
        this.mboundView9 = mboundView9;
        this.mboundView7 = mboundView7;
        this.mboundView6 = mboundView6;
        this.iconEmptyRt = iconEmptyRt;
        this.mboundView10 = mboundView10;
        this.orderNameLL = orderNameLL;
        this.mboundView8 = mboundView8;
        this.title = title;
        this.sharLocalImg = sharLocalImg;
        this.shareCopy = shareCopy;
    }
}
