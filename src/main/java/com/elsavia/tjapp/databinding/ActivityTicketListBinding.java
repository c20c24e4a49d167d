/*
 * Base binding for the ticket list screen that exposes thirteen typed views and declares no
 * variables. These include a ViewPager and three numbered LinearLayout, TextView and View sets.
 * The subclass only supplies the views and tracks dirty state.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ActivityTicketListBinding extends ViewDataBinding
{

  @NonNull
  public final ImageView back;

  @NonNull
  public final LinearLayout layoutWalistResult;

  @NonNull
  public final View lineTab1;

  @NonNull
  public final View lineTab2;

  @NonNull
  public final View lineTab3;

  @NonNull
  public final LinearLayout llTab1;

  @NonNull
  public final LinearLayout llTab2;

  @NonNull
  public final LinearLayout llTab3;

  @NonNull
  public final TextView textTab1;

  @NonNull
  public final TextView textTab2;

  @NonNull
  public final TextView textTab3;

  @NonNull
  public final TextView usageDesc;

  @NonNull
  public final ViewPager vpData;


  /**
   * Parameters are grouped by name, not layout order: the three line views, then the three tab
   * rows, then the three tab texts. The subclass's slot casts follow this sequence.
   */
  protected ActivityTicketListBinding(DataBindingComponent paramDataBindingComponent, View paramView,
                                      int paramInt, ImageView paramImageView, LinearLayout paramLinearLayout1, View paramView2,
                                      View paramView3, View paramView4, LinearLayout paramLinearLayout2, LinearLayout paramLinearLayout3,
                                      LinearLayout paramLinearLayout4, TextView paramTextView1, TextView paramTextView2, TextView paramTextView3,
                                      TextView paramTextView4, ViewPager paramViewPager)
  {
    super(paramDataBindingComponent, paramView, paramInt);
    this.back = paramImageView;
    this.layoutWalistResult = paramLinearLayout1;
    this.lineTab1 = paramView2;
    this.lineTab2 = paramView3;
    this.lineTab3 = paramView4;
    this.llTab1 = paramLinearLayout2;
    this.llTab2 = paramLinearLayout3;
    this.llTab3 = paramLinearLayout4;
    this.textTab1 = paramTextView1;
    this.textTab2 = paramTextView2;
    this.textTab3 = paramTextView3;
    this.usageDesc = paramTextView4;
    this.vpData = paramViewPager;
  }
}
