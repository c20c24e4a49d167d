/*
 * Connects a card-binding layout to its fields. A static ID table tells the data binding library
 * which array slot each view goes into, the private constructor hands those slots to
 * BindCardBaseBinding, and one dirty flag tracks pending work. Nothing in this layout is bound to
 * an expression or an observable field, so a rebind only clears that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.iflytek.common.view.bar.TitleBar;

public class ActivityBindCardBinding extends BindCardBaseBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Keys are view IDs and values are indices into the six-slot array that mapBindings fills. Index
   * 0 is reserved for the root view, which the constructor reads on its own.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.title_bar, 1);
    sViewsWithIds.put(R.id.register_layout_wrap, 2);
    sViewsWithIds.put(R.id.bind_card_no, 3);
    sViewsWithIds.put(R.id.bind_card_pwd, 4);
    sViewsWithIds.put(R.id.card_bind_btn, 5);
  }

  // views
  private final LinearLayout mboundView0;

  /**
   * -1L marks every bit dirty. The constructor's invalidateAll then sets it to 1, and
   * hasPendingBindings reports true until executeBindings sets it to zero.
   */
  private long mDirtyFlags = -1L;

  public ActivityBindCardBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ActivityBindCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are passed in the superclass's parameter order (3, 4, 5, 2, 1), not in slot order. A
    // cast that does not match the layout's view type throws ClassCastException here.
    super(bindingComponent, root, 0
        , (CustomEditText) bindings[3]
        , (CustomEditText) bindings[4]
        , (Button) bindings[5]
        , (LinearLayout) bindings[2]
        , (TitleBar) bindings[1]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    // Stores this binding on the root view so that DataBindingUtil.getBinding(root) can find it
    // again later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        mDirtyFlags = 0L;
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
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
