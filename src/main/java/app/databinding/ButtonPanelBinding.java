/*
 * Keeps the views of a layout as public final fields, filled once by the constructor: two Buttons,
 * an ImageView, five TextViews, two LinearLayouts and a RelativeLayout. Callers use these fields
 * in place of view lookups.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonPanelBinding extends ViewDataBinding {
  public final LinearLayout linearLayout;
  public final TextView textView;
  public final ImageView imageView;
  public final Button button;
  public final Button button2;
  public final TextView textView2;
  public final LinearLayout linearLayout2;
  public final TextView textView3;
  public final TextView textView4;
  public final TextView textView5;
  public final RelativeLayout relativeLayout;

  /**
   * Five TextViews and two Buttons share types, so the argument order must match exactly. The
   * compiler cannot detect two same-typed views passed in swapped positions.
   */
  protected ButtonPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout linearLayout, TextView textView, ImageView imageView, Button button, Button button2,
      TextView textView2, LinearLayout linearLayout2, TextView textView3, TextView textView4, TextView textView5,
      RelativeLayout relativeLayout) {
    // Must come first; the base class takes the root view and the count of observable fields it
    // will watch.
    super(_bindingComponent, _root, _localFieldCount);
    this.linearLayout = linearLayout;
    this.textView = textView;
    this.imageView = imageView;
    this.button = button;
    this.button2 = button2;
    this.textView2 = textView2;
    this.linearLayout2 = linearLayout2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.relativeLayout = relativeLayout;
  }
}
