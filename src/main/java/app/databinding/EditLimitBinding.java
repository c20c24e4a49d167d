/*
 * Abstract binding exposing a cancel button, a confirm button and a length-limiting edit text as
 * public final fields, assigned once by the constructor from views a subclass supplies.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.utils.ui.EditTextLimitingLength;

public abstract class EditLimitBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final EditTextLimitingLength limitedEditText;

  protected EditLimitBinding(@Nullable Object bindingComponent, @NonNull View root, int localFieldCount,
      Button cancelButton, Button confirmButton, EditTextLimitingLength limitedEditText) {
    super(bindingComponent, root, localFieldCount);
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.limitedEditText = limitedEditText;
  }
}
