/*
 * Fits a layout of four id-mapped views with a LinearLayout root into the TwoButtonBinding fields
 * and keeps one dirty flag, since nothing is bound. mapBindings fills a five-slot array that the
 * private constructor unpacks. Each rebind just zeroes the flag that invalidateAll set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PreLoginBinding extends TwoButtonBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds;

  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(com.elsavia.tjapp.R.id.register_layout_wrap, 1);
    viewsWithIds.put(com.elsavia.tjapp.R.id.pre_close, 2);
    viewsWithIds.put(com.elsavia.tjapp.R.id.pre_login, 3);
    viewsWithIds.put(com.elsavia.tjapp.R.id.pre_register, 4);
  }

  private final android.widget.LinearLayout rootLayout;

  private long dirtyFlags = -1L;

  public PreLoginBinding(DataBindingComponent bindingComponent, View root) {
    // Five slots: four ids plus the root at slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewsWithIds));
  }

  private PreLoginBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slots 2, 3, 4 and 1 go to the parent in that order, and each cast must match the view type
    // in the layout.
    super(bindingComponent, root, 0
      , (android.widget.ImageView) bindings[2]
      , (android.widget.Button) bindings[3]
      , (android.widget.Button) bindings[4]
      , (android.widget.LinearLayout) bindings[1]
      );
    // The root in slot 0 is kept typed as a LinearLayout; its tag is cleared before setRootTag
    // stores this binding on it.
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

  @Override
  public void invalidateAll() {
    synchronized(this) {
      this.dirtyFlags = 1l;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
    // No observable is registered, so every id returns false and never causes a rebind.
    switch (localFieldId) {
      default:
      return false;
    }
  }
}
