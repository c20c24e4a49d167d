/*
 * Binds a list page with a title bar, a status view and a recycler list, and has no variables.
 * mapBindings fills 4 slots, the constructor passes three of them to the parent and keeps the root
 * LinearLayout, and invalidateAll sets flag 0x1 for a rebind that only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class RecordOrderBinding extends StatusTitleListBinding {

  public RecordOrderBinding(DataBindingComponent bindingComponent, View root) {
    // The size 4 is root slot 0 plus title_bar, layout_order_rt and rv_data_rt at slots 1 to 3.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final  SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.title_bar, 1);
    sViewsWithIds.put(R.id.layout_order_rt, 2);
    sViewsWithIds.put(R.id.rv_data_rt, 3);
  }
  // views
  private final android.widget.LinearLayout mRootLayout;
  //dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        NONE
    flag 0 (0x1L): null
    flag mapping end*/

  private RecordOrderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The order follows the parent's parameters: the status view (slot 2), then the list (slot 3),
    // then the title view (slot 1).
    super(bindingComponent, root, 0
      , (com.iflytek.common.view.status.TjStatusView) bindings[2]
      , (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[3]
      , (com.elsavia.tjapp.utils.ui.CommonTitleView) bindings[1]
      );
    this.mRootLayout = (android.widget.LinearLayout) bindings[0];
    this.mRootLayout.setTag(null);
    setRootTag(root);
    // Comes last so all three views and the root are set before a rebind is scheduled.
    invalidateAll();
  }

}
