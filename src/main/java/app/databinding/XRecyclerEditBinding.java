/*
 * Base binding for a layout that combines a title text, top and bottom linear layouts, an icon, a
 * search area, a scrolling list, a custom edit field, a tip area and a divider view. A subclass
 * passes all nine views to the protected constructor. The constructor forwards the root and
 * observable field count to ViewDataBinding and stores each reference in a final field, so the
 * references cannot be swapped later.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class XRecyclerEditBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout topLayout;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final RelativeLayout searchLayout;

  @NonNull
  public final XRecyclerView listView;

  @NonNull
  public final CustomEditText inputEdit;

  @NonNull
  public final LinearLayout bottomLayout;

  @NonNull
  public final RelativeLayout tipLayout;

  @NonNull
  public final View divider;

  /**
   * The parameter order decides which view lands in which field, so subclasses must pass the views
   * in exactly this order; several parameters share a type, and the compiler would not catch a
   * swap.
   */
  protected XRecyclerEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, LinearLayout topLayout, ImageView icon, RelativeLayout searchLayout,
      XRecyclerView listView, CustomEditText inputEdit, LinearLayout bottomLayout,
      RelativeLayout tipLayout, View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.topLayout = topLayout;
    this.icon = icon;
    this.searchLayout = searchLayout;
    this.listView = listView;
    this.inputEdit = inputEdit;
    this.bottomLayout = bottomLayout;
    this.tipLayout = tipLayout;
    this.divider = divider;
  }
}
