/*
 * Fills the TitleBarListBinding view fields from an inflated layout and keeps one dirty flag for
 * the data-binding runtime. mapBindings places the root and 13 id-mapped views into a 14-slot
 * array, and the private constructor unpacks it in the parent's argument order. Nothing is bound,
 * so a rebind only zeroes the flag that invalidateAll set to 1.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class DeviceSettingsBinding extends TitleBarListBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Maps view ids to slots 1 to 13 so that mapBindings can find views that carry no binding tag.
   */
  private static final SparseIntArray viewsWithIds;

  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(com.elsavia.tjapp.R.id.title_bar, 1);
    viewsWithIds.put(com.elsavia.tjapp.R.id.img, 2);
    viewsWithIds.put(com.elsavia.tjapp.R.id.img_shadow, 3);
    viewsWithIds.put(com.elsavia.tjapp.R.id.showElecStorage, 4);
    viewsWithIds.put(com.elsavia.tjapp.R.id.batteryImgState, 5);
    viewsWithIds.put(com.elsavia.tjapp.R.id.elec, 6);
    viewsWithIds.put(com.elsavia.tjapp.R.id.storageValue, 7);
    viewsWithIds.put(com.elsavia.tjapp.R.id.enterHw, 8);
    viewsWithIds.put(com.elsavia.tjapp.R.id.enterHwContent, 9);
    viewsWithIds.put(com.elsavia.tjapp.R.id.helpCenter, 10);
    viewsWithIds.put(com.elsavia.tjapp.R.id.donateTimeGift, 11);
    viewsWithIds.put(com.elsavia.tjapp.R.id.hwUPgrade, 12);
    viewsWithIds.put(com.elsavia.tjapp.R.id.newVersion, 13);
  }

  private final LinearLayout rootLayout;

  /**
   * All bits are set at the start, so the binding reports pending work until executeBindings first
   * runs.
   */
  private long dirtyFlags = -1L;

  public DeviceSettingsBinding(DataBindingComponent bindingComponent, View root) {
    // 14 slots: 13 mapped views plus the root at slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
  }

  private DeviceSettingsBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot 5 is passed first and slot 1 last to match the parent's parameter list. A local field
    // count of 0 registers no observables.
    super(bindingComponent, root, 0
      , (android.widget.ImageView) bindings[5]
      , (android.widget.LinearLayout) bindings[11]
      , (android.widget.TextView) bindings[6]
      , (android.widget.LinearLayout) bindings[8]
      , (android.widget.TextView) bindings[9]
      , (android.widget.TextView) bindings[10]
      , (android.widget.RelativeLayout) bindings[12]
      , (android.widget.ImageView) bindings[2]
      , (android.widget.ImageView) bindings[3]
      , (android.widget.TextView) bindings[13]
      , (android.widget.LinearLayout) bindings[4]
      , (android.widget.TextView) bindings[7]
      , (com.iflytek.common.view.bar.TitleBar) bindings[1]
      );
    // Keeps the root from slot 0 as a LinearLayout and clears its tag before setRootTag stores
    // this binding there.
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

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (this.dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Sets the flag under the lock, then calls requestRebind outside it so that the scheduled
   * executeBindings sees a dirty binding.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
      this.dirtyFlags = 1l;
    }
    requestRebind();
  }

  /**
   * Always returns false, so no notification leads to a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
    switch (localFieldId) {
      default:
      return false;
    }
  }
}
