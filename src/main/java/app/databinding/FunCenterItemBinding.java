/*
 * Inflates the fun-center item layout and exposes its icon view. The three-argument inflate uses
 * the default binding component and delegates to the four-argument form, which calls
 * ViewDataBinding.inflateInternal on R.layout.item_fun_center.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public abstract class FunCenterItemBinding extends ViewDataBinding {
  public final ImageView icon;

  protected FunCenterItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
  }

  public static FunCenterItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FunCenterItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The cast succeeds only if the layout's generated binding extends this class.
    return (FunCenterItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_fun_center, root, attachToRoot, component);
  }
}
