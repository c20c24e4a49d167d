/*
 * Holds typed references to a layout's views as public final fields set once by the protected
 * constructor. The layout includes a RecyclerView, a TitleBar, a Button, eleven TextViews, six
 * ImageViews, four LinearLayouts and a RelativeLayout. Callers reach each view directly through
 * its field, and ViewDataBinding supplies the refresh and lifecycle behaviour.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.common.view.bar.TitleBar;

public abstract class TitleRecyclerBinding extends ViewDataBinding {
  public final Button button;
  public final ImageView imageView;
  public final ImageView imageView2;
  public final ImageView imageView3;
  public final ImageView imageView4;
  public final LinearLayout linearLayout;
  public final LinearLayout linearLayout2;
  public final RelativeLayout relativeLayout;
  public final LinearLayout linearLayout3;
  public final TextView textView;
  /**
   * The list view; its adapter and items are set up by whatever code uses this binding.
   */
  public final RecyclerView recyclerView;
  public final ImageView imageView5;
  public final LinearLayout linearLayout4;
  public final TitleBar titleBar;
  public final TextView textView2;
  public final TextView textView3;
  public final TextView textView4;
  public final TextView textView5;
  public final TextView textView6;
  public final TextView textView7;
  public final ImageView imageView6;
  public final TextView textView8;
  public final TextView textView9;
  public final TextView textView10;
  public final TextView textView11;

  /**
   * Arguments are positional, with eleven TextViews, six ImageViews and four LinearLayouts sharing
   * types. Two swapped same-typed arguments still compile but assign the wrong views, so any
   * reordering must be matched by the caller.
   */
  protected TitleRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4,
      LinearLayout linearLayout, LinearLayout linearLayout2, RelativeLayout relativeLayout,
      LinearLayout linearLayout3, TextView textView, RecyclerView recyclerView, ImageView imageView5,
      LinearLayout linearLayout4, TitleBar titleBar, TextView textView2, TextView textView3, TextView textView4,
      TextView textView5, TextView textView6, TextView textView7, ImageView imageView6, TextView textView8,
      TextView textView9, TextView textView10, TextView textView11) {
    // Must precede the assignments; the base class keeps the root view and the observable-field
    // count.
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.imageView = imageView;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.relativeLayout = relativeLayout;
    this.linearLayout3 = linearLayout3;
    this.textView = textView;
    this.recyclerView = recyclerView;
    this.imageView5 = imageView5;
    this.linearLayout4 = linearLayout4;
    this.titleBar = titleBar;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.textView5 = textView5;
    this.textView6 = textView6;
    this.textView7 = textView7;
    this.imageView6 = imageView6;
    this.textView8 = textView8;
    this.textView9 = textView9;
    this.textView10 = textView10;
    // Each field is final and set only here, so the binding's views never change after
    // construction.
    this.textView11 = textView11;
  }
}
