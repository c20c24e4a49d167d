/*
 * Declares the abstract binding for a pay-success layout. It holds thirteen view references fixed
 * at construction and one header view-model slot. A subclass supplies the views through the
 * constructor, and the fields are final, so each one names the same widget for the life of the
 * binding.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_pay_success: the views of the layout that its subclass ActivityPaySuccessBindingImpl binds.
 */
public abstract class ActivityPaySuccessBinding extends ViewDataBinding {
    /**
     * No code in this class writes this field, so it reads as null until a subclass assigns it.
     */
    protected com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel mViewModel;
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    @NonNull
    public final android.widget.TextView mboundView9;

    @NonNull
    public final android.widget.LinearLayout layoutDialog;

    @NonNull
    public final android.widget.Button mainBottom01Text;

    @NonNull
    public final android.widget.LinearLayout mainBottom02;

    @NonNull
    public final android.widget.ImageView mboundView4;

    @NonNull
    public final android.widget.RelativeLayout playingTimeTv;

    @NonNull
    public final android.widget.Button rvFiles;

    @NonNull
    public final android.widget.TextView searchBtn;

    @NonNull
    public final android.widget.TextView mboundView7;

    @NonNull
    public final android.widget.TextView mboundView8;

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.RelativeLayout shareAction;

    /**
     * The order of the view parameters must match the subclass's call exactly. Types alone do not
     * guard it: there are five TextViews, two Buttons and three LinearLayouts, any two of which
     * could be swapped and still compile.
     */
    protected ActivityPaySuccessBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.LinearLayout rootLayout,
            android.widget.TextView mboundView9,
            android.widget.LinearLayout layoutDialog,
            android.widget.Button mainBottom01Text,
            android.widget.LinearLayout mainBottom02,
            android.widget.ImageView mboundView4,
            android.widget.RelativeLayout playingTimeTv,
            android.widget.Button rvFiles,
            android.widget.TextView searchBtn,
            android.widget.TextView mboundView7,
            android.widget.TextView mboundView8,
            android.widget.TextView title,
            android.widget.RelativeLayout shareAction) {
        // The base class receives only the component, root and field count, and the views are then
        // copied into the final fields one by one.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.mboundView9 = mboundView9;
        this.layoutDialog = layoutDialog;
        this.mainBottom01Text = mainBottom01Text;
        this.mainBottom02 = mainBottom02;
        this.mboundView4 = mboundView4;
        this.playingTimeTv = playingTimeTv;
        this.rvFiles = rvFiles;
        this.searchBtn = searchBtn;
        this.mboundView7 = mboundView7;
        this.mboundView8 = mboundView8;
        this.title = title;
        this.shareAction = shareAction;
    }
}
