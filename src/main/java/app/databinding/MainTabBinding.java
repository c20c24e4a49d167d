/*
 * Binds the main screen layout: a content frame, a tab row of four bottom entries with an image
 * and a text each, an import-tips area and a guide layout with two top sections. The public
 * constructor gathers the views into a thirty-slot array, and the private one passes them to the
 * parent in its parameter order, tags the root and invalidates. No observable fields are declared,
 * so onFieldChange ignores every change and executeBindings only clears the dirty flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class MainTabBinding extends MenuBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Each entry sends a view id to its slot in the bindings array; the ids take slots 1 to 29, and
   * slot 0 is reserved for the root layout.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.main_ll, 1);
    sViewsWithIds.put(R.id.content_mainlayout, 2);
    sViewsWithIds.put(R.id.tab_layout, 3);
    sViewsWithIds.put(R.id.main_bottom_01, 4);
    sViewsWithIds.put(R.id.main_bottom_01_image, 5);
    sViewsWithIds.put(R.id.main_bottom_01_text, 6);
    sViewsWithIds.put(R.id.main_bottom_02, 7);
    sViewsWithIds.put(R.id.main_bottom_02_image, 8);
    sViewsWithIds.put(R.id.main_bottom_02_text, 9);
    sViewsWithIds.put(R.id.main_bottom_03, 10);
    sViewsWithIds.put(R.id.main_bottom_03_image, 11);
    sViewsWithIds.put(R.id.main_bottom_03_text, 12);
    sViewsWithIds.put(R.id.main_bottom_04, 13);
    sViewsWithIds.put(R.id.main_bottom_04_image, 14);
    sViewsWithIds.put(R.id.main_bottom_04_text, 15);
    sViewsWithIds.put(R.id.icon_newedge, 16);
    sViewsWithIds.put(R.id.layout_import_tips, 17);
    sViewsWithIds.put(R.id.empty_view, 18);
    sViewsWithIds.put(R.id.icon_import, 19);
    sViewsWithIds.put(R.id.img_import_tips, 20);
    sViewsWithIds.put(R.id.novice_guide_layout, 21);
    sViewsWithIds.put(R.id.top1_layout, 22);
    sViewsWithIds.put(R.id.tv_wa_filename, 23);
    sViewsWithIds.put(R.id.img_wa_icon, 24);
    sViewsWithIds.put(R.id.tv_wa_time, 25);
    sViewsWithIds.put(R.id.btn_waitem_trans, 26);
    sViewsWithIds.put(R.id.dashed, 27);
    sViewsWithIds.put(R.id.top2_layout, 28);
    sViewsWithIds.put(R.id.know, 29);
  }
  // views
  private final RelativeLayout rootLayout;

  /**
   * Every bit starts set, so hasPendingBindings is true until invalidateAll narrows the value to
   * 0x1 and executeBindings clears it to 0.
   */
  private long dirtyFlags = -1L;
  public MainTabBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    // Thirty slots, made of the root at index 0 plus the 29 mapped ids.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
  }
  private MainTabBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 means no observable fields. Each cast must match both the parent's parameter order and
    // the real class of the view in that slot, because a mismatch throws ClassCastException when
    // the binding is built.
    super(bindingComponent, root, 0
        , (TextView) bindings[26]
        , (FrameLayout) bindings[2]
        , (ImageView) bindings[27]
        , (Space) bindings[18]
        , (ImageView) bindings[19]
        , (ImageView) bindings[16]
        , (ImageView) bindings[20]
        , (ImageView) bindings[24]
        , (TextView) bindings[29]
        , (RelativeLayout) bindings[17]
        , (LinearLayout) bindings[4]
        , (ImageView) bindings[5]
        , (TextView) bindings[6]
        , (LinearLayout) bindings[7]
        , (ImageView) bindings[8]
        , (TextView) bindings[9]
        , (LinearLayout) bindings[10]
        , (ImageView) bindings[11]
        , (TextView) bindings[12]
        , (RelativeLayout) bindings[13]
        , (ImageView) bindings[14]
        , (TextView) bindings[15]
        , (FrameLayout) bindings[1]
        , (RelativeLayout) bindings[21]
        , (LinearLayout) bindings[3]
        , (RelativeLayout) bindings[22]
        , (LinearLayout) bindings[28]
        , (TextView) bindings[23]
        , (TextView) bindings[25]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    // Clears the tag left on the root for view lookup; setRootTag then associates the root view
    // with this binding so the binding can be retrieved from the view later.
    this.rootLayout.setTag(null);
    setRootTag(root);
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
