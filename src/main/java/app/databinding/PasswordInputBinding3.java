/*
 * Binds a layout with six EditText fields and tracks one observable slot for an ActionViewModel,
 * but writes nothing to its views. A change reported for slot 0 with field id 0 sets bit 0x1,
 * invalidateAll sets 0x2, and executeBindings clears all bits without evaluating anything.
 * hasPendingBindings reports true only between a flag change and the next pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

import app.model.ActionViewModel;

public class PasswordInputBinding3
  extends CodeInputBinding
{
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  private long dirtyFlags = -1L;
  private final LinearLayout rootLayout;
  
  static
  {
    sViewsWithIds.put(R.id.title_return, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.up_encrypt, 3);
    sViewsWithIds.put(R.id.edit_ll, 4);
    sViewsWithIds.put(R.id.edit_id1, 5);
    sViewsWithIds.put(R.id.edit_id2, 6);
    sViewsWithIds.put(R.id.edit_id3, 7);
    sViewsWithIds.put(R.id.edit_id4, 8);
    sViewsWithIds.put(R.id.edit_id5, 9);
    sViewsWithIds.put(R.id.edit_id6, 10);
    sViewsWithIds.put(R.id.tip_psd_input, 11);
    sViewsWithIds.put(R.id.ensure, 12);
    sViewsWithIds.put(R.id.disk_psd_input_reset, 13);
  }
  
  public PasswordInputBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root)
  {
    // 14 slots: the root at 0 plus the 13 id entries.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
  }
  
  private PasswordInputBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings)
  {
    // 1 is the observable field count, giving slot 0 for the view model. R.id.disk_psd_input_reset
    // at slot 13 is the first TextView, and edit_id1 to edit_id6 (slots 5 to 10) are the six
    // EditTexts in order.
    super(bindingComponent, root, 1, (TextView)bindings[13], (EditText)bindings[5], (EditText)bindings[6], (EditText)bindings[7], (EditText)bindings[8], (EditText)bindings[9], (EditText)bindings[10], (LinearLayout)bindings[4], (Button)bindings[12], (TextView)bindings[11], (TextView)bindings[2], (LinearLayout)bindings[1], (LinearLayout)bindings[3]);
    this.rootLayout = ((LinearLayout)bindings[0]);
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
  
  private boolean onChangeViewModel(ActionViewModel viewModel, int fieldId)
  {
    // Other property ids return false, so only this id marks the binding dirty.
    if (fieldId == 0)
    {
      synchronized (this)
      {
        // OR keeps any 0x2 already set by invalidateAll.
        this.dirtyFlags |= 1L;
        return true;
      }
    }
    return false;
  }
  
  @Override
  protected void executeBindings()
  {
    synchronized (this)
    {
      // Both bits are dropped without writing any view.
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
      this.dirtyFlags = 2L;
    }
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
  {
    // Slot 0 is the only tracked slot; any other id returns false.
    if (localFieldId != 0) {
      return false;
    }
    return onChangeViewModel((ActionViewModel)object, fieldId);
  }
}
