package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding that exposes tipsContainer. The field is final and is set once from the subclass
 * constructor.
 */
public abstract class ItemCardBottomTipsBinding extends ViewDataBinding {
  // Views
  @NonNull
  public final LinearLayout tipsContainer;

  /**
   * @param bindingComponent The binding component
   * @param root             The view hierarchy that begins at the element the layout represents.
   * @param localFieldCount  The number of fields that have values requiring change notification.
   */
  protected ItemCardBottomTipsBinding(Object bindingComponent, View root, int localFieldCount,
      LinearLayout tipsContainer) {
    super(bindingComponent, root, localFieldCount);
    // Must be non-null, as the annotation on tipsContainer requires.
    this.tipsContainer = tipsContainer;
  }
}
