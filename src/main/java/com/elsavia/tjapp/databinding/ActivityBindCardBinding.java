/*
 * Holds final references to the five views of a card-binding form: two CustomEditText inputs, a
 * submit Button, a content LinearLayout and a TitleBar. The protected constructor stores them
 * after ViewDataBinding is set up, and ActivityBindCardBindingImpl supplies them from its mapped
 * view array.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBindCardBinding extends ViewDataBinding {
  @NonNull
  public final com.elsavia.tjapp.customui.customedittext.CustomEditText firstEditText;
  @NonNull
  public final com.elsavia.tjapp.customui.customedittext.CustomEditText secondEditText;
  @NonNull
  public final Button submitButton;
  @NonNull
  public final LinearLayout contentLayout;
  @NonNull
  public final com.iflytek.common.view.bar.TitleBar titleBar;

/**
 * No bindable variable is declared here, so localFieldCount only sizes the base class's observer
 * table.
 */
protected ActivityBindCardBinding(Object bindingComponent, View root, int localFieldCount
        , com.elsavia.tjapp.customui.customedittext.CustomEditText firstEditText
        , com.elsavia.tjapp.customui.customedittext.CustomEditText secondEditText
        , Button submitButton
        , LinearLayout contentLayout
        , com.iflytek.common.view.bar.TitleBar titleBar
        ) {
    super(bindingComponent, root, localFieldCount);
        this.firstEditText = firstEditText;
        this.secondEditText = secondEditText;
        this.submitButton = submitButton;
        this.contentLayout = contentLayout;
        this.titleBar = titleBar;
}
}
