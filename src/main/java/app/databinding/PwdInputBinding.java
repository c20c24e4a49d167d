/*
 * Holds a layout's views as public final fields assigned once by the constructor: a PwdInput, two
 * Buttons, three LinearLayouts and two TextViews. Callers use the fields for direct access to each
 * view.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.utils.ui.PwdInput;

public abstract class PwdInputBinding extends ViewDataBinding {
  public final LinearLayout linearLayout;
  public final Button button;
  public final Button button2;
  public final LinearLayout linearLayout2;
  public final LinearLayout linearLayout3;
  public final PwdInput pwdInput;
  public final TextView textView;
  public final TextView textView2;

  /**
   * Two Buttons, three LinearLayouts and two TextViews share types, so the argument order must
   * match exactly; swapped same-typed views still compile.
   */
  protected PwdInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearLayout, Button button, Button button2, LinearLayout linearLayout2,
      LinearLayout linearLayout3, PwdInput pwdInput, TextView textView, TextView textView2) {
    // Java requires the base constructor first; it takes the root and the count of observable
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout = linearLayout;
    this.button = button;
    this.button2 = button2;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.pwdInput = pwdInput;
    this.textView = textView;
    this.textView2 = textView2;
  }
}
