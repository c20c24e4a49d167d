/*
 * Binds the app-version screen layout to typed view fields and writes no data into them. Eight ids
 * map to slots 1 through 8, and slot 0 is the root LinearLayout. The constructor schedules one
 * rebind, whose executeBindings only clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class AppVersionBinding
  extends FrameBinding
{
  /**
   * Null because the layout has no include tags.
   */
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  /**
   * All bits set until the constructor's invalidateAll replaces them with 1.
   */
  private long dirtyFlags = -1L;
  private final LinearLayout rootLayout;
  
  static
  {
    sViewsWithIds.put(R.id.normalHeaderRl, 1);
    sViewsWithIds.put(R.id.back_img, 2);
    sViewsWithIds.put(R.id.titleCenter, 3);
    sViewsWithIds.put(R.id.icon_type, 4);
    sViewsWithIds.put(R.id.type_name, 5);
    sViewsWithIds.put(R.id.version_text, 6);
    sViewsWithIds.put(R.id.update_btn_layout, 7);
    sViewsWithIds.put(R.id.no_version_tip, 8);
  }
  
  public AppVersionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    // 9 slots: the root plus the eight id entries above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  
  private AppVersionBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // The casts follow the id table: R.id.back_img at slot 2 becomes the first ImageView, and
    // R.id.update_btn_layout at slot 7 becomes the FrameLayout. 0 observable fields.
    super(bindingComponent, root, 0, (ImageView)bindings[2], (ImageView)bindings[4], (TextView)bindings[8], (RelativeLayout)bindings[1], (TextView)bindings[3], (TextView)bindings[5], (FrameLayout)bindings[7], (TextView)bindings[6]);
    this.rootLayout = ((LinearLayout)bindings[0]);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  @Override
  protected void executeBindings()
  {
    synchronized (this)
    {
      this.dirtyFlags = 0L;
      return;
    }
  }
  
  @Override
  public boolean hasPendingBindings()
  {
    synchronized (this)
    {
      if (this.dirtyFlags != 0L) {
        return true;
      }
    }
    return false;
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      // Any nonzero value makes hasPendingBindings true until the scheduled pass clears it.
      this.dirtyFlags = 1L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // No observable fields, so every change report is ignored.
    return false;
  }
}
