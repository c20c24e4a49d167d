/*
 * Binds the order confirmation layout, with 58 id-bearing views, to typed view fields and writes
 * no data into them. mapBindings fills a 59-slot array with the root ConstraintLayout at slot 0.
 * The private constructor passes the other 58 slots to the superclass in that class's parameter
 * order, not in id order. invalidateAll sets the dirty flag and requests a rebind, and
 * executeBindings only resets the flag. hasPendingBindings is therefore true only between those
 * two calls.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.iflytek.common.view.bar.TitleBar;

public class OrderConfirmBinding
  extends LargeLayoutBinding
{
  /**
   * No include tags, so no nested bindings are created.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * All bits set until the constructor's invalidateAll replaces them with 1.
   */
  private long dirtyFlags = -1L;
  /**
   * Holds the root from slot 0, which the superclass call does not receive.
   */
  private final ConstraintLayout rootLayout5;
  
  static
  {
    // Each value is the slot the view lands in; values must stay unique and below the 59 given to
    // mapBindings.
    sViewsWithIds.put(R.id.title_bar, 1);
    sViewsWithIds.put(R.id.orderType, 2);
    sViewsWithIds.put(R.id.tv_orderlanguagetype, 3);
    sViewsWithIds.put(R.id.layout_pretime, 4);
    sViewsWithIds.put(R.id.tv_pretime, 5);
    sViewsWithIds.put(R.id.tvTimeDes, 6);
    sViewsWithIds.put(R.id.layout_order_num, 7);
    sViewsWithIds.put(R.id.tv_audio_num, 8);
    sViewsWithIds.put(R.id.layout_order_time, 9);
    sViewsWithIds.put(R.id.tv_audio_time, 10);
    sViewsWithIds.put(R.id.layout_orderprice, 11);
    sViewsWithIds.put(R.id.orderNum, 12);
    sViewsWithIds.put(R.id.couponLL, 13);
    sViewsWithIds.put(R.id.ticketPrice1, 14);
    sViewsWithIds.put(R.id.coupon_arr, 15);
    sViewsWithIds.put(R.id.cardLL, 16);
    sViewsWithIds.put(R.id.tvType, 17);
    sViewsWithIds.put(R.id.careMoney, 18);
    sViewsWithIds.put(R.id.icon_quota, 19);
    sViewsWithIds.put(R.id.ll_line, 20);
    sViewsWithIds.put(R.id.layout_paytype, 21);
    sViewsWithIds.put(R.id.layout_paytype_alipay, 22);
    sViewsWithIds.put(R.id.icon_paytype_alipay, 23);
    sViewsWithIds.put(R.id.tv_alipay_des, 24);
    sViewsWithIds.put(R.id.layout_paytype_wechat, 25);
    sViewsWithIds.put(R.id.img_wechat, 26);
    sViewsWithIds.put(R.id.txt_wechat, 27);
    sViewsWithIds.put(R.id.icon_paytype_wxpay, 28);
    sViewsWithIds.put(R.id.layout_paytype_company, 29);
    sViewsWithIds.put(R.id.tv_compay_tips, 30);
    sViewsWithIds.put(R.id.tv_compay_tips2, 31);
    sViewsWithIds.put(R.id.icon_paytype_compay, 32);
    sViewsWithIds.put(R.id.tv_compay_tips3, 33);
    sViewsWithIds.put(R.id.ivShadow, 34);
    sViewsWithIds.put(R.id.layout_recommend, 35);
    sViewsWithIds.put(R.id.ll_bottom_sheet, 36);
    sViewsWithIds.put(R.id.clBottomTitle, 37);
    sViewsWithIds.put(R.id.ivUp, 38);
    sViewsWithIds.put(R.id.labelTitleTips, 39);
    sViewsWithIds.put(R.id.tvSelectCard, 40);
    sViewsWithIds.put(R.id.view_nr_line, 41);
    sViewsWithIds.put(R.id.rv, 42);
    sViewsWithIds.put(R.id.lnl_month_card, 43);
    sViewsWithIds.put(R.id.iv_card_month, 44);
    sViewsWithIds.put(R.id.rv_month_card, 45);
    sViewsWithIds.put(R.id.lnl_product_desc, 46);
    sViewsWithIds.put(R.id.iv_check, 47);
    sViewsWithIds.put(R.id.txt_product_desc, 48);
    sViewsWithIds.put(R.id.view_check_line, 49);
    sViewsWithIds.put(R.id.lnl_tip_container, 50);
    sViewsWithIds.put(R.id.botLL, 51);
    sViewsWithIds.put(R.id.llPrice, 52);
    sViewsWithIds.put(R.id.shouldPay, 53);
    sViewsWithIds.put(R.id.lnl_svp_discount, 54);
    sViewsWithIds.put(R.id.txt_svip_tag, 55);
    sViewsWithIds.put(R.id.txt_svip_discount, 56);
    sViewsWithIds.put(R.id.confirm, 57);
    sViewsWithIds.put(R.id.transNow, 58);
  }
  
  public OrderConfirmBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    // 59 is the root slot plus the 58 id entries.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 59, sIncludes, sViewsWithIds));
  }
  
  private OrderConfirmBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // Each slot from 1 to 58 appears exactly once. The first argument is bindings[51] (R.id.botLL,
    // a ConstraintLayout), the TitleBar is bindings[1], and the last two are the plain Views at
    // slots 49 and 41. A cast that disagrees with the layout's view type throws ClassCastException
    // at construction. 0 observable fields.
    super(bindingComponent, root, 0, (ConstraintLayout)bindings[51], (LinearLayout)bindings[16], (TextView)bindings[18], (ConstraintLayout)bindings[37], (TextView)bindings[57], (ImageView)bindings[15], (LinearLayout)bindings[13], (ImageView)bindings[23], (ImageView)bindings[32], (ImageView)bindings[28], (ImageView)bindings[19], (ImageView)bindings[26], (ImageView)bindings[44], (ImageView)bindings[47], (View)bindings[34], (ImageView)bindings[38], (TextView)bindings[39], (LinearLayout)bindings[7], (LinearLayout)bindings[9], (LinearLayout)bindings[11], (LinearLayout)bindings[21], (LinearLayout)bindings[22], (LinearLayout)bindings[29], (LinearLayout)bindings[25], (ConstraintLayout)bindings[4], (LinearLayout)bindings[35], (LinearLayout)bindings[36], (View)bindings[20], (LinearLayout)bindings[52], (LinearLayout)bindings[43], (LinearLayout)bindings[46], (LinearLayout)bindings[54], (LinearLayout)bindings[50], (TextView)bindings[12], (TextView)bindings[2], (RecyclerView)bindings[42], (RecyclerView)bindings[45], (TextView)bindings[53], (TextView)bindings[14], (TitleBar)bindings[1], (TextView)bindings[58], (TextView)bindings[24], (TextView)bindings[8], (TextView)bindings[10], (TextView)bindings[30], (TextView)bindings[31], (TextView)bindings[33], (TextView)bindings[3], (TextView)bindings[5], (TextView)bindings[40], (TextView)bindings[6], (TextView)bindings[17], (TextView)bindings[48], (TextView)bindings[56], (TextView)bindings[55], (TextView)bindings[27], (View)bindings[49], (View)bindings[41]);
    this.rootLayout5 = ((ConstraintLayout)bindings[0]);
    // Clears the tag used during mapping so the root no longer carries it.
    this.rootLayout5.setTag(null);
    // Stores this binding on the root view so it can be found from the view.
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings()
  {
    synchronized (this)
    {
      // The layout has no binding expressions to evaluate.
      this.dirtyFlags = 0L;
      return;
    }
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.dirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      // Bit 1 is the only flag this class sets.
      this.dirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // No observable field ids exist, so nothing here triggers a rebind.
    return false;
  }
}
