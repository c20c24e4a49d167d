/*
 * Holds final references to six views of a layout, including the included HeaderBinding, plus a
 * bindable header view model. The constructor stores the views that the subclass found.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

public abstract class ActivityTransferexTypeBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.Button firstButton;
    @NonNull
    public final android.widget.Button secondButton;
    @NonNull
    public final com.elsavia.tjapp.databinding.HeaderBinding headerBinding;
    @NonNull
    public final android.widget.ImageView iconImage;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView subtitleText;
    /**
     * Protected and bindable, so the subclass setter can write it and report the change.
     */
    @Bindable
    protected HeaderViewModel headerViewModel;

    protected ActivityTransferexTypeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button firstButton
        , android.widget.Button secondButton
        , com.elsavia.tjapp.databinding.HeaderBinding headerBinding
        , android.widget.ImageView iconImage
        , android.widget.TextView titleText
        , android.widget.TextView subtitleText
    ) {
        // The local field count passed here sets the number of observed slots; the subclass passes
        // 2.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.headerBinding = headerBinding;
        this.iconImage = iconImage;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }
}
