/*
 * Abstract binding for a web page layout that exposes an action button, a content LinearLayout, a
 * title bar and a progress web view as public final fields, assigned once by the constructor from
 * views a subclass supplies.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.ProgressWebView;
import com.iflytek.common.view.bar.TitleBar;

public abstract class WebPageBinding extends ViewDataBinding {
  @NonNull
  public final Button actionButton;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ProgressWebView webView;

  protected WebPageBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
      Button actionButton, LinearLayout contentLayout, TitleBar titleBar,
      ProgressWebView webView) {
    super(bindingComponent, root, localFieldCount);
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.titleBar = titleBar;
    this.webView = webView;
  }
}
