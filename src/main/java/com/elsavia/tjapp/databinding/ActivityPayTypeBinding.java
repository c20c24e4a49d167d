/*
 * Declares the pay-type screen's bound views, plus two data-binding variables, as fields that a
 * subclass fills through the protected constructor. The views are public final, while orderDetail
 * and viewModel are protected @Bindable fields. Only setViewModel is abstract, so a subclass must
 * supply how the header view model is applied.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;

public abstract class ActivityPayTypeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final Button confirmButton;

  /**
   * Holds the binding object of the included header layout rather than a plain view.
   */
  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final LinearLayout mainLayout;

  @NonNull
  public final RelativeLayout payOptionsLayout;

  @NonNull
  public final TextView summaryText;

  @Bindable
  protected OrderDetailEntity orderDetail;

  @Bindable
  protected HeaderViewModel viewModel;

  /**
   * The parameter order differs from the field declaration order. A subclass must pass views in
   * exactly this order, because swapping two LinearLayouts or two TextViews still compiles but
   * attaches the wrong views.
   */
  protected ActivityPayTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout buttonLayout, RelativeLayout payOptionsLayout, CheckBox checkBox,
      LinearLayout mainLayout, HeaderBinding header, TextView summaryText, Button confirmButton,
      TextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buttonLayout = buttonLayout;
    this.payOptionsLayout = payOptionsLayout;
    this.checkBox = checkBox;
    this.mainLayout = mainLayout;
    this.header = header;
    this.summaryText = summaryText;
    this.confirmButton = confirmButton;
    this.hintText = hintText;
  }

  public abstract void setViewModel(@Nullable HeaderViewModel viewModel);
}
