/*
 * Holds the views of a list-item layout, including an included header binding and a nested
 * RecyclerView, and declares a protected ActionViewModel slot. A concrete subclass passes the
 * views to the constructor and must implement setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.model.ActionViewModel;

/**
 * Abstract because setViewModel and ViewDataBinding's binding methods have no body here.
 */
public abstract class ItemAskBinding extends ViewDataBinding {
  public final LinearLayout layoutRoot;

  public final ImageView imageFirst;

  /**
   * A binding, not a View. The included header's views are reached through it, and its root
   * through getRoot().
   */
  public final com.elsavia.tjapp.databinding.HeaderBinding statusView;

  public final ImageView imageSecond;

  public final LinearLayout layoutSecond;

  public final ImageView imageThird;

  public final TextView textFirst;

  public final TextView textSecond;

  public final RelativeLayout layoutThird;

  public final RecyclerView recyclerList;

  public final LinearLayout layoutFourth;

  public final TextView textThird;

  public final TextView textFourth;

  public final TextView textFifth;

  public final TextView textSixth;

  /**
   * Unassigned by this class, so it stays null until setViewModel or another subclass code path
   * sets it.
   */
  protected ActionViewModel viewModel;

  /**
   * Positional parameters. The TextView and ImageView runs can be reordered without a compile
   * error but then bind the wrong views.
   */
  protected ItemAskBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutRoot, ImageView imageFirst, com.elsavia.tjapp.databinding.HeaderBinding statusView,
      ImageView imageSecond, LinearLayout layoutSecond, ImageView imageThird,
      TextView textFirst, TextView textSecond, RelativeLayout layoutThird,
      RecyclerView recyclerList, LinearLayout layoutFourth, TextView textThird,
      TextView textFourth, TextView textFifth, TextView textSixth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutRoot = layoutRoot;
    this.imageFirst = imageFirst;
    this.statusView = statusView;
    this.imageSecond = imageSecond;
    this.layoutSecond = layoutSecond;
    this.imageThird = imageThird;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.layoutThird = layoutThird;
    this.recyclerList = recyclerList;
    this.layoutFourth = layoutFourth;
    this.textThird = textThird;
    this.textFourth = textFourth;
    this.textFifth = textFifth;
    this.textSixth = textSixth;
  }

  /**
   * Each concrete subclass decides how the given model is stored and applied. This class only
   * fixes the signature.
   */
  public abstract void setViewModel(ActionViewModel viewModel);
}
