/*
 * Binds an order-detail screen layout to an OrderDetailEntity and an ActionViewModel presenter.
 * The public constructor maps 60 view slots from the inflated root and passes the views the
 * superclass declares up to it, keeping the root RelativeLayout and the invoice LinearLayout
 * privately. Setters and observable callbacks set bits in dirtyFlags under the binding's lock and
 * request a rebind; executeBindings later snapshots those bits and updates the views. The only
 * data-driven view is the invoice layout, shown when the order's invoice info is an enterprise
 * invoice and hidden otherwise.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ai.CustomExpandTextView;
import com.elsavia.tjapp.entity.response.InvoiceInfo;
import com.elsavia.tjapp.entity.response.OrderDetailEntity;
import com.iflytek.common.view.bar.TitleBar;

import app.model.ActionViewModel;

public class ActivityLayoutOrderdetailBindingImpl extends OrderDetailBinding {
  @Nullable
  private static final IncludedLayouts emptyBindingOwner = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  /**
   * Bit field of pending work, guarded by synchronized(this): 0x1 is a presenter change, 0x2 a new
   * order detail and 0x4 invalidateAll. Starting at -1 sets every bit, so hasPendingBindings
   * reports true until the first executeBindings clears it.
   */
  private long dirtyFlags = -1L;

  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  private final LinearLayout invoiceLayout;

  public ActivityLayoutOrderdetailBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Slots 0 and 1 are not in viewIdMap; the private constructor reads them as the root
    // RelativeLayout and the invoice layout, while slots 2 to 59 come from the ids registered in
    // the static block.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 60, emptyBindingOwner, viewIdMap));
  }

  @Override
  protected void executeBindings() {
    long dirtyFlagsLocal = 0;
    // Copies and clears the flags in one locked step, so a setter that runs during binding sets
    // fresh bits and causes another pass instead of being lost.
    synchronized (this) {
      dirtyFlagsLocal = dirtyFlags;
      dirtyFlags = 0;
    }
    // localize variables for thread safety
    OrderDetailEntity orderDetailEntity = orderDetail;
    InvoiceInfo orderDetailInvoiceInfo = null;
    int orderDetailInvoiceInfoEnterpriseViewVISIBLEViewGONE = 0;
    boolean orderDetailInvoiceInfoEnterpriseBoolean = false;

    // 0x6 is 0x2 | 0x4, so visibility is recomputed only after setOrderDetail or invalidateAll; a
    // presenter-only change (0x1) skips this block.
    if ((dirtyFlagsLocal & 0x6L) != 0) {
      if (orderDetailEntity != null) {
        // read orderDetail.invoiceInfo
        orderDetailInvoiceInfo = orderDetailEntity.getInvoiceInfo();
      }


      // A null entity or null invoice info leaves the flag false, so the invoice layout ends up
      // GONE rather than throwing.
      if (orderDetailInvoiceInfo != null) {
        // read orderDetail.invoiceInfo.enterprise
        orderDetailInvoiceInfoEnterpriseBoolean = orderDetailInvoiceInfo.isEnterprise();
      }
      if((dirtyFlagsLocal & 0x6L) != 0) {
        if(orderDetailInvoiceInfoEnterpriseBoolean) {
            dirtyFlagsLocal |= 0x10L;
                }
        else {
            dirtyFlagsLocal |= 0x8L;
        }
      }


      // orderDetail.invoiceInfo.enterprise ? View.VISIBLE : View.GONE
      orderDetailInvoiceInfoEnterpriseViewVISIBLEViewGONE = ((orderDetailInvoiceInfoEnterpriseBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
    }
    // Outside the 0x6 case the view keeps whatever visibility it last had.
    if ((dirtyFlagsLocal & 0x6L) != 0) {

      this.invoiceLayout.setVisibility(orderDetailInvoiceInfoEnterpriseViewVISIBLEViewGONE);
    }
  }

  static {
    // Each layout id maps to its slot in the bindings array; for example R.id.title_bar goes to
    // slot 2, which the private constructor casts to TitleBar.
    viewIdMap.put(R.id.title_bar, 2);
    viewIdMap.put(R.id.xrefreshview, 3);
    viewIdMap.put(R.id.layout_orderstatus, 4);
    viewIdMap.put(R.id.tv_orderstatus, 5);
    viewIdMap.put(R.id.tv_orderresttime, 6);
    viewIdMap.put(R.id.icon_status, 7);
    viewIdMap.put(R.id.layout_refuse, 8);
    viewIdMap.put(R.id.tv_refuse_tips, 9);
    viewIdMap.put(R.id.tv_refusestr, 10);
    viewIdMap.put(R.id.orderNameLL, 11);
    viewIdMap.put(R.id.layout_orderType, 12);
    viewIdMap.put(R.id.orderType, 13);
    viewIdMap.put(R.id.tv_orderlanguagetype, 14);
    viewIdMap.put(R.id.layout_orderprice, 15);
    viewIdMap.put(R.id.order_perprice, 16);
    viewIdMap.put(R.id.tv_audio_time, 17);
    viewIdMap.put(R.id.iconShowlist, 18);
    viewIdMap.put(R.id.layout_pretime, 19);
    viewIdMap.put(R.id.tv_pretime, 20);
    viewIdMap.put(R.id.line_top, 21);
    viewIdMap.put(R.id.tv_order_reason, 22);
    viewIdMap.put(R.id.orderContenLL, 23);
    viewIdMap.put(R.id.line_bottom, 24);
    viewIdMap.put(R.id.tv_orderno, 25);
    viewIdMap.put(R.id.tv_orderestablishtime, 26);
    viewIdMap.put(R.id.tv_ordertime, 27);
    viewIdMap.put(R.id.audioCount, 28);
    viewIdMap.put(R.id.textView, 29);
    viewIdMap.put(R.id.tv_ordertype, 30);
    viewIdMap.put(R.id.llOut, 31);
    viewIdMap.put(R.id.tvOutPut, 32);
    viewIdMap.put(R.id.llFileTime, 33);
    viewIdMap.put(R.id.tvFileTime, 34);
    viewIdMap.put(R.id.layout_paytype, 35);
    viewIdMap.put(R.id.tv_paytype, 36);
    viewIdMap.put(R.id.tv_orderstatus_des, 37);
    viewIdMap.put(R.id.tv_orderprice, 38);
    viewIdMap.put(R.id.layout_card, 39);
    viewIdMap.put(R.id.tv_card_discount, 40);
    viewIdMap.put(R.id.layout_coup, 41);
    viewIdMap.put(R.id.tv_card_price, 42);
    viewIdMap.put(R.id.layout_svip, 43);
    viewIdMap.put(R.id.tv_svip_discount, 44);
    viewIdMap.put(R.id.shouldPayLL, 45);
    viewIdMap.put(R.id.tv_moneytype, 46);
    viewIdMap.put(R.id.shoudPay, 47);
    viewIdMap.put(R.id.tv_guide_website, 48);
    viewIdMap.put(R.id.bill, 49);
    viewIdMap.put(R.id.tv_order_invocetitle, 50);
    viewIdMap.put(R.id.tv_order_invocenum, 51);
    viewIdMap.put(R.id.tv_order_invoceaddr, 52);
    viewIdMap.put(R.id.contactLL, 53);
    viewIdMap.put(R.id.order_audiolist, 54);
    viewIdMap.put(R.id.btn_order_connect, 55);
    viewIdMap.put(R.id.btn_order_cancel, 56);
    viewIdMap.put(R.id.btn_order_delete, 57);
    viewIdMap.put(R.id.btn_order_pay, 58);
    viewIdMap.put(R.id.btn_order_search, 59);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if(dirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Sets only bit 0x4, which lies inside the 0x6 mask, so the rebind requested next recomputes
      // the invoice visibility from the current entity.
      dirtyFlags = 4;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the observed ActionViewModel; it is the single observable declared by the
    // count of 1 passed to the superclass.
    switch (localFieldId) {
      case 0 :
        return onChangeListener((ActionViewModel) object, fieldId);
    }
    return false ;
  }
  private boolean onChangeListener(ActionViewModel listener, int fieldId) {
    switch (fieldId) {
      // Only field id 0 marks the presenter dirty and returns true; any other id returns false, so
      // no rebind follows from it.
      case 0: {
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void setPresenter(@Nullable ActionViewModel presenter) {
    // Stores the presenter only; it sets no dirty bit and requests no rebind.
    this.presenter = presenter;
  }
  @Override
  public void setOrderDetail(@Nullable OrderDetailEntity orderDetail) {
    this.orderDetail = orderDetail;
    synchronized (this) {
        dirtyFlags |= 0x2L ;
    }
    // Notifies observers of property id 7 before scheduling the rebind, so listeners see the
    // change even if the rebind is deferred.
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  private ActivityLayoutOrderdetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts each slot to the view type the superclass expects; the 1 declares one observable local
    // field, matching onFieldChange.
    super(bindingComponent, root, 1, (TextView) bindings[28], (LinearLayout) bindings[49], (TextView) bindings[56], (TextView) bindings[55], (TextView) bindings[57], (TextView) bindings[58], (TextView) bindings[59], (LinearLayout) bindings[53], (ImageView) bindings[18], (ImageView) bindings[7], (LinearLayout) bindings[39], (LinearLayout) bindings[41], (LinearLayout) bindings[12], (LinearLayout) bindings[15], (RelativeLayout) bindings[4], (LinearLayout) bindings[35], (RelativeLayout) bindings[19], (LinearLayout) bindings[8], (LinearLayout) bindings[43], (View) bindings[24], (View) bindings[21], (LinearLayout) bindings[33], (LinearLayout) bindings[31], (RecyclerView) bindings[54], (LinearLayout) bindings[23], (RelativeLayout) bindings[11], (TextView) bindings[16], (TextView) bindings[13], (TextView) bindings[47], (LinearLayout) bindings[45], (TextView) bindings[29], (TitleBar) bindings[2], (TextView) bindings[17], (TextView) bindings[40], (TextView) bindings[42], (TextView) bindings[34], (TextView) bindings[48], (TextView) bindings[46], (TextView) bindings[52], (TextView) bindings[51], (TextView) bindings[50], (CustomExpandTextView) bindings[22], (TextView) bindings[26], (TextView) bindings[14], (TextView) bindings[25], (TextView) bindings[38], (TextView) bindings[6], (TextView) bindings[5], (TextView) bindings[37], (TextView) bindings[27], (TextView) bindings[30], (TextView) bindings[32], (TextView) bindings[36], (TextView) bindings[20], (TextView) bindings[9], (TextView) bindings[10], (TextView) bindings[44], (XRefreshView) bindings[3]);
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the tag the layout carried for binding lookup so that it no longer holds binding
    // data.
    this.rootLayout.setTag(null);
    this.invoiceLayout = (LinearLayout) bindings[1];
    this.invoiceLayout.setTag(null);
    // Attaches this binding to the root view so it can later be looked up from the view.
    setRootTag(root);
    // Replaces the initial -1 with 0x4 and requests the first binding pass, which sets the invoice
    // layout's visibility.
    invalidateAll();
  }
}
