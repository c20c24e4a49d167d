/*
 * Binds a layout with a TopTitleBar, a transmission area, tip and enable texts, a loading text, a
 * recycler list, an empty view, a warning area and the i_know text. The public constructor fills
 * ten slots, and the private one passes them to the parent in its parameter order and tags the
 * root. With no observable fields, onFieldChange always returns false and executeBindings merely
 * clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.TopTitleBar;

public class WifiSyncBinding extends TopTitleListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.title_bar, 1);
    sViewsWithIds.put(R.id.view_wifi_transmission, 2);
    sViewsWithIds.put(R.id.synchronous_tips, 3);
    sViewsWithIds.put(R.id.enable_wifi_sync, 4);
    sViewsWithIds.put(R.id.loading, 5);
    sViewsWithIds.put(R.id.rcv, 6);
    sViewsWithIds.put(R.id.empty_view, 7);
    sViewsWithIds.put(R.id.wifi_express_warning, 8);
    sViewsWithIds.put(R.id.i_know, 9);
  }
  // views
  private final RelativeLayout rootLayout3;

  /**
   * A value of -1 marks every bit as pending; after construction the value is 0x1, and it drops to
   * 0 on the first executeBindings.
   */
  private long dirtyFlags = -1L;
  public WifiSyncBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    // Ten slots: index 0 holds the root and indexes 1 to 9 hold the ids in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }
  private WifiSyncBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[7]
        , (TextView) bindings[4]
        , (TextView) bindings[9]
        , (TextView) bindings[5]
        , (RecyclerView) bindings[6]
        , (TextView) bindings[3]
        , (TopTitleBar) bindings[1]
        , (RelativeLayout) bindings[2]
        , (RelativeLayout) bindings[8]
        );
    // Slot 0 is the layout root, cast to RelativeLayout. Its lookup tag is cleared before
    // setRootTag links the root to this binding.
    this.rootLayout3 = (RelativeLayout) bindings[0];
    this.rootLayout3.setTag(null);
    setRootTag(root);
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
