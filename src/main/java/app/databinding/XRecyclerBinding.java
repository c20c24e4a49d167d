/*
 * Keeps two buttons, a content LinearLayout and an XRecyclerView as final references, set once by
 * a subclass through the protected constructor after ViewDataBinding's setup. The two Button
 * parameters share a type, so their order at the call site decides which is first and which is
 * second.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class XRecyclerBinding extends ViewDataBinding {
  public final Button firstButton;

  public final Button secondButton;

  public final LinearLayout contentLayout;

  public final XRecyclerView recyclerView;

  protected XRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button firstButton, Button secondButton, LinearLayout contentLayout,
      XRecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
  }
}
