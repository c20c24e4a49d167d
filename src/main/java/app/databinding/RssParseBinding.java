/*
 * Maps an RSS parsing screen into its base binding: a root ConstraintLayout and fifteen views
 * found by id, among them a title bar, a scroll view, a link editor, a parse button, two lists and
 * a submit area. There are no variables or observed fields, so the dirty flag only tracks
 * invalidateAll and executeBindings just clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.bl.rss.ParsingView;
import com.elsavia.tjapp.customui.CustomScrollView;
import com.iflytek.common.view.bar.TitleBar;

public class RssParseBinding extends ParsingBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  private long mDirtyFlags = -1L;

  static {
    // Each id gets a fixed slot; slot 0 is reserved for the root, so these run from 1 to 15.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.titlebar_rss_head, 1);
    sViewsWithIds.put(R.id.scrollView_rss, 2);
    sViewsWithIds.put(R.id.tv_rss_desc, 3);
    sViewsWithIds.put(R.id.cl_edit_rss, 4);
    sViewsWithIds.put(R.id.et_rss_link, 5);
    sViewsWithIds.put(R.id.ll_edit_clear, 6);
    sViewsWithIds.put(R.id.btn_rss_parse, 7);
    sViewsWithIds.put(R.id.tv_parse_error_tip, 8);
    sViewsWithIds.put(R.id.cl_rss_parsed_complete, 9);
    sViewsWithIds.put(R.id.tv_rss_parsed_title, 10);
    sViewsWithIds.put(R.id.recyclerview_podcast, 11);
    sViewsWithIds.put(R.id.rv_audio_select, 12);
    sViewsWithIds.put(R.id.view_rss_blank_filling, 13);
    sViewsWithIds.put(R.id.tv_rss_notes, 14);
    sViewsWithIds.put(R.id.btn_rss_submit, 15);
  }

  private final ConstraintLayout mboundView0;

  public RssParseBinding(DataBindingComponent bindingComponent, View root) {
    // Sixteen slots: the root plus the fifteen ids above. A view absent from the inflated layout
    // leaves its slot null.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
  }

  private RssParseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base class order, not slot order. For example, btn_rss_parse maps to
    // slot 7, which is cast to ParsingView and passed first, and the submit area in slot 15 comes
    // second.
    super(bindingComponent, root, 0
        , (ParsingView) bindings[7]
        , (LinearLayout) bindings[15]
        , (ConstraintLayout) bindings[4]
        , (ConstraintLayout) bindings[9]
        , (AppCompatEditText) bindings[5]
        , (LinearLayout) bindings[6]
        , (RecyclerView) bindings[11]
        , (RecyclerView) bindings[12]
        , (CustomScrollView) bindings[2]
        , (TitleBar) bindings[1]
        , (TextView) bindings[8]
        , (AppCompatImageView) bindings[3]
        , (TextView) bindings[14]
        , (TextView) bindings[10]
        , (View) bindings[13]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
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
    // Always false, since the base receives a local field count of 0.
    return false;
  }
}
