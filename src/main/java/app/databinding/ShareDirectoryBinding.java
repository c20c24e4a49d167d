/*
 * Binds a share-directory layout that declares no variables. The public constructor maps 10 slots,
 * passes slots 1 to 9 to the InsightItem superclass as typed views and keeps the root LinearLayout
 * at slot 0 privately. executeBindings only clears dirtyFlags, which it shares with invalidateAll
 * and hasPendingBindings under the binding's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

public class ShareDirectoryBinding extends InsightItem {
  @Nullable
  private static final IncludedLayouts emptyBindingOwner = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  /**
   * Begins at -1 so a first pass is pending until executeBindings clears it.
   */
  private long dirtyFlags = -1L;

  @NonNull
  private final LinearLayout rootLayout;

  public ShareDirectoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: the root at 0 and nine ids from viewIdMap at 1 to 9.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 10, emptyBindingOwner, viewIdMap));
  }

  @Override
  protected void executeBindings() {
    // Nothing is written to views; the pass only marks the binding clean.
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  static {
    // Slot numbers are the bindings indices cast in the private constructor; for example
    // R.id.horizontalscrollview at 5 is passed up as a HorizontalScrollView.
    viewIdMap.put(R.id.include_head_retrun, 1);
    viewIdMap.put(R.id.title_center, 2);
    viewIdMap.put(R.id.shareLL, 3);
    viewIdMap.put(R.id.genDirectory, 4);
    viewIdMap.put(R.id.horizontalscrollview, 5);
    viewIdMap.put(R.id.current_path, 6);
    viewIdMap.put(R.id.register_layout_wrap, 7);
    viewIdMap.put(R.id.transferBtn, 8);
    viewIdMap.put(R.id.care_recycler_view, 9);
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
      // One bit records the pending pass before requestRebind.
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observable fields, so this always reports no change.
    return false ;
  }

  private ShareDirectoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Views reach the superclass in its own parameter order, not slot order; for example slot 9,
    // the RecyclerView, comes first.
    super(bindingComponent, root, 0, (RecyclerView) bindings[9], (LinearLayout) bindings[6], (TextView) bindings[4], (HorizontalScrollView) bindings[5], (ImageView) bindings[1], (RelativeLayout) bindings[7], (LinearLayout) bindings[3], (TextView) bindings[2], (Button) bindings[8]);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
