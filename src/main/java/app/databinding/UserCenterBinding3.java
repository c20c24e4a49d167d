/*
 * Resolves fifty-six views of a user center page and passes them with casts to MainPageBinding
 * under a RelativeLayout root. The views include login and logged-in headers, membership and
 * rights panels with progress bars, a banner pager with its indicator, menu items and a logout
 * text. All lookups run once in the constructor through a single mapBindings call sized for the
 * root plus every id. The binding holds no variables, so executeBindings, hasPendingBindings and
 * invalidateAll only manage one dirty bit that marks a pending pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class UserCenterBinding3 extends MainPageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id's slot is its put order, from fl_webview at 1 to tv_logout at 56. The
        // constructor indexes these numbers, so inserting an id mid-list shifts every later slot
        // and every cast that refers to one.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_webview, 1);
        sViewsWithIds.put(R.id.vw_status, 2);
        sViewsWithIds.put(R.id.top_layout, 3);
        sViewsWithIds.put(R.id.ll_unlogin, 4);
        sViewsWithIds.put(R.id.img_avatar_unlogin, 5);
        sViewsWithIds.put(R.id.ll_logined, 6);
        sViewsWithIds.put(R.id.img_avatar, 7);
        sViewsWithIds.put(R.id.user_center_phone, 8);
        // Slot 9 opens the constructor's argument list, cast to ConstraintLayout.
        sViewsWithIds.put(R.id.a1_member, 9);
        sViewsWithIds.put(R.id.tv_a1_member, 10);
        sViewsWithIds.put(R.id.m_member, 11);
        sViewsWithIds.put(R.id.tv_m_member, 12);
        sViewsWithIds.put(R.id.ll_user_vip_info, 13);
        sViewsWithIds.put(R.id.iv_user_vip_role, 14);
        sViewsWithIds.put(R.id.fl_user_rights, 15);
        sViewsWithIds.put(R.id.cl_no_rights, 16);
        sViewsWithIds.put(R.id.iv_rights_bg, 17);
        sViewsWithIds.put(R.id.iv_more, 18);
        sViewsWithIds.put(R.id.tv_more, 19);
        sViewsWithIds.put(R.id.iv_rights_mask, 20);
        sViewsWithIds.put(R.id.ll_have_rights, 21);
        sViewsWithIds.put(R.id.iv_rights_gray, 22);
        sViewsWithIds.put(R.id.ll_have_rights_child, 23);
        sViewsWithIds.put(R.id.ll_record_rights, 24);
        sViewsWithIds.put(R.id.iv_bg, 25);
        sViewsWithIds.put(R.id.tv_record_name, 26);
        sViewsWithIds.put(R.id.tv_record_limit, 27);
        sViewsWithIds.put(R.id.tv_record_remainder, 28);
        sViewsWithIds.put(R.id.progressbar_record, 29);
        sViewsWithIds.put(R.id.vw_imagination, 30);
        sViewsWithIds.put(R.id.ll_imagination_rights, 31);
        sViewsWithIds.put(R.id.iv_bg_2, 32);
        sViewsWithIds.put(R.id.tv_imagination_name, 33);
        sViewsWithIds.put(R.id.tv_imagination_limit, 34);
        sViewsWithIds.put(R.id.tv_imagination_remainder, 35);
        sViewsWithIds.put(R.id.progressbar_imagination, 36);
        sViewsWithIds.put(R.id.iv_renew, 37);
        sViewsWithIds.put(R.id.tv_renew, 38);
        sViewsWithIds.put(R.id.iv_have_rights_mask, 39);
        sViewsWithIds.put(R.id.linear_banner, 40);
        sViewsWithIds.put(R.id.myBanner, 41);
        sViewsWithIds.put(R.id.vp_ind, 42);
        // The three guidelines at slots 43, 44 and 45 are passed in the order 44, 43, 45.
        sViewsWithIds.put(R.id.line_left, 43);
        sViewsWithIds.put(R.id.line_center, 44);
        sViewsWithIds.put(R.id.line_right, 45);
        // tv_use_time, tv_transcript_time and tv_transcript_count, slots 46 to 48, are likewise
        // passed in reverse: 48, 47, 46.
        sViewsWithIds.put(R.id.tv_use_time, 46);
        sViewsWithIds.put(R.id.tv_transcript_time, 47);
        sViewsWithIds.put(R.id.tv_transcript_count, 48);
        sViewsWithIds.put(R.id.machine_translate_layout, 49);
        sViewsWithIds.put(R.id.invoice_management, 50);
        sViewsWithIds.put(R.id.help_center, 51);
        sViewsWithIds.put(R.id.hear_impairment, 52);
        sViewsWithIds.put(R.id.share_app, 53);
        sViewsWithIds.put(R.id.setting, 54);
        sViewsWithIds.put(R.id.more, 55);
        // tv_logout, slot 56, is passed among the TextView arguments rather than last.
        sViewsWithIds.put(R.id.tv_logout, 56);
    }

    private final RelativeLayout mRoot;
    /**
     * Starts at -1L, with all bits set, but the constructor's invalidateAll replaces it with 0x1
     * before the object is returned.
     */
    private long mDirtyFlags = -1L;

    public UserCenterBinding3(DataBindingComponent bindingComponent, View root) {
        // 57 slots: index 0 for the root and 1 to 56 for the ids, so the count stays one more than
        // the number of puts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 57, sIncludes, sViewsWithIds));
    }
    private UserCenterBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are ordered by MainPageBinding's constructor parameters, not by slot, so the index
        // beside each cast decides which view fills each field. Each cast also fixes the widget
        // type the layout must supply, such as ConstraintLayout for slot 9 or IndexView for slot
        // 42; a mismatch throws ClassCastException here.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.FrameLayout) bindings[1]
            , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[52]
            , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[51]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[50]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.ImageView) bindings[39]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[22]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.ImageView) bindings[14]
            , (androidx.constraintlayout.widget.Guideline) bindings[44]
            , (androidx.constraintlayout.widget.Guideline) bindings[43]
            , (androidx.constraintlayout.widget.Guideline) bindings[45]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.LinearLayout) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[24]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[49]
            , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[55]
            , (com.elsavia.tjapp.main.view.fragment.MyViewPager) bindings[41]
            , (android.widget.ProgressBar) bindings[36]
            , (android.widget.ProgressBar) bindings[29]
            , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[54]
            , (com.elsavia.tjapp.customui.ItemWidgetView) bindings[53]
            , (android.widget.ScrollView) bindings[3]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[8]
            , (com.elsavia.tjapp.utils.ui.views.IndexView) bindings[42]
            , (android.view.View) bindings[30]
            , (android.view.View) bindings[2]
            );
        // Slot 0 is the RelativeLayout root; clearing its layout tag and then calling setRootTag
        // leaves this binding retrievable from the root view.
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Sets the single dirty bit and schedules the first pass, so a freshly built binding
        // reports pending bindings until that pass runs.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No bound expressions exist, so marking the flags clean is the whole pass.
            this.mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True between invalidateAll and the next executeBindings.
            return this.mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.mDirtyFlags = 0x1L;
        }
        // Schedules the pass instead of running it now; the synchronized block above keeps the
        // flag write consistent with hasPendingBindings.
        requestRebind();
    }
@Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // The field count of 0 passed to super means no observable is registered, so no change can
        // arrive here to handle.
        return false;
    }


}
