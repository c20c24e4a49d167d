/*
 * Fills one order row from an OrderItemEntity. The item's strings go into text views and two
 * buttons, and its flags choose the visibility of both buttons and the price. Changes are kept as
 * bits in dirtyFlags under the object lock. executeBindings copies and clears them, computes every
 * value when the 0x3 mask is set, then writes all views in one block. invalidateAll sets 0x2,
 * which lies inside 0x3, so each full invalidation rewrites every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.OrderItemEntity;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class AdapterOrderItemBindingImpl
  extends OrderItemBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private long dirtyFlags = -1L;
  
  static
  {
    // Only the image has an id entry; with 9 slots it lands at bindings[8], the ImageView passed
    // to the superclass.
    sViewsWithIds.put(R.id.img, 8);
  }
  
  public AdapterOrderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    // 9 slots, with the root at index 0.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  
  private AdapterOrderItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    super(bindingComponent, root, 0, (LinearLayout)bindings[0], (TextView)bindings[3], (TextView)bindings[2], (ImageView)bindings[8], (Button)bindings[6], (TextView)bindings[5], (TextView)bindings[1], (Button)bindings[7], (TextView)bindings[4]);
    this.layoutRoot.setTag(null);
    this.tvOrderNo.setTag(null);
    this.tvStatus.setTag(null);
    this.btnLeft.setTag(null);
    this.tvPrice.setTag(null);
    this.tvTime.setTag(null);
    this.btnRight.setTag(null);
    this.tvTotal.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings()
  {
    long dirty;
    synchronized (this)
    {
      // Copying and clearing under the lock means a change that arrives during the pass sets a
      // fresh bit, which the next pass picks up.
      dirty = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    OrderItemEntity orderItem = this.orderItem;
    // Nonzero when either low bit is set, including the 0x2 written by invalidateAll.
    long itemChanged = dirty & 0x3;
    // Keeps 0 on the path where no view is written; typeDesc stays null when the item is null.
    int leftBtnVisibility = 0;
    String typeDesc = null;
    String leftStr;
    int rightBtnVisibility;
    String payMoneyStr;
    int priceVisibility;
    String orderTimeText;
    String statusStr;
    String ordername;
    String rightStr;
    if (itemChanged != 0L)
    {
      String orderStatus;
      String ordertime;
      boolean rightBtnShow;
      boolean leftBtnShow;
      if (orderItem != null)
      {
        leftStr = orderItem.getLeftStr();
        orderStatus = orderItem.getOrderstatus();
        ordertime = orderItem.getOrdertime();
        rightBtnShow = orderItem.rightBtnShow();
        leftBtnShow = orderItem.leftBtnShow();
        statusStr = orderItem.getStatusStr();
        ordername = orderItem.getOrdername();
        rightStr = orderItem.getRightStr();
        typeDesc = orderItem.getTypeDesc();
        payMoneyStr = orderItem.getPayMoneyStr();
      }
      else
      {
        // With no item, every text is null and both show flags are false, so both buttons become
        // GONE below.
        rightBtnShow = false;
        leftBtnShow = false;
        payMoneyStr = null;
        leftStr = null;
        orderStatus = null;
        ordertime = null;
        statusStr = null;
        ordername = null;
        rightStr = null;
      }
      if (itemChanged != 0L) {
        // The 0x4 to 0x80 bits only record, in the local copy, which branch each flag took; the
        // view writes below test just 0x3.
        if (rightBtnShow) {
          dirty |= 0x80;
        } else {
          dirty |= 0x40;
        }
      }
      if ((dirty & 0x3) != 0L) {
        if (leftBtnShow) {
          dirty |= 0x20;
        } else {
          dirty |= 0x10;
        }
      }
      // the price is only shown for order status "2"
      boolean priceShown = StringUtils2.isEqualTrimmed(orderStatus, "2");
      // The raw order time string becomes display text through DateTimeUtils; tvStatus shows this
      // result.
      orderTimeText = DateTimeUtils.formatDurationFromString(ordertime);
      // 0 is View.VISIBLE and 8 is View.GONE, so a false flag removes the button from the layout
      // instead of leaving a gap.
      rightBtnVisibility = rightBtnShow ? 0 : 8;
      leftBtnVisibility = leftBtnShow ? 0 : 8;
      if ((dirty & 0x3) != 0L) {
        if (priceShown) {
          dirty |= 0x8;
        } else {
          dirty |= 0x4;
        }
      }
      priceVisibility = priceShown ? 0 : 8;
    }
    else
    {
      // These defaults only satisfy definite assignment; when itemChanged is zero, the write block
      // below is skipped.
      priceVisibility = 0;
      rightBtnVisibility = 0;
      orderTimeText = null;
      leftStr = null;
      payMoneyStr = null;
      ordername = null;
      rightStr = null;
      statusStr = null;
    }
    if ((dirty & 0x3) != 0L)
    {
      // tvOrderNo receives the type description, tvTime the order name, and tvTotal the status
      // text.
      TextViewBindingAdapter.setText(this.tvOrderNo, typeDesc);
      TextViewBindingAdapter.setText(this.tvStatus, orderTimeText);
      this.btnLeft.setVisibility(leftBtnVisibility);
      TextViewBindingAdapter.setText(this.btnLeft, leftStr);
      TextViewBindingAdapter.setText(this.tvPrice, payMoneyStr);
      this.tvPrice.setVisibility(priceVisibility);
      TextViewBindingAdapter.setText(this.tvTime, ordername);
      this.btnRight.setVisibility(rightBtnVisibility);
      TextViewBindingAdapter.setText(this.btnRight, rightStr);
      TextViewBindingAdapter.setText(this.tvTotal, statusStr);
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
      // 0x2 is inside the 0x3 mask, so the next pass recomputes and rewrites every view.
      this.dirtyFlags = 2L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // Returns false for every field change; the row refreshes only when a dirty bit is set some
    // other way, such as by invalidateAll.
    return false;
  }
}
