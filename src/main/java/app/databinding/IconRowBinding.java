/*
 * Stores an icon, its LinearLayout container and a label as final view references, filled once by
 * a subclass through the protected constructor after the ViewDataBinding base is set up.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IconRowBinding extends ViewDataBinding {
  public final ImageView iconView;

  public final LinearLayout container;

  public final TextView labelText;

  protected IconRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView iconView, LinearLayout container, TextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.iconView = iconView;
    this.container = container;
    this.labelText = labelText;
  }
}
