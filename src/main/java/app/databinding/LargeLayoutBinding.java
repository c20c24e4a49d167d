/*
 * Exposes fifty-eight views of one layout as final fields, so callers can reach each one without
 * an id lookup: three ConstraintLayouts, sixteen LinearLayouts, twenty-three TextViews, nine
 * ImageViews, two RecyclerViews, a TitleBar and four plain View dividers. A subclass resolves
 * every view and calls the single constructor. That constructor passes the binding component, root
 * and local field count to ViewDataBinding before assigning the fields. No variables, setters or
 * observers are declared, so the class only holds references.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.common.view.bar.TitleBar;

/**
 * Abstract because a subclass must find and cast the views. This class never inspects the layout
 * itself and only keeps what it is given.
 */
public abstract class LargeLayoutBinding extends ViewDataBinding {

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ConstraintLayout layoutBody;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final LinearLayout layoutBottom;

  /**
   * ivIcon1 through ivIcon7 are seven separate ImageView fields rather than an array, so code that
   * loops over them must list each one.
   */
  @NonNull
  public final ImageView ivIcon1;

  @NonNull
  public final ImageView ivIcon2;

  @NonNull
  public final ImageView ivIcon3;

  @NonNull
  public final ImageView ivIcon4;

  @NonNull
  public final ImageView ivIcon5;

  @NonNull
  public final ImageView ivIcon6;

  @NonNull
  public final ImageView ivIcon7;

  /**
   * Typed as a plain View, so without a cast only View methods such as visibility or background
   * changes are available.
   */
  @NonNull
  public final View dividerTop;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvValue;

  /**
   * The numbered items are interleaved with other fields: layoutHeader falls between layoutItem7
   * and layoutItem8, and dividerBottom falls between layoutItem9 and layoutItem10. The field list
   * and the constructor parameters both follow this order, so keep the interleaving when editing
   * either one.
   */
  @NonNull
  public final LinearLayout layoutItem1;

  @NonNull
  public final LinearLayout layoutItem2;

  @NonNull
  public final LinearLayout layoutItem3;

  @NonNull
  public final LinearLayout layoutItem4;

  @NonNull
  public final LinearLayout layoutItem5;

  @NonNull
  public final LinearLayout layoutItem6;

  @NonNull
  public final LinearLayout layoutItem7;

  /**
   * Unlike the numbered LinearLayout items around it, this is a ConstraintLayout, so views placed
   * inside it take ConstraintLayout.LayoutParams rather than LinearLayout ones.
   */
  @NonNull
  public final ConstraintLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutItem8;

  @NonNull
  public final LinearLayout layoutItem9;

  @NonNull
  public final View dividerBottom;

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
   * The tvItem numbering is split by other fields: rvList1 and rvList2 come after tvItem2, and
   * titleBar comes after tvItem4, with tvItem5 to tvItem20 following. The constructor parameters
   * keep the same order.
   */
  @NonNull
  public final TextView tvItem1;

  @NonNull
  public final TextView tvItem2;

  /**
   * Both RecyclerViews are held as bare views; no adapter or layout manager is set anywhere in
   * this class.
   */
  @NonNull
  public final RecyclerView rvList1;

  @NonNull
  public final RecyclerView rvList2;

  @NonNull
  public final TextView tvItem3;

  @NonNull
  public final TextView tvItem4;

  /**
   * A custom TitleBar view, stored the same way as the framework widgets.
   */
  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvItem5;

  @NonNull
  public final TextView tvItem6;

  @NonNull
  public final TextView tvItem7;

  @NonNull
  public final TextView tvItem8;

  @NonNull
  public final TextView tvItem9;

  @NonNull
  public final TextView tvItem10;

  @NonNull
  public final TextView tvItem11;

  @NonNull
  public final TextView tvItem12;

  @NonNull
  public final TextView tvItem13;

  @NonNull
  public final TextView tvItem14;

  @NonNull
  public final TextView tvItem15;

  @NonNull
  public final TextView tvItem16;

  @NonNull
  public final TextView tvItem17;

  @NonNull
  public final TextView tvItem18;

  @NonNull
  public final TextView tvItem19;

  @NonNull
  public final TextView tvItem20;

  /**
   * divider1 and divider2, like dividerTop and dividerBottom, are plain Views, giving the layout
   * four such dividers in all.
   */
  @NonNull
  public final View divider1;

  @NonNull
  public final View divider2;

