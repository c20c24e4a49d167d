/*
 * Binds a chat footer layout that exposes no views, so it offers only inflate entry points. The
 * three-argument inflate passes DataBindingUtil's default component to the four-argument form.
 * That form inflates the item_chat_foot layout through ViewDataBinding.inflateInternal and returns
 * it as this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public abstract class ItemChatFootBinding extends ViewDataBinding {
  protected ItemChatFootBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public static ItemChatFootBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChatFootBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_chat_foot, root, attachToRoot, component);
  }
}
