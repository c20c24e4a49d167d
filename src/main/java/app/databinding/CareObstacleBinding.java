/*
 * Keeps three views of one layout in final fields: a TjStatusView, a TitleBar and a WebView. The
 * constructor first hands the component, root and field count to ViewDataBinding, then assigns
 * each view once. No variables or setters exist here.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.bar.TitleBar;
import com.iflytek.common.view.status.TjStatusView;

public abstract class CareObstacleBinding extends ViewDataBinding {

  @NonNull
  public final TjStatusView tjStatus;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final WebView webView;

  protected CareObstacleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TjStatusView tjStatus, TitleBar titleBar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tjStatus = tjStatus;
    this.titleBar = titleBar;
    this.webView = webView;
  }
}
