/*
 * Holds the views of a settings row as public final fields: an icon, a title, a switch, an arrow
 * and four grouped layouts. The constructor hands the component, root and local field count to
 * ViewDataBinding and stores each view supplied by a generated subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.SwitchButtonNew;

public abstract class SettingsSwitchBinding extends ViewDataBinding {
  public final ConstraintLayout rootLayout;

  public final LinearLayout group1Layout;

  public final LinearLayout group2Layout;

  public final LinearLayout group3Layout;

  public final LinearLayout group4Layout;

  public final ImageView iconImage;

  public final TextView titleText;

  public final SwitchButtonNew switchButton;

  public final ImageView arrowImage;

  /**
   * Parameter order differs from field order: root layout, icon, title, group layouts 1 to 4,
   * arrow, then switch. The four LinearLayouts share a type, so a swapped pair compiles unnoticed.
   */
  protected SettingsSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, ImageView iconImage, TextView titleText,
      LinearLayout group1Layout, LinearLayout group2Layout, LinearLayout group3Layout,
      LinearLayout group4Layout, ImageView arrowImage, SwitchButtonNew switchButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.iconImage = iconImage;
    this.titleText = titleText;
    this.group1Layout = group1Layout;
    this.group2Layout = group2Layout;
    this.group3Layout = group3Layout;
    this.group4Layout = group4Layout;
    this.arrowImage = arrowImage;
    this.switchButton = switchButton;
  }
}
