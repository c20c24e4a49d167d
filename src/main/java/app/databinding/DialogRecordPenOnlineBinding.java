/*
 * Gives final, typed access to a layout's BatteryView, battery TextView, two buttons, two image
 * views and root LinearLayout. The protected constructor runs ViewDataBinding's setup first, then
 * stores each view a subclass supplies.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.tellador.ui.BatteryView;

public abstract class DialogRecordPenOnlineBinding extends ViewDataBinding {
  @NonNull
  public final BatteryView batteryView;

  @NonNull
  public final Button btnOne;

  @NonNull
  public final Button btnTwo;

  @NonNull
  public final ImageView ivOne;

  @NonNull
  public final LinearLayout lyRoot;

  @NonNull
  public final ImageView ivTwo;

  @NonNull
  public final TextView tvBattery;

  /**
   * btnOne/btnTwo and ivOne/ivTwo share types, so each pair must arrive in this order or the
   * fields point at the wrong views.
   */
  protected DialogRecordPenOnlineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BatteryView batteryView, Button btnOne, Button btnTwo, ImageView ivOne, LinearLayout lyRoot,
      ImageView ivTwo, TextView tvBattery) {
    super(_bindingComponent, _root, _localFieldCount);
    this.batteryView = batteryView;
    this.btnOne = btnOne;
    this.btnTwo = btnTwo;
    this.ivOne = ivOne;
    this.lyRoot = lyRoot;
    this.ivTwo = ivTwo;
    this.tvBattery = tvBattery;
  }
}
