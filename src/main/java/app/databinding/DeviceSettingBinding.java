/*
 * Binds a device-settings layout and observes one ActionViewModel slot, although no binding
 * expression reads it. mapBindings fills 36 slots, the root plus 35 registered ids. The private
 * constructor passes the views to the parent with one observed field and calls invalidateAll,
 * which sets flag 0x2 and schedules the first rebind. When the observed model reports a
 * whole-object change, onFieldChange routes it to markDirty. markDirty sets flag 0x1 and returns
 * true so a rebind is requested, and executeBindings then only clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.elsavia.tjapp.R;

public class DeviceSettingBinding extends LinearMenuBinding {

  public DeviceSettingBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
  }
  /**
   * Only fieldId 0, which data binding uses for a change to the whole object, sets bit 0x1. A
   * change to any single property returns false, so nothing is rescheduled. The viewModel argument
   * is never read.
   */
  private boolean markDirty(ActionViewModel viewModel, int fieldId) {
    if(fieldId == 0) {
      synchronized(this) {
        // The OR keeps bits that are already set, such as 0x2 from invalidateAll.
        mDirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Dropping every bit here, 0x1 included, is what makes hasPendingBindings report false after
      // a rebind.
      mDirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Returns true right after construction, and after any whole-object change, until
      // executeBindings runs.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 sits above the actionViewModel bit 0x1, so it marks a full rebind rather than a
        // change to one variable.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the ActionViewModel slot counted by the 1 passed to the parent; any other
    // local field id returns false.
    switch(localFieldId) {
      case 0 :
        return markDirty((ActionViewModel) object, fieldId);
    }
    return false;
  }

  private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Assigns slots 1 to 35; slot 0 is kept for the root RelativeLayout.
   */
  private static final  SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.bg_img_top, 1);
    sViewsWithIds.put(R.id.ll, 2);
    sViewsWithIds.put(R.id.back, 3);
    sViewsWithIds.put(R.id.record_bg1, 4);
    sViewsWithIds.put(R.id.record_bg2, 5);
    sViewsWithIds.put(R.id.record_control, 6);
    sViewsWithIds.put(R.id.record_save, 7);
    sViewsWithIds.put(R.id.volume_left, 8);
    sViewsWithIds.put(R.id.elec_left, 9);
    sViewsWithIds.put(R.id.look_m1s_files, 10);
    sViewsWithIds.put(R.id.realtime_transfer, 11);
    sViewsWithIds.put(R.id.netConfig, 12);
    sViewsWithIds.put(R.id.encrypt, 13);
    sViewsWithIds.put(R.id.tv_psdstatus, 14);
    sViewsWithIds.put(R.id.device_upgrade, 15);
    sViewsWithIds.put(R.id.unbind, 16);
    sViewsWithIds.put(R.id.tv_bindstatus, 17);
    sViewsWithIds.put(R.id.cloud_set, 18);
    sViewsWithIds.put(R.id.device_reset, 19);
    sViewsWithIds.put(R.id.product_desc, 20);
    sViewsWithIds.put(R.id.secret_desc, 21);
    sViewsWithIds.put(R.id.relative_float, 22);
    sViewsWithIds.put(R.id.relative_record, 23);
    sViewsWithIds.put(R.id.fenteRix, 24);
    sViewsWithIds.put(R.id.fenteRixLine, 25);
    sViewsWithIds.put(R.id.viewRemain, 26);
    sViewsWithIds.put(R.id.relative_transfer, 27);
    sViewsWithIds.put(R.id.floatTransfer, 28);
    sViewsWithIds.put(R.id.floatTransferLine, 29);
    sViewsWithIds.put(R.id.float_text_ll, 30);
    sViewsWithIds.put(R.id.relative_file, 31);
    sViewsWithIds.put(R.id.floatFile, 32);
    sViewsWithIds.put(R.id.floatFileLine, 33);
    sViewsWithIds.put(R.id.relative_text, 34);
    sViewsWithIds.put(R.id.text, 35);
  }
  // views
  private final android.widget.RelativeLayout mRootLayout;
  //dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): actionViewModel
    flag mapping end*/

  private DeviceSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves one observed local field for actionViewModel. Views are passed in the
    // parent's parameter order, not in slot order: bindings[3] is the back view, yet it comes
    // before bindings[1], which is bg_img_top.
    super(bindingComponent, root, 1
      , (android.widget.LinearLayout) bindings[3]
      , (android.widget.ImageView) bindings[1]
      , (android.widget.LinearLayout) bindings[18]
      , (android.widget.LinearLayout) bindings[19]
      , (android.widget.LinearLayout) bindings[15]
      , (android.widget.TextView) bindings[9]
      , (android.widget.LinearLayout) bindings[13]
      , (android.widget.ImageView) bindings[32]
      , (android.widget.ImageView) bindings[33]
      , (android.widget.ImageView) bindings[24]
      , (android.widget.ImageView) bindings[25]
      , (android.widget.LinearLayout) bindings[30]
      , (android.widget.ImageView) bindings[28]
      , (android.widget.ImageView) bindings[29]
      , (android.widget.LinearLayout) bindings[2]
      , (android.widget.TextView) bindings[10]
      , (android.widget.LinearLayout) bindings[12]
      , (android.widget.TextView) bindings[20]
      , (android.widget.TextView) bindings[11]
      , (android.widget.ImageView) bindings[4]
      , (android.widget.ImageView) bindings[5]
      , (android.widget.ImageView) bindings[6]
      , (android.widget.TextView) bindings[7]
      , (android.widget.RelativeLayout) bindings[31]
      , (android.widget.RelativeLayout) bindings[22]
      , (android.widget.RelativeLayout) bindings[23]
      , (android.widget.RelativeLayout) bindings[34]
      , (android.widget.RelativeLayout) bindings[27]
      , (android.widget.TextView) bindings[21]
      , (android.widget.TextView) bindings[35]
      , (android.widget.TextView) bindings[17]
      , (android.widget.TextView) bindings[14]
      , (android.widget.LinearLayout) bindings[16]
      , (android.view.View) bindings[26]
      , (android.widget.TextView) bindings[8]
      );
    this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
    this.mRootLayout.setTag(null);
    setRootTag(root);
    // Called last so the first rebind sees every field already assigned.
    invalidateAll();
  }

}
