package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.customui.viewpager.MyViewPager;

/**
 * Holds the login screen's views and the bindable header view model. The constructor's parameter
 * order differs from the field order, so subclasses must pass views in parameter order.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout bottomLayout;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final LinearLayout phoneLayout;
    @NonNull
    public final LinearLayout passwordLayout;
    @NonNull
    public final LinearLayout codeLayout;
    @NonNull
    public final MyViewPager viewPager;

    @NonNull
    public final LinearLayout agreementLayout;
    @NonNull
    public final TextView forgotPasswordText;
    @NonNull
    public final TextView titleTextView;

    /**
     * Subclasses assign this through their setter. It is protected, so outside code goes through
     * setVariable or that setter.
     */
    @Bindable
    protected HeaderViewModel headerViewModel;

    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView titleTextView, RelativeLayout headerLayout, LinearLayout phoneLayout, LinearLayout passwordLayout,
            LinearLayout codeLayout, TextView forgotPasswordText, LinearLayout agreementLayout, RelativeLayout bottomLayout, MyViewPager viewPager) {
        // The super constructor must run before any view field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.agreementLayout = agreementLayout;
        this.forgotPasswordText = forgotPasswordText;
        this.bottomLayout = bottomLayout;
        this.headerLayout = headerLayout;
        this.phoneLayout = phoneLayout;
        this.passwordLayout = passwordLayout;
        this.codeLayout = codeLayout;
        this.viewPager = viewPager;
        this.titleTextView = titleTextView;
    }

}
