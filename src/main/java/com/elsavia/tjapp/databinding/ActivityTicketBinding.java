/*
 * Declares the view references of a ticket screen layout, a header binding for its included header
 * and a bindable slot for the header view model. A subclass fills them from the inflated layout
 * and decides how the model is applied through the abstract setter. Every view field is final and
 * set once in the constructor.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.customui.viewpager.MyViewPager;

public abstract class ActivityTicketBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout actionLayout;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final HeaderBinding headerBinding;
    @NonNull
    public final Button leftButton;
    @NonNull
    public final TextView leftButtonText;
    @NonNull
    public final Button rightButton;
    @NonNull
    public final TextView rightButtonText;
    @NonNull
    public final LinearLayout tabLayout;
    @NonNull
    public final MyViewPager viewPager;
    /**
     * The parameter order differs from the field order, with headerBinding third and contentLayout
     * fourth, so callers must follow this list; each view is stored as given.
     */
    protected ActivityTicketBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout actionLayout, LinearLayout bottomLayout, HeaderBinding headerBinding, LinearLayout contentLayout, Button leftButton, TextView leftButtonText, Button rightButton, TextView rightButtonText, LinearLayout tabLayout, MyViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionLayout = actionLayout;
        this.bottomLayout = bottomLayout;
        this.headerBinding = headerBinding;
        this.contentLayout = contentLayout;
        this.leftButton = leftButton;
        this.leftButtonText = leftButtonText;
        this.rightButton = rightButton;
        this.rightButtonText = rightButtonText;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }
    /**
     * Set through setHeaderViewModel in ActivityTicketBindingImpl, which also registers it for
     * change events and rebinds the header.
     */
    @Bindable
    protected HeaderViewModel headerViewModel;

    public abstract void setHeaderViewModel(@Nullable HeaderViewModel headerViewModel);

}
