/*
 * Keeps nineteen views of one layout in final fields: eight TextViews, three ImageViews, three
 * LinearLayouts, and one each of Button, RelativeLayout, ScrollView, RecyclerView and the custom
 * RoundView. Nothing is bound here. A subclass resolves the views, and after setting up
 * ViewDataBinding the constructor stores each reference exactly once.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.utils.ui.views.RoundView;

public abstract class RoundListBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final Button btnAction;

  /**
   * ivIconLeft and ivIconRight share a type and are adjacent parameters, so swapping them would
   * compile without notice.
   */
  @NonNull
  public final ImageView ivIconLeft;

  @NonNull
  public final ImageView ivIconRight;

  @NonNull
  public final RelativeLayout layoutHeader;

  @NonNull
  public final LinearLayout layoutContent;

  /**
   * A framework ScrollView, which accepts only one direct child.
   */
  @NonNull
  public final ScrollView scrollBody;

  @NonNull
  public final LinearLayout layoutFooter;

  /**
   * RoundView is a custom view, stored the same way as the framework widgets.
   */
  @NonNull
  public final RoundView roundView;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvExtra;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvAction;

  /**
   * The eight TextView parameters come last and in a row, from tvTitle to tvAction. Their order
   * must match the fields exactly, since any permutation of them still compiles.
   */
  protected RoundListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutTop, ImageView ivAvatar, Button btnAction, ImageView ivIconLeft,
      ImageView ivIconRight, RelativeLayout layoutHeader, LinearLayout layoutContent,
      ScrollView scrollBody, LinearLayout layoutFooter, RoundView roundView, RecyclerView rvList,
      TextView tvTitle, TextView tvSubtitle, TextView tvDesc, TextView tvTime, TextView tvStatus,
      TextView tvExtra, TextView tvCount, TextView tvAction) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutTop = layoutTop;
    this.ivAvatar = ivAvatar;
    this.btnAction = btnAction;
    this.ivIconLeft = ivIconLeft;
    this.ivIconRight = ivIconRight;
    this.layoutHeader = layoutHeader;
    this.layoutContent = layoutContent;
    this.scrollBody = scrollBody;
    this.layoutFooter = layoutFooter;
    this.roundView = roundView;
    this.rvList = rvList;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.tvDesc = tvDesc;
    this.tvTime = tvTime;
    this.tvStatus = tvStatus;
    this.tvExtra = tvExtra;
    this.tvCount = tvCount;
    this.tvAction = tvAction;
  }
}
