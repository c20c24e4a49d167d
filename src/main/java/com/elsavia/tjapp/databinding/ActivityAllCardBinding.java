/*
 * Holds non-null, typed references to one screen's views: a header with a return area, two check
 * buttons, a title strip, a wrapper layout and a view pager. A subclass resolves each view from
 * the inflated layout and passes it to the protected constructor. The constructor stores each view
 * once into a final field, so callers read views directly instead of looking them up by id.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.CustomCheckBtn;
import com.elsavia.tjapp.customui.viewpager.MyViewPager;

public abstract class ActivityAllCardBinding extends ViewDataBinding {
  @NonNull
  public final CustomCheckBtn activityLeftBtn;

  @NonNull
  public final CustomCheckBtn activityRightBtn;

  @NonNull
  public final RelativeLayout headerRL;

  @NonNull
  public final LinearLayout includeHeadLlReturn;

  @NonNull
  public final ImageView includeHeadRetrun;

  @NonNull
  public final LinearLayout registerLayoutWrap;

  @NonNull
  public final LinearLayout viewPageTitle;

  @NonNull
  public final MyViewPager viewPager;

  /**
   * Parameters are positional: the subclass passes views in exactly this order. Two parameters
   * share a type, the left and right check buttons, so changing the order here alone would still
   * compile but would swap those two buttons.
   */
  protected ActivityAllCardBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CustomCheckBtn activityLeftBtn, CustomCheckBtn activityRightBtn,
      RelativeLayout headerRL, LinearLayout includeHeadLlReturn, ImageView includeHeadRetrun,
      LinearLayout registerLayoutWrap, LinearLayout viewPageTitle, MyViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activityLeftBtn = activityLeftBtn;
    this.activityRightBtn = activityRightBtn;
    this.headerRL = headerRL;
    this.includeHeadLlReturn = includeHeadLlReturn;
    this.includeHeadRetrun = includeHeadRetrun;
    this.registerLayoutWrap = registerLayoutWrap;
    this.viewPageTitle = viewPageTitle;
    this.viewPager = viewPager;
  }
}
