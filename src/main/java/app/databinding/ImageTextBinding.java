/*
 * Base binding for a layout with top and bottom linear layouts, an icon and three text views for
 * title, subtitle and info. Subclasses pass the located views to the protected constructor, which
 * forwards the root and observable field count to ViewDataBinding and keeps each view in a final
 * field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView infoText;

  protected ImageTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout topLayout, ImageView iconView, LinearLayout bottomLayout, TextView titleText,
      TextView subtitleText, TextView infoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topLayout = topLayout;
    this.iconView = iconView;
    this.bottomLayout = bottomLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.infoText = infoText;
  }
}
