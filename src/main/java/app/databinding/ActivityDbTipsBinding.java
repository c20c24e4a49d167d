/*
 * Caches four views, an ImageView, a TitleBar and two TextViews, as public final fields; with no
 * bindable variables and no setters, it only gives callers typed view references.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.bar.TitleBar;

public abstract class ActivityDbTipsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView icon;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  /**
   * Each view is assigned exactly once here, after the base class has recorded the root view.
   */
  protected ActivityDbTipsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon, TitleBar titleBar, TextView titleText, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.titleBar = titleBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
