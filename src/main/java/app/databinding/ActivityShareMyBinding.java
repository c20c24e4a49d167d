/*
 * Collects the views of a screen with a header icon and title, a row of five separate icons, a
 * subtitle, time and size labels, play and pause icons, and seven LinearLayout groups. The
 * constructor hands component, root and local field count to ViewDataBinding, then assigns all
 * twenty-one view arguments to public final fields in the order they are declared.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityShareMyBinding extends ViewDataBinding {

  @NonNull
  public final ImageView iconView;
  @NonNull
  public final TextView titleText;
  /**
   * icon1 to icon5 are five distinct ImageView fields rather than an array, so code that walks
   * them must name each one, and adding a sixth means a new field, parameter and assignment.
   */
  @NonNull
  public final ImageView icon1;
  @NonNull
  public final ImageView icon2;
  @NonNull
  public final ImageView icon3;
  @NonNull
  public final ImageView icon4;
  @NonNull
  public final ImageView icon5;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final LinearLayout actionLayout;
  @NonNull
  public final TextView timeText;
  @NonNull
  public final TextView sizeText;
  @NonNull
  public final ImageView playIcon;
  @NonNull
  public final ImageView pauseIcon;
  @NonNull
  public final LinearLayout leftLayout;
  @NonNull
  public final LinearLayout rightLayout;
  @NonNull
  public final LinearLayout topLayout;
  @NonNull
  public final LinearLayout bottomLayout;
  @NonNull
  public final LinearLayout centerLayout;
  @NonNull
  public final LinearLayout menuLayout;
  @NonNull
  public final TextView nameText;
  @NonNull
  public final TextView tagText;

  protected ActivityShareMyBinding(final Object bindingComponent, final View root,
      final int localFieldCount, final ImageView iconView,
      final TextView titleText, final ImageView icon1, final ImageView icon2,
      final ImageView icon3, final ImageView icon4, final ImageView icon5,
      final TextView subtitleText, final LinearLayout actionLayout,
      final TextView timeText, final TextView sizeText, final ImageView playIcon,
      final ImageView pauseIcon, final LinearLayout leftLayout, final LinearLayout rightLayout,
      final LinearLayout topLayout, final LinearLayout bottomLayout,
      final LinearLayout centerLayout, final LinearLayout menuLayout,
      final TextView nameText, final TextView tagText) {
    // Every view argument is positional; the seven LinearLayout and seven ImageView parameters
    // share types, so the compiler cannot catch two of them passed in swapped order.
    super(bindingComponent, root, localFieldCount);
    this.iconView = iconView;
    this.titleText = titleText;
    this.icon1 = icon1;
    this.icon2 = icon2;
    this.icon3 = icon3;
    this.icon4 = icon4;
    this.icon5 = icon5;
    this.subtitleText = subtitleText;
    this.actionLayout = actionLayout;
    this.timeText = timeText;
    this.sizeText = sizeText;
    // playIcon and pauseIcon are separate ImageView fields; this class does not switch between
    // them, so any showing or hiding is up to the code holding the binding.
    this.playIcon = playIcon;
    this.pauseIcon = pauseIcon;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.topLayout = topLayout;
    this.bottomLayout = bottomLayout;
    this.centerLayout = centerLayout;
    this.menuLayout = menuLayout;
    this.nameText = nameText;
    this.tagText = tagText;
  }
}
