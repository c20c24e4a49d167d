/*
 * Binds a storage screen with a title bar, a header with a progress view and detail texts, a file
 * list, an empty view, an editing toolbar with select-all and delete controls, and a loading
 * overlay. The public constructor maps fourteen slots, and the private one casts each slot into
 * the parent's parameter order, clears the root tag and invalidates. With no observable fields,
 * change notices are ignored and a rebind only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.iflytek.common.view.bar.TitleBar;

public class StorageManageBinding extends ProgressListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_bar, 1);
    sViewsWithIds.put(R.id.storage_header, 2);
    sViewsWithIds.put(R.id.storage_progress, 3);
    sViewsWithIds.put(R.id.tv_storage_detail, 4);
    sViewsWithIds.put(R.id.tv_file_count, 5);
    sViewsWithIds.put(R.id.rv_files, 6);
    sViewsWithIds.put(R.id.empty_view, 7);
    sViewsWithIds.put(R.id.editing_toolbar, 8);
    sViewsWithIds.put(R.id.btn_select_all, 9);
    sViewsWithIds.put(R.id.btn_delete, 10);
    sViewsWithIds.put(R.id.loading_overlay, 11);
    sViewsWithIds.put(R.id.loading_indicator, 12);
    sViewsWithIds.put(R.id.tv_loading, 13);
  }
  // views
  private final ConstraintLayout rootLayout;

  /**
   * All bits are set at first; invalidateAll replaces this with 0x1, and executeBindings sets it
   * to 0, after which hasPendingBindings returns false.
   */
  private long dirtyFlags = -1L;
  public StorageManageBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    // Fourteen slots: the root at slot 0 plus the 13 ids numbered 1 to 13.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  private StorageManageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The argument order follows the parent's parameters, not the slot numbers. Slot 10 goes first
    // and slot 1 goes tenth, so reordering breaks which field each view lands in.
    super(bindingComponent, root, 0
        , (TextView) bindings[10]
        , (TextView) bindings[9]
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[7]
        , (ProgressBar) bindings[12]
        , (ConstraintLayout) bindings[11]
        , (RecyclerView) bindings[6]
        , (ConstraintLayout) bindings[2]
        , (View) bindings[3]
        , (TitleBar) bindings[1]
        , (TextView) bindings[5]
        , (TextView) bindings[13]
        , (TextView) bindings[4]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    // Runs last, so the binding starts with a pending rebind only after every field has been
    // assigned.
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
