/*
 * Base binding that holds an editable input field and a hint label; a subclass supplies both views
 * once through the protected constructor, and the references never change afterwards.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class EditTextBinding extends ViewDataBinding {
  @NonNull
  public final EditText inputText;

  @NonNull
  public final TextView hintText;

  protected EditTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText inputText, TextView hintText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputText = inputText;
    this.hintText = hintText;
  }
}
