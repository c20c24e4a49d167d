/*
 * Holds the nine views of a list layout, including a RecyclerView, a CustomEditText and a
 * RelativeLayout named layoutEmpty, as final fields. A subclass finds the views and hands them to
 * the protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;

/**
 * Abstract because the binding methods that ViewDataBinding declares abstract are not implemented
 * here.
 */
public abstract class FragmentRecyclerBinding extends ViewDataBinding {
  public final TextView textTitle;

  public final LinearLayout layoutTop;

  public final LinearLayout layoutBottom;

  public final RecyclerView recyclerList;

  public final CustomEditText editInput;

  public final LinearLayout layoutInput;

  public final ConstraintLayout layoutContent;

  /**
   * Declared separately from recyclerList, so showing or hiding the list and this layout are
   * independent calls on each field.
   */
  public final RelativeLayout layoutEmpty;

  public final View viewDivider;

  /**
   * Parameters map to fields by position only, and the two LinearLayouts can be swapped without a
   * compile error.
   */
  protected FragmentRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textTitle, LinearLayout layoutTop, LinearLayout layoutBottom,
      RecyclerView recyclerList, CustomEditText editInput, LinearLayout layoutInput,
      ConstraintLayout layoutContent, RelativeLayout layoutEmpty, View viewDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textTitle = textTitle;
    this.layoutTop = layoutTop;
    this.layoutBottom = layoutBottom;
    this.recyclerList = recyclerList;
    this.editInput = editInput;
    this.layoutInput = layoutInput;
    this.layoutContent = layoutContent;
    this.layoutEmpty = layoutEmpty;
    this.viewDivider = viewDivider;
  }
}
