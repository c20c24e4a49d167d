/*
 * Holds typed references to the views of one inflated layout as public final fields: a
 * RecyclerView, two TextViews, two Buttons, three LinearLayouts, a RelativeLayout and a
 * CustomEditText. A concrete subclass passes the views in once through the constructor, and
 * callers then use these fields instead of looking views up by id.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public abstract class ActivityFileSearcherBinding extends ViewDataBinding {
  public final TextView textView;
  public final RecyclerView recyclerView;
  public final LinearLayout linearLayout;
  public final LinearLayout linearLayout2;
  public final TextView textView2;
  public final RelativeLayout relativeLayout;
  public final Button button;
  public final CustomEditText editText;
  public final LinearLayout linearLayout3;
  public final Button button2;

  /**
   * Arguments are matched by position. Several share a type, such as three LinearLayouts or two
   * Buttons, so swapping two of the same type still compiles but wires the wrong fields.
   */
  protected ActivityFileSearcherBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView, RecyclerView recyclerView, LinearLayout linearLayout, LinearLayout linearLayout2,
      TextView textView2, RelativeLayout relativeLayout, Button button, CustomEditText editText,
      LinearLayout linearLayout3, Button button2) {
    // Java requires this call first; the base class keeps _root as the binding's root and uses
    // _localFieldCount to size its tracking of observable fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
    this.recyclerView = recyclerView;
    this.linearLayout = linearLayout;
    this.linearLayout2 = linearLayout2;
    this.textView2 = textView2;
    this.relativeLayout = relativeLayout;
    this.button = button;
    this.editText = editText;
    this.linearLayout3 = linearLayout3;
    this.button2 = button2;
  }
}
