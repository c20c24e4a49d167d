/*
 * Gives typed access to twenty-seven views of one layout: a title TextView, three ImageViews,
 * fourteen numbered item layouts, two XRecyclerViews, two plain View dividers and five more
 * TextViews. The constructor sets up ViewDataBinding and then assigns every field once. No
 * variables or observers are declared.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class XRecyclerBinding2 extends ViewDataBinding {

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final ImageView ivIcon3;

  /**
   * The numbered item layouts do not share one type. layoutItem3, layoutItem4 and layoutItem9 are
   * RelativeLayouts and the other eleven are LinearLayouts, so code that treats them alike must
   * use a common supertype such as ViewGroup.
   */
  @NonNull
  public final LinearLayout layoutItem1;

  @NonNull
  public final LinearLayout layoutItem2;

  @NonNull
  public final RelativeLayout layoutItem3;

  @NonNull
  public final RelativeLayout layoutItem4;

  @NonNull
  public final LinearLayout layoutItem5;

  @NonNull
  public final LinearLayout layoutItem6;

  @NonNull
  public final LinearLayout layoutItem7;

  @NonNull
  public final LinearLayout layoutItem8;

  @NonNull
  public final RelativeLayout layoutItem9;

  @NonNull
  public final LinearLayout layoutItem10;

  @NonNull
  public final LinearLayout layoutItem11;

  @NonNull
  public final LinearLayout layoutItem12;

  @NonNull
  public final LinearLayout layoutItem13;

  @NonNull
  public final LinearLayout layoutItem14;

  /**
   * xrvList1 and xrvList2 are XRecyclerView instances from an external list library; this class
   * sets no adapter on them.
   */
  @NonNull
  public final XRecyclerView xrvList1;

  @NonNull
  public final XRecyclerView xrvList2;

  /**
   * Plain Views, reachable only through View methods unless they are cast.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  @NonNull
  public final TextView tvItem1;

  @NonNull
  public final TextView tvItem2;

  @NonNull
  public final TextView tvItem3;

  /**
   * tvExtra1 and tvExtra2 follow tvItem3 in both the field order and the parameter order.
   */
  @NonNull
  public final TextView tvExtra1;

  @NonNull
  public final TextView tvExtra2;

  /**
   * Twenty-seven views follow the superclass arguments. Because layoutItem3, 4 and 9 are
   * RelativeLayouts among LinearLayouts, moving one of those three out of place fails to compile.
   * Swapping two LinearLayout items, for example layoutItem5 and layoutItem6, still compiles and
   * binds the wrong view.
   */
  protected XRecyclerBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvTitle, ImageView ivIcon1, ImageView ivIcon2, ImageView ivIcon3,
      LinearLayout layoutItem1, LinearLayout layoutItem2, RelativeLayout layoutItem3,
      RelativeLayout layoutItem4, LinearLayout layoutItem5, LinearLayout layoutItem6,
      LinearLayout layoutItem7, LinearLayout layoutItem8, RelativeLayout layoutItem9,
      LinearLayout layoutItem10, LinearLayout layoutItem11, LinearLayout layoutItem12,
      LinearLayout layoutItem13, LinearLayout layoutItem14, XRecyclerView xrvList1,
      XRecyclerView xrvList2, View divider1, View divider2, TextView tvItem1, TextView tvItem2,
      TextView tvItem3, TextView tvExtra1, TextView tvExtra2) {
    // The superclass must be built before the final fields are assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTitle = tvTitle;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivIcon3 = ivIcon3;
    this.layoutItem1 = layoutItem1;
    this.layoutItem2 = layoutItem2;
    this.layoutItem3 = layoutItem3;
    this.layoutItem4 = layoutItem4;
    this.layoutItem5 = layoutItem5;
    this.layoutItem6 = layoutItem6;
    this.layoutItem7 = layoutItem7;
    this.layoutItem8 = layoutItem8;
    this.layoutItem9 = layoutItem9;
    this.layoutItem10 = layoutItem10;
    this.layoutItem11 = layoutItem11;
    this.layoutItem12 = layoutItem12;
    this.layoutItem13 = layoutItem13;
    this.layoutItem14 = layoutItem14;
    this.xrvList1 = xrvList1;
    this.xrvList2 = xrvList2;
    this.divider1 = divider1;
    this.divider2 = divider2;
    this.tvItem1 = tvItem1;
    this.tvItem2 = tvItem2;
    this.tvItem3 = tvItem3;
    this.tvExtra1 = tvExtra1;
    this.tvExtra2 = tvExtra2;
  }
}
