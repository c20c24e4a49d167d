/*
 * Binds a layout that includes a header layout and a custom progress view, and forwards an
 * ActionViewModel to the included header binding. The dirty bits are 0x1 for a view model change,
 * 0x2 for a header change and 0x4 for invalidateAll. executeBindings reads and clears them under
 * the lock, passes the view model to the header when 0x1 or 0x4 is set, then runs the header's own
 * pending bindings. invalidateAll, hasPendingBindings and setLifecycleOwner also reach into the
 * header binding, so parent and child stay in step.
 */
package app.databinding;

import com.elsavia.tjapp.databinding.HeaderBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.CustomProgressView;

import app.model.ActionViewModel;

public class UploadProgressBinding
  extends ProgressBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private long dirtyFlags = -1L;
  private final LinearLayout rootLayout;
  
  static
  {
    // 4 is the slot count. The include named "header" inside the root (slot 0) goes to slot 1 and
    // inflates R.layout.header as its own binding.
    sIncludes = new ViewDataBinding.IncludedLayouts(4);
    sIncludes.setIncludes(0, new String[] { "header" }, new int[] { 1 }, new int[] { R.layout.header });
    sViewsWithIds.put(R.id.contentLL, 2);
    sViewsWithIds.put(R.id.uploadProgress, 3);
  }
  
  public UploadProgressBinding(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    // Slots 2 and 3 come from the id table, slot 1 from the include, and slot 0 is the root.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  
  private UploadProgressBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // 2 observable slots: 0 for the view model and 1 for the header, matching the cases in
    // onFieldChange.
    super(bindingComponent, root, 2, (LinearLayout)bindings[2], (com.elsavia.tjapp.databinding.HeaderBinding)bindings[1], (CustomProgressView)bindings[3]);
    // Marks the header binding as contained in this one, so its rebind requests go through the
    // parent.
    setContainedBinding(this.wfHolder);
    this.rootLayout = ((LinearLayout)bindings[0]);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  private boolean onChangeHeader(com.elsavia.tjapp.databinding.HeaderBinding headerBinding, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 0x2;
        return true;
      }
    }
    return false;
  }
  
  private boolean onChangeViewModel(ActionViewModel viewModel, int fieldId)
  {
    if (fieldId == 0)
    {
      synchronized (this)
      {
        this.dirtyFlags |= 1L;
        return true;
      }
    }
    return false;
  }
  
  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner)
  {
    super.setLifecycleOwner(lifecycleOwner);
    // The header needs the same owner to observe lifecycle-aware data on its own.
    this.wfHolder.setLifecycleOwner(lifecycleOwner);
  }
  
  @Override
  public void setViewModel(ActionViewModel viewModel)
  {
    // Registering first moves the observer to the new model before it is stored, so changes from
    // the old model stop arriving.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized (this)
    {
      this.dirtyFlags |= 1L;
    }
    // Tells listeners on this binding that property id 4 changed.
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  
  @Override
  protected void executeBindings()
  {
    long dirty;
    synchronized (this)
    {
      dirty = this.dirtyFlags;
      this.dirtyFlags = 0L;
    }
    ActionViewModel viewModel = this.viewModel;
    // the view model is passed on to the included header
    if ((dirty & 0x5) != 0L) {
      this.wfHolder.setViewModel(viewModel);
    }
    // Runs even when only 0x2 is set, so header changes are applied without setting the model
    // again.
    ViewDataBinding.executeBindingsOn(this.wfHolder);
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
    // A header with its own pending work also counts as pending here.
    if (this.wfHolder.hasPendingBindings()) {
      return true;
    }
    return false;
  }
  
  @Override
  public void invalidateAll()
  {
    synchronized (this)
    {
      // 0x4 falls inside the 0x5 mask, so the next pass sets the view model on the header again.
      this.dirtyFlags = 4L;
    }
    // The header is invalidated too, so a full rebind reaches its views.
    this.wfHolder.invalidateAll();
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // Slot 0 carries view model changes and slot 1 header changes; each handler sets its bit only
    // for field id 0.
    switch (localFieldId)
    {
    case 0: 
      return onChangeViewModel((ActionViewModel)object, fieldId);
    case 1: 
      return onChangeHeader((com.elsavia.tjapp.databinding.HeaderBinding)object, fieldId);
    default: 
      return false;
    }
  }
}
