/*
 * Binds an audio list screen with layouts for a first and a second tab, a search bar with an edit
 * field, a clear area, a search button and cancel text, a result area with a tab layout and view
 * pager, a search result list, two no-result areas, and the view_wa_halfblack view. The public
 * constructor maps twenty-one slots, and the private one hands them to the parent in its parameter
 * order and tags the root. With no observable fields, changes are ignored and executeBindings just
 * clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public class WaAudioListBinding extends TabPagerBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The ids take slot numbers 1 to 20; slot 0 stays free for the root RelativeLayout.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layout_firsttab_audiolist, 1);
    sViewsWithIds.put(R.id.include_head_retrun, 2);
    sViewsWithIds.put(R.id.img_search_waitaudio, 3);
    sViewsWithIds.put(R.id.img_edit_waitaudio, 4);
    sViewsWithIds.put(R.id.layout_secondtab_audiolist, 5);
    sViewsWithIds.put(R.id.searchLL, 6);
    sViewsWithIds.put(R.id.searchExt, 7);
    sViewsWithIds.put(R.id.clearLL, 8);
    sViewsWithIds.put(R.id.searchBtn, 9);
    sViewsWithIds.put(R.id.cancelTxt, 10);
    sViewsWithIds.put(R.id.underTitle, 11);
    sViewsWithIds.put(R.id.layout_walist_result, 12);
    sViewsWithIds.put(R.id.tab_type, 13);
    sViewsWithIds.put(R.id.vp_data, 14);
    sViewsWithIds.put(R.id.rv_walist_search, 15);
    sViewsWithIds.put(R.id.layout_walist_noresult, 16);
    sViewsWithIds.put(R.id.img_walist_noresult, 17);
    sViewsWithIds.put(R.id.layout_walist_noresult2, 18);
    sViewsWithIds.put(R.id.img_walist_noresult2, 19);
    sViewsWithIds.put(R.id.view_wa_halfblack, 20);
  }
  // views
  private final RelativeLayout rootLayout4;

  /**
   * Begins as all ones, so the binding is reported as pending even before invalidateAll sets the
   * value to 0x1.
   */
  private long dirtyFlags = -1L;
  public WaAudioListBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    // Twenty-one slots: the root plus the twenty ids listed above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }
  private WaAudioListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The img_edit_waitaudio view in slot 4 is cast to TextView, so that id must name a TextView
    // or a subclass of it in the layout, or construction fails with a ClassCastException.
    super(bindingComponent, root, 0
        , (TextView) bindings[10]
        , (LinearLayout) bindings[8]
        , (TextView) bindings[4]
        , (ImageView) bindings[3]
        , (ImageView) bindings[17]
        , (ImageView) bindings[19]
        , (ImageView) bindings[2]
        , (RelativeLayout) bindings[1]
        , (RelativeLayout) bindings[5]
        , (RelativeLayout) bindings[16]
        , (RelativeLayout) bindings[18]
        , (LinearLayout) bindings[12]
        , (RecyclerView) bindings[15]
        , (Button) bindings[9]
        , (CustomEditText) bindings[7]
        , (LinearLayout) bindings[6]
        , (TabLayout) bindings[13]
        , (RelativeLayout) bindings[11]
        , (View) bindings[20]
        , (ViewPager) bindings[14]
        );
    this.rootLayout4 = (RelativeLayout) bindings[0];
    this.rootLayout4.setTag(null);
    setRootTag(root);
    // Requests the first rebind after all fields are assigned; the rebind runs later and only
    // resets dirtyFlags to 0.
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
