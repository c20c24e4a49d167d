/*
 * Stores references to eight views of a layout, one of them the included HeaderBinding, and keeps
 * a bindable header view model. The subclass finds the views and passes them in, and the
 * constructor assigns each to a final field.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

public abstract class ActivityTransferTypeBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.LinearLayout firstLayout;
    @NonNull
    public final android.widget.TextView subtitleText;
    @NonNull
    public final android.widget.LinearLayout secondLayout;
    @NonNull
    public final com.elsavia.tjapp.databinding.HeaderBinding headerBinding;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.LinearLayout thirdLayout;
    @NonNull
    public final android.widget.LinearLayout fourthLayout;
    /**
     * Bindable and protected, so the subclass setter can store it and then report the change to
     * listeners.
     */
    @Bindable
    protected HeaderViewModel headerViewModel;

    protected ActivityTransferTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView titleText
        , android.widget.LinearLayout firstLayout
        , android.widget.TextView subtitleText
        , android.widget.LinearLayout secondLayout
        , com.elsavia.tjapp.databinding.HeaderBinding headerBinding
        , android.widget.ImageView iconImage
        , android.widget.LinearLayout thirdLayout
        , android.widget.LinearLayout fourthLayout
    ) {
        // The local field count sets how many observed slots the base class tracks; the subclass
        // passes 2.
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.firstLayout = firstLayout;
        this.subtitleText = subtitleText;
        this.secondLayout = secondLayout;
        this.headerBinding = headerBinding;
        this.iconImage = iconImage;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
    }
}
