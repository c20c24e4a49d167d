/*
 * Holds final references to a layout's four TextViews and one EditText. The protected constructor
 * runs ViewDataBinding's setup, then stores the views a subclass passes. tvOne to tvFour are
 * matched purely by position, with etInput falling between tvThree and tvFour.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class VcodeSendDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvOne;

  @NonNull
  public final TextView tvTwo;

  @NonNull
  public final TextView tvThree;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final TextView tvFour;

  protected VcodeSendDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvOne, TextView tvTwo, TextView tvThree, EditText etInput, TextView tvFour) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvOne = tvOne;
    this.tvTwo = tvTwo;
    this.tvThree = tvThree;
    this.etInput = etInput;
    this.tvFour = tvFour;
  }
}
