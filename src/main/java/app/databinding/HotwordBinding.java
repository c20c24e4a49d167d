/*
 * Binds a hot-word list layout that declares no variables. The public constructor maps 4 slots,
 * passes the title bar, status view and RecyclerView to the RecordListBinding superclass and keeps
 * the root ConstraintLayout privately. Binding passes only clear dirtyFlags, which invalidateAll
 * and hasPendingBindings share under the binding's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.iflytek.common.view.bar.TitleBar;
import com.iflytek.common.view.status.TjStatusView;

public class HotwordBinding extends RecordListBinding {
  @Nullable
  private static final IncludedLayouts emptyBindingOwner = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  /**
   * -1 marks a pass as pending from construction until executeBindings runs.
   */
  private long dirtyFlags = -1L;

  @NonNull
  private final ConstraintLayout rootLayout;

  public HotwordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Slot 0 is the root; slots 1 to 3 are found through viewIdMap.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, emptyBindingOwner, viewIdMap));
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  static {
    // R.id.titer_bar is used as spelled; it must match the layout id or slot 1 stays unfilled.
    viewIdMap.put(R.id.titer_bar, 1);
    viewIdMap.put(R.id.status_view, 2);
    viewIdMap.put(R.id.rv_hotword, 3);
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
      // A single bit records the pending pass before requestRebind schedules it.
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observables are registered, so this always returns false.
    return false ;
  }

  private HotwordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The superclass takes the views in the order RecyclerView, status view, title bar, which is
    // the reverse of their slot numbers.
    super(bindingComponent, root, 0, (RecyclerView) bindings[3], (TjStatusView) bindings[2], (TitleBar) bindings[1]);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
