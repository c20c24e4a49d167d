/*
 * Binds a list page with a title bar, a scan area, a recycler list and an empty view, and treats
 * observable field 0 as an ActionViewModel. The public constructor collects the tagged views into
 * a ten-slot array, and the private one hands them to the parent in its parameter order. A change
 * on the view model sets a dirty bit and requests a rebind, but executeBindings only clears the
 * bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.iflytek.common.view.bar.TitleBar;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class LoadingListBinding extends ListPageBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_bar, 1);
    sViewsWithIds.put(R.id.list, 2);
    sViewsWithIds.put(R.id.tip, 3);
    sViewsWithIds.put(R.id.linear_scan, 4);
    sViewsWithIds.put(R.id.anim, 5);
    sViewsWithIds.put(R.id.linear_retry_scan, 6);
    sViewsWithIds.put(R.id.retry_scan, 7);
    sViewsWithIds.put(R.id.recyclerview, 8);
    sViewsWithIds.put(R.id.empty, 9);
  }
  // views
  private final LinearLayout rootLayout;

  /**
   * Every bit is set at the start, so hasPendingBindings reports true before the first rebind; bit
   * 0x1 marks a view-model change and bit 0x2 a full invalidation.
   */
  private long dirtyFlags = -1L;
  public LoadingListBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: the root sits at index 0 and the nine ids in sViewsWithIds fill indexes 1 through
    // 9.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private LoadingListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 is the observable field count, which matches the single localFieldId handled in
    // onFieldChange.
    super(bindingComponent, root, 1
        , (LoadingAnimLayout) bindings[5]
        , (LinearLayout) bindings[9]
        , (LinearLayout) bindings[6]
        , (LinearLayout) bindings[4]
        , (LinearLayout) bindings[2]
        , (XRecyclerView) bindings[8]
        , (TextView) bindings[7]
        , (TextView) bindings[3]
        , (TitleBar) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onViewModelChanged((ActionViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onViewModelChanged(ActionViewModel ViewModel, int fieldId) {
    // Only field id 0 marks the binding dirty and returns true, which makes ViewDataBinding
    // request a rebind; any other id returns false and triggers nothing.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          dirtyFlags |= 0x1L;
        }
        return true;
      }
    }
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
      dirtyFlags = 0x2L;
    }
    requestRebind();
  }
}
