/*
 * Assigns the views of an inflated layout with a LinearLayout root to the ScrollTitleBinding
 * fields and keeps one dirty flag for the data-binding runtime. mapBindings gathers the root and
 * eight id-mapped views into a nine-slot array, which the private constructor passes in the
 * parent's order. With nothing bound, invalidateAll sets the flag and executeBindings only clears
 * it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class UserCenterBinding extends ScrollTitleBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Maps view ids to slots 1 to 8 so that mapBindings can place untagged views by id.
   */
  private static final SparseIntArray viewsWithIds;

  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(com.elsavia.tjapp.R.id.titer_bar, 1);
    viewsWithIds.put(com.elsavia.tjapp.R.id.scrollView, 2);
    viewsWithIds.put(com.elsavia.tjapp.R.id.tv_user_card, 3);
    viewsWithIds.put(com.elsavia.tjapp.R.id.ll_invoice_management, 4);
    viewsWithIds.put(com.elsavia.tjapp.R.id.tv_hardware, 5);
    viewsWithIds.put(com.elsavia.tjapp.R.id.tv_invalid_order, 6);
    viewsWithIds.put(com.elsavia.tjapp.R.id.tv_rtorder, 7);
    viewsWithIds.put(com.elsavia.tjapp.R.id.tv_discount_coupon, 8);
  }

  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  public UserCenterBinding(DataBindingComponent bindingComponent, View root) {
    // Nine slots: eight mapped ids plus the root at slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
  }

  private UserCenterBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 4 is passed first and slot 3 last, following the parent's parameter order. A count of 0
    // means no observed fields.
    super(bindingComponent, root, 0
      , (android.widget.LinearLayout) bindings[4]
      , (android.widget.ScrollView) bindings[2]
      , (com.iflytek.common.view.bar.TitleBar) bindings[1]
      , (android.widget.LinearLayout) bindings[8]
      , (android.widget.LinearLayout) bindings[5]
      , (android.widget.LinearLayout) bindings[6]
      , (android.widget.LinearLayout) bindings[7]
      , (android.widget.LinearLayout) bindings[3]
      );
    // Keeps the root from slot 0 and clears its tag before setRootTag ties this binding to it.
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
  invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0l;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (this.dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sets the flag to 1 under the lock, then requests a rebind outside it; the resulting
   * executeBindings sets the flag back to 0.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
      this.dirtyFlags = 1l;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
    switch (localFieldId) {
      default:
      return false;
    }
  }
}
