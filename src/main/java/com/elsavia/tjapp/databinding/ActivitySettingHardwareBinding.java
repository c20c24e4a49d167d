/*
 * Base binding for the hardware settings screen. It holds an included header binding, three plain
 * views and a bindable HeaderViewModel, which the subclass forwards to the header when it rebinds.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

public abstract class ActivitySettingHardwareBinding extends ViewDataBinding
{

  @NonNull
  public final HeaderBinding header;

  @NonNull
  public final View hwItemGap;

  @NonNull
  public final LinearLayout hwItemOne;

  @NonNull
  public final LinearLayout hwItemTwo;

  @Bindable
  protected HeaderViewModel viewModel;


  protected ActivitySettingHardwareBinding(DataBindingComponent paramDataBindingComponent, View paramView,
                                           int paramInt, HeaderBinding paramHeaderBinding, View paramView2,
                                           LinearLayout paramLinearLayout1, LinearLayout paramLinearLayout2)
  {
    super(paramDataBindingComponent, paramView, paramInt);
    this.header = paramHeaderBinding;
    // Makes this binding the header's container, so the header's rebind requests are routed
    // through this binding.
    setContainedBinding(this.header);
    this.hwItemGap = paramView2;
    this.hwItemOne = paramLinearLayout1;
    this.hwItemTwo = paramLinearLayout2;
  }

  public abstract void setViewModel(@Nullable HeaderViewModel paramHeaderViewModel);
}
