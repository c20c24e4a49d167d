/*
 * Gives typed access to thirteen views of one layout: a label, six EditText fields etCode1 to
 * etCode6, a confirm Button, hint and error TextViews, and three LinearLayouts. Nothing is bound
 * or observed here. A subclass finds the views and passes them to the constructor, which stores
 * each one in a final field.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CodeInputBinding extends ViewDataBinding {

  @NonNull
  public final TextView tvLabel;

  @NonNull
  public final EditText etCode1;

  @NonNull
  public final EditText etCode2;

  @NonNull
  public final EditText etCode3;

  @NonNull
  public final EditText etCode4;

  @NonNull
  public final EditText etCode5;

  @NonNull
  public final EditText etCode6;

  @NonNull
  public final LinearLayout layoutCodes;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * The six EditText parameters share one type, so passing etCode2 where etCode3 belongs still
   * compiles but binds the wrong view. A subclass must keep this exact order, and the superclass
   * call has to come first because Java requires it before any field is assigned.
   */
  protected CodeInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvLabel, EditText etCode1, EditText etCode2, EditText etCode3, EditText etCode4,
      EditText etCode5, EditText etCode6, LinearLayout layoutCodes, Button btnConfirm,
      TextView tvHint, TextView tvError, LinearLayout layoutTop, LinearLayout layoutBottom) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvLabel = tvLabel;
    this.etCode1 = etCode1;
    this.etCode2 = etCode2;
    this.etCode3 = etCode3;
    this.etCode4 = etCode4;
    this.etCode5 = etCode5;
    this.etCode6 = etCode6;
    this.layoutCodes = layoutCodes;
    this.btnConfirm = btnConfirm;
    this.tvHint = tvHint;
    this.tvError = tvError;
    this.layoutTop = layoutTop;
    this.layoutBottom = layoutBottom;
  }
}
