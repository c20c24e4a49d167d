/*
 * Declares typed, non-null references to the views of an OCR result layout: a title bar, an
 * editable result text, camera, copy and share rows, and an order-pay button. The constructor
 * forwards the root and field count to ViewDataBinding and stores each view it receives. The Impl
 * subclass locates those views.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.utils.ui.TopTitleBar;

public abstract class ActivityOcrResultBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnOrderPay;

  @NonNull
  public final LinearLayout llCamera;

  @NonNull
  public final LinearLayout llCopy;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final TopTitleBar titleBar;

  @NonNull
  public final EditText txtOcrResult;

  /**
   * The parameter order must match the index casts in the subclass, for example btnOrderPay from
   * slot 6 and titleBar from slot 1.
   */
  protected ActivityOcrResultBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView btnOrderPay, LinearLayout llCamera, LinearLayout llCopy,
      LinearLayout llShare, TopTitleBar titleBar, EditText txtOcrResult) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOrderPay = btnOrderPay;
    this.llCamera = llCamera;
    this.llCopy = llCopy;
    this.llShare = llShare;
    this.titleBar = titleBar;
    this.txtOcrResult = txtOcrResult;
  }
}
