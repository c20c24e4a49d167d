/*
 * Binds the update prompt layout. mapBindings fills five slots: the root LinearLayout at slot 0,
 * and the title bar, tips image, update label and no-update label at slots 1–4. The constructor
 * hands those four to ActivityDbTipsBinding. No data is bound, so the single dirty bit only marks
 * a pending rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class UpdateVersionBinding extends ActivityDbTipsBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.title_bar, 1);
    sViewsWithIds.put(R.id.iv_db_tips, 2);
    sViewsWithIds.put(R.id.tv_update, 3);
    sViewsWithIds.put(R.id.tv_no_update, 4);
  }

  // views
  private final LinearLayout rootLayout;

  public UpdateVersionBinding(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }
  private UpdateVersionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order follows the superclass: tips image (2), then title bar (1), then
    // no-update (4) before update (3).
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[2]
        , (com.iflytek.common.view.bar.TitleBar) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // When called from the constructor, this replaces the all-ones initial value with 0x1.
        // requestRebind then schedules executeBindings, which sets the flag to 0.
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
