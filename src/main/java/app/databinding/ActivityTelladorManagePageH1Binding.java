/*
 * Gives typed access to 28 views of a device management page, among them a BatteryViewH1, a
 * Button, several layout containers and many TextViews and ImageViews. It declares no bindable
 * variables or setters, so it binds no data; callers read the fields and set view state
 * themselves. Each field is final and assigned once in the constructor, so the references stay
 * fixed for the life of the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.tellador.ui.BatteryViewH1;

public abstract class ActivityTelladorManagePageH1Binding extends ViewDataBinding {
  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView searchIcon;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView statusIcon;

  /**
   * Typed as BatteryViewH1 rather than View so callers can use that class's own methods without a
   * cast.
   */
  @NonNull
  public final BatteryViewH1 batteryView;

  @NonNull
  public final Button connectButton;

  @NonNull
  public final TextView deviceNameText;

  @NonNull
  public final LinearLayout deviceLayout;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final LinearLayout listLayout;

  @NonNull
  public final RelativeLayout emptyLayout;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final RelativeLayout overlayLayout;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView typeText;

  @NonNull
  public final ImageView playIcon;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView totalText;

  /**
   * Takes the 28 views by position; many share the types TextView, ImageView or LinearLayout, so
   * an argument passed in the wrong slot still compiles but leaves a field pointing at the wrong
   * view. The subclass must keep its argument order identical to this parameter list.
   */
  protected ActivityTelladorManagePageH1Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView backIcon, ImageView searchIcon, ImageView menuIcon, RelativeLayout headerLayout,
      ImageView statusIcon, BatteryViewH1 batteryView, Button connectButton,
      TextView deviceNameText, LinearLayout deviceLayout, ConstraintLayout contentLayout,
      LinearLayout listLayout, RelativeLayout emptyLayout, ImageView emptyIcon,
      LinearLayout footerLayout, ConstraintLayout bottomLayout, TextView tipText,
      LinearLayout actionLayout, RelativeLayout overlayLayout, ImageView closeIcon,
      TextView timeText, TextView dateText, TextView durationText, TextView sizeText,
      TextView nameText, TextView typeText, ImageView playIcon, TextView progressText,
      TextView totalText) {
    // The base constructor records the binding component, the root view and the number of
    // observable local fields before any view field is assigned; Java requires this call to come
    // first.
    super(_bindingComponent, _root, _localFieldCount);
    this.backIcon = backIcon;
    this.searchIcon = searchIcon;
    this.menuIcon = menuIcon;
    this.headerLayout = headerLayout;
    this.statusIcon = statusIcon;
    this.batteryView = batteryView;
    this.connectButton = connectButton;
    this.deviceNameText = deviceNameText;
    this.deviceLayout = deviceLayout;
    this.contentLayout = contentLayout;
    this.listLayout = listLayout;
    this.emptyLayout = emptyLayout;
    this.emptyIcon = emptyIcon;
    this.footerLayout = footerLayout;
    this.bottomLayout = bottomLayout;
    this.tipText = tipText;
    this.actionLayout = actionLayout;
    this.overlayLayout = overlayLayout;
    this.closeIcon = closeIcon;
    this.timeText = timeText;
    this.dateText = dateText;
    this.durationText = durationText;
    this.sizeText = sizeText;
    this.nameText = nameText;
    this.typeText = typeText;
    this.playIcon = playIcon;
    this.progressText = progressText;
    this.totalText = totalText;
  }
}
