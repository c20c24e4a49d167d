/*
 * Keeps final references to a checkbox row, an XRecyclerView and two text views, each set once by
 * the protected constructor after ViewDataBinding's setup. The subclass calling it decides which
 * view fills each parameter, and nothing in this class reads or changes them.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class CheckListBinding extends ViewDataBinding {
  public final CheckBox checkBox;

  public final RelativeLayout rootRow;

  public final XRecyclerView recyclerView;

  public final TextView titleText;

  public final TextView subtitleText;

  protected CheckListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, RelativeLayout rootRow, XRecyclerView recyclerView, TextView titleText,
      TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.rootRow = rootRow;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }
}
