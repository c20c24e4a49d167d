/*
 * Connects an inflated layout with 17 id-mapped views and a LinearLayout root to the
 * RecyclerButtonBinding fields, then keeps only a dirty flag for the data-binding runtime. The
 * public constructor gathers the views into an 18-slot array with mapBindings. The private
 * constructor casts them in the parent's argument order, stores the root, registers this binding
 * on it and requests the first rebind. No variable or observable is declared, so executeBindings
 * writes nothing to the views and onFieldChange ignores every id.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DeviceScanBinding extends RecyclerButtonBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Built once when the class loads and shared by all instances; mapBindings uses it to place each
   * view it finds by id into that view's slot.
   */
  private static final SparseIntArray viewsWithIds;

  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(com.elsavia.tjapp.R.id.entry_close, 1);
    viewsWithIds.put(com.elsavia.tjapp.R.id.layout_scan, 2);
    viewsWithIds.put(com.elsavia.tjapp.R.id.iv_scan, 3);
    viewsWithIds.put(com.elsavia.tjapp.R.id.tv_scan, 4);
    viewsWithIds.put(com.elsavia.tjapp.R.id.connect_layout, 5);
    viewsWithIds.put(com.elsavia.tjapp.R.id.device_recycleview, 6);
    viewsWithIds.put(com.elsavia.tjapp.R.id.anim_layout, 7);
    viewsWithIds.put(com.elsavia.tjapp.R.id.scanAnimView, 8);
    viewsWithIds.put(com.elsavia.tjapp.R.id.bottom_layout, 9);
    viewsWithIds.put(com.elsavia.tjapp.R.id.not_found_tip, 10);
    viewsWithIds.put(com.elsavia.tjapp.R.id.retry_tip, 11);
    viewsWithIds.put(com.elsavia.tjapp.R.id.fail_layout, 12);
    viewsWithIds.put(com.elsavia.tjapp.R.id.fail_img, 13);
    viewsWithIds.put(com.elsavia.tjapp.R.id.fail_tip, 14);
    viewsWithIds.put(com.elsavia.tjapp.R.id.fail_des, 15);
    viewsWithIds.put(com.elsavia.tjapp.R.id.more_help, 16);
    viewsWithIds.put(com.elsavia.tjapp.R.id.retry_btn, 17);
  }

  private final android.widget.LinearLayout rootLayout;

  /**
   * A nonzero value means a rebind is due; every read and write holds this object's lock.
   */
  private long dirtyFlags = -1L;

  public DeviceScanBinding(DataBindingComponent bindingComponent, View root) {
    // 18 slots: 17 mapped ids plus the root at slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 18, includes, viewsWithIds));
  }

  private DeviceScanBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The order follows the parent constructor, not the slot numbers: slot 7 is passed first and
    // slot 4 last. A cast that does not match the layout's view type throws ClassCastException.
    super(bindingComponent, root, 0
      , (android.widget.LinearLayout) bindings[7]
      , (android.widget.LinearLayout) bindings[9]
      , (android.widget.LinearLayout) bindings[5]
      , (androidx.recyclerview.widget.RecyclerView) bindings[6]
      , (android.widget.ImageView) bindings[1]
      , (android.widget.TextView) bindings[15]
      , (android.widget.ImageView) bindings[13]
      , (android.widget.LinearLayout) bindings[12]
      , (android.widget.TextView) bindings[14]
      , (android.widget.ImageView) bindings[3]
      , (android.widget.RelativeLayout) bindings[2]
      , (android.widget.TextView) bindings[16]
      , (android.widget.TextView) bindings[10]
      , (android.widget.Button) bindings[17]
      , (android.widget.TextView) bindings[11]
      , (android.widget.ImageView) bindings[8]
      , (android.widget.TextView) bindings[4]
      );
    // Slot 0 is the root view itself, kept here so the binding holds a typed reference to it.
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

  /**
   * Returns true from construction until the first executeBindings, because the flag starts at -1L
   * and invalidateAll then sets it to 1.
   */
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

  /**
   * No local field is registered, so there is no id to handle and false is returned.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
    switch (localFieldId) {
      default:
      return false;
    }
  }
}
