/*
 * Binds an audit-center layout that declares no variables, so binding only tracks whether a pass
 * is pending. The public constructor maps 15 slots and passes all of them, the root at slot 0
 * included, to the CardDetailBinding superclass as typed views. invalidateAll and executeBindings
 * share dirtyFlags under the binding's lock; no data is written to any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.elsavia.tjapp.R;

public class AuditCenterBinding extends CardDetailBinding {
  @Nullable
  private static final IncludedLayouts emptyBindingOwner = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  /**
   * Starting at -1 makes the binding report pending work until the first executeBindings.
   */
  private long dirtyFlags = -1L;

  public AuditCenterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Slot 0 is the root and slots 1 to 14 come from viewIdMap, giving the 15 slots requested
    // here.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, emptyBindingOwner, viewIdMap));
  }

  @Override
  protected void executeBindings() {
    // With no variables to apply, executeBindings only clears the flags under the lock so
    // hasPendingBindings then returns false.
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  static {
    // Registers layout ids by slot; each number is the bindings index the private constructor
    // casts, for example R.id.btn_audit_faile at slot 9 becomes the Button.
    viewIdMap.put(R.id.ll_auditcenter_bg, 1);
    viewIdMap.put(R.id.mycenter_line, 2);
    viewIdMap.put(R.id.ll_back, 3);
    viewIdMap.put(R.id.audit_success_unbind, 4);
    viewIdMap.put(R.id.iv_auditcenter_img, 5);
    viewIdMap.put(R.id.ll_audit_center, 6);
    viewIdMap.put(R.id.tv_auditcenter_title01, 7);
    viewIdMap.put(R.id.tv_auditcenter_title02, 8);
    viewIdMap.put(R.id.btn_audit_faile, 9);
    viewIdMap.put(R.id.ll_audit_success, 10);
    viewIdMap.put(R.id.audit_success_name, 11);
    viewIdMap.put(R.id.audit_success_ider, 12);
    viewIdMap.put(R.id.auditcenter_lx, 13);
    viewIdMap.put(R.id.auditcenter_plan, 14);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if(dirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // One bit is enough because there is a single kind of pending work.
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (count 0), so no change ever triggers a rebind from
    // here.
    return false ;
  }

  private AuditCenterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot 0, the root, is passed to the superclass as a LinearLayout, so this class keeps no
    // private root field.
    super(bindingComponent, root, 0, (TextView) bindings[12], (TextView) bindings[11], (TextView) bindings[4], (TextView) bindings[13], (TextView) bindings[14], (Button) bindings[9], (ImageView) bindings[5], (LinearLayout) bindings[6], (LinearLayout) bindings[10], (LinearLayout) bindings[0], (LinearLayout) bindings[1], (LinearLayout) bindings[3], (ConstraintLayout) bindings[2], (TextView) bindings[7], (TextView) bindings[8]);
    // Clears the binding tag on the root before this binding attaches itself to it.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
