/*
 * Holds the views of a list layout built on XRecyclerView, plus a protected HeaderViewModel slot.
 * A subclass supplies the ten views through the constructor and may set the view model.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Abstract, since ViewDataBinding's binding methods are not implemented here.
 */
public abstract class FragmentXRecyclerBinding extends ViewDataBinding {
  public final View viewDivider;

  public final ImageView imageFirst;

  public final LinearLayout layoutFirst;

  public final ImageView imageSecond;

  /**
   * Typed as XRecyclerView, not RecyclerView, so its own methods are available without a cast.
   */
  public final XRecyclerView listRecycler;

  public final LinearLayout layoutSecond;

  public final TextView textFirst;

  public final TextView textSecond;

  public final RelativeLayout layoutThird;

  public final RelativeLayout layoutFourth;

  /**
   * Not final and not set by the constructor, so it is null until assigned. Protected access
   * limits writes to subclasses and this package.
   */
  protected com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel headerViewModel;

  /**
   * The view model is not a parameter. Only the views and the observed-field count are passed in.
   */
  protected FragmentXRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View viewDivider, ImageView imageFirst, LinearLayout layoutFirst, ImageView imageSecond,
      XRecyclerView listRecycler, LinearLayout layoutSecond, TextView textFirst, TextView textSecond,
      RelativeLayout layoutThird, RelativeLayout layoutFourth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewDivider = viewDivider;
    this.imageFirst = imageFirst;
    this.layoutFirst = layoutFirst;
    this.imageSecond = imageSecond;
    this.listRecycler = listRecycler;
    this.layoutSecond = layoutSecond;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.layoutThird = layoutThird;
    this.layoutFourth = layoutFourth;
  }
}
