/*
 * Binds the password layout's views into LoginPsdBinding and keeps a dirty-flag word with two
 * bits: bit 0 for a change of the observed model and bit 1 for a full invalidation. A model
 * notification reaches onFieldChange, which hands it to onInputChanged. That method sets bit 0 and
 * returns true, so the runtime schedules a rebind. executeBindings then clears every bit without
 * reading the model, so no view is updated from it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

/**
 * Binds the password login layout to LoginPsdBinding and observes one ActionViewModel as local
 * field 0.
 */
public class LoginPasswordBinding extends LoginPsdBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Maps 25 view ids to slots 1 to 25; slot 0 is reserved for the root.
   */
  private static final SparseIntArray viewsWithIds;

  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(com.elsavia.tjapp.R.id.register_layout_wrap, 1);
    viewsWithIds.put(com.elsavia.tjapp.R.id.layout_title, 2);
    viewsWithIds.put(com.elsavia.tjapp.R.id.login_close, 3);
    viewsWithIds.put(com.elsavia.tjapp.R.id.login_all, 4);
    viewsWithIds.put(com.elsavia.tjapp.R.id.login_linear, 5);
    viewsWithIds.put(com.elsavia.tjapp.R.id.login_txt_title, 6);
    viewsWithIds.put(com.elsavia.tjapp.R.id.desc_below_login, 7);
    viewsWithIds.put(com.elsavia.tjapp.R.id.section_input, 8);
    viewsWithIds.put(com.elsavia.tjapp.R.id.login_password_phone, 9);
    viewsWithIds.put(com.elsavia.tjapp.R.id.btn_phone_clear, 10);
    viewsWithIds.put(com.elsavia.tjapp.R.id.top_line, 11);
    viewsWithIds.put(com.elsavia.tjapp.R.id.login_password_password, 12);
    viewsWithIds.put(com.elsavia.tjapp.R.id.btn_psd_clear, 13);
    viewsWithIds.put(com.elsavia.tjapp.R.id.getCodeLine, 14);
    viewsWithIds.put(com.elsavia.tjapp.R.id.login_password_verify_code_wrap, 15);
    viewsWithIds.put(com.elsavia.tjapp.R.id.login_password_verify_code, 16);
    viewsWithIds.put(com.elsavia.tjapp.R.id.verifyCodeImg, 17);
    viewsWithIds.put(com.elsavia.tjapp.R.id.reloadFL, 18);
    viewsWithIds.put(com.elsavia.tjapp.R.id.reloadImg, 19);
    viewsWithIds.put(com.elsavia.tjapp.R.id.ensureLine, 20);
    viewsWithIds.put(com.elsavia.tjapp.R.id.login_password_error_hit_txt, 21);
    viewsWithIds.put(com.elsavia.tjapp.R.id.section_login, 22);
    viewsWithIds.put(com.elsavia.tjapp.R.id.login_password_make_sure, 23);
    viewsWithIds.put(com.elsavia.tjapp.R.id.login_password_forget, 24);
    viewsWithIds.put(com.elsavia.tjapp.R.id.login_password_register, 25);
  }

  /**
   * Starts at -1L, with all bits set, so both bit 0 and bit 1 count as pending before the first
   * executeBindings.
   */
  private long dirtyFlags = -1L;

  public LoginPasswordBinding(DataBindingComponent bindingComponent, View root) {
    // 26 slots: 25 mapped views plus the root at slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 26, includes, viewsWithIds));
  }

  private LoginPasswordBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // A local field count of 1 reserves the one observed slot that onFieldChange handles as id 0.
    // The root in slot 0 is cast to RelativeLayout and passed near the end; any type mismatch
    // throws ClassCastException.
    super(bindingComponent, root, 1
      , (android.widget.ImageView) bindings[10]
      , (android.widget.ImageView) bindings[13]
      , (android.widget.TextView) bindings[7]
      , (android.widget.LinearLayout) bindings[20]
      , (android.widget.LinearLayout) bindings[14]
      , (android.widget.RelativeLayout) bindings[2]
      , (android.widget.LinearLayout) bindings[4]
      , (android.widget.LinearLayout) bindings[3]
      , (android.widget.LinearLayout) bindings[5]
      , (android.widget.TextView) bindings[21]
      , (android.widget.Button) bindings[24]
      , (android.widget.TextView) bindings[23]
      , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[12]
      , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[9]
      , (android.widget.Button) bindings[25]
      , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[16]
      , (android.widget.LinearLayout) bindings[15]
      , (android.widget.TextView) bindings[6]
      , (android.widget.LinearLayout) bindings[1]
      , (android.widget.FrameLayout) bindings[18]
      , (android.widget.ImageView) bindings[19]
      , (android.widget.RelativeLayout) bindings[0]
      , (android.widget.LinearLayout) bindings[8]
      , (android.widget.LinearLayout) bindings[22]
      , (android.widget.LinearLayout) bindings[11]
      , (android.widget.ImageView) bindings[17]
      );
    // Clears the root's tag, then setRootTag attaches this binding to the root view.
    root.setTag(null);
    setRootTag(root);
  invalidateAll();
  }

  /**
   * Clears both bits at once. Since the model is never read, a model change produces only this
   * empty pass.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0l;
    }
  }

  /**
   * True while either bit is set, for example 1 after a model change or 2 after invalidateAll.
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
      // Uses bit 1 (value 2) to keep invalidation apart from bit 0, which marks model changes. For
      // example, invalidateAll followed by a model change leaves 2 | 1 = 3, and executeBindings
      // resets that to 0.
      this.dirtyFlags = 2l;
    }
    requestRebind();
  }

  /**
   * Only local field 0 is handled. The variable must be an ActionViewModel, or the cast throws
   * ClassCastException; any other local id returns false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
    switch (localFieldId) {
      case 0 :
      return onInputChanged((ActionViewModel) variable, variableId);
    }
    return false;
  }
  /**
   * Returns true only for field id 0, after setting bit 0. Any other field id leaves the flags
   * unchanged and returns false, so no rebind follows.
   */
  private boolean onInputChanged(ActionViewModel ViewModel, int fieldId) {
    switch (fieldId) {
      // 0 marks a change of the whole observed model
      case 0:
      synchronized(this) {
        this.dirtyFlags |= 0x1l;
      }
      return true;
    }
    return false;
  }
}
