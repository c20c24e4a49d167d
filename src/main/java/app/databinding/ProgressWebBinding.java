/*
 * Holds the views of a layout as public final fields set once by the constructor: a
 * ProgressWebView, a TjStatusView, a ConstraintLayout, two RelativeLayouts, two ImageViews, two
 * TextViews and a plain View. Callers use these fields for direct access to each view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.ProgressWebView;
import com.iflytek.common.view.status.TjStatusView;

public abstract class ProgressWebBinding extends ViewDataBinding {
  public final ConstraintLayout constraintLayout;
  public final ImageView imageView;
  public final RelativeLayout relativeLayout;
  public final ImageView imageView2;
  public final View view;
  public final RelativeLayout relativeLayout2;
  public final TjStatusView statusView;
  public final TextView textView;
  public final TextView textView2;
  public final ProgressWebView webView;

  /**
   * Arguments are matched by position, and pairs of RelativeLayouts, ImageViews and TextViews
   * share types. A swapped pair compiles but assigns the wrong views.
   */
  protected ProgressWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout constraintLayout, ImageView imageView, RelativeLayout relativeLayout, ImageView imageView2,
      View view, RelativeLayout relativeLayout2, TjStatusView statusView, TextView textView, TextView textView2,
      ProgressWebView webView) {
    // Must run first; ViewDataBinding takes the root view and the observable-field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.relativeLayout = relativeLayout;
    this.imageView2 = imageView2;
    this.view = view;
    this.relativeLayout2 = relativeLayout2;
    this.statusView = statusView;
    this.textView = textView;
    this.textView2 = textView2;
    this.webView = webView;
  }
}
