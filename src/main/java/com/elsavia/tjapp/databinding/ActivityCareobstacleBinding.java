/*
 * Holds final references to a TjStatusView, a TitleBar and a platform WebView. They are set
 * through the protected constructor, which ActivityCareobstacleBindingImpl calls after mapping the
 * layout. No bindable variable is declared.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityCareobstacleBinding extends ViewDataBinding {
  @NonNull
  public final com.iflytek.common.view.status.TjStatusView statusView;
  @NonNull
  public final com.iflytek.common.view.bar.TitleBar titleBar;
  @NonNull
  public final WebView webView;

/**
 * The subclass passes 0 for localFieldCount because nothing is observed.
 */
protected ActivityCareobstacleBinding(Object bindingComponent, View root, int localFieldCount
        , com.iflytek.common.view.status.TjStatusView statusView
        , com.iflytek.common.view.bar.TitleBar titleBar
        , WebView webView
        ) {
    super(bindingComponent, root, localFieldCount);
        this.statusView = statusView;
        this.titleBar = titleBar;
        this.webView = webView;
}
}
