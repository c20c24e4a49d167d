/*
 * Concrete binding for the layout declared by ActivityTransferTextAppBinding, with a FrameLayout
 * root held apart in mboundView0. The static table assigns view ids to slots 1 to 74. The public
 * constructor has mapBindings fill a 75-slot array from that table, and the private one casts each
 * slot into the base constructor, tags the root and invalidates everything. A HeaderViewModel can
 * be set through setViewModel or through setVariable with id 4, and changes on local field 0 set
 * bit 0x1 of mDirtyFlags. executeBindings only clears the flags, so nothing is written to the
 * views here.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.elsavia.tjapp.utils.MyScrollView;
import com.zalnora.x5web.R;

public class ActivityTransferTextAppBindingImpl extends ActivityTransferTextAppBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    static {
        // No layout is included, so mapBindings fills the slots from binding tags and the id table
        // alone.
        sIncludes = null;
        // Each put maps one view id to one slot. Entries written as raw integers are matched
        // exactly like the R fields, so their value has to equal the view's id in the inflated
        // layout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.join, 1);
        sViewsWithIds.put(R.id.tv_question, 2);
        sViewsWithIds.put(2131299060, 3);
        sViewsWithIds.put(R.id.Rela_title, 4);
        sViewsWithIds.put(R.id.tv_receiver_city, 5);
        sViewsWithIds.put(R.id.auto_focus, 6);
        sViewsWithIds.put(R.id.iv_novice_gift_success, 7);
        sViewsWithIds.put(R.id.audio_detail, 8);
        sViewsWithIds.put(R.id.audioFrom, 9);
        sViewsWithIds.put(R.id.audio_hotkey_detail, 10);
        sViewsWithIds.put(R.id.tv_export_txt, 11);
        sViewsWithIds.put(2131298551, 12);
        sViewsWithIds.put(2131298876, 13);
        sViewsWithIds.put(2131298877, 14);
        sViewsWithIds.put(R.id.row_about, 15);
        sViewsWithIds.put(R.id.rl_detail_speaker, 16);
        sViewsWithIds.put(R.id.allow_unmute, 17);
        sViewsWithIds.put(R.id.btn_psd_clear, 18);
        // This id comes from com.zalnora.x5web.R rather than a literal. It must name the same id
        // as the scroll view in the inflated layout, or slot 19 will not hold the MyScrollView the
        // constructor casts.
        sViewsWithIds.put(R.id.scrollView, 19);
        sViewsWithIds.put(R.id.encode_failed, 20);
        sViewsWithIds.put(2131297087, 21);
        sViewsWithIds.put(R.id.show_speak_layout, 22);
        sViewsWithIds.put(R.id.hardwareType, 23);
        sViewsWithIds.put(R.id.show_speaktime_layout, 24);
        sViewsWithIds.put(R.id.showImgQuan, 25);
        sViewsWithIds.put(R.id.iv_rights_mask, 26);
        sViewsWithIds.put(R.id.icon_status, 27);
        sViewsWithIds.put(2131296680, 28);
        sViewsWithIds.put(R.id.halfblack, 29);
        sViewsWithIds.put(R.id.cancel_connect_btn, 30);
        sViewsWithIds.put(R.id.cancelTxt, 31);
        sViewsWithIds.put(R.id.iv_rights_bg_click, 32);
        sViewsWithIds.put(R.id.home_stack_cards, 33);
        sViewsWithIds.put(R.id.bottomPopupContainer, 34);
        sViewsWithIds.put(R.id.guidelineBegin, 35);
        sViewsWithIds.put(R.id.bottomReq, 36);
        sViewsWithIds.put(R.id.bottomMarginView, 37);
        sViewsWithIds.put(R.id.iv_rights_bg, 38);
        sViewsWithIds.put(R.id.homeBtn, 39);
        sViewsWithIds.put(2131297005, 40);
        sViewsWithIds.put(2131297152, 41);
        sViewsWithIds.put(2131297307, 42);
        sViewsWithIds.put(2131299180, 43);
        sViewsWithIds.put(R.id.cancel_tv, 44);
        sViewsWithIds.put(R.id.export_word_layout, 45);
        sViewsWithIds.put(R.id.iv_rights_gray, 46);
        sViewsWithIds.put(R.id.hw_dialog_upgrade_error_tips, 47);
        sViewsWithIds.put(R.id.thirty_minute_tv, 48);
        sViewsWithIds.put(R.id.lotti_one, 49);
        sViewsWithIds.put(R.id.loopView3, 50);
        sViewsWithIds.put(R.id.tv_empty_title, 51);
        sViewsWithIds.put(R.id.iv_view_line, 52);
        sViewsWithIds.put(R.id.tv_error, 53);
        sViewsWithIds.put(R.id.iv_new_first, 54);
        sViewsWithIds.put(2131299087, 55);
        sViewsWithIds.put(R.id.layout_content, 56);
        sViewsWithIds.put(R.id.iv_zan, 57);
        sViewsWithIds.put(R.id.dialog_progress_txt, 58);
        sViewsWithIds.put(R.id.main_bottom_04_image, 59);
        sViewsWithIds.put(R.id.iv_trans_process_status, 60);
        sViewsWithIds.put(R.id.tv_empty_content, 61);
        sViewsWithIds.put(R.id.iv_up, 62);
        sViewsWithIds.put(R.id.tv_engliseprice, 63);
        sViewsWithIds.put(R.id.tv_ordername, 64);
        sViewsWithIds.put(R.id.iv_right1, 65);
        sViewsWithIds.put(R.id.audioPlay, 66);
        sViewsWithIds.put(R.id.tips_launch_intime_record_img, 67);
        sViewsWithIds.put(R.id.iv_user_vip_role, 68);
        sViewsWithIds.put(R.id.tv_enter, 69);
        sViewsWithIds.put(R.id.tv_orderlanguagetype, 70);
        sViewsWithIds.put(R.id.audioNotFound, 71);
        sViewsWithIds.put(R.id.img_paystatu, 72);
        sViewsWithIds.put(R.id.iv_novice_gift, 73);
        sViewsWithIds.put(R.id.anim_layout, 74);
    }

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x2; bit 0x1 is
     * the view-model change bit.
     */
    private long mDirtyFlags = -1L;

    public ActivityTransferTextAppBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 75 is one more than the highest slot in the id table, which leaves slot 0 for the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 75, sIncludes, sViewsWithIds));
    }

    private ActivityTransferTextAppBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the widget in its slot; for example, slot 17 is cast to
        // LoadingAnimLayout and slot 19 to MyScrollView, and a different widget there throws
        // ClassCastException while the binding is built. The 1 declares one observable local
        // field, slot 0, which onFieldChange ties to the view model.
        super(bindingComponent, root, 1, (RelativeLayout) bindings[4], (LoadingAnimLayout) bindings[17], (TextView) bindings[74], (CustomEditText) bindings[71], (CustomEditText) bindings[66], (TextView) bindings[9], (TextView) bindings[8], (TextView) bindings[10], (LinearLayout) bindings[6], (TextView) bindings[37], (RelativeLayout) bindings[34], (TextView) bindings[36], (LinearLayout) bindings[18], (TextView) bindings[31], (LinearLayout) bindings[28], (TextView) bindings[30], (TextView) bindings[44], (CustomEditText) bindings[58], (RelativeLayout) bindings[40], (View) bindings[20], (LinearLayout) bindings[21], (TextView) bindings[45], (LinearLayout) bindings[41], (ImageView) bindings[35], (ImageView) bindings[29], (ImageView) bindings[42], (ImageView) bindings[23], (RelativeLayout) bindings[39], (RelativeLayout) bindings[33], (RelativeLayout) bindings[47], (RelativeLayout) bindings[27], (LinearLayout) bindings[72], (LinearLayout) bindings[73], (RelativeLayout) bindings[7], (RelativeLayout) bindings[65], (LinearLayout) bindings[38], (LinearLayout) bindings[32], (LinearLayout) bindings[46], (LinearLayout) bindings[26], (LinearLayout) bindings[54], (LinearLayout) bindings[60], (LinearLayout) bindings[62], (LinearLayout) bindings[68], (LinearLayout) bindings[52], (LinearLayout) bindings[57], (RelativeLayout) bindings[1], (LinearLayout) bindings[56], (ImageView) bindings[50], (CustomEditText) bindings[49], (ImageView) bindings[59], (RelativeLayout) bindings[12], (MyScrollView) bindings[19], (ImageView) bindings[16], (ImageView) bindings[13], (ImageView) bindings[14], (ImageView) bindings[15], (TextView) bindings[25], (LinearLayout) bindings[22], (TextView) bindings[24], (RelativeLayout) bindings[3], (ImageView) bindings[55], (TextView) bindings[43], (ImageView) bindings[48], (TextView) bindings[67], (TextView) bindings[61], (TextView) bindings[51], (TextView) bindings[63], (TextView) bindings[69], (TextView) bindings[53], (TextView) bindings[11], (ImageView) bindings[70], (ImageView) bindings[64], (View) bindings[2], (View) bindings[5]);
        this.mboundView0 = (FrameLayout) bindings[0];
        // Removes the binding tag that mapBindings used to find the root; setRootTag then stores
        // this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so the rebind it schedules sees a fully built
        // binding.
        invalidateAll();
    }

    private boolean onChangeViewModel(HeaderViewModel viewModel, int fieldId) {
        // Field id 0 means the whole object changed; it sets bit 0x1 and returns true so a rebind
        // is requested, while other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable HeaderViewModel viewModel) {
        // Stores the reference and nothing more; null is accepted and replaces any earlier model.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing under the same monitor as onChangeViewModel and invalidateAll keeps a
            // concurrent bit change from being lost in the middle of the write.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // There is no contained binding to ask, unlike the result binding above, so only this
        // binding's own flags count.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending 0x1 bit is replaced by 0x2; either nonzero
            // value makes hasPendingBindings return true.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is tracked; any other id returns false without touching the flags.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((HeaderViewModel) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // For example, setVariable(4, model) stores model and returns true, while setVariable(7,
        // x) leaves viewModel unchanged and returns false to signal that this layout has no such
        // variable. Passing an object that is not a HeaderViewModel with id 4 throws
        // ClassCastException at the cast.
        if (4 == variableId) {
            setViewModel((HeaderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
