/*
 * Declares typed, non-null references to the views of a crop-and-OCR layout: a UCropView, a
 * cropped-image view, back and retake controls, a copy row and an OCR button. The constructor
 * passes the root and field count to ViewDataBinding, then stores each view it is handed. The Impl
 * subclass finds the views and supplies them.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.yalantis.ucrop.view.UCropView;

public abstract class ActivityCropAndOcrBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnOcr;

  @NonNull
  public final LinearLayout btnRetakePhoto;

  @NonNull
  public final ImageView imgBack;

  @NonNull
  public final ImageView imgCropped;

  @NonNull
  public final LinearLayout llCopy;

  @NonNull
  public final UCropView cropView;

  /**
   * The order of the view parameters must match the casts in the subclass, which take each view
   * from the bindings array by index.
   */
  protected ActivityCropAndOcrBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView btnOcr, LinearLayout btnRetakePhoto, ImageView imgBack,
      ImageView imgCropped, LinearLayout llCopy, UCropView cropView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnOcr = btnOcr;
    this.btnRetakePhoto = btnRetakePhoto;
    this.imgBack = imgBack;
    this.imgCropped = imgCropped;
    this.llCopy = llCopy;
    this.cropView = cropView;
  }
}
