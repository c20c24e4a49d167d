/*
 * Binds the file management screen. mapBindings fills 19 slots: the root LinearLayout at slot 0
 * and eighteen id'd views at slots 1–18. Their ids name header, rename, empty-state, file-view,
 * apply and overlay widgets. All nineteen views go to FileViewBinding in its parameter order.
 * Nothing is bound by expression, so invalidateAll, hasPendingBindings and executeBindings only
 * set, test and clear a single dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class FileManageBinding extends FileViewBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps ids to slots 1–18; the array size 19 passed to mapBindings adds slot 0 for the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.normalHeaderRl, 1);
    sViewsWithIds.put(R.id.include_head_retrun, 2);
    sViewsWithIds.put(R.id.editNameLL, 3);
    sViewsWithIds.put(R.id.titleCenter, 4);
    sViewsWithIds.put(R.id.share, 5);
    sViewsWithIds.put(R.id.renameLL, 6);
    sViewsWithIds.put(R.id.cancel, 7);
    sViewsWithIds.put(R.id.renameEt, 8);
    sViewsWithIds.put(R.id.clearLL, 9);
    sViewsWithIds.put(R.id.saveName, 10);
    sViewsWithIds.put(R.id.tv_transferstatus, 11);
    sViewsWithIds.put(R.id.layout_empty, 12);
    sViewsWithIds.put(R.id.img_empty, 13);
    sViewsWithIds.put(R.id.tv_tips, 14);
    sViewsWithIds.put(R.id.btn_refresh, 15);
    sViewsWithIds.put(R.id.mSuperFileView, 16);
    sViewsWithIds.put(R.id.btn_apply, 17);
    sViewsWithIds.put(R.id.halfblack, 18);
  }

  public FileManageBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private FileManageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The root view itself (slot 0) is handed to the superclass as the first view argument, so
    // this class keeps no separate root field.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.Button) bindings[17]
        , (android.widget.Button) bindings[15]
        , (android.widget.TextView) bindings[7]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.LinearLayout) bindings[3]
        , (android.view.View) bindings[18]
        , (android.widget.ImageView) bindings[13]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[12]
        , (com.zalnora.x5web.SuperFileView2) bindings[16]
        , (android.widget.RelativeLayout) bindings[1]
        , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[8]
        , (android.widget.LinearLayout) bindings[6]
        , (android.widget.TextView) bindings[10]
        , (android.widget.ImageView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[11]
        );
    // The root's layout tag is cleared through the root parameter directly, since no field here
    // holds that view.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only bit ever set here; any nonzero value counts as a pending rebind.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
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
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
