/*
 * Exposes fifteen views of one layout as final fields, among them a ParsingView, an
 * AppCompatEditText, two RecyclerViews, a CustomScrollView and a TitleBar. The constructor
 * forwards the component, root and local field count to ViewDataBinding, then stores each view
 * once; nothing is bound or observed.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.bl.rss.ParsingView;
import com.elsavia.tjapp.customui.CustomScrollView;
import com.iflytek.common.view.bar.TitleBar;

public abstract class ParsingBinding extends ViewDataBinding {

  @NonNull
  public final ParsingView parsingView;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final ConstraintLayout layoutCard;

  @NonNull
  public final ConstraintLayout layoutInput;

  /**
   * An AppCompatEditText, whose getText is declared nullable, so check the returned Editable for
   * null before using it.
   */
  @NonNull
  public final AppCompatEditText etInput;

  @NonNull
  public final LinearLayout layoutList;

  /**
   * rvList1 and rvList2 share a type and sit next to each other in the constructor, so their order
   * there must not be swapped.
   */
  @NonNull
  public final RecyclerView rvList1;

  @NonNull
  public final RecyclerView rvList2;

  @NonNull
  public final CustomScrollView scrollView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvAction;

  /**
   * A plain View, usable only through View methods unless it is cast.
   */
  @NonNull
  public final View divider;

  /**
   * Fifteen views follow the three superclass arguments. tvHint and tvAction are adjacent TextView
   * parameters, so a misplaced one compiles but binds the wrong view.
   */
  protected ParsingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ParsingView parsingView, LinearLayout layoutTop, ConstraintLayout layoutCard,
      ConstraintLayout layoutInput, AppCompatEditText etInput, LinearLayout layoutList,
      RecyclerView rvList1, RecyclerView rvList2, CustomScrollView scrollView, TitleBar titleBar,
      TextView tvTitle, AppCompatImageView ivClear, TextView tvHint, TextView tvAction,
      View divider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.parsingView = parsingView;
    this.layoutTop = layoutTop;
    this.layoutCard = layoutCard;
    this.layoutInput = layoutInput;
    this.etInput = etInput;
    this.layoutList = layoutList;
    this.rvList1 = rvList1;
    this.rvList2 = rvList2;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.tvTitle = tvTitle;
    this.ivClear = ivClear;
    this.tvHint = tvHint;
    this.tvAction = tvAction;
    this.divider = divider;
  }
}
