/*
 * Binds the home screen layout, which has 52 view slots, and observes one ActionViewModel slot
 * that no binding expression reads. The public constructor has mapBindings put the root in slot 0
 * and fill slots 1 to 51 from sViewsWithIds. The private constructor hands all those views to the
 * parent, the root included. It then clears the tag on the parent's gestureHost field, attaches
 * the binding to root and calls invalidateAll. A whole-object change of the observed model goes
 * through onFieldChange to markDirty, which sets flag 0x1 so a rebind is requested;
 * executeBindings only clears the flags.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.elsavia.tjapp.R;

/**
 * No separate root field is kept here, because the root view is passed to the parent along with
 * the other views.
 */
public class HomeFragmentBinding extends CollapsingRefreshPageBinding {

  public HomeFragmentBinding(DataBindingComponent bindingComponent, View root) {
    // The size 52 is the root at slot 0 plus 51 registered ids; the last one, tv_douyin, sits at
    // 51.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
  }
  private boolean markDirty(ActionViewModel viewModel, int fieldId) {
    // fieldId 0 is data binding's id for a change to the whole object. Property-level ids return
    // false and trigger nothing, and viewModel is not read.
    if(fieldId == 0) {
      synchronized(this) {
        // Sets the actionViewModel bit while keeping any other bits that are already set.
        mDirtyFlags |= 0x1L;
        return true;
      }
    }
    return false;
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There are no expressions, so a rebind consists only of clearing every flag.
      mDirtyFlags = 0;
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // For example, after a whole-object change of ActionViewModel, mDirtyFlags is 0x1 and this
      // returns true until executeBindings clears it.
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 is one above the single variable bit 0x1 and marks a full rebind.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 matches the one observed local field declared by passing 1 to the parent.
    switch(localFieldId) {
      case 0 :
        return markDirty((ActionViewModel) object, fieldId);
    }
    return false;
  }

