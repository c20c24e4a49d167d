/*
 * Holds final references to a layout's root LinearLayout, RadioButton, label TextView and a
 * divider typed as plain View. The protected constructor stores them after ViewDataBinding's
 * setup. Each view comes from a concrete subclass in parameter order.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class RadioItemBinding extends ViewDataBinding {
  @NonNull
  public final View viewDivider;

  @NonNull
  public final LinearLayout lyRoot;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView tvLabel;

  protected RadioItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View viewDivider, LinearLayout lyRoot, RadioButton radioButton, TextView tvLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewDivider = viewDivider;
    this.lyRoot = lyRoot;
    this.radioButton = radioButton;
    this.tvLabel = tvLabel;
  }
}
