/*
 * Holds nine parts of one layout: a nested HeaderBinding named wfHolder, a Button, a ProgressBar,
 * a LinearLayout, four TextViews and a WebView. It also has an ActionViewModel slot that is filled
 * through the abstract setViewModel. The constructor stores only the views.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

public abstract class WebProgressBinding extends ViewDataBinding {

  /**
   * A binding for an included layout rather than a view; its views are reached through its own
   * fields.
   */
  @NonNull
  public final com.elsavia.tjapp.databinding.HeaderBinding wfHolder;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvFooter;

  @NonNull
  public final WebView webView;

  /**
   * Null until setViewModel is called, because the constructor never sets it.
   */
  protected ActionViewModel viewModel;

  protected WebProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.elsavia.tjapp.databinding.HeaderBinding wfHolder, Button btnSubmit, TextView tvTitle, ProgressBar progressBar,
      LinearLayout layoutContent, TextView tvHint, TextView tvMessage, TextView tvFooter,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.wfHolder = wfHolder;
    this.btnSubmit = btnSubmit;
    this.tvTitle = tvTitle;
    this.progressBar = progressBar;
    this.layoutContent = layoutContent;
    this.tvHint = tvHint;
    this.tvMessage = tvMessage;
    this.tvFooter = tvFooter;
    this.webView = webView;
  }

  /**
   * Accepts null; each subclass decides how a new model reaches the views.
   */
  public abstract void setViewModel(@Nullable ActionViewModel viewModel);
}
