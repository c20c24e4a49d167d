/*
 * Holds a chapter list item's views plus a DialogViewModel slot for a generated subclass.
 * setViewModel is left abstract, so the concrete binding decides how the model reaches mViewModel
 * and the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import de.DialogViewModel;

public abstract class ChapterItemBinding extends ViewDataBinding {
  public final LinearLayout contentLayout;

  public final LinearLayout titleLayout;

  public final TextView titleText;

  public final ImageView avatarImage;

  public final TextView nameText;

  public final TextView countText;

  public final ImageView iconImage;

  public final TextView subtitleText;

  public final TextView timeText;

  public final ProgressBar loadingBar;

  public final ProgressBar progressBar;

  public final TextView statusText;

  public final View divider;

  /**
   * Protected so the subclass can read it while binding; nothing shown here assigns it.
   */
  protected DialogViewModel mViewModel;

  /**
   * Arguments come in a different order from the fields: content and title layouts, title text,
   * avatar and icon images, the loading bar then the progress bar, then name, subtitle, time,
   * count and status text, and the divider. The two ProgressBars and the five TextViews share
   * types, so a swapped argument still compiles.
   */
  protected ChapterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout contentLayout, LinearLayout titleLayout, TextView titleText,
      ImageView avatarImage, ImageView iconImage, ProgressBar loadingBar, ProgressBar progressBar,
      TextView nameText, TextView subtitleText, TextView timeText, TextView countText,
      TextView statusText, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
    this.avatarImage = avatarImage;
    this.iconImage = iconImage;
    this.loadingBar = loadingBar;
    this.progressBar = progressBar;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
    this.timeText = timeText;
    this.countText = countText;
    this.statusText = statusText;
    this.divider = divider;
  }

  public abstract void setViewModel(DialogViewModel viewModel);
}
