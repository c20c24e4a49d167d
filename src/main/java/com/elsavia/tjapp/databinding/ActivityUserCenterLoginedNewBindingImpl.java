/*
 * Creates the user centre page binding from an inflated tree. mapBindings walks the tree once and
 * puts each view whose id is in sViewsWithIds into the slot given there. The private constructor
 * then casts slots 1 to 43 into the superclass's fields. The layout declares no variables, so the
 * dirty-flag methods only record and clear a pending rebind, and executeBindings writes nothing to
 * any view.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

/**
 * Layout with no variables. Slot 0 is the RelativeLayout root, slots 1 to 43 the views with ids.
 */
public class ActivityUserCenterLoginedNewBindingImpl extends ActivityUserCenterLoginedNewBinding {

    /**
     * Null because no layout is included with a binding of its own.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array, and each number must match the index
     * cast in the constructor; for example, R.id.myBanner goes to slot 1 and becomes bannerPager.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.myBanner, 1);
        sViewsWithIds.put(R.id.vp_ind, 2);
        sViewsWithIds.put(R.id.cl_no_rights, 3);
        sViewsWithIds.put(R.id.ll_have_rights, 4);
        sViewsWithIds.put(R.id.iv_rights_mask, 5);
        sViewsWithIds.put(R.id.iv_have_rights_mask, 6);
        sViewsWithIds.put(R.id.iv_more, 7);
        sViewsWithIds.put(R.id.iv_renew, 8);
        sViewsWithIds.put(R.id.tv_renew, 9);
        sViewsWithIds.put(R.id.fl_user_rights, 10);
        sViewsWithIds.put(R.id.vw_imagination, 11);
        sViewsWithIds.put(R.id.ll_record_rights, 12);
        sViewsWithIds.put(R.id.tv_record_name, 13);
        sViewsWithIds.put(R.id.tv_record_limit, 14);
        sViewsWithIds.put(R.id.tv_record_remainder, 15);
        sViewsWithIds.put(R.id.progressbar_record, 16);
        sViewsWithIds.put(R.id.ll_imagination_rights, 17);
        sViewsWithIds.put(R.id.tv_imagination_name, 18);
        sViewsWithIds.put(R.id.tv_imagination_limit, 19);
        sViewsWithIds.put(R.id.tv_imagination_remainder, 20);
        sViewsWithIds.put(R.id.progressbar_imagination, 21);
        sViewsWithIds.put(R.id.top_layout, 22);
        sViewsWithIds.put(R.id.vw_status, 23);
        sViewsWithIds.put(R.id.ll_unlogin, 24);
        sViewsWithIds.put(R.id.ll_logined, 25);
        sViewsWithIds.put(R.id.img_avatar, 26);
        sViewsWithIds.put(R.id.user_center_phone, 27);
        sViewsWithIds.put(R.id.iv_user_vip_role, 28);
        sViewsWithIds.put(R.id.tv_use_time, 29);
        sViewsWithIds.put(R.id.tv_transcript_time, 30);
        sViewsWithIds.put(R.id.tv_transcript_count, 31);
        sViewsWithIds.put(R.id.me_card_punch, 32);
        sViewsWithIds.put(R.id.help, 33);
        sViewsWithIds.put(R.id.tv_me_privilege, 34);
        sViewsWithIds.put(R.id.settings, 35);
        sViewsWithIds.put(R.id.status_tv, 36);
        sViewsWithIds.put(R.id.login_out, 37);
        sViewsWithIds.put(R.id.btn_more, 38);
        sViewsWithIds.put(R.id.invoice, 39);
        sViewsWithIds.put(R.id.tv_me_hear, 40);
        sViewsWithIds.put(R.id.me_vip_iv, 41);
        sViewsWithIds.put(R.id.share_reward, 42);
        sViewsWithIds.put(R.id.tv_me_new_vip_card, 43);
    }
    /**
     * The root view from slot 0, kept only so its tag can be cleared.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityUserCenterLoginedNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 44 slots: the root in slot 0 plus the 43 ids in sViewsWithIds. Adding an id to
        // the table also means raising this count so its slot fits in the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 44, sIncludes, sViewsWithIds));
    }
    private ActivityUserCenterLoginedNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observed fields and slots 1 to 43 in ascending order. Each cast throws
        // ClassCastException if the view found under that id has a different type.
        super(bindingComponent, root, 0
            , (com.elsavia.tjapp.bl.main.view.fragment.MyViewPager) bindings[1]
            , (com.elsavia.tjapp.utils.ui.views.IndexView) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.FrameLayout) bindings[10]
            , (android.view.View) bindings[11]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ProgressBar) bindings[16]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.ProgressBar) bindings[21]
            , (android.widget.ScrollView) bindings[22]
            , (android.view.View) bindings[23]
            , (android.widget.LinearLayout) bindings[24]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.widget.ImageView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[32]
            , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[33]
            , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[34]
            , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[35]
            , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[36]
            , (android.widget.TextView) bindings[37]
            , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[38]
            , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[39]
            , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[40]
            , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[41]
            , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[42]
            , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[43]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the plain tag on the root; setRootTag then attaches this binding, so
        // DataBindingUtil.getBinding on the root returns it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves a rebind pending, so hasPendingBindings is true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only one bit is used since nothing is bound; any non-zero value means a rebind
                // is pending.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it now; executePendingBindings runs it at
        // once while hasPendingBindings is true.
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
        // The layout has no variables, so every id is refused with false and the value is ignored.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a change never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears the pending state; with no expressions to evaluate, no view is touched.
            mDirtyFlags = 0;
        }
    }
    /**
     * Initialised to all ones. Although declared last, this initializer runs after the superclass
     * constructor returns and before the rest of the constructor body, so the later invalidateAll
     * call sets it to 1.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
