/*
 * Caches the views of an input form: three CustomEditText fields, confirm and cancel Buttons, a
 * title and a label TextView, two layouts and two icons. No data is bound; callers read and set
 * the inputs through these fields.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public abstract class InputFormBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final TextView labelText;

  /**
   * inputOne through inputThree are CustomEditText so their added methods are usable without a
   * cast.
   */
  @NonNull
  public final CustomEditText inputOne;

  @NonNull
  public final CustomEditText inputTwo;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final CustomEditText inputThree;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  /**
   * Parameters are positional and confirmButton comes before cancelButton; since both are Buttons,
   * a reversed pair would compile and silently swap the two fields.
   */
  protected InputFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, Button confirmButton, TextView labelText, CustomEditText inputOne,
      CustomEditText inputTwo, Button cancelButton, CustomEditText inputThree,
      LinearLayout formLayout, FrameLayout frameLayout, ImageView iconOne, ImageView iconTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.confirmButton = confirmButton;
    this.labelText = labelText;
    this.inputOne = inputOne;
    this.inputTwo = inputTwo;
    this.cancelButton = cancelButton;
    this.inputThree = inputThree;
    this.formLayout = formLayout;
    this.frameLayout = frameLayout;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
  }
}
