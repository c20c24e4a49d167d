/*
 * Exposes typed references to the main screen's views, including check buttons, home items, a view
 * pager, a frame container and the included blue header's binding, plus the `HeaderViewModel`
 * variable. A concrete subclass resolves each view once and passes them by position to the
 * protected constructor, which stores them in final fields.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.CustomCheckBtn;
import com.elsavia.tjapp.customui.CustomHomeLinear;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.customui.viewpager.MyViewPager;

public abstract class ActivityMainBinding extends ViewDataBinding {

    @NonNull
    public final CustomCheckBtn checkBtn;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final CustomCheckBtn checkBtn2;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final CustomHomeLinear homeLinear;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final FrameLayout frameLayout;
    /**
     * The nested binding of the included blue header, not a `View`. The header's views and its own
     * view model are reached through it.
     */
    @NonNull
    public final HeaderBlueBinding headerBlueBinding;
    @NonNull
    public final CustomHomeLinear homeLinear2;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final CustomHomeLinear homeLinear3;
    @NonNull
    public final MyViewPager viewPager;
    @Bindable
    protected HeaderViewModel mHeaderViewModel;

    /**
     * Arguments are matched purely by position. Two arguments of the same type, such as the two
     * `CustomCheckBtn`s, can be swapped without any compile error, so the order must stay as
     * declared.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CustomCheckBtn checkBtn, RelativeLayout relativeLayout, CustomCheckBtn checkBtn2
        , LinearLayout linearLayout, CustomHomeLinear homeLinear, LinearLayout linearLayout2
        , FrameLayout frameLayout, HeaderBlueBinding headerBlueBinding, CustomHomeLinear homeLinear2
        , LinearLayout linearLayout3, CustomHomeLinear homeLinear3, MyViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBtn = checkBtn;
        this.relativeLayout = relativeLayout;
        this.checkBtn2 = checkBtn2;
        this.linearLayout = linearLayout;
        this.homeLinear = homeLinear;
        this.linearLayout2 = linearLayout2;
        this.frameLayout = frameLayout;
        this.headerBlueBinding = headerBlueBinding;
        this.homeLinear2 = homeLinear2;
        this.linearLayout3 = linearLayout3;
        this.homeLinear3 = homeLinear3;
        this.viewPager = viewPager;
    }
}
