/*
 * Holds 19 views of a file viewing screen: several LinearLayouts, two Buttons, a SuperFileView2, a
 * RelativeLayout with a CustomEditText, a clear icon and several TextViews. It declares no
 * bindable variables, so the screen's code drives every view itself through these fields, each
 * assigned once in the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.zalnora.x5web.SuperFileView2;

public abstract class FileViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final Button leftButton;

  @NonNull
  public final Button rightButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout middleLayout;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView iconLeft;

  @NonNull
  public final ImageView iconRight;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * Typed as SuperFileView2 so callers can call its own methods directly instead of casting a
   * View.
   */
  @NonNull
  public final SuperFileView2 fileView;

  @NonNull
  public final RelativeLayout editLayout;

  /**
   * Kept as CustomEditText so its extra methods are reachable without a cast.
   */
  @NonNull
  public final CustomEditText editText;

  @NonNull
  public final LinearLayout searchLayout;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ImageView clearIcon;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView footerText;

  /**
   * The 19 views are positional; the five TextViews and five LinearLayouts of equal type can be
   * swapped without a compile error, so the caller's order must match this list exactly.
   */
  protected FileViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout topLayout, Button leftButton, Button rightButton, TextView titleText,
      LinearLayout middleLayout, LinearLayout bottomLayout, View divider, ImageView iconLeft,
      ImageView iconRight, LinearLayout contentLayout, SuperFileView2 fileView,
      RelativeLayout editLayout, CustomEditText editText, LinearLayout searchLayout,
      TextView hintText, ImageView clearIcon, TextView countText, TextView subtitleText,
      TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topLayout = topLayout;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.titleText = titleText;
    this.middleLayout = middleLayout;
    this.bottomLayout = bottomLayout;
    this.divider = divider;
    this.iconLeft = iconLeft;
    this.iconRight = iconRight;
    this.contentLayout = contentLayout;
    this.fileView = fileView;
    this.editLayout = editLayout;
    this.editText = editText;
    this.searchLayout = searchLayout;
    this.hintText = hintText;
    this.clearIcon = clearIcon;
    this.countText = countText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }
}
