/*
 * Binds a layout whose only mapped view is its root, a PreviewPictureView, and which has no
 * variables or observed fields, so a rebind only clears the dirty flag. The constructor maps the
 * views, clears the root's layout tag, stores the binding on the root and requests a first bind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.bl.record.view.PreviewPictureView;

public class ActivityImageListBindingImpl extends ActivityImageListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  private long mDirtyFlags = -1L;

  public ActivityImageListBindingImpl(DataBindingComponent bindingComponent, View root) {
    // mapBindings gets one slot; with no includes and no id table, only the tagged root fills slot
    // 0.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ActivityImageListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (PreviewPictureView) bindings[0]
        );
    root.setTag(null);
    // Clearing the tag removes the layout marker that mapBindings used; setRootTag then stores
    // this binding on the root so it can be found from the view.
    setRootTag(root);
    invalidateAll();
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
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    return false;
  }
}
