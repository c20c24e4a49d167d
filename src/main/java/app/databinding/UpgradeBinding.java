/*
 * Maps an upgrade screen into its base binding: a root FrameLayout and nineteen views found by id,
 * including a back control, a progress view, version and size texts, an update button and a list.
 * With no variables or observed fields, the single dirty bit is set only by invalidateAll and
 * cleared by executeBindings, which binds nothing else.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.views.RoundView;

public class UpgradeBinding extends RoundListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  private final FrameLayout mboundView0;

  static {
    // Slots 1 to 19 follow this table; slot 0 belongs to the root FrameLayout.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.back, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.layout_upload, 3);
    sViewsWithIds.put(R.id.bg_upgradeimg, 4);
    sViewsWithIds.put(R.id.img_status, 5);
    sViewsWithIds.put(R.id.tv_upgradeper, 6);
    sViewsWithIds.put(R.id.progressview, 7);
    sViewsWithIds.put(R.id.img_shadow, 8);
    sViewsWithIds.put(R.id.tv_versionnumber, 9);
    sViewsWithIds.put(R.id.layout_size, 10);
    sViewsWithIds.put(R.id.tv_datasize, 11);
    sViewsWithIds.put(R.id.tv_errortips, 12);
    sViewsWithIds.put(R.id.btn_updatenow, 13);
    sViewsWithIds.put(R.id.layout_versioninfo, 14);
    sViewsWithIds.put(R.id.tv_upgradeinfo, 15);
    sViewsWithIds.put(R.id.rv_upgradedatas, 16);
    sViewsWithIds.put(R.id.tv_updatetips, 17);
    sViewsWithIds.put(R.id.layout_lastversion, 18);
    sViewsWithIds.put(R.id.tv_lastestversion, 19);
  }

  public UpgradeBinding(DataBindingComponent bindingComponent, View root) {
    // Twenty slots: the root plus the nineteen ids. Any missing view leaves its slot null.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }

  private UpgradeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base class order, not slot order. For example, the back view in slot 1
    // comes first, the background image in slot 4 second and the update button in slot 13 third.
    // Eight TextViews share a type, so the slot given for each text argument decides which view it
    // becomes.
    super(bindingComponent, root, 0
        , (LinearLayout) bindings[1]
        , (ImageView) bindings[4]
        , (Button) bindings[13]
        , (ImageView) bindings[8]
        , (ImageView) bindings[5]
        , (RelativeLayout) bindings[18]
        , (LinearLayout) bindings[10]
        , (ScrollView) bindings[3]
        , (LinearLayout) bindings[14]
        , (RoundView) bindings[7]
        , (RecyclerView) bindings[16]
        , (TextView) bindings[2]
        , (TextView) bindings[11]
        , (TextView) bindings[12]
        , (TextView) bindings[19]
        , (TextView) bindings[17]
        , (TextView) bindings[15]
        , (TextView) bindings[6]
        , (TextView) bindings[9]
        );
    this.mboundView0 = (FrameLayout) bindings[0];
    // Clearing the root's tag removes the marker used during mapping; setRootTag then stores this
    // binding on the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Sets the dirty bit and schedules the first executeBindings pass.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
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
      mDirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    return false;
  }
}
