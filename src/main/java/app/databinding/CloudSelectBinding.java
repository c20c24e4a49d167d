/*
 * Maps a small inflated layout onto the ItemBaseBinding view fields and keeps one dirty flag for
 * the data-binding runtime. The root and five id-mapped views go into a six-slot array. Because
 * nothing is bound, each rebind only clears the flag that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CloudSelectBinding extends ItemBaseBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  private static final SparseIntArray viewsWithIds;

  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(com.elsavia.tjapp.R.id.back, 1);
    viewsWithIds.put(com.elsavia.tjapp.R.id.title, 2);
    viewsWithIds.put(com.elsavia.tjapp.R.id.layout_action, 3);
    viewsWithIds.put(com.elsavia.tjapp.R.id.btn_cloudselect, 4);
    viewsWithIds.put(com.elsavia.tjapp.R.id.ll_tip, 5);
  }

  private final android.widget.FrameLayout rootLayout6;

  private long dirtyFlags = -1L;

  public CloudSelectBinding(DataBindingComponent bindingComponent, View root) {
    // Six slots: five ids mapped to slots 1 to 5, plus the root at slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
  }

  private CloudSelectBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
      , (android.widget.LinearLayout) bindings[1]
      , (android.widget.ImageView) bindings[4]
      , (android.widget.LinearLayout) bindings[3]
      , (android.widget.LinearLayout) bindings[5]
      , (android.widget.TextView) bindings[2]
      );
    // The root in slot 0 must be a FrameLayout, or this cast throws. It is kept in rootLayout6,
    // and its tag is cleared before setRootTag stores this binding on it.
    this.rootLayout6 = (android.widget.FrameLayout) bindings[0];
    this.rootLayout6.setTag(null);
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
      // The value 1 marks a rebind as due; requestRebind then schedules executeBindings, which
      // resets the flag to 0.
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
