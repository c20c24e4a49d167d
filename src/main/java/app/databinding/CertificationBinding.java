/*
 * Binds an inflated form layout to the EditDialogBinding view fields and tracks a single dirty
 * flag for the data-binding runtime. mapBindings collects the root and 18 id-mapped views into a
 * 19-slot array. The private constructor passes them to the parent in its argument order and keeps
 * the root in rootLayout. With no bound variables, invalidateAll and executeBindings only set and
 * clear the flag that hasPendingBindings reads.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class CertificationBinding extends EditDialogBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Gives each view id a slot from 1 to 18. The parent constructor takes the views in a different
   * order, so the slot index, not the map's order, decides which field receives which view.
   */
  private static final SparseIntArray viewsWithIds;

  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(com.elsavia.tjapp.R.id.title_bar, 1);
    viewsWithIds.put(com.elsavia.tjapp.R.id.scrView, 2);
    viewsWithIds.put(com.elsavia.tjapp.R.id.certification_realname, 3);
    viewsWithIds.put(com.elsavia.tjapp.R.id.certification_identity, 4);
    viewsWithIds.put(com.elsavia.tjapp.R.id.certification_disability, 5);
    viewsWithIds.put(com.elsavia.tjapp.R.id.ll_identity, 6);
    viewsWithIds.put(com.elsavia.tjapp.R.id.ll_user_care_identity, 7);
    viewsWithIds.put(com.elsavia.tjapp.R.id.rv_updata_identity, 8);
    viewsWithIds.put(com.elsavia.tjapp.R.id.img_updata_identity, 9);
    viewsWithIds.put(com.elsavia.tjapp.R.id.img_updata_identity_revamp, 10);
    viewsWithIds.put(com.elsavia.tjapp.R.id.ll_disability, 11);
    viewsWithIds.put(com.elsavia.tjapp.R.id.ll_user_care_disability, 12);
    viewsWithIds.put(com.elsavia.tjapp.R.id.rv_updata_disability, 13);
    viewsWithIds.put(com.elsavia.tjapp.R.id.img_updata_disability, 14);
    viewsWithIds.put(com.elsavia.tjapp.R.id.img_updata_disability_revamp, 15);
    viewsWithIds.put(com.elsavia.tjapp.R.id.checked, 16);
    viewsWithIds.put(com.elsavia.tjapp.R.id.tv_user_care_agree, 17);
    viewsWithIds.put(com.elsavia.tjapp.R.id.btn_user_certification, 18);
  }

  private final LinearLayout rootLayout;

  /**
   * -1L sets all bits, so the binding counts as pending until its first executeBindings.
   */
  private long dirtyFlags = -1L;

  public CertificationBinding(DataBindingComponent bindingComponent, View root) {
    // 19 slots: 18 id-mapped views plus the root at index 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includes, viewsWithIds));
  }

  private CertificationBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The indices reorder the mapped views to fit the parent constructor; for example, the view in
    // slot 18 is passed first and the one in slot 17 last. The count of 0 means this binding
    // observes nothing.
    super(bindingComponent, root, 0
      , (android.widget.Button) bindings[18]
      , (android.widget.EditText) bindings[5]
      , (android.widget.EditText) bindings[4]
      , (android.widget.EditText) bindings[3]
      , (android.widget.CheckBox) bindings[16]
      , (android.widget.ImageView) bindings[14]
      , (android.widget.ImageView) bindings[15]
      , (android.widget.ImageView) bindings[9]
      , (android.widget.ImageView) bindings[10]
      , (android.widget.LinearLayout) bindings[11]
      , (android.widget.LinearLayout) bindings[6]
      , (android.widget.LinearLayout) bindings[12]
      , (android.widget.LinearLayout) bindings[7]
      , (android.widget.RelativeLayout) bindings[13]
      , (android.widget.RelativeLayout) bindings[8]
      , (android.widget.ScrollView) bindings[2]
      , (com.iflytek.common.view.bar.TitleBar) bindings[1]
      , (android.widget.TextView) bindings[17]
      );
    // Slot 0 holds the root found by mapBindings and must be a LinearLayout. Its tag is cleared
    // before setRootTag ties this binding to the root view.
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
  // Triggers the first rebind; hasPendingBindings stays true until that pass runs.
  invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0l;
    }
  }

  /**
   * Reads the flag under the same lock that executeBindings and invalidateAll use to write it.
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
   * Every local field id returns false, so change notifications never schedule a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
    switch (localFieldId) {
      default:
      return false;
    }
  }
}
