/*
 * Binds the order-list screen layout to typed view fields and writes no data into them. The static
 * table maps 27 view ids to slots 1 through 27. mapBindings fills a 28-slot array with the root at
 * slot 0, and the private constructor passes the slots to the superclass in that class's parameter
 * order. After construction, invalidateAll schedules one rebind. Its executeBindings only clears
 * the dirty flag, so hasPendingBindings turns false after that pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ActivityAllorderBindingImpl
  extends XRecyclerBinding2
{
  /**
   * Null because the layout has no include tags, so mapBindings creates no nested bindings.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * Starts with every bit set, so the binding counts as pending until the constructor's
   * invalidateAll replaces it with 1.
   */
  private long dirtyFlags = -1L;
  private final LinearLayout rootLayout;
  
  static
  {
    // Each value is the array slot the view lands in; values must stay unique and below the size
    // given to mapBindings.
    sViewsWithIds.put(R.id.main_ll, 1);
    sViewsWithIds.put(R.id.tv_order, 2);
    sViewsWithIds.put(R.id.layout_orderselect, 3);
    sViewsWithIds.put(R.id.layout_urtorder, 4);
    sViewsWithIds.put(R.id.select_order_urt, 5);
    sViewsWithIds.put(R.id.layout_rtorder, 6);
    sViewsWithIds.put(R.id.select_order_rt, 7);
    sViewsWithIds.put(R.id.layout_order_urt, 8);
    sViewsWithIds.put(R.id.layout_select, 9);
    sViewsWithIds.put(R.id.layout_order_status1, 10);
    sViewsWithIds.put(R.id.tv_order_status1, 11);
    sViewsWithIds.put(R.id.layout_order_status2, 12);
    sViewsWithIds.put(R.id.tv_order_status2, 13);
    sViewsWithIds.put(R.id.layout_order_status3, 14);
    sViewsWithIds.put(R.id.tv_order_status3, 15);
    sViewsWithIds.put(R.id.layout_order_status4, 16);
    sViewsWithIds.put(R.id.tv_order_status4, 17);
    sViewsWithIds.put(R.id.rv_data, 18);
    sViewsWithIds.put(R.id.layout_empty, 19);
    sViewsWithIds.put(R.id.icon_empty, 20);
    sViewsWithIds.put(R.id.layout_order_rt, 21);
    sViewsWithIds.put(R.id.rv_data_rt, 22);
    sViewsWithIds.put(R.id.layout_empty_rt, 23);
    sViewsWithIds.put(R.id.icon_empty_rt, 24);
    sViewsWithIds.put(R.id.layout_nulogin, 25);
    sViewsWithIds.put(R.id.img_fragment_unlogin, 26);
    sViewsWithIds.put(R.id.btn_unlogin_login, 27);
  }
  
  public ActivityAllorderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    // 28 is the slot count: the root at index 0 plus one slot for each of the 27 ids in the table.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
  }
  
  private ActivityAllorderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // The 0 means no observable fields are tracked. The casts follow the table:
    // R.id.btn_unlogin_login at slot 27 is passed as the first TextView, and R.id.rv_data at slot
    // 18 becomes the first XRecyclerView. A cast that disagrees with the layout throws
    // ClassCastException here.
    super(bindingComponent, root, 0, (TextView)bindings[27], (ImageView)bindings[20], (ImageView)bindings[24], (ImageView)bindings[26], (LinearLayout)bindings[19], (LinearLayout)bindings[23], (RelativeLayout)bindings[25], (RelativeLayout)bindings[21], (LinearLayout)bindings[10], (LinearLayout)bindings[12], (LinearLayout)bindings[14], (LinearLayout)bindings[16], (RelativeLayout)bindings[8], (LinearLayout)bindings[3], (LinearLayout)bindings[6], (LinearLayout)bindings[9], (LinearLayout)bindings[4], (LinearLayout)bindings[1], (XRecyclerView)bindings[18], (XRecyclerView)bindings[22], (View)bindings[7], (View)bindings[5], (TextView)bindings[2], (TextView)bindings[11], (TextView)bindings[13], (TextView)bindings[15], (TextView)bindings[17]);
    this.rootLayout = ((LinearLayout)bindings[0]);
    // Clears the tag that data binding used to find the root during mapping.
    this.rootLayout.setTag(null);
    // Stores this binding on the root view so it can be looked up from the view.
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings()
  {
    synchronized (this)
    {
      // The layout has no binding expressions, so a pass only resets the flag.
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
      this.dirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // With no tracked fields, every change report is ignored.
    return false;
  }
}
