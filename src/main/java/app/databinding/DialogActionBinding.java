/*
 * Gives a dialog layout's eight views typed, final fields set once by the protected constructor. A
 * concrete subclass locates the views and passes them in.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract because ViewDataBinding's executeBindings and related methods are left to a subclass.
 */
public abstract class DialogActionBinding extends ViewDataBinding {
  public final TextView textFirst;

  public final TextView textSecond;

  public final Button buttonAction;

  public final FrameLayout layoutFrame;

  public final TextView textThird;

  public final View viewDivider;

  public final TextView textFourth;

  public final TextView textFifth;

  /**
   * Five of the eight parameters are TextViews, so their order is the only thing that ties each
   * argument to the right field.
   */
  protected DialogActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textFirst, TextView textSecond, Button buttonAction, FrameLayout layoutFrame,
      TextView textThird, View viewDivider, TextView textFourth, TextView textFifth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.buttonAction = buttonAction;
    this.layoutFrame = layoutFrame;
    this.textThird = textThird;
    this.viewDivider = viewDivider;
    this.textFourth = textFourth;
    this.textFifth = textFifth;
  }
}
