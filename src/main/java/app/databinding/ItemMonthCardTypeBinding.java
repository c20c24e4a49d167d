/*
 * Holds ten views of an item layout: two LinearLayouts, two ImageViews, five TextViews and a
 * divider View. It has no bound data, so callers fill the views directly.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ItemMonthCardTypeBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView noteText;

  /**
   * Typed as a plain View, so only generic View methods such as setVisibility are available on it.
   */
  @NonNull
  public final View divider;

  /**
   * Five TextViews arrive in a row here; passing them in a different order compiles but ties each
   * field to the wrong view.
   */
  protected ItemMonthCardTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout headerLayout, ImageView iconOne, ImageView iconTwo, LinearLayout bodyLayout,
      TextView titleText, TextView subtitleText, TextView labelText, TextView valueText,
      TextView noteText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.bodyLayout = bodyLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.labelText = labelText;
    this.valueText = valueText;
    this.noteText = noteText;
    this.divider = divider;
  }
}
