/*
 * Binds the player screen layout. mapBindings fills ten slots: the FrameLayout root at slot 0 and
 * nine id'd views at slots 1–9, namely back, title, the loading view, tips, the seekbar, two time
 * labels, the controller and the transfer button. The constructor passes those nine to
 * PlayerBinding. No view is bound to data, so the dirty flag only marks a rebind that is pending
 * between invalidateAll and executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ActivityM1sFileBindingImpl extends PlayerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.back, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.wait_view, 3);
    sViewsWithIds.put(R.id.tv_tips, 4);
    sViewsWithIds.put(R.id.seekbar, 5);
    sViewsWithIds.put(R.id.tv_currenttime, 6);
    sViewsWithIds.put(R.id.tv_totaltime, 7);
    sViewsWithIds.put(R.id.controller, 8);
    sViewsWithIds.put(R.id.transferBtn, 9);
  }

  // views
  private final FrameLayout rootLayout;

  public ActivityM1sFileBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private ActivityM1sFileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the superclass parameter order, so slots appear out of sequence. For
    // example, the controller (8) comes before the seekbar (5), and the loading view (3) is passed
    // last.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.SeekBar) bindings[5]
        , (android.widget.TextView) bindings[2]
        , (android.widget.Button) bindings[9]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[7]
        , (com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout) bindings[3]
        );
    this.rootLayout = (android.widget.FrameLayout) bindings[0];
    // Clears the layout tag that mapBindings used on the root; setRootTag then links the root view
    // back to this binding.
    this.rootLayout.setTag(null);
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
