/*
 * Holds the views of the layout that the login binding includes into slot 5: a logo ImageView, two
 * RelativeLayout items and their LinearLayout container, each set once by the constructor. It has
 * no nested includes, so nothing is registered with setContainedBinding. firstItem and secondItem
 * share a type, so only their parameter position keeps them apart.
 */
package com.elsavia.ztapp.unified.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class UnifiedCpnItemsOtherLoginBinding extends ViewDataBinding {
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final RelativeLayout firstItem;
    @NonNull
    public final RelativeLayout secondItem;
    @NonNull
    public final LinearLayout itemsContainer;
    protected UnifiedCpnItemsOtherLoginBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
        , ImageView logoImage
        , RelativeLayout firstItem
        , RelativeLayout secondItem
        , LinearLayout itemsContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoImage = logoImage;
        this.firstItem = firstItem;
        this.secondItem = secondItem;
        this.itemsContainer = itemsContainer;
    }
}