  private static final  ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Gives each id a slot from 1 to 51. The root is not registered, because mapBindings always puts
   * it at 0.
   */
  private static final  SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(R.id.fl_webview, 1);
    sViewsWithIds.put(R.id.home_coordinator, 2);
    sViewsWithIds.put(R.id.appbar, 3);
    sViewsWithIds.put(R.id.echo_prompt, 4);
    sViewsWithIds.put(R.id.collapseToolbarLayout, 5);
    sViewsWithIds.put(R.id.toolbar, 6);
    sViewsWithIds.put(R.id.rl_home_header, 7);
    sViewsWithIds.put(R.id.home_header_status_inset, 8);
    sViewsWithIds.put(R.id.banner_container, 9);
    sViewsWithIds.put(R.id.header, 10);
    sViewsWithIds.put(R.id.icon_user_center, 11);
    sViewsWithIds.put(R.id.rv_function, 12);
    sViewsWithIds.put(R.id.viw_status, 13);
    sViewsWithIds.put(R.id.iv_status, 14);
    sViewsWithIds.put(R.id.iconFileTitle, 15);
    sViewsWithIds.put(R.id.iv_folder_title_color, 16);
    sViewsWithIds.put(R.id.icon_file, 17);
    sViewsWithIds.put(R.id.img_allfiles, 18);
    sViewsWithIds.put(R.id.img_file_manager, 19);
    sViewsWithIds.put(R.id.iv_home_right, 20);
    sViewsWithIds.put(R.id.list_title, 21);
    sViewsWithIds.put(R.id.synchronous_tips, 22);
    sViewsWithIds.put(R.id.enable_wifi_sync, 23);
    sViewsWithIds.put(R.id.loading, 24);
    sViewsWithIds.put(R.id.smart_layout, 25);
    sViewsWithIds.put(R.id.recyclerView, 26);
    sViewsWithIds.put(R.id.small_record_transition_container, 27);
    sViewsWithIds.put(R.id.small_record, 28);
    sViewsWithIds.put(R.id.icon_device, 29);
    sViewsWithIds.put(R.id.fl_lottie, 30);
    sViewsWithIds.put(R.id.lottie_recording, 31);
    sViewsWithIds.put(R.id.lottie_system_recording, 32);
    sViewsWithIds.put(R.id.lottie_record_error, 33);
    sViewsWithIds.put(R.id.recordTime, 34);
    sViewsWithIds.put(R.id.recordTitle, 35);
    sViewsWithIds.put(R.id.guideline, 36);
    sViewsWithIds.put(R.id.saveAudio, 37);
    sViewsWithIds.put(R.id.iv_back_top, 38);
    sViewsWithIds.put(R.id.iv_start_record_shadow, 39);
    sViewsWithIds.put(R.id.iv_start_record, 40);
    sViewsWithIds.put(R.id.wifi_express_warning, 41);
    sViewsWithIds.put(R.id.i_know, 42);
    sViewsWithIds.put(R.id.cl_import, 43);
    sViewsWithIds.put(R.id.fl_process, 44);
    sViewsWithIds.put(R.id.progress, 45);
    sViewsWithIds.put(R.id.tv_process, 46);
    sViewsWithIds.put(R.id.tv_cancel, 47);
    sViewsWithIds.put(R.id.cl_import_h5, 48);
    sViewsWithIds.put(R.id.fl_process_h5, 49);
    sViewsWithIds.put(R.id.tv_process_h5, 50);
    sViewsWithIds.put(R.id.tv_douyin, 51);
  }
  //dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
        flag 0 (0x1L): actionViewModel
    flag mapping end*/

  private HomeFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 sets one observed local field. Arguments follow the parent's parameter order:
    // bindings[3] (appbar) comes first, and bindings[0], the root TJSecondFloorGestureHostLayout,
    // comes twelfth.
    super(bindingComponent, root, 1
      , (com.google.android.material.appbar.AppBarLayout) bindings[3]
      , (android.widget.FrameLayout) bindings[9]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[48]
      , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[5]
      , (com.elsavia.tjapp.customui.stackcard.EchoPromptView) bindings[4]
      , (android.widget.TextView) bindings[23]
      , (android.widget.FrameLayout) bindings[30]
      , (android.widget.FrameLayout) bindings[44]
      , (android.widget.FrameLayout) bindings[49]
      , (android.widget.FrameLayout) bindings[1]
      , (com.elsavia.tjapp.customui.stackcard.TJSecondFloorGestureHostLayout) bindings[0]
      , (androidx.constraintlayout.widget.Guideline) bindings[36]
      , (android.widget.LinearLayout) bindings[10]
      , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[2]
      , (android.view.View) bindings[8]
      , (android.widget.TextView) bindings[42]
      , (android.widget.ImageView) bindings[29]
      , (android.widget.TextView) bindings[17]
      , (android.widget.RelativeLayout) bindings[15]
      , (android.widget.ImageView) bindings[11]
      , (android.widget.ImageView) bindings[18]
      , (android.widget.ImageView) bindings[19]
      , (android.widget.ImageView) bindings[38]
      , (android.widget.ImageView) bindings[16]
      , (android.widget.ImageView) bindings[20]
      , (android.widget.ImageView) bindings[40]
      , (android.widget.ImageView) bindings[39]
      , (android.widget.ImageView) bindings[14]
      , (android.widget.RelativeLayout) bindings[21]
      , (android.widget.TextView) bindings[24]
      , (com.airbnb.lottie.LottieAnimationView) bindings[33]
      , (com.airbnb.lottie.LottieAnimationView) bindings[31]
      , (com.airbnb.lottie.LottieAnimationView) bindings[32]
      , (com.elsavia.tjapp.customui.CirclePercentView) bindings[45]
      , (android.widget.TextView) bindings[34]
      , (android.widget.TextView) bindings[35]
      , (androidx.recyclerview.widget.RecyclerView) bindings[26]
      , (android.widget.RelativeLayout) bindings[7]
      , (androidx.recyclerview.widget.RecyclerView) bindings[12]
      , (android.widget.ImageView) bindings[37]
      , (androidx.constraintlayout.widget.ConstraintLayout) bindings[28]
      , (android.widget.FrameLayout) bindings[27]
      , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[25]
      , (android.widget.TextView) bindings[22]
      , (androidx.appcompat.widget.Toolbar) bindings[6]
      , (android.widget.TextView) bindings[47]
      , (android.widget.TextView) bindings[51]
      , (android.widget.TextView) bindings[46]
      , (android.widget.TextView) bindings[50]
      , (android.view.View) bindings[13]
      , (android.widget.RelativeLayout) bindings[41]
      );
    // gestureHost is assigned by the parent; its tag is cleared here before setRootTag attaches
    // this binding to root.
    this.gestureHost.setTag(null);
    setRootTag(root);
    // Called last so the requested rebind runs only once every view is assigned.
    invalidateAll();
  }

}
