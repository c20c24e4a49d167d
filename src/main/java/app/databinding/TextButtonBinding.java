/*
 * Base binding that holds a title text view, an action button and a subtitle text view. A subclass
 * sets each one once through the protected constructor, which passes the root and field count to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextButtonBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleView;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final TextView subtitleView;

  protected TextButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, Button actionButton, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.actionButton = actionButton;
    this.subtitleView = subtitleView;
  }
}
