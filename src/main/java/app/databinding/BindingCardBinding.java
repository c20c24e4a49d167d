/*
 * Binds a card-binding screen layout that declares no variables, so binding passes only clear a
 * pending flag. The public constructor maps 12 slots, passes slots 1 to 11 to the
 * CardActionBinding superclass as typed views and keeps the root FrameLayout at slot 0 privately.
 * dirtyFlags is shared between invalidateAll, hasPendingBindings and executeBindings under the
 * binding's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.elsavia.tjapp.R;

public class BindingCardBinding extends CardActionBinding {
  @Nullable
  private static final IncludedLayouts emptyBindingOwner = null;

  @Nullable
  private static final SparseIntArray viewIdMap = new SparseIntArray();

  /**
   * Starts at -1 so the first call to hasPendingBindings returns true until a pass has run.
   */
  private long dirtyFlags = -1L;

  @NonNull
  private final FrameLayout rootFrame;

  public BindingCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Twelve slots: slot 0 is the root, and slots 1 to 11 are filled from the ids in viewIdMap.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 12, emptyBindingOwner, viewIdMap));
  }

  @Override
  protected void executeBindings() {
    // Nothing is bound to views, so the pass only marks the binding clean.
    synchronized (this) {
      dirtyFlags = 0;
    }
  }

  static {
    // Each slot number here is the bindings index cast in the private constructor; for example
    // R.id.btn_bindnow at 7 is passed up as a Button.
    viewIdMap.put(R.id.back, 1);
    viewIdMap.put(R.id.btn_help, 2);
    viewIdMap.put(R.id.layout_bind, 3);
    viewIdMap.put(R.id.layout_text, 4);
    viewIdMap.put(R.id.tv_animate1, 5);
    viewIdMap.put(R.id.tv_animate2, 6);
    viewIdMap.put(R.id.btn_bindnow, 7);
    viewIdMap.put(R.id.layout_afterbind, 8);
    viewIdMap.put(R.id.tv_downcount, 9);
    viewIdMap.put(R.id.btn_usenow, 10);
    viewIdMap.put(R.id.tv_bindtips, 11);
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
      // Bit 1 marks the pending pass; requestRebind then schedules executeBindings.
      dirtyFlags = 1;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With zero observable fields, no observed change can request a rebind.
    return false ;
  }

  private BindingCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[1], (Button) bindings[7], (TextView) bindings[2], (Button) bindings[10], (RelativeLayout) bindings[8], (RelativeLayout) bindings[3], (LinearLayout) bindings[4], (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[11], (TextView) bindings[9]);
    // The root is held here rather than in the superclass, so its tag must be cleared on this
    // field.
    this.rootFrame = (FrameLayout) bindings[0];
    this.rootFrame.setTag(null);
    setRootTag(root);
    invalidateAll();
  }
}
