/*
 * Binds a small title layout, a RelativeLayout and a TextView under a LinearLayout root, and
 * observes one ActionViewModel slot. mapBindings fills 3 slots and invalidateAll sets flag 0x2. A
 * whole-object change routes through onFieldChange to markDirty, which sets 0x1 and asks for a
 * rebind. executeBindings only clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.elsavia.tjapp.R;

public class RelativeTitleBinding extends RelativeTextBinding {

  public RelativeTitleBinding(DataBindingComponent bindingComponent, View root) {
    // The 3 slots are the root plus relative1 at 1 and title at 2.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private boolean markDirty(ActionViewModel viewModel, int fieldId) {
    // Only fieldId 0, a change of the whole object, counts; property changes return false and are
    // ignored.
    if(fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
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
        // 0x2 sits above the one variable bit 0x1 and marks a full rebind.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch(localFieldId) {
      case 0 :
        return markDirty((ActionViewModel) object, fieldId);
    }
    return false;
  }

  private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final  SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.relative1, 1);
    sViewsWithIds.put(R.id.title, 2);
  }
  // views
  private final android.widget.LinearLayout mRootLayout;
  //dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): actionViewModel
    flag mapping end*/

  private RelativeTitleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves the observed field that onFieldChange handles as case 0.
    super(bindingComponent, root, 1
      , (android.widget.RelativeLayout) bindings[1]
      , (android.widget.TextView) bindings[2]
      );
    this.mRootLayout = (android.widget.LinearLayout) bindings[0];
    this.mRootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
