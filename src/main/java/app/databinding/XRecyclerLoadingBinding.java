/*
 * Keeps a layout's views as public final fields assigned once by the constructor: a
 * LoadingAnimLayout, an XRecyclerView, four TextViews and three LinearLayouts. Callers use these
 * fields for direct access to each view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class XRecyclerLoadingBinding extends ViewDataBinding {
  public final LoadingAnimLayout loadingLayout;
  public final TextView textView;
  public final LinearLayout linearLayout;
  public final LinearLayout linearLayout2;
  public final LinearLayout linearLayout3;
  public final XRecyclerView recyclerView;
  public final TextView textView2;
  public final TextView textView3;
  public final TextView textView4;

  /**
   * Four TextViews and three LinearLayouts share types, so the argument order must be exact;
   * swapped same-typed views compile without error.
   */
  protected XRecyclerLoadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LoadingAnimLayout loadingLayout, TextView textView, LinearLayout linearLayout, LinearLayout linearLayout2,
      LinearLayout linearLayout3, XRecyclerView recyclerView, TextView textView2, TextView textView3,
      TextView textView4) {
    // Java requires this first; ViewDataBinding takes the root and the observable-field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingLayout = loadingLayout;
    this.textView = textView;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.linearLayout3 = linearLayout3;
    this.recyclerView = recyclerView;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
  }
}
