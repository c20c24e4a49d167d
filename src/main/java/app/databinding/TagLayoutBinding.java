/*
 * Binds a tag layout, a LinearLayout root holding one FlowLayout. mapBindings fills 2 slots, the
 * constructor gives the FlowLayout to the parent and keeps the root, and invalidateAll sets flag
 * 0x1 for a rebind that only clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class TagLayoutBinding extends FlowLayoutBinding {

  public TagLayoutBinding(DataBindingComponent bindingComponent, View root) {
    // The size 2 is the root at slot 0 plus tag_container at slot 1.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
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
    sViewsWithIds.put(R.id.tag_container, 1);
  }
  // views
  private final android.widget.LinearLayout mboundView0;
  //dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        NONE
    flag 0 (0x1L): null
    flag mapping end*/

  private TagLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means there are no observed fields; bindings[1] is the tag_container FlowLayout.
    super(bindingComponent, root, 0
      , (com.elsavia.tjapp.utils.ui.FlowLayout) bindings[1]
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Comes last so both views are set before the first rebind is scheduled.
    invalidateAll();
  }

}
