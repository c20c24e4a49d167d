/*
 * Abstract binding that holds three view references, badge and icon images plus their
 * RelativeLayout container, and passes the component, root and observed-field count to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

public abstract class PopupTipsBtnPodcastBinding extends ViewDataBinding {
  public final ImageView badge;

  public final RelativeLayout container;

  public final ImageView icon;

  protected PopupTipsBtnPodcastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView badge, RelativeLayout container, ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.badge = badge;
    this.container = container;
    this.icon = icon;
  }
}
