/*
 * Binds a hardware upgrade screen: a root LinearLayout, an included header binding (wfHolder) and
 * eight views found by id, all driven by one ActionViewModel. setViewModel registers the model as
 * observed field 0 and sets dirty bit 0x1. A change reported by the model sets 0x1, one from the
 * header sets 0x2, and invalidateAll sets 0x4 and also invalidates the header. executeBindings
 * takes and clears the flags under the lock, pushes the model into the header when 0x1 or 0x4 is
 * set, then always runs the header's pending bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import app.model.ActionViewModel;

import com.elsavia.tjapp.R;

public class HardwareUpgradeBinding extends WebProgressBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  private final LinearLayout mboundView0;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(10);
    // Inside the root at slot 0, the layout included as "header" fills slot 1, which the
    // constructor casts to the header binding.
    sIncludes.setIncludes(0, new String[] {"header"}, new int[] {1}, new int[] {R.layout.header});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.upgrade_webview, 2);
    sViewsWithIds.put(R.id.hw_version, 3);
    sViewsWithIds.put(R.id.hw_download_tips, 4);
    sViewsWithIds.put(R.id.hw_btn_upgrade, 5);
    sViewsWithIds.put(R.id.hw_progressbar_ll, 6);
    sViewsWithIds.put(R.id.hw_progressbar, 7);
    sViewsWithIds.put(R.id.hw_progressbar_tv, 8);
    sViewsWithIds.put(R.id.showBottom, 9);
  }

  public HardwareUpgradeBinding(DataBindingComponent bindingComponent, View root) {
    // Ten slots: 0 is the root, 1 the include, and 2 to 9 the views listed in sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
  }

  private HardwareUpgradeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields: id 0 is the view model and id 1 the header binding, matching the cases in
    // onFieldChange.
    super(bindingComponent, root, 2
        , (com.elsavia.tjapp.databinding.HeaderBinding) bindings[1]
        , (Button) bindings[5]
        , (TextView) bindings[4]
        , (ProgressBar) bindings[7]
        , (LinearLayout) bindings[6]
        , (TextView) bindings[8]
        , (TextView) bindings[3]
        , (TextView) bindings[9]
        , (WebView) bindings[2]
        );
    // Marks the header as contained in this binding, so the header's rebind requests are forwarded
    // here.
    this.setContainedBinding(wfHolder);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ActionViewModel viewModel = this.viewModel;
    // rebind the header when the view model changed (0x1) or everything was invalidated (0x4)
    if ((dirtyFlags & 5) != 0) {
      wfHolder.setViewModel(viewModel);
    }
    // Runs even when only bit 0x2 is set, so header changes are bound without pushing the model
    // again.
    ViewDataBinding.executeBindingsOn(wfHolder);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (wfHolder.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 4L;
    }
    wfHolder.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onStateChanged((ActionViewModel) variable, fieldId);
      case 1 :
        return onUploadChanged((com.elsavia.tjapp.databinding.HeaderBinding) variable, fieldId);
    }
    return false;
  }

  private boolean onStateChanged(ActionViewModel viewModel, int fieldId) {
    // Only field id 0 marks the binding dirty; any other id returns false and requests no rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onUploadChanged(com.elsavia.tjapp.databinding.HeaderBinding binding, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(ActionViewModel viewModel) {
    // Moves the observation at local field 0 to the new model, so its later changes reach
    // onStateChanged.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same owner to the header so both observe against one lifecycle.
    wfHolder.setLifecycleOwner(lifecycleOwner);
  }

}
