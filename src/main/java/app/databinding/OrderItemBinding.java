/*
 * Carries nine views of one layout (five TextViews, an ImageView, two Buttons and a LinearLayout)
 * plus an OrderItemEntity slot. The constructor stores only the views; the entity is left for
 * subclasses, since no setter or binding logic appears here.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.entity.response.OrderItemEntity;

public abstract class OrderItemBinding extends ViewDataBinding {

  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final Button btnRight;

  @NonNull
  public final TextView tvTotal;

  /**
   * Not final and not set by the constructor, so it stays null until a subclass assigns it. Code
   * that reads it must allow for null.
   */
  protected OrderItemEntity orderItem;

  protected OrderItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutRoot, TextView tvOrderNo, TextView tvStatus, ImageView ivCover,
      Button btnLeft, TextView tvPrice, TextView tvTime, Button btnRight, TextView tvTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutRoot = layoutRoot;
    this.tvOrderNo = tvOrderNo;
    this.tvStatus = tvStatus;
    this.ivCover = ivCover;
    this.btnLeft = btnLeft;
    this.tvPrice = tvPrice;
    this.tvTime = tvTime;
    this.btnRight = btnRight;
    this.tvTotal = tvTotal;
  }
}
