/*
 * Binds a two-button dialog layout. mapBindings fills a three-slot array with the root
 * LinearLayout at slot 0 and the sureBtn and refuseBtn buttons at slots 1 and 2. The constructor
 * passes all three to DialogButtonsBinding. Nothing is bound by expression, so the class only
 * tracks one pending-rebind flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ActivityHotWordDescBindingImpl extends DialogButtonsBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.sureBtn, 1);
    sViewsWithIds.put(R.id.refuseBtn, 2);
  }

  public ActivityHotWordDescBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ActivityHotWordDescBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 2 (refuseBtn) is passed before slot 1 (sureBtn), matching the superclass parameter
    // order rather than slot order.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.Button) bindings[2]
        , (android.widget.Button) bindings[1]
        );
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
