/*
 * Declares the typed view fields and the bindable header model for a login layout;
 * ActivityLoginBindingImpl fills them from its mapped view array and implements the model setter.
 * The constructor only stores each view in the final field of the same name. Its parameter order
 * differs from the order in which the fields are declared, so callers must follow the parameter
 * list.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;
import com.elsavia.tjapp.customui.viewpager.MyViewPager;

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
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView closeButton;

    @Bindable
    protected ActionViewModel headerViewModel;

    /**
     * Views arrive by position: ActivityLoginBindingImpl passes the root in the eighth view
     * position, bottomLayout, and titleTextView comes first.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView titleTextView, RelativeLayout headerLayout, LinearLayout phoneLayout, LinearLayout passwordLayout,
            LinearLayout codeLayout, TextView forgotPasswordText, LinearLayout agreementLayout, RelativeLayout bottomLayout, MyViewPager viewPager,
            RelativeLayout rootLayout, LinearLayout contentLayout, TextView titleText, TextView subtitleText, ImageView closeButton) {
        // The local field count goes to the base class, and implementations index observed fields
        // from 0 up to that count.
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
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.closeButton = closeButton;
    }

    /**
     * Subclasses store the model here. ActivityLoginBindingImpl also accepts it through
     * setVariable for one variable id.
     */
    public abstract void setHeaderViewModel(@Nullable ActionViewModel headerViewModel);

}
