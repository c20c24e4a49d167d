/*
 * Binds an order detail screen to an OrderDetailEntity and an ActionViewModel. The constructor
 * maps thirty slots, keeps nine view fields of its own and passes the rest, including an included
 * header_blue binding, to OrderDetailBinding6. executeBindings snapshots and clears mDirtyFlags.
 * It then rewrites order and invoice texts plus three visibilities only when bit 0x4 or 0x8 is
 * set, and hands the view model to timeline when bit 0x2 or 0x8 is set. Finally it runs timeline's
 * pending bindings. invalidateAll, hasPendingBindings and setLifecycleOwner also reach into
 * timeline, keeping the two bindings in step.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.model.ActionViewModel;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.InvoiceInfo;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.elsavia.tjapp.utils.DateTimeUtils;

public class OrderDetailBinding7 extends OrderDetailBinding6 {
  /**
   * Declares one include: under slot 0 (the root), the header_blue layout is bound into slot 16.
   * The size 30 matches the bindings array.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(30);
    sIncludes.setIncludes(0, 
      new String[] {"header_blue"},
      new int[] {16},
      new int[] {R.layout.header_blue});
    // Slots 17–29 are located by id; slots 1–15 have no id entry here.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.custTitleLL, 17);
    sViewsWithIds.put(R.id.custTitle, 18);
    sViewsWithIds.put(R.id.dataTxt, 19);
    sViewsWithIds.put(R.id.orderNameLL, 20);
    sViewsWithIds.put(R.id.rightImg, 21);
    sViewsWithIds.put(R.id.orderContenLL, 22);
    sViewsWithIds.put(R.id.textView, 23);
    sViewsWithIds.put(R.id.shouldPayLL, 24);
    sViewsWithIds.put(R.id.bill, 25);
    sViewsWithIds.put(R.id.contactLL, 26);
    sViewsWithIds.put(R.id.contactQQ, 27);
    sViewsWithIds.put(R.id.contactPhone, 28);
    sViewsWithIds.put(R.id.emptyTxt, 29);
  }

  // views
  private final TextView addressView;

  private final TextView establishTimeView;

  private final TextView invoiceTitleView;

  private final LinearLayout invoiceLayout;

  private final TextView orderIdView;

  private final TextView orderTimeView;

  private final TextView originalPriceView;

  private final TextView statusView;

  private final TextView typeDetailView;

  public OrderDetailBinding7(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
  }
  private OrderDetailBinding7(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 2 gives observed slots 0 and 1, which onFieldChange routes to the
    // header and view-model handlers. The view arguments follow the superclass parameter order,
    // not slot order.
    super(bindingComponent, root, 2
        , (android.widget.TextView) bindings[7]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.LinearLayout) bindings[25]
        , (android.widget.TextView) bindings[1]
        , (android.widget.LinearLayout) bindings[26]
        , (android.widget.TextView) bindings[28]
        , (android.widget.TextView) bindings[27]
        , (com.elsavia.tjapp.customui.OrderDetailTitleView) bindings[18]
        , (android.widget.LinearLayout) bindings[17]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[29]
        , (app.databinding.PlayerPanelBinding) bindings[16]
        , (android.widget.LinearLayout) bindings[22]
        , (android.widget.LinearLayout) bindings[20]
        , (android.widget.TextView) bindings[3]
        , (android.widget.ImageView) bindings[21]
        , (android.widget.TextView) bindings[11]
        , (android.widget.LinearLayout) bindings[24]
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[14]
        , (android.widget.LinearLayout) bindings[2]
        );
    this.orderNo.setTag(null);
    this.rootLayout.setTag(null);
    this.priceText.setTag(null);
    // Makes timeline a child of this binding, so its rebind requests go through this one.
    setContainedBinding(this.timeline);
    this.originalPriceView = (android.widget.TextView) bindings[10];
    this.originalPriceView.setTag(null);
    this.invoiceTitleView = (android.widget.TextView) bindings[12];
    this.invoiceTitleView.setTag(null);
    this.invoiceLayout = (android.widget.LinearLayout) bindings[13];
    this.invoiceLayout.setTag(null);
    this.addressView = (android.widget.TextView) bindings[15];
    this.addressView.setTag(null);
    this.orderIdView = (android.widget.TextView) bindings[4];
    this.orderIdView.setTag(null);
    this.establishTimeView = (android.widget.TextView) bindings[5];
    this.establishTimeView.setTag(null);
    this.orderTimeView = (android.widget.TextView) bindings[6];
    this.orderTimeView.setTag(null);
    this.typeDetailView = (android.widget.TextView) bindings[8];
    this.typeDetailView.setTag(null);
    this.statusView = (android.widget.TextView) bindings[9];
    this.statusView.setTag(null);
    this.orderNameText.setTag(null);
    this.payMoneyText.setTag(null);
    this.taxpayerNumberText.setTag(null);
    this.dateLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the full-rebind bit: it satisfies both masks tested in executeBindings, 0xc and
        // 0xa.
        mDirtyFlags = 0x8L;
    }
    // timeline keeps its own flags apart from mDirtyFlags, so it has to be invalidated as well.
    timeline.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    // Pending work in timeline also counts, because executeBindings ends by running timeline's
    // bindings.
    if (timeline.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the observed slot: 0 for the header binding, 1 for the view model. Any other
    // id reports no change.
    switch (localFieldId) {
        case 0 :
            return onChangeHeader((app.databinding.PlayerPanelBinding) object, fieldId);
        case 1 :
            return onChangeViewModel((app.model.ActionViewModel) object, fieldId);
    }
    return false;
  }
  /**
   * Only a whole-object change (fieldId 0) sets bit 0x1. That bit is in neither executeBindings
   * mask, so on the next pass only the final executeBindingsOn(timeline) does any work.
   */
  private boolean onChangeHeader(app.databinding.PlayerPanelBinding Header, int fieldId) {
    // field id 0 stands for a change of the whole object
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
        return true;
    }
    return false;
  }
  /**
   * The view model follows the same rule: fieldId 0 sets bit 0x2, which the 0xa mask picks up to
   * pass the view model to timeline again. Other field ids return false and cause no rebind.
   */
  private boolean onChangeViewModel(app.model.ActionViewModel ViewModel, int fieldId) {
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
        return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    timeline.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected void executeBindings() {
    // Reads and clears the flags in one synchronized step. A change that arrives during the view
    // writes below therefore sets fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    OrderDetailEntity orderDetail = this.orderDetail;
    ActionViewModel viewModel = this.viewModel;
    java.lang.String orderDetailInvoiceInfoInvoiceTitle = null;
    java.lang.String orderDetailBottomReqDes = null;
    java.lang.String orderDetailInvoiceInfoAddrInfo = null;
    java.lang.String orderDetailOrderid = null;
    java.lang.String orderDetailTypeDetailDesc = null;
    java.lang.String orderDetailInvoiceInfoTaxpayerRegNum = null;
    java.lang.String orderDetailOrdername = null;
    java.lang.String orderDetailEstablishtime = null;
    java.lang.String orderDetailPayMoneyStr = null;
    java.lang.String orderDetailAudioSize = null;
    java.lang.String orderDetailStatusWidthCompleteDesc = null;
    java.lang.String orderDetailOriginalPriceDes = null;
    java.lang.String orderDetailOrdertimeString = null;
    int dateVisibility = 0;
    int priceTextVisibility = 0;
    int invoiceLayoutVisibility = 0;

    // 0xc means bit 0x4 or bit 0x8. With neither bit set, no order value is read and none of the
    // order views is touched.
    if ((dirtyFlags & 0xcL) != 0) {
        boolean orderDetailShowDate = false;
        boolean orderDetailShowBottom = false;
        InvoiceInfo orderDetailInvoiceInfo = null;
        java.lang.String orderDetailOrdertime = null;

        // A null orderDetail leaves every string null and both booleans false, so the date and
        // price views end up GONE.
        if (orderDetail != null) {
            orderDetailShowDate = orderDetail.isShowDate();
            orderDetailOrderid = orderDetail.getOrderid();
            orderDetailTypeDetailDesc = orderDetail.getTypeDetailDesc();
            orderDetailStatusWidthCompleteDesc = orderDetail.getStatusWidthCompleteDesc();
            orderDetailInvoiceInfo = orderDetail.getInvoiceInfo();
            orderDetailOriginalPriceDes = orderDetail.getOriginalPriceDes();
            orderDetailBottomReqDes = orderDetail.getBottomReqDes();
            orderDetailEstablishtime = orderDetail.getEstablishtime();
            orderDetailPayMoneyStr = orderDetail.getPayMoneyStr();
            orderDetailOrdertime = orderDetail.getOrdertime();
            orderDetailOrdername = orderDetail.getOrdername();
            orderDetailAudioSize = orderDetail.getAudioSize();
            orderDetailShowBottom = orderDetail.isShowBottom();
        }
        // Records the branch taken in the local copy only: 0x200 when the date shows and 0x100
        // when it does not. The bottom check below (0x20/0x10) and the enterprise check
        // (0x80/0x40) follow the same pattern.
        if((dirtyFlags & 0xcL) != 0) {
            if(orderDetailShowDate) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
        }
        if((dirtyFlags & 0xcL) != 0) {
            if(orderDetailShowBottom) {
                    dirtyFlags |= 0x20L;
            }
            else {
                    dirtyFlags |= 0x10L;
            }
        }
        dateVisibility = orderDetailShowDate ? View.VISIBLE : View.GONE;
        // This runs even when orderDetail is null, in which case it receives a null argument.
        // orderTimeView shows the formatted result, not the raw time.
        orderDetailOrdertimeString = DateTimeUtils.formatDurationFromString(orderDetailOrdertime);
        priceTextVisibility = orderDetailShowBottom ? View.VISIBLE : View.GONE;

        // Missing invoice info leaves its three strings null and isEnterprise false. For example,
        // invoice info whose isEnterprise() returns true gives invoiceLayout VISIBLE; with no
        // invoice info, the layout is GONE.
        boolean orderDetailInvoiceInfoIsEnterprise = false;
        if (orderDetailInvoiceInfo != null) {
            orderDetailInvoiceInfoInvoiceTitle = orderDetailInvoiceInfo.getInvoiceTitle();
            orderDetailInvoiceInfoAddrInfo = orderDetailInvoiceInfo.getAddrInfo();
            orderDetailInvoiceInfoTaxpayerRegNum = orderDetailInvoiceInfo.getTaxpayerRegNum();
            orderDetailInvoiceInfoIsEnterprise = orderDetailInvoiceInfo.isEnterprise();
        }
        if((dirtyFlags & 0xcL) != 0) {
            if(orderDetailInvoiceInfoIsEnterprise) {
                    dirtyFlags |= 0x80L;
            }
            else {
                    dirtyFlags |= 0x40L;
            }
        }
        invoiceLayoutVisibility = orderDetailInvoiceInfoIsEnterprise ? View.VISIBLE : View.GONE;
    }
    // Every order text and visibility is rewritten together. orderNo receives getAudioSize(), and
    // priceText receives getBottomReqDes().
    if ((dirtyFlags & 0xcL) != 0) {
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderNo, orderDetailAudioSize);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, orderDetailBottomReqDes);
        // priceText follows isShowBottom: with showBottom false, its text is still set, but the
        // view is GONE.
        this.priceText.setVisibility(priceTextVisibility);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.originalPriceView, orderDetailOriginalPriceDes);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.invoiceTitleView, orderDetailInvoiceInfoInvoiceTitle);
        this.invoiceLayout.setVisibility(invoiceLayoutVisibility);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressView, orderDetailInvoiceInfoAddrInfo);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderIdView, orderDetailOrderid);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.establishTimeView, orderDetailEstablishtime);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderTimeView, orderDetailOrdertimeString);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.typeDetailView, orderDetailTypeDetailDesc);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusView, orderDetailStatusWidthCompleteDesc);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.orderNameText, orderDetailOrdername);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.payMoneyText, orderDetailPayMoneyStr);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.taxpayerNumberText, orderDetailInvoiceInfoTaxpayerRegNum);
        // dateLayout follows isShowDate: true gives VISIBLE, while false or a missing order gives
        // GONE.
        this.dateLayout.setVisibility(dateVisibility);
    }
    // 0xa means bit 0x2 (the view model changed) or bit 0x8 (full invalidate), so a header change
    // alone does not resend the view model.
    if ((dirtyFlags & 0xaL) != 0) {
        this.timeline.setViewModel(viewModel);
    }
    // Runs on every pass, after the view model is handed over, so timeline binds with the current
    // value.
    executeBindingsOn(timeline);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
