package com.elsavia.tjapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding for a layout that exposes no views and no variables.
 */
public abstract class ItemChatFootBinding extends ViewDataBinding {
  /**
   * @param bindingComponent The binding component
   * @param root             The view hierarchy that begins at the element the layout represents.
   * @param localFieldCount  The number of fields that have values requiring change notification.
   */
  protected ItemChatFootBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }

  @NonNull
  public static ItemChatFootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the process-wide default component set through DataBindingUtil. The result may be null
    // only if that is null, which this method does not check.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemChatFootBinding inflateWithComponent(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The result is cast to ItemChatFootBinding. The layout id passed here must therefore inflate
    // to this binding class, or a ClassCastException follows.
    return (ItemChatFootBinding)ViewDataBinding.inflateInternal(inflater, 2131493316, root, attachToRoot, component);
  }
}
