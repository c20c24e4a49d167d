/*
 * Binds a reset-password layout to fields. A static ID table places six views in array slots 1 to
 * 6, the private constructor passes them to ActivityDeviceResetBinding, and the root FrameLayout
 * takes slot 0. With no expressions or observable fields, the only state is one dirty flag that
 * invalidateAll sets and executeBindings clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ActivityResetPasswordBinding extends ActivityDeviceResetBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view ID to its index in the seven-slot array built by mapBindings. An ID the layout
   * lacks leaves its slot null.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.back, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.layout_lookout, 3);
    sViewsWithIds.put(R.id.btn_next, 4);
    sViewsWithIds.put(R.id.layout_action, 5);
    sViewsWithIds.put(R.id.btn_reset, 6);
  }

  // views
  private final FrameLayout mboundView0;

  /**
   * Starts with every bit set. The constructor's invalidateAll narrows it to 1, and
   * hasPendingBindings returns true until executeBindings resets it to zero.
   */
  private long mDirtyFlags = -1L;

  public ActivityResetPasswordBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  private ActivityResetPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are handed over in the superclass's parameter order (1, 4, 6, 5, 3, 2), not in slot
    // order. Each cast must match the layout's view type, or construction throws
    // ClassCastException.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (Button) bindings[4]
        , (Button) bindings[6]
        , (LinearLayout) bindings[5]
        , (LinearLayout) bindings[3]
        , (TextView) bindings[2]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    // Clears the root's tag after mapBindings has read it. setRootTag then records this binding on
    // the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0L;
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
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
