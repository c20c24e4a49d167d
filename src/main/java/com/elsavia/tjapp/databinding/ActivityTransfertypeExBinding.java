/*
 * Declares the abstract binding for a transfer-type screen: nine views fixed at construction,
 * including three cards and a nested header binding. It also has a header view-model slot with a
 * public getter and an abstract setter that a subclass implements. A subclass passes the views by
 * position, and this class stores them in final fields.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_transfertype_ex: the views of the layout that its subclass ActivityTransfertypeExBindingImpl binds.
 */
public abstract class ActivityTransfertypeExBinding extends ViewDataBinding {
    /**
     * This field has the same type as mHeaderViewModel below, but the getter reads
     * mHeaderViewModel, not this one.
     */
    protected com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel headerViewModel;
    /**
     * This field and the next two are CardViews, the screen's tappable actions.
     */
    @NonNull
    public final androidx.cardview.widget.CardView btnSendsms;

    @NonNull
    public final androidx.cardview.widget.CardView btnAction1Sync;

    @NonNull
    public final androidx.cardview.widget.CardView btnAction2Transfer;

    /**
     * This is the binding of an included header layout, not a View.
     */
    @NonNull
    public final com.elsavia.tjapp.databinding.HeaderBinding header;

    @NonNull
    public final android.widget.ImageView iconUploadAnimation;

    @NonNull
    public final android.widget.ImageView iconUserCenter;

    @NonNull
    public final android.widget.TextView storageValue;

    @NonNull
    public final android.widget.TextView textBottom;

    @NonNull
    public final android.widget.TextView topLine;

    /**
     * The views must arrive in this order. The three CardViews are interchangeable by type, so a
     * swap among them would compile but attach actions to the wrong card.
     */
    protected ActivityTransfertypeExBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.cardview.widget.CardView btnSendsms,
            androidx.cardview.widget.CardView btnAction1Sync,
            androidx.cardview.widget.CardView btnAction2Transfer,
            com.elsavia.tjapp.databinding.HeaderBinding header,
            android.widget.ImageView iconUploadAnimation,
            android.widget.ImageView iconUserCenter,
            android.widget.TextView storageValue,
            android.widget.TextView textBottom,
            android.widget.TextView topLine) {
        // The base class gets only the component, root and field count, and the views are kept
        // here.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSendsms = btnSendsms;
        this.btnAction1Sync = btnAction1Sync;
        this.btnAction2Transfer = btnAction2Transfer;
        this.header = header;
        this.iconUploadAnimation = iconUploadAnimation;
        this.iconUserCenter = iconUserCenter;
        this.storageValue = storageValue;
        this.textBottom = textBottom;
        this.topLine = topLine;
    }


    /**
     * The getter returns this field. Nothing in this class assigns it, so it is null until the
     * subclass's setter stores a value.
     */
    protected com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel mHeaderViewModel;

    /**
     * The subclass defines how the model is stored and bound; this class only declares the
     * signature.
     */
    public abstract void setHeaderViewModel(com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel headerViewModel);

    public com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel getHeaderViewModel() {
        // Returns null before any call to setHeaderViewModel.
        return mHeaderViewModel;
    }
}
