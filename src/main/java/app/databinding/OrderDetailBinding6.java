/*
 * Caches 21 fields for an order detail layout and declares two bindable values, an ActionViewModel
 * and an OrderDetailEntity, held in protected fields. The fields mix TextViews, LinearLayouts, an
 * ImageView, an OrderDetailTitleView and a PlayerPanelBinding, and each is assigned once in the
 * constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.OrderDetailTitleView;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;

import app.model.ActionViewModel;

public abstract class OrderDetailBinding6 extends ViewDataBinding {
  @NonNull
  public final TextView orderNo;

  @NonNull
  public final LinearLayout priceLayout;

  @NonNull
  public final LinearLayout discountLayout;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final LinearLayout statusLayout;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView dateText;

  /**
   * A custom OrderDetailTitleView, kept as its own type so its methods need no cast.
   */
  @NonNull
  public final OrderDetailTitleView titleView;

  @NonNull
  public final LinearLayout infoLayout;

  @NonNull
  public final TextView payText;

  @NonNull
  public final TextView refundText;

  /**
   * Holds a PlayerPanelBinding object rather than a View; its views are reached through that
   * binding's own fields.
   */
  @NonNull
  public final PlayerPanelBinding timeline;

  @NonNull
  public final LinearLayout actionLayout;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final ImageView arrowIcon;

  @NonNull
  public final TextView noteText;

  @NonNull
  public final LinearLayout noteLayout;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView totalText;

  @NonNull
  public final LinearLayout bottomLayout;

  @Bindable
  protected ActionViewModel viewModel;

  @Bindable
  protected OrderDetailEntity orderDetail;

  /**
   * The 21 arguments are positional and include ten TextViews and eight LinearLayouts, so a
   * misordered call still compiles; the subclass's argument order must match exactly.
   */
  protected OrderDetailBinding6(Object _bindingComponent, View _root, int _localFieldCount,
      TextView orderNo, LinearLayout priceLayout, LinearLayout discountLayout, TextView priceText,
      LinearLayout statusLayout, TextView statusText, TextView dateText,
      OrderDetailTitleView titleView, LinearLayout infoLayout, TextView payText,
      TextView refundText, PlayerPanelBinding timeline, LinearLayout actionLayout,
      LinearLayout footerLayout, TextView footerText, ImageView arrowIcon, TextView noteText,
      LinearLayout noteLayout, TextView amountText, TextView totalText,
      LinearLayout bottomLayout) {
    // Runs first so the base class holds the root and the local field count before any field here
    // is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.orderNo = orderNo;
    this.priceLayout = priceLayout;
    this.discountLayout = discountLayout;
    this.priceText = priceText;
    this.statusLayout = statusLayout;
    this.statusText = statusText;
    this.dateText = dateText;
    this.titleView = titleView;
    this.infoLayout = infoLayout;
    this.payText = payText;
    this.refundText = refundText;
    this.timeline = timeline;
    this.actionLayout = actionLayout;
    this.footerLayout = footerLayout;
    this.footerText = footerText;
    this.arrowIcon = arrowIcon;
    this.noteText = noteText;
    this.noteLayout = noteLayout;
    this.amountText = amountText;
    this.totalText = totalText;
    this.bottomLayout = bottomLayout;
  }
}
