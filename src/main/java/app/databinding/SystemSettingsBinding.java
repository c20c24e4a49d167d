/*
 * Binds a settings screen made of a title bar, five switch images, a copy row with its image, and
 * a divider line. The public constructor maps ten slots from the root, and the private one passes
 * them to the parent in its parameter order, tags the root and invalidates. No observable fields
 * exist, so field changes return false and executeBindings only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.iflytek.common.view.bar.TitleBar;

public class SystemSettingsBinding extends ImageGridBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_bar, 1);
    sViewsWithIds.put(R.id.iv_record_switch, 2);
    sViewsWithIds.put(R.id.iv_write_switch, 3);
    sViewsWithIds.put(R.id.iv_carmer_switch, 4);
    sViewsWithIds.put(R.id.iv_location_switch, 5);
    sViewsWithIds.put(R.id.ll_system_copy, 6);
    sViewsWithIds.put(R.id.iv_system_copy, 7);
    sViewsWithIds.put(R.id.view_line_copy, 8);
    sViewsWithIds.put(R.id.iv_wifi_upload_switch, 9);
  }
  // views
  private final LinearLayout rootLayout;

  private long dirtyFlags = -1L;
  public SystemSettingsBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: the root at slot 0 plus the nine ids at slots 1 to 9.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private SystemSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The parent takes slot 4 first and slot 2 third, so the position in this list, not the slot
    // number, decides which field each view lands in.
    super(bindingComponent, root, 0
        , (ImageView) bindings[4]
        , (ImageView) bindings[5]
        , (ImageView) bindings[2]
        , (ImageView) bindings[7]
        , (ImageView) bindings[9]
        , (ImageView) bindings[3]
        , (LinearLayout) bindings[6]
        , (TitleBar) bindings[1]
        , (View) bindings[8]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Invalidating last leaves dirtyFlags at 0x1 and asks for a rebind, which then resets the
    // flags to 0.
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }

  @Override
  @SuppressWarnings("deprecation")
  public boolean hasPendingBindings() {
    synchronized(this) {
      if(dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
