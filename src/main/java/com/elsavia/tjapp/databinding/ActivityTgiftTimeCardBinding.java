/*
 * Declares the abstract binding for a time-card layout. It holds fourteen views fixed at
 * construction, including a nested header binding, and a header view-model slot. A subclass passes
 * the views in by position and this class stores them in final fields. Nothing here reads or
 * writes the view model, so it is null until a subclass assigns it.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_tgift_time_card: the views of the layout that its subclass ActivityTgiftTimeCardBindingImpl binds.
 */
public abstract class ActivityTgiftTimeCardBinding extends ViewDataBinding {
    /**
     * Protected and not final; a subclass owns setting it.
     */
    protected com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel headerViewModel;
    @NonNull
    public final android.widget.LinearLayout aiFolder;

    @NonNull
    public final android.widget.ImageView autoFocus;

    @NonNull
    public final android.widget.TextView deleteButton;

    /**
     * This is the binding of an included header layout, not a View, so its own views are reached
     * through its fields.
     */
    @NonNull
    public final com.elsavia.tjapp.databinding.HeaderBinding header;

    /**
     * Despite its name, this field is typed ImageView, so it is used as an image rather than a
     * container.
     */
    @NonNull
    public final android.widget.ImageView llHeader;

    @NonNull
    public final android.widget.LinearLayout mboundView7;

    @NonNull
    public final android.widget.ImageView mboundView6;

    @NonNull
    public final android.widget.TextView mboundView8;

    @NonNull
    public final android.widget.TextView mboundView9;

    @NonNull
    public final android.widget.LinearLayout rootLayout;

    @NonNull
    public final android.widget.LinearLayout rlFunction;

    @NonNull
    public final android.widget.TextView mboundView5;

    @NonNull
    public final android.widget.TextView tips;

    @NonNull
    public final android.widget.TextView tvDate;

    /**
     * The order of parameters must match the subclass's call exactly. There are five TextViews,
     * three ImageViews and four LinearLayouts, any two of which could be swapped and still
     * compile.
     */
    protected ActivityTgiftTimeCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.LinearLayout aiFolder,
            android.widget.ImageView autoFocus,
            android.widget.TextView deleteButton,
            com.elsavia.tjapp.databinding.HeaderBinding header,
            android.widget.ImageView llHeader,
            android.widget.LinearLayout mboundView7,
            android.widget.ImageView mboundView6,
            android.widget.TextView mboundView8,
            android.widget.TextView mboundView9,
            android.widget.LinearLayout rootLayout,
            android.widget.LinearLayout rlFunction,
            android.widget.TextView mboundView5,
            android.widget.TextView tips,
            android.widget.TextView tvDate) {
        // Only the component, root and field count go to the base class, and each view is then
        // kept in its final field.
        super(_bindingComponent, _root, _localFieldCount);
        this.aiFolder = aiFolder;
        this.autoFocus = autoFocus;
        this.deleteButton = deleteButton;
        this.header = header;
        this.llHeader = llHeader;
        this.mboundView7 = mboundView7;
        this.mboundView6 = mboundView6;
        this.mboundView8 = mboundView8;
        this.mboundView9 = mboundView9;
        this.rootLayout = rootLayout;
        this.rlFunction = rlFunction;
        this.mboundView5 = mboundView5;
        this.tips = tips;
        this.tvDate = tvDate;
    }

}
