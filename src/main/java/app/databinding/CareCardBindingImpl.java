/*
 * Binds a card list layout to the view fields of ToolbarListBinding. It maps fifteen view slots,
 * passes fourteen of them to the superclass and keeps the root LinearLayout for itself. It
 * observes one ActionViewModel slot and tracks pending work in mDirtyFlags, a bit set read and
 * written under the instance lock. Because executeBindings sets no view properties, a rebind only
 * clears those bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

import app.model.ActionViewModel;

public class CareCardBindingImpl extends ToolbarListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is left for the
   * root view.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.headerRL, 1);
    sViewsWithIds.put(R.id.include_head_retrun, 2);
    sViewsWithIds.put(R.id.tv_title, 3);
    sViewsWithIds.put(R.id.tv_right, 4);
    sViewsWithIds.put(R.id.status_view, 5);
    sViewsWithIds.put(R.id.card_layout_wrap, 6);
    sViewsWithIds.put(R.id.card_bind_tips, 7);
    sViewsWithIds.put(R.id.xrefreshview, 8);
    sViewsWithIds.put(R.id.care_recycler_view, 9);
    sViewsWithIds.put(R.id.ll_bind_perchase_card, 10);
    sViewsWithIds.put(R.id.btn_bind, 11);
    sViewsWithIds.put(R.id.btn_purchase, 12);
    sViewsWithIds.put(R.id.clCard, 13);
    sViewsWithIds.put(R.id.card_add_btn, 14);
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  public CareCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 15 is the slot count: the root at index 0 plus the fourteen ids registered above. sIncludes
    // is null, so no included layout is tracked as a nested binding.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private CareCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves one observed slot, local field 0, which onFieldChange treats as the
    // ActionViewModel. Arguments follow the superclass parameter order, not the id order. For
    // example, bindings[11], the view with id btn_bind, becomes the first argument as a TextView.
    super(bindingComponent, root, 1
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        , (android.widget.Button) bindings[14]
        , (android.widget.LinearLayout) bindings[7]
        , (android.widget.LinearLayout) bindings[6]
        , (androidx.recyclerview.widget.RecyclerView) bindings[9]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
        , (androidx.appcompat.widget.Toolbar) bindings[1]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[10]
        , (com.iflytek.common.view.status.TjStatusView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (com.andview.refreshview.XRefreshView) bindings[8]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so it can later be looked up from that view.
    setRootTag(root);
    // The mDirtyFlags initializer runs after super() returns, so at this point the field holds all
    // ones. invalidateAll replaces that with 0x2 and schedules a rebind.
    invalidateAll();
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No view is written here, so a rebind only marks the binding as up to date.
      mDirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Any set bit counts. Right after construction the value is 0x2, so this returns true until
      // executeBindings clears it.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only local field 0 is observed. Any other id reports no change, so the base class requests
    // no rebind.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((ActionViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(ActionViewModel ViewModel, int fieldId) {
    switch (fieldId) {
      // Field id 0 counts as a change to the whole model. Bit 0 is set, and returning true makes
      // the base class schedule a rebind. A change to any other property id is ignored.
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* bit 0 (0x1L): the observed model changed
     bit 1 (0x2L): full rebind requested */
}
