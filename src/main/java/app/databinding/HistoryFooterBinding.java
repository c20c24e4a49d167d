/*
 * Concrete binding whose only mapped view is its root ConstraintLayout and which declares no
 * variables, so its binding work comes down to one dirty flag. The public constructor maps the
 * root into a one-slot array for the private constructor, which stores the root, marks the binding
 * dirty and requests a rebind; executeBindings later clears the flag without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

public class HistoryFooterBinding extends LayoutFootBinding {

  @Nullable
  private static final IncludedLayouts includes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // flags of bindings still waiting to be executed
  private long mDirtyFlags = -1L;
  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  public HistoryFooterBinding(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // With no includes and no id table, mapBindings is asked for one slot, and slot 0 is the root.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includes, sViewsWithIds));
  }
  private HistoryFooterBinding(final DataBindingComponent bindingComponent, final View root,
      final Object[] bindings) {
    // localFieldCount 0 means no observable is registered, which is why onFieldChange returns
    // false for every call.
    super(bindingComponent, root, 0);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
        // Setting 0x1 replaces the initial -1, so hasPendingBindings stays true until
        // executeBindings resets the flags to 0.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
