/*
 * Declares the twelve views of the granted dialog layout, including custom LineFeedTextView and
 * MaxHeightScrollview types, as public final fields. The constructor assigns each field by
 * parameter position. The local field count is handed to the base class to size its observer
 * slots, and no variables are declared.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.utils.ui.LineFeedTextView;
import com.elsavia.tjapp.utils.ui.MaxHeightScrollview;

public abstract class DialogGrantedBinding extends ViewDataBinding {
  @NonNull
  public final LineFeedTextView bodyText;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final MaxHeightScrollview contentScroll;

  @NonNull
  public final TextView descriptionText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final TextView okText;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * The parameter order differs from the field declaration order. Subclasses must pass views in
   * exactly this order, since each argument is stored by position with no check of its id or type
   * beyond the declared class.
   */
  protected DialogGrantedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cancelText, TextView titleText, LinearLayout buttonLayout,
      LinearLayout contentLayout, RelativeLayout headerLayout, ConstraintLayout rootLayout,
      MaxHeightScrollview contentScroll, TextView subtitleText, TextView descriptionText,
      LineFeedTextView bodyText, TextView okText, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.cancelText = cancelText;
    this.buttonLayout = buttonLayout;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.rootLayout = rootLayout;
    this.contentScroll = contentScroll;
    this.subtitleText = subtitleText;
    this.descriptionText = descriptionText;
    this.bodyText = bodyText;
    this.okText = okText;
    this.footerText = footerText;
  }
}
