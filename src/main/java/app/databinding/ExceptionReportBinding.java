/*
 * Binds an exception-report form layout that has no variables. mapBindings fills 8 slots, the root
 * LinearLayout plus 7 ids. The private constructor passes seven views to the parent and keeps the
 * root in mboundView0, then calls invalidateAll, which sets flag 0x1 and schedules a rebind that
 * only clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ExceptionReportBinding extends ButtonListBindingBase {

  public ExceptionReportBinding(DataBindingComponent bindingComponent, View root) {
    // The size 8 is slot 0 for the root plus the 7 ids below; for example the upload button lands
    // at slot 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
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
    // Nothing is observed, so field changes are ignored and never request a rebind.
    return false;
  }

  private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final  SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.lnl_select_exception_type, 1);
    sViewsWithIds.put(R.id.txt_type_selected, 2);
    sViewsWithIds.put(R.id.lnl_exception_description, 3);
    sViewsWithIds.put(R.id.txt_desc_input, 4);
    sViewsWithIds.put(R.id.lnl_contact, 5);
    sViewsWithIds.put(R.id.txt_contact_input, 6);
    sViewsWithIds.put(R.id.btn_upload_exception_log, 7);
  }
  // views
  private final android.widget.LinearLayout mboundView0;
  //dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        NONE
    flag 0 (0x1L): null
    flag mapping end*/

  private ExceptionReportBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means there are no observed local fields. The button at slot 7 comes first because the
    // parent's constructor takes it first.
    super(bindingComponent, root, 0
      , (android.widget.Button) bindings[7]
      , (android.widget.LinearLayout) bindings[5]
      , (android.widget.LinearLayout) bindings[3]
      , (android.widget.LinearLayout) bindings[1]
      , (android.widget.TextView) bindings[6]
      , (android.widget.TextView) bindings[4]
      , (android.widget.TextView) bindings[2]
      );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Comes last so mboundView0 and the parent's fields are set before a rebind is scheduled.
    invalidateAll();
  }

}
