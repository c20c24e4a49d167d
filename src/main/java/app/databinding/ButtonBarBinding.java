/*
 * Holds a two-button row's views as final references, assigned once in left, row, right order by
 * the protected constructor after ViewDataBinding's own setup.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonBarBinding extends ViewDataBinding {
  public final Button leftButton;

  public final LinearLayout buttonRow;

  public final Button rightButton;

  protected ButtonBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button leftButton, LinearLayout buttonRow, Button rightButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftButton = leftButton;
    this.buttonRow = buttonRow;
    this.rightButton = rightButton;
  }
}
