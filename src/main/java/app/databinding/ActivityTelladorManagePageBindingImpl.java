/*
 * Binds a device-management page layout that has no variables and no binding expressions, so every
 * view is only looked up by id. The public constructor has mapBindings fill a 28-slot array from
 * the root's view tree. The private constructor hands those views to the parent, sets up the root
 * and calls invalidateAll, which marks the single flag and schedules the first rebind.
 * executeBindings only clears that flag, so a rebind never writes to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

/**
 * The parent holds the typed view fields, and its constructor fixes the order in which the slots
 * below must be passed.
 */
public class ActivityTelladorManagePageBindingImpl extends ActivityTelladorManageBinding {

  public ActivityTelladorManagePageBindingImpl(DataBindingComponent bindingComponent, View root) {
    // The size 28 is one root slot (0) plus the 27 ids registered in sViewsWithIds; the highest
    // registered slot, cancel_connect_btn at 27, must stay below this size.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds));
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With no expressions to evaluate, clearing the flags is the whole rebind.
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
        // Bit 0x1 is the only flag, because the layout declares no variables.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The parent is told there are 0 observed local fields, so no field change can request a
    // rebind.
    return false;
  }

  private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps each view id to its slot in the bindings array, from 1 to 27; mapBindings always puts the
   * root in slot 0, so the root is not registered.
   */
  private static final  SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.normalHeaderRl, 1);
    sViewsWithIds.put(R.id.back_img, 2);
    sViewsWithIds.put(R.id.titleCenter, 3);
    sViewsWithIds.put(R.id.type_icon, 4);
    sViewsWithIds.put(R.id.type_name, 5);
    sViewsWithIds.put(R.id.battery_view, 6);
    sViewsWithIds.put(R.id.divice_capacity, 7);
    sViewsWithIds.put(R.id.remain_text, 8);
    sViewsWithIds.put(R.id.divice_version, 9);
    sViewsWithIds.put(R.id.icon, 10);
    sViewsWithIds.put(R.id.red_dot, 11);
    sViewsWithIds.put(R.id.arrow, 12);
    sViewsWithIds.put(R.id.version_text, 13);
    sViewsWithIds.put(R.id.divice_clean, 14);
    sViewsWithIds.put(R.id.clean_img, 15);
    sViewsWithIds.put(R.id.clean_text, 16);
    sViewsWithIds.put(R.id.auto_clean_checkbox, 17);
    sViewsWithIds.put(R.id.auto_shutdown_layout, 18);
    sViewsWithIds.put(R.id.layout, 19);
    sViewsWithIds.put(R.id.imageView3, 20);
    sViewsWithIds.put(R.id.textView4, 21);
    sViewsWithIds.put(R.id.shutdown_tv, 22);
    sViewsWithIds.put(R.id.imageView4, 23);
    sViewsWithIds.put(R.id.textView5, 24);
    sViewsWithIds.put(R.id.divice_help, 25);
    sViewsWithIds.put(R.id.sn_text, 26);
    sViewsWithIds.put(R.id.cancel_connect_btn, 27);
  }
  // views
  private final android.widget.LinearLayout mRootLayout;
  //dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        NONE
    flag 0 (0x1L): null
    flag mapping end*/

  private ActivityTelladorManagePageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 is the number of observed local fields. Each cast picks a view by its slot, for
    // example bindings[12] is the view with id arrow because that id was put at 12.
    super(bindingComponent, root, 0
      , (android.widget.ImageView) bindings[12]
      , (android.widget.ImageView) bindings[17]
      , (android.widget.RelativeLayout) bindings[18]
      , (android.widget.ImageView) bindings[2]
      , (com.elsavia.tjapp.tellador.ui.BatteryView) bindings[6]
      , (android.widget.Button) bindings[27]
      , (android.widget.ImageView) bindings[15]
      , (android.widget.TextView) bindings[16]
      , (android.widget.LinearLayout) bindings[7]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
      , (android.widget.LinearLayout) bindings[25]
      , (android.widget.RelativeLayout) bindings[9]
      , (android.widget.ImageView) bindings[10]
      , (android.widget.ImageView) bindings[20]
      , (android.widget.ImageView) bindings[23]
      , (android.widget.LinearLayout) bindings[19]
      , (android.widget.RelativeLayout) bindings[1]
      , (android.widget.ImageView) bindings[11]
      , (android.widget.TextView) bindings[8]
      , (android.widget.TextView) bindings[22]
      , (android.widget.TextView) bindings[26]
      , (android.widget.TextView) bindings[21]
      , (android.widget.TextView) bindings[24]
      , (android.widget.TextView) bindings[3]
      , (android.widget.ImageView) bindings[4]
      , (android.widget.TextView) bindings[5]
      , (android.widget.TextView) bindings[13]
      );
    this.mRootLayout = (android.widget.LinearLayout) bindings[0];
    // Clears the root layout's view tag before setRootTag attaches this binding to root so the
    // binding can be looked up from the view.
    this.mRootLayout.setTag(null);
    setRootTag(root);
    // Comes last so every view field is assigned before the first rebind is requested.
    invalidateAll();
  }

}
