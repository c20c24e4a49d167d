/*
 * Holds typed references to the views of the adapter_item_view layout and inflates that layout
 * into a binding. Callers normally use the three-argument inflate. It supplies the default binding
 * component and hands off to the four-argument form, which has the library inflate the layout
 * resource and casts the result to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public abstract class AdapterItemViewBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout footerLayout;

  protected AdapterItemViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, LinearLayout leftLayout, TextView titleText, ImageView icon,
      LinearLayout footerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.leftLayout = leftLayout;
    this.titleText = titleText;
    this.icon = icon;
    this.footerLayout = footerLayout;
  }

  /**
   * attachToRoot follows LayoutInflater. Because the default component comes from DataBindingUtil,
   * any component set globally there is applied to this binding.
   */
  @NonNull
  public static AdapterItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AdapterItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast assumes that the binding the library builds for adapter_item_view extends this
    // class; if it does not, a ClassCastException is thrown here.
    return (AdapterItemViewBinding) inflateInternal(inflater, R.layout.adapter_item_view, root, attachToRoot, component);
  }
}
