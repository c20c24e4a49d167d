/*
 * Binds a layout that combines a checkable row (icon, title, subtitle, CheckBox, duration and size
 * labels) with a RecyclerView, a FrameLayout, a close icon, several RelativeLayout groups, a
 * divider View and a hint line. The constructor gives ViewDataBinding the component, root and
 * local field count, then fills eighteen public final fields from its arguments in declaration
 * order.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class CheckableListBinding extends ViewDataBinding {

  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final LinearLayout contentLayout;
  @NonNull
  public final ImageView iconView;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final CheckBox checkBox;
  @NonNull
  public final LinearLayout actionLayout;
  @NonNull
  public final TextView durationText;
  @NonNull
  public final TextView sizeText;
  /**
   * moreLayout, bottomLayout, overlayLayout and rootLayout are all RelativeLayout, so their
   * argument positions alone decide which view each field holds.
   */
  @NonNull
  public final RelativeLayout moreLayout;
  @NonNull
  public final FrameLayout frameLayout;
  @NonNull
  public final ImageView closeIcon;
  @NonNull
  public final RelativeLayout bottomLayout;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final LinearLayout footerLayout;
  @NonNull
  public final RelativeLayout overlayLayout;
  /**
   * divider is typed as plain View, so only View methods such as setVisibility are available on it
   * without a cast.
   */
  @NonNull
  public final View divider;
  @NonNull
  public final TextView hintText;

  protected CheckableListBinding(final Object bindingComponent, final View root,
      final int localFieldCount, final RelativeLayout rootLayout,
      final LinearLayout contentLayout, final ImageView iconView, final TextView titleText,
      final TextView subtitleText, final CheckBox checkBox,
      final LinearLayout actionLayout, final TextView durationText, final TextView sizeText,
      final RelativeLayout moreLayout, final FrameLayout frameLayout,
      final ImageView closeIcon, final RelativeLayout bottomLayout,
      final RecyclerView recyclerView, final LinearLayout footerLayout,
      final RelativeLayout overlayLayout, final View divider, final TextView hintText) {
    // The assignment order mirrors the parameter list; a subclass adding a view must place it at
    // the same position in its super call.
    super(bindingComponent, root, localFieldCount);
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    // The checked state lives in the CheckBox itself; this class keeps no copy of it.
    this.checkBox = checkBox;
    this.actionLayout = actionLayout;
    this.durationText = durationText;
    this.sizeText = sizeText;
    this.moreLayout = moreLayout;
    this.frameLayout = frameLayout;
    this.closeIcon = closeIcon;
    this.bottomLayout = bottomLayout;
    this.recyclerView = recyclerView;
    this.footerLayout = footerLayout;
    this.overlayLayout = overlayLayout;
    this.divider = divider;
    this.hintText = hintText;
  }
}
