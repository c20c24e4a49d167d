/*
 * Binds the largest layout here, an order detail screen with a TitleBar, an XRefreshView, a
 * RecyclerView, a CustomExpandTextView and dozens of text views and layout groups, each kept as a
 * public final field. Two variables are declared: presenter (ActionViewModel) and orderDetail
 * (OrderDetailEntity). Both are protected and can be set only through abstract setters, so the
 * concrete subclass decides how each value reaches the layout. A caller builds the binding, sets
 * the presenter and the order data, and can also write to any view field directly.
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

import com.andview.refreshview.XRefreshView;
import com.elsavia.tjapp.audio.ai.CustomExpandTextView;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.iflytek.common.view.bar.TitleBar;

public abstract class OrderDetailBinding extends ViewDataBinding {

    public final TextView titleText;

    public final LinearLayout headerLayout;

    public final TextView nameText;

    public final TextView priceText;

    public final TextView originalPriceText;

    public final TextView discountText;

    public final TextView statusText;

    public final LinearLayout detailLayout;

    public final ImageView avatarImage;

    public final ImageView qrImage;

    public final LinearLayout tabLayout;

    public final LinearLayout itemLayout1;

    public final LinearLayout itemLayout2;

    public final LinearLayout itemLayout3;

    public final RelativeLayout stepLayout;

    public final LinearLayout timeLayout;

    public final RelativeLayout actionPanel;

    public final LinearLayout payLayout;

    /**
     * A LinearLayout despite its name, unlike divider and separator below, which are plain Views;
     * it can therefore hold child views.
     */
    public final LinearLayout divider1;

    public final View divider;

    public final View separator;

    public final LinearLayout goodsLayout;

    public final LinearLayout addressLayout;

    /**
     * Only the view reference is kept; its adapter and layout manager must come from the caller.
     */
    public final RecyclerView recyclerView;

    public final LinearLayout emptyLayout;

    public final RelativeLayout expandPanel;

    public final TextView remarkText;

    public final TextView addressText;

    public final TextView phoneText;

    public final LinearLayout couponLayout;

    public final TextView couponText;

    /**
     * Custom bar type from an imported library package; its behaviour lives in that library.
     */
    public final TitleBar titleBar;

    public final TextView amountText;

    public final TextView totalText;

    public final TextView feeText;

    public final TextView shippingText;

    public final TextView taxText;

    public final TextView payText;

    public final TextView orderIdText;

    public final TextView createTimeText;

    public final TextView payTimeText;

    /**
     * A custom expandable text type; callers need its own API, not plain TextView methods, for any
     * expand or collapse behaviour.
     */
    public final CustomExpandTextView descriptionView;

    public final TextView sellerText;

    public final TextView buyerText;

    public final TextView logisticsText;

    public final TextView trackingText;

    public final TextView receiptText;

    public final TextView invoiceText;

    public final TextView serviceText;

    public final TextView noteText;

    public final TextView refundText;

    public final TextView cancelText;

    public final TextView reviewText;

    public final TextView shareText;

    public final TextView reminderText;

    public final TextView tagText;

    public final TextView rankText;

    /**
     * The pull-to-refresh container from an imported library; refresh listeners and state are not
     * set in this class and must be attached by the caller.
     */
    public final XRefreshView refreshView;

    /**
     * Assigned only by the subclass's setPresenter, so it stays null until that call.
     */
    protected ActionViewModel presenter;

    /**
     * Like presenter, set only through the abstract setOrderDetail; until then it is null, and any
     * layout expression that reads it sees null.
     */
    protected OrderDetailEntity orderDetail;

    protected OrderDetailBinding(Object bindingComponent, View root, int localFieldCount,
            TextView titleText, LinearLayout headerLayout, TextView nameText, TextView priceText,
            TextView originalPriceText, TextView discountText, TextView statusText,
            LinearLayout detailLayout, ImageView avatarImage, ImageView qrImage,
            LinearLayout tabLayout, LinearLayout itemLayout1, LinearLayout itemLayout2,
            LinearLayout itemLayout3, RelativeLayout stepLayout, LinearLayout timeLayout,
            RelativeLayout actionPanel, LinearLayout payLayout, LinearLayout divider1,
            View divider, View separator, LinearLayout goodsLayout,
            LinearLayout addressLayout, RecyclerView recyclerView, LinearLayout emptyLayout,
            RelativeLayout expandPanel, TextView remarkText, TextView addressText,
            TextView phoneText, LinearLayout couponLayout, TextView couponText,
            TitleBar titleBar, TextView amountText, TextView totalText, TextView feeText,
            TextView shippingText, TextView taxText, TextView payText, TextView orderIdText,
            TextView createTimeText, TextView payTimeText, CustomExpandTextView descriptionView,
            TextView sellerText, TextView buyerText, TextView logisticsText,
            TextView trackingText, TextView receiptText, TextView invoiceText,
            TextView serviceText, TextView noteText, TextView refundText,
            TextView cancelText, TextView reviewText, TextView shareText,
            TextView reminderText, TextView tagText, TextView rankText,
            XRefreshView refreshView) {
        // The base ViewDataBinding is set up first, then fifty-eight views are stored in parameter
        // order; with so many same-typed parameters, the order must match the declaration exactly
        // or fields get the wrong views without any error.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.headerLayout = headerLayout;
        this.nameText = nameText;
        this.priceText = priceText;
        this.originalPriceText = originalPriceText;
        this.discountText = discountText;
        this.statusText = statusText;
        this.detailLayout = detailLayout;
        this.avatarImage = avatarImage;
        this.qrImage = qrImage;
        this.tabLayout = tabLayout;
        this.itemLayout1 = itemLayout1;
        this.itemLayout2 = itemLayout2;
        this.itemLayout3 = itemLayout3;
        this.stepLayout = stepLayout;
        this.timeLayout = timeLayout;
        this.actionPanel = actionPanel;
        this.payLayout = payLayout;
        this.divider1 = divider1;
        this.divider = divider;
        this.separator = separator;
        this.goodsLayout = goodsLayout;
        this.addressLayout = addressLayout;
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;
        this.expandPanel = expandPanel;
        this.remarkText = remarkText;
        this.addressText = addressText;
        this.phoneText = phoneText;
        this.couponLayout = couponLayout;
        this.couponText = couponText;
        this.titleBar = titleBar;
        this.amountText = amountText;
        this.totalText = totalText;
        this.feeText = feeText;
        this.shippingText = shippingText;
        this.taxText = taxText;
        this.payText = payText;
        this.orderIdText = orderIdText;
        this.createTimeText = createTimeText;
        this.payTimeText = payTimeText;
        this.descriptionView = descriptionView;
        this.sellerText = sellerText;
        this.buyerText = buyerText;
        this.logisticsText = logisticsText;
        this.trackingText = trackingText;
        this.receiptText = receiptText;
        this.invoiceText = invoiceText;
        this.serviceText = serviceText;
        this.noteText = noteText;
        this.refundText = refundText;
        this.cancelText = cancelText;
        this.reviewText = reviewText;
        this.shareText = shareText;
        this.reminderText = reminderText;
        this.tagText = tagText;
        this.rankText = rankText;
        this.refreshView = refreshView;
    }

    /**
     * Abstract; storing the presenter and any rebinding depend on the concrete subclass.
     */
    public abstract void setPresenter(ActionViewModel presenter);

    /**
     * Abstract like setPresenter and independent of it, so the two can be called in either order;
     * how a new order value updates the views is decided by the subclass.
     */
    public abstract void setOrderDetail(OrderDetailEntity orderDetail);
}
