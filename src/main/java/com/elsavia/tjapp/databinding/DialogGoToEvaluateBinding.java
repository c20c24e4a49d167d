/*
 * Holds the two views of the go-to-evaluate dialog as public final fields, assigned once by
 * position in the constructor. The base class receives the local field count to size its observer
 * slots.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogGoToEvaluateBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout evaluateLayout;

  @NonNull
  public final TextView evaluateText;

  protected DialogGoToEvaluateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout evaluateLayout, TextView evaluateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.evaluateLayout = evaluateLayout;
    this.evaluateText = evaluateText;
  }
}
