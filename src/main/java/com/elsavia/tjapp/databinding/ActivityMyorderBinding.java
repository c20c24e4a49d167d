/*
 * Declares the typed view references and the bindable header model for the my-order screen layout,
 * on top of ViewDataBinding. A subclass resolves each view from the inflated layout and hands it
 * in through the protected constructor, and after that the fields never change. Code working with
 * the screen reaches its views through these fields instead of looking them up by id.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

public abstract class ActivityMyorderBinding extends ViewDataBinding {
    @Bindable
    protected HeaderViewModel header;
    @NonNull
    public final Button firstButton;
    @NonNull
    public final TextView firstTextView;
    @NonNull
    public final LinearLayout firstLinearLayout;
    @NonNull
    public final ImageView firstImageView;
    @NonNull
    public final RelativeLayout firstRelativeLayout;
    @NonNull
    public final LinearLayout secondLinearLayout;
    @NonNull
    public final LinearLayout thirdLinearLayout;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final TextView secondTextView;
    @NonNull
    public final Button thirdButton;
    @NonNull
    public final TextView thirdTextView;
    @NonNull
    public final Button fourthButton;
    @NonNull
    public final TextView fourthTextView;
    @NonNull
    public final Button fifthButton;
    @NonNull
    public final TextView fifthTextView;
    @NonNull
    public final Button sixthButton;
    @NonNull
    public final TextView sixthTextView;
    @NonNull
    public final ViewPager viewPager;
    @NonNull
    public final LinearLayout firstContainer;
    @NonNull
    public final LinearLayout secondContainer;
    @NonNull
    public final RelativeLayout firstRelativeContainer;
    @NonNull
    public final RelativeLayout secondRelativeContainer;
    @NonNull
    public final LinearLayout thirdContainer;
    @NonNull
    public final LinearLayout fourthContainer;
    @NonNull
    public final View divider;
    @NonNull
    public final Button seventhButton;
    @NonNull
    public final CustomEditText editText;
    @NonNull
    public final LinearLayout bottomContainer;

    /**
     * Parameters are positional, and ActivityMyorderBindingImpl passes its casts in exactly this
     * order. Inserting or reordering a parameter shifts every later view into the wrong field.
     * Where the types still line up, nothing catches the mismatch.
     */
    protected ActivityMyorderBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button firstButton, TextView firstTextView, LinearLayout firstLinearLayout, ImageView firstImageView
            , RelativeLayout firstRelativeLayout, LinearLayout secondLinearLayout, LinearLayout thirdLinearLayout
            , Button secondButton, TextView secondTextView, Button thirdButton, TextView thirdTextView
            , Button fourthButton, TextView fourthTextView, Button fifthButton, TextView fifthTextView
            , Button sixthButton, TextView sixthTextView, ViewPager viewPager, LinearLayout firstContainer
            , LinearLayout secondContainer, RelativeLayout firstRelativeContainer, RelativeLayout secondRelativeContainer
            , LinearLayout thirdContainer, LinearLayout fourthContainer, View divider, Button seventhButton
            , CustomEditText editText, LinearLayout bottomContainer) {
        // _localFieldCount tells ViewDataBinding how many observable slots to track; the subclass
        // passes 1, for the header.
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.firstTextView = firstTextView;
        this.firstLinearLayout = firstLinearLayout;
        this.firstImageView = firstImageView;
        this.firstRelativeLayout = firstRelativeLayout;
        this.secondLinearLayout = secondLinearLayout;
        this.thirdLinearLayout = thirdLinearLayout;
        this.secondButton = secondButton;
        this.secondTextView = secondTextView;
        this.thirdButton = thirdButton;
        this.thirdTextView = thirdTextView;
        this.fourthButton = fourthButton;
        this.fourthTextView = fourthTextView;
        this.fifthButton = fifthButton;
        this.fifthTextView = fifthTextView;
        this.sixthButton = sixthButton;
        this.sixthTextView = sixthTextView;
        this.viewPager = viewPager;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.firstRelativeContainer = firstRelativeContainer;
        this.secondRelativeContainer = secondRelativeContainer;
        this.thirdContainer = thirdContainer;
        this.fourthContainer = fourthContainer;
        this.divider = divider;
        this.seventhButton = seventhButton;
        this.editText = editText;
        this.bottomContainer = bottomContainer;
    }

}