  /**
   * Takes fifty-eight views after the three superclass arguments. Many neighbouring parameters
   * share a type, for example ivIcon1 to ivIcon7 or tvItem5 to tvItem20. A shifted argument
   * therefore compiles and silently binds the wrong view, so a subclass must match this order one
   * for one.
   */
  protected LargeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, LinearLayout layoutTop, TextView tvTitle,
      ConstraintLayout layoutBody, TextView tvName, ImageView ivAvatar, LinearLayout layoutBottom,
      ImageView ivIcon1, ImageView ivIcon2, ImageView ivIcon3, ImageView ivIcon4, ImageView ivIcon5,
      ImageView ivIcon6, ImageView ivIcon7, View dividerTop, ImageView ivArrow, TextView tvValue,
      LinearLayout layoutItem1, LinearLayout layoutItem2, LinearLayout layoutItem3,
      LinearLayout layoutItem4, LinearLayout layoutItem5, LinearLayout layoutItem6,
      LinearLayout layoutItem7, ConstraintLayout layoutHeader, LinearLayout layoutItem8,
      LinearLayout layoutItem9, View dividerBottom, LinearLayout layoutItem10,
      LinearLayout layoutItem11, LinearLayout layoutItem12, LinearLayout layoutItem13,
      LinearLayout layoutItem14, TextView tvItem1, TextView tvItem2, RecyclerView rvList1,
      RecyclerView rvList2, TextView tvItem3, TextView tvItem4, TitleBar titleBar, TextView tvItem5,
      TextView tvItem6, TextView tvItem7, TextView tvItem8, TextView tvItem9, TextView tvItem10,
      TextView tvItem11, TextView tvItem12, TextView tvItem13, TextView tvItem14, TextView tvItem15,
      TextView tvItem16, TextView tvItem17, TextView tvItem18, TextView tvItem19, TextView tvItem20,
      View divider1, View divider2) {
    // ViewDataBinding has to be constructed before any field is set, because Java requires the
    // superclass call first and the final fields can only be assigned after it.
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.layoutTop = layoutTop;
    this.tvTitle = tvTitle;
    this.layoutBody = layoutBody;
    this.tvName = tvName;
    this.ivAvatar = ivAvatar;
    this.layoutBottom = layoutBottom;
    this.ivIcon1 = ivIcon1;
    this.ivIcon2 = ivIcon2;
    this.ivIcon3 = ivIcon3;
    this.ivIcon4 = ivIcon4;
    this.ivIcon5 = ivIcon5;
    this.ivIcon6 = ivIcon6;
    this.ivIcon7 = ivIcon7;
    this.dividerTop = dividerTop;
    this.ivArrow = ivArrow;
    this.tvValue = tvValue;
    this.layoutItem1 = layoutItem1;
    this.layoutItem2 = layoutItem2;
    this.layoutItem3 = layoutItem3;
    this.layoutItem4 = layoutItem4;
    this.layoutItem5 = layoutItem5;
    this.layoutItem6 = layoutItem6;
    this.layoutItem7 = layoutItem7;
    this.layoutHeader = layoutHeader;
    this.layoutItem8 = layoutItem8;
    this.layoutItem9 = layoutItem9;
    this.dividerBottom = dividerBottom;
    this.layoutItem10 = layoutItem10;
    this.layoutItem11 = layoutItem11;
    this.layoutItem12 = layoutItem12;
    this.layoutItem13 = layoutItem13;
    this.layoutItem14 = layoutItem14;
    this.tvItem1 = tvItem1;
    this.tvItem2 = tvItem2;
    this.rvList1 = rvList1;
    this.rvList2 = rvList2;
    this.tvItem3 = tvItem3;
    this.tvItem4 = tvItem4;
    this.titleBar = titleBar;
    this.tvItem5 = tvItem5;
    this.tvItem6 = tvItem6;
    this.tvItem7 = tvItem7;
    this.tvItem8 = tvItem8;
    this.tvItem9 = tvItem9;
    this.tvItem10 = tvItem10;
    this.tvItem11 = tvItem11;
    this.tvItem12 = tvItem12;
    this.tvItem13 = tvItem13;
    this.tvItem14 = tvItem14;
    this.tvItem15 = tvItem15;
    this.tvItem16 = tvItem16;
    this.tvItem17 = tvItem17;
    this.tvItem18 = tvItem18;
    this.tvItem19 = tvItem19;
    this.tvItem20 = tvItem20;
    this.divider1 = divider1;
    this.divider2 = divider2;
  }
}
