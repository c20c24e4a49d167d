/*
 * Binds a meeting list screen: a root RelativeLayout, an inner LinearLayout that holds an included
 * meeting list header, a list and several control views. The header is the only observed field
 * (local id 0); a change to it sets dirty bit 0x1, while invalidateAll sets 0x2 and also
 * invalidates the header. executeBindings has no expressions of its own, so it only clears the
 * flags and runs the header's pending bindings. hasPendingBindings reports the header's state too,
 * and setLifecycleOwner passes the owner on to it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

public class MeetingListBinding extends com.elsavia.tjapp.databinding.ActivityMeetingListBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  private final RelativeLayout mboundView0;

  private final LinearLayout mboundView1;

  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(11);
    // The include sits inside the view at slot 1 and fills slot 2 of the 11-slot array; the
    // constructor casts slot 2 to LockMeetingBaseBinding.
    sIncludes.setIncludes(1, new String[] {"meeting_list_header"}, new int[] {2}, new int[] {R.layout.meeting_list_header});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.meeting_list_recycler_view, 3);
    sViewsWithIds.put(R.id.mute_layout, 4);
    sViewsWithIds.put(R.id.get_host, 5);
    sViewsWithIds.put(R.id.mute, 6);
    sViewsWithIds.put(R.id.unmute, 7);
    sViewsWithIds.put(R.id.tv_raise_hand, 8);
    sViewsWithIds.put(R.id.invite, 9);
    sViewsWithIds.put(R.id.allow_unmute, 10);
  }

  public MeetingListBinding(DataBindingComponent bindingComponent, View root) {
    // Eleven slots: 0 and 1 are the two layouts, 2 the include, and 3 to 10 the views in
    // sViewsWithIds.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private MeetingListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The base constructor takes views in its own order, not slot order; for example, its first
    // view argument is slot 10, the allow_unmute view.
    super(bindingComponent, root, 1
        , (TextView) bindings[10]
        , (TextView) bindings[5]
        , (TextView) bindings[9]
        , (LockMeetingBaseBinding) bindings[2]
        , (RecyclerView) bindings[3]
        , (TextView) bindings[6]
        , (RelativeLayout) bindings[4]
        , (TextView) bindings[8]
        , (TextView) bindings[7]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    // Ties the header to this binding so its rebind requests are forwarded here.
    this.setContainedBinding(headerHolder);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    ViewDataBinding.executeBindingsOn(headerHolder);
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (headerHolder.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 2;
    }
    headerHolder.invalidateAll();
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onHeaderChanged((LockMeetingBaseBinding) variable, fieldId);
    }
    return false;
  }

  private boolean onHeaderChanged(LockMeetingBaseBinding binding, int fieldId) {
    // Any field id other than 0 is ignored and requests no rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    headerHolder.setLifecycleOwner(lifecycleOwner);
  }

}
