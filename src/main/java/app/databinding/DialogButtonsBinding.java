/*
 * Gives typed access to a LinearLayout holding a confirm Button and a cancel Button; it binds no
 * data.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogButtonsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final Button cancelButton;

  /**
   * confirmButton and cancelButton share a type, so the subclass must pass them in this order or
   * the two fields are swapped.
   */
  protected DialogButtonsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout container, Button confirmButton, Button cancelButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.confirmButton = confirmButton;
    this.cancelButton = cancelButton;
  }
}
