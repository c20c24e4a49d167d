package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Base binding that exposes questionContainer.
 */
public abstract class ItemExampleQuestionBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout questionContainer;

  /**
   * @param bindingComponent The binding component
   * @param root             The view hierarchy that begins at the element the layout represents.
   * @param localFieldCount  The number of fields that have values requiring change notification.
   */
  protected ItemExampleQuestionBinding(Object bindingComponent, View root, int localFieldCount,
      LinearLayout questionContainer) {
    super(bindingComponent, root, localFieldCount);
    this.questionContainer = questionContainer;
  }
}
