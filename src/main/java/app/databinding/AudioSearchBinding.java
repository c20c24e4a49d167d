/*
 * Wires an inflated view tree into the StatusListBinding view fields and keeps only the dirty-flag
 * state that the data-binding runtime polls. The public constructor has mapBindings walk the tree
 * once into a 24-slot array. The private constructor casts each slot into the parent constructor's
 * argument order. No variable or observable is bound, so invalidateAll sets the flag and schedules
 * executeBindings, which clears it again, and hasPendingBindings reports whether that has happened
 * yet.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class AudioSearchBinding extends StatusListBinding {

  private static final ViewDataBinding.IncludedLayouts includes = null;

  /**
   * Maps each view resource id to its slot in the bindings array; slot 0 belongs to the root, so
   * the ids fill slots 1 to 23.
   */
  private static final SparseIntArray viewsWithIds;

  static {
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(com.elsavia.tjapp.R.id.normalHeaderRl, 1);
    viewsWithIds.put(com.elsavia.tjapp.R.id.include_head_retrun, 2);
    viewsWithIds.put(com.elsavia.tjapp.R.id.cancelTxt, 3);
    viewsWithIds.put(com.elsavia.tjapp.R.id.seacherLL, 4);
    viewsWithIds.put(com.elsavia.tjapp.R.id.titleCenter, 5);
    viewsWithIds.put(com.elsavia.tjapp.R.id.allAudio, 6);
    viewsWithIds.put(com.elsavia.tjapp.R.id.seacherHeadeRl, 7);
    viewsWithIds.put(com.elsavia.tjapp.R.id.searchLL, 8);
    viewsWithIds.put(com.elsavia.tjapp.R.id.searchExt, 9);
    viewsWithIds.put(com.elsavia.tjapp.R.id.clearLL, 10);
    viewsWithIds.put(com.elsavia.tjapp.R.id.searchBtn, 11);
    viewsWithIds.put(com.elsavia.tjapp.R.id.cancelSeacher, 12);
    viewsWithIds.put(com.elsavia.tjapp.R.id.status_view, 13);
    viewsWithIds.put(com.elsavia.tjapp.R.id.normalListRl, 14);
    viewsWithIds.put(com.elsavia.tjapp.R.id.care_recycler_view, 15);
    viewsWithIds.put(com.elsavia.tjapp.R.id.selectCountRl, 16);
    viewsWithIds.put(com.elsavia.tjapp.R.id.selectCountLL, 17);
    viewsWithIds.put(com.elsavia.tjapp.R.id.countBtn, 18);
    viewsWithIds.put(com.elsavia.tjapp.R.id.audioNotFound, 19);
    viewsWithIds.put(com.elsavia.tjapp.R.id.seachFL, 20);
    viewsWithIds.put(com.elsavia.tjapp.R.id.seacherRecyclerView, 21);
    viewsWithIds.put(com.elsavia.tjapp.R.id.emptySeachAudioLL, 22);
    viewsWithIds.put(com.elsavia.tjapp.R.id.halfblack, 23);
  }

  /**
   * Starts with every bit set, so hasPendingBindings is true before the first executeBindings; it
   * is read and written only under this object's lock.
   */
  private long dirtyFlags = -1L;

  public AudioSearchBinding(DataBindingComponent bindingComponent, View root) {
    // 24 slots: 23 id-mapped views plus the root at slot 0.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 24, includes, viewsWithIds));
  }

  private AudioSearchBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The root at slot 0 is passed first as a LinearLayout. Each cast must match the view type in
    // the layout, or construction throws ClassCastException. The local field count of 0 means no
    // observable is tracked.
    super(bindingComponent, root, 0
      , (android.widget.LinearLayout) bindings[0]
      , (android.widget.ImageView) bindings[6]
      , (android.widget.TextView) bindings[19]
      , (android.widget.TextView) bindings[12]
      , (android.widget.TextView) bindings[3]
      , (androidx.recyclerview.widget.RecyclerView) bindings[15]
      , (android.widget.LinearLayout) bindings[10]
      , (android.widget.TextView) bindings[18]
      , (android.widget.LinearLayout) bindings[22]
      , (android.view.View) bindings[23]
      , (android.widget.ImageView) bindings[2]
      , (android.widget.RelativeLayout) bindings[1]
      , (android.widget.RelativeLayout) bindings[14]
      , (android.widget.FrameLayout) bindings[20]
      , (android.widget.RelativeLayout) bindings[7]
      , (android.widget.ImageView) bindings[4]
      , (androidx.recyclerview.widget.RecyclerView) bindings[21]
      , (android.widget.Button) bindings[11]
      , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[9]
      , (android.widget.LinearLayout) bindings[8]
      , (android.widget.LinearLayout) bindings[17]
      , (android.widget.RelativeLayout) bindings[16]
      , (com.iflytek.common.view.status.TjStatusView) bindings[13]
      , (android.widget.TextView) bindings[5]
      );
    // Clears the tag on the root before setRootTag stores this binding on the root view.
    root.setTag(null);
    setRootTag(root);
  // Schedules the first rebind as soon as every field has been assigned.
  invalidateAll();
  }

  /**
   * Nothing is bound to any view, so a rebind has no view work; resetting the flag is what turns
   * hasPendingBindings false.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0l;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (this.dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      this.dirtyFlags = 1l;
    }
    // Runs after the lock is released and the flag is already 1, so the scheduled pass finds the
    // binding dirty.
    requestRebind();
  }

  /**
   * With no local fields registered, every id falls to the default, and false means a notification
   * never triggers a rebind.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
    switch (localFieldId) {
      default:
      return false;
    }
  }
}
