/*
 * Declares the abstract binding for a pay-fail layout. It holds eleven view references fixed at
 * construction and one header view-model slot. The subclass supplies the views through the
 * constructor, and this class only stores them.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_pay_fail: the views of the layout that its subclass ActivityPayFailBindingImpl binds.
 */
public abstract class ActivityPayFailBinding extends ViewDataBinding {
    /**
     * Nothing in this class assigns this field, so it stays null until a subclass sets it.
     */
    protected com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel mViewModel;
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    @NonNull
    public final android.widget.TextView mboundView8;

    @NonNull
    public final android.widget.ImageView mboundView3;

    @NonNull
    public final android.widget.Button optionsLayout;

    @NonNull
    public final android.widget.Button rvFiles;

    @NonNull
    public final android.widget.TextView scrollViewTips;

    @NonNull
    public final android.widget.LinearLayout seacherRecyclerView;

    @NonNull
    public final android.widget.TextView searchBtn;

    @NonNull
    public final android.widget.TextView mboundView6;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.RelativeLayout shareAction;

    /**
     * Each view parameter matches a field by name and position. A subclass must keep this order,
     * because two TextViews swapped here would still compile.
     */
    protected ActivityPayFailBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.LinearLayout rootLayout,
            android.widget.TextView mboundView8,
            android.widget.ImageView mboundView3,
            android.widget.Button optionsLayout,
            android.widget.Button rvFiles,
            android.widget.TextView scrollViewTips,
            android.widget.LinearLayout seacherRecyclerView,
            android.widget.TextView searchBtn,
            android.widget.TextView mboundView6,
            android.widget.TextView title,
            android.widget.RelativeLayout shareAction) {
        // The base class gets only the component, root and field count. The views themselves are
        // held in this class's final fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.mboundView8 = mboundView8;
        this.mboundView3 = mboundView3;
        this.optionsLayout = optionsLayout;
        this.rvFiles = rvFiles;
        this.scrollViewTips = scrollViewTips;
        this.seacherRecyclerView = seacherRecyclerView;
        this.searchBtn = searchBtn;
        this.mboundView6 = mboundView6;
        this.title = title;
        this.shareAction = shareAction;
    }
}
