/*
 * Binds a report screen made of a web-view container and a native header with back, reminder and
 * share actions, and has no variables. mapBindings fills 11 slots, and the private constructor
 * hands all of them to the parent, the root included. It then clears the tag on the parent's
 * frameContainer field, attaches the binding to root and sets flag 0x1 through invalidateAll. A
 * rebind only clears that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ReportActivityBinding extends ContainerBindingBase {

  public ReportActivityBinding(DataBindingComponent bindingComponent, View root) {
    // The size 11 is root slot 0 plus the 10 ids; the last, report_transition_container, is at
    // slot 10.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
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
    // No local fields are observed, so no change ever requests a rebind.
    return false;
  }

  private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final  SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.web_view_container, 1);
    sViewsWithIds.put(R.id.report_top_scroll_shadow, 2);
    sViewsWithIds.put(R.id.native_header, 3);
    sViewsWithIds.put(R.id.iv_report_back, 4);
    sViewsWithIds.put(R.id.report_actions, 5);
    sViewsWithIds.put(R.id.reminder_action, 6);
    sViewsWithIds.put(R.id.iv_report_reminder, 7);
    sViewsWithIds.put(R.id.share_action, 8);
    sViewsWithIds.put(R.id.iv_report_share, 9);
    sViewsWithIds.put(R.id.report_transition_container, 10);
  }
  //dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        NONE
    flag 0 (0x1L): null
    flag mapping end*/

  private ReportActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root FrameLayout at slot 0 is passed first, then the other views in the parent's
    // parameter order; for example iv_report_back (slot 4) comes before iv_report_reminder (slot
    // 7).
    super(bindingComponent, root, 0
      , (android.widget.FrameLayout) bindings[0]
      , (android.widget.ImageView) bindings[4]
      , (android.widget.ImageView) bindings[7]
      , (android.widget.ImageView) bindings[9]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
      , (android.widget.FrameLayout) bindings[6]
      , (android.widget.LinearLayout) bindings[5]
      , (android.view.View) bindings[2]
      , (android.widget.FrameLayout) bindings[10]
      , (android.widget.FrameLayout) bindings[8]
      , (android.widget.FrameLayout) bindings[1]
      );
    // Runs after super has assigned frameContainer; setRootTag then stores this binding on root.
    this.frameContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

}
