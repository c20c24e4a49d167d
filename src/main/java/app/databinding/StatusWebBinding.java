/*
 * Holds the views of a web page screen: a LinearLayout container, a TjStatusView, a TitleBar, two
 * TextViews and a ProgressWebView. ViewDataBinding receives the component, root and local field
 * count before the constructor assigns each view to its public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.ProgressWebView;
import com.iflytek.common.view.bar.TitleBar;
import com.iflytek.common.view.status.TjStatusView;

public abstract class StatusWebBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout container;
  @NonNull
  public final TjStatusView statusView;
  @NonNull
  public final TitleBar titleBar;
  @NonNull
  public final TextView emptyText;
  @NonNull
  public final TextView hintText;
  @NonNull
  public final ProgressWebView webView;

  protected StatusWebBinding(final Object bindingComponent, final View root,
      final int localFieldCount, final LinearLayout container,
      final TjStatusView statusView, final TitleBar titleBar, final TextView emptyText,
      final TextView hintText, final ProgressWebView webView) {
    super(bindingComponent, root, localFieldCount);
    this.container = container;
    this.statusView = statusView;
    this.titleBar = titleBar;
    // emptyText and hintText are both TextView, so swapping their arguments compiles but crosses
    // the two fields.
    this.emptyText = emptyText;
    this.hintText = hintText;
    this.webView = webView;
  }
}
