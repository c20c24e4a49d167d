/*
 * Holds typed references to the ten views of a web screen: a status view, title and right-hand
 * texts, image and layout containers, and a ProgressWebView. The fields are final and are set only
 * through the protected constructor. ActivityBannerwebBindingImpl calls that constructor with
 * views cast from its mapped array. No bindable variable is declared, so the class carries only
 * view handles.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityBannerwebBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout constraintLayout;
  @NonNull
  public final android.widget.ImageView primaryImage;
  @NonNull
  public final android.widget.RelativeLayout topRelativeLayout;
  @NonNull
  public final android.widget.ImageView secondaryImage;
  @NonNull
  public final View divider;
  @NonNull
  public final android.widget.RelativeLayout bottomRelativeLayout;
  @NonNull
  public final com.iflytek.common.view.status.TjStatusView statusView;
  @NonNull
  public final TextView rightText;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final com.elsavia.tjapp.customui.ProgressWebView webView;

/**
 * Callers must pass views already found in the inflated layout. localFieldCount goes to
 * ViewDataBinding to size its table of observed objects, and the subclass passes 0.
 */
protected ActivityBannerwebBinding(Object bindingComponent, View root, int localFieldCount
        , ConstraintLayout constraintLayout
        , android.widget.ImageView primaryImage
        , android.widget.RelativeLayout topRelativeLayout
        , android.widget.ImageView secondaryImage
        , View divider
        , android.widget.RelativeLayout bottomRelativeLayout
        , com.iflytek.common.view.status.TjStatusView statusView
        , TextView rightText
        , TextView titleText
        , com.elsavia.tjapp.customui.ProgressWebView webView
        ) {
    super(bindingComponent, root, localFieldCount);
        this.constraintLayout = constraintLayout;
        this.primaryImage = primaryImage;
        this.topRelativeLayout = topRelativeLayout;
        this.secondaryImage = secondaryImage;
        this.divider = divider;
        this.bottomRelativeLayout = bottomRelativeLayout;
        this.statusView = statusView;
        this.rightText = rightText;
        this.titleText = titleText;
        this.webView = webView;
}
}
