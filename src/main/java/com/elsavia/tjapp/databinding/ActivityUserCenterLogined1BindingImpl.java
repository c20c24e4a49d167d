/*
 * Binds the user center layout whose root is a NestedScrollView, kept privately in mboundView0.
 * The constructor maps the view tree into a twelve-slot array, passes slots 1 to 11 to the
 * parent's fields and schedules a rebind. mDirtyFlags, guarded by synchronized(this), is the
 * shared state: invalidateAll and onChangeModel set bits, hasPendingBindings tests them and
 * executeBindings clears them.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.tjapp.R;

public class ActivityUserCenterLogined1BindingImpl extends ActivityUserCenterLogined1Binding {

  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to a slot in the bindings array. Slot 0 holds the root, so the ids fill
   * slots 1 to 11. For example, R.id.callservice maps to 6, and bindings[6] becomes callService.
   */
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
  static {
      sViewsWithIds.put(R.id.img_avatar, 1);
      sViewsWithIds.put(R.id.invoice_management, 2);
      sViewsWithIds.put(R.id.charge_management, 3);
      sViewsWithIds.put(R.id.help_center, 4);
      sViewsWithIds.put(R.id.feedback, 5);
      sViewsWithIds.put(R.id.callservice, 6);
      sViewsWithIds.put(R.id.m1_hardware, 7);
      sViewsWithIds.put(R.id.m1_plus_hardware, 8);
      sViewsWithIds.put(R.id.share_app, 9);
      sViewsWithIds.put(R.id.hear_impairment, 10);
      sViewsWithIds.put(R.id.setting, 11);
  }
  // views
  @NonNull
  private final androidx.core.widget.NestedScrollView mboundView0;

  public ActivityUserCenterLogined1BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      // 12 is one more than the largest index in sViewsWithIds, which leaves slot 0 for the root.
      // Adding an id to the map needs this size raised with it.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
  }
  private ActivityUserCenterLogined1BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The 1 gives one observable field slot, which onFieldChange sees as local field id 0. The
      // casts follow the parent's parameter order, not index order.
      super(bindingComponent, root, 1
          , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[6]
          , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[3]
          , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[5]
          , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[10]
          , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[4]
          , (android.widget.ImageView) bindings[1]
          , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[2]
          , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[7]
          , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[8]
          , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[11]
          , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[9]
          );
      this.mboundView0 = (androidx.core.widget.NestedScrollView) bindings[0];
      // Clears the root's plain tag. setRootTag then records this binding on the root view.
      this.mboundView0.setTag(null);
      setRootTag(root);
      // Replaces the all-ones value set by the field initializer with 0x2 and queues the first
      // executeBindings.
      invalidateAll();
  }

  @Override
  public void invalidateAll() {
      synchronized(this) {
              mDirtyFlags = 0x2L;
      }
      requestRebind();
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
      // Only variable id 24 is handled. Any other id returns false and changes nothing.
      if (24 == variableId) {
          setHeaderViewModel((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) variable);
      }
      else {
          variableSet = false;
      }
      return variableSet;
  }

  public void setHeaderViewModel(@Nullable com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel HeaderViewModel) {
      this.mHeaderViewModel = HeaderViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch (localFieldId) {
          case 0 :
              return onChangeModel((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) object, fieldId);
      }
      return false;
  }
  private boolean onChangeModel(com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel Model, int fieldId) {
      // Field id 0 sets bit 0x1 and returns true, so the base class treats the change as relevant.
      // Any other field id returns false.
      if (fieldId == 0) {
          synchronized(this) {
                  mDirtyFlags |= 0x1L;
          }
          return true;
      }
      return false;
  }

  @Override
  protected void executeBindings() {
      long dirtyFlags = 0;
      synchronized(this) {
          // The flags are read and reset under the same lock the setters use. Afterwards
          // hasPendingBindings is false until a bit is set again.
          dirtyFlags = mDirtyFlags;
          mDirtyFlags = 0;
      }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): model changed
      flag 1 (0x2L): full rebind requested
    flag mapping end*/
}
