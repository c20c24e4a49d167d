/*
 * Binds a layout whose root is a FrameLayout and that has no included layouts. mapBindings fills a
 * 65-slot array from the id table, the root takes slot 0, and the other 64 slots are cast and
 * passed to ActivityTranstxtExM1sNewBinding in its parameter order. One dirty-flag word, guarded
 * by the object lock, tracks pending work. invalidateAll and an observed view-model change set
 * bits, hasPendingBindings reports them, and executeBindings clears them without writing to any
 * view.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.zalnora.x5web.R;

public class ActivityTranstxtExM1sNewBindingImpl extends ActivityTranstxtExM1sNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // With no include entries, mapBindings produces no child binding, so there is no contained
        // binding to drive.
        sIncludes = null;
        // Slots 1 through 64 are each used once below, leaving slot 0 for the root; the 65 passed
        // to mapBindings is this count plus the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.join, 1);
        sViewsWithIds.put(R.id.tv_question, 2);
        sViewsWithIds.put(R.id.header_view, 3);
        sViewsWithIds.put(R.id.tv_paysuctips, 4);
        // Raw integer keys are looked up like R.id constants, so each must equal the id set on the
        // view or its slot is never filled.
        sViewsWithIds.put(2131299060, 5);
        sViewsWithIds.put(R.id.iv_novice_gift_success, 6);
        sViewsWithIds.put(R.id.audio_detail, 7);
        sViewsWithIds.put(R.id.layout_walist_result, 8);
        sViewsWithIds.put(R.id.audioFrom, 9);
        sViewsWithIds.put(R.id.itemPosTag, 10);
        sViewsWithIds.put(R.id.audio_hotkey_detail, 11);
        sViewsWithIds.put(R.id.tv_export_txt, 12);
        sViewsWithIds.put(R.id.btn_psd_clear, 13);
        sViewsWithIds.put(R.id.rl_detail_speaker, 14);
        sViewsWithIds.put(R.id.scrollView, 15);
        sViewsWithIds.put(R.id.encode_failed, 16);
        sViewsWithIds.put(R.id.layout_share2, 17);
        sViewsWithIds.put(R.id.show_speak_layout, 18);
        sViewsWithIds.put(R.id.hardwareType, 19);
        sViewsWithIds.put(R.id.show_speaktime_layout, 20);
        sViewsWithIds.put(R.id.showImgQuan, 21);
        sViewsWithIds.put(R.id.iv_rights_mask, 22);
        sViewsWithIds.put(R.id.icon_status, 23);
        sViewsWithIds.put(2131296680, 24);
        sViewsWithIds.put(R.id.halfblack, 25);
        sViewsWithIds.put(R.id.cancel_connect_btn, 26);
        sViewsWithIds.put(R.id.cancelTxt, 27);
        sViewsWithIds.put(R.id.iv_rights_bg_click, 28);
        sViewsWithIds.put(R.id.home_stack_cards, 29);
        sViewsWithIds.put(R.id.bottomPopupContainer, 30);
        sViewsWithIds.put(R.id.guidelineBegin, 31);
        sViewsWithIds.put(R.id.bottomReq, 32);
        sViewsWithIds.put(R.id.bottomMarginView, 33);
        sViewsWithIds.put(R.id.iv_rights_bg, 34);
        sViewsWithIds.put(R.id.homeBtn, 35);
        sViewsWithIds.put(2131297005, 36);
        sViewsWithIds.put(R.id.lotti_one, 37);
        sViewsWithIds.put(R.id.loopView3, 38);
        sViewsWithIds.put(R.id.tv_empty_title, 39);
        sViewsWithIds.put(R.id.iv_view_line, 40);
        sViewsWithIds.put(R.id.tv_error, 41);
        sViewsWithIds.put(R.id.iv_new_first, 42);
        sViewsWithIds.put(2131299087, 43);
        sViewsWithIds.put(R.id.layout_content, 44);
        sViewsWithIds.put(R.id.iv_zan, 45);
        sViewsWithIds.put(R.id.dialog_progress_txt, 46);
        sViewsWithIds.put(R.id.main_bottom_04_image, 47);
        sViewsWithIds.put(R.id.iv_trans_process_status, 48);
        sViewsWithIds.put(R.id.tv_empty_content, 49);
        sViewsWithIds.put(R.id.iv_up, 50);
        sViewsWithIds.put(R.id.tv_engliseprice, 51);
        sViewsWithIds.put(R.id.tv_ordername, 52);
        sViewsWithIds.put(R.id.iv_right1, 53);
        sViewsWithIds.put(R.id.audioPlay, 54);
        sViewsWithIds.put(R.id.tips_launch_intime_record_img, 55);
        sViewsWithIds.put(R.id.iv_user_vip_role, 56);
        sViewsWithIds.put(R.id.tv_enter, 57);
        sViewsWithIds.put(R.id.tv_orderlanguagetype, 58);
        sViewsWithIds.put(R.id.audioNotFound, 59);
        sViewsWithIds.put(R.id.img_paystatu, 60);
        sViewsWithIds.put(R.id.iv_novice_gift, 61);
        sViewsWithIds.put(R.id.anim_layout, 62);
        sViewsWithIds.put(R.id.Rela_title, 63);
        sViewsWithIds.put(R.id.auto_focus, 64);
    }
    // views
    @NonNull
    private final FrameLayout rootFrame;
    /**
     * Bit 0x1 marks a change reported by the observed view model and 0x2 a full invalidation. -1
     * sets every bit until the constructor's invalidateAll replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ActivityTranstxtExM1sNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Builds the 65-slot array by walking the root with the static id table; the private
        // constructor then casts each slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 65, sIncludes, sViewsWithIds));
    }

    private ActivityTranstxtExM1sNewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves one observed slot, local field 0 in onFieldChange. For example, slot 63
        // (id Rela_title) becomes relativeLayout1 and slot 2 (id tv_question) becomes view3. Each
        // cast must match the class inflated at that slot.
        super(bindingComponent, root, 1
                , (android.widget.RelativeLayout) bindings[63]
                , (android.widget.Button) bindings[62]
                , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[59]
                , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[54]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[11]
                , (android.widget.LinearLayout) bindings[64]
                , (android.widget.TextView) bindings[33]
                , (android.widget.RelativeLayout) bindings[30]
                , (android.widget.TextView) bindings[32]
                , (android.widget.LinearLayout) bindings[13]
                , (android.widget.TextView) bindings[27]
                , (android.widget.LinearLayout) bindings[24]
                , (android.widget.TextView) bindings[26]
                , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[46]
                , (android.widget.RelativeLayout) bindings[36]
                , (android.view.View) bindings[16]
                , (android.widget.ImageView) bindings[31]
                , (android.widget.ImageView) bindings[25]
                , (android.widget.ImageView) bindings[19]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.RelativeLayout) bindings[35]
                , (android.widget.RelativeLayout) bindings[29]
                , (android.widget.RelativeLayout) bindings[23]
                , (android.widget.LinearLayout) bindings[60]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.LinearLayout) bindings[61]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.RelativeLayout) bindings[53]
                , (android.widget.LinearLayout) bindings[34]
                , (android.widget.LinearLayout) bindings[28]
                , (android.widget.LinearLayout) bindings[22]
                , (android.widget.LinearLayout) bindings[42]
                , (android.widget.LinearLayout) bindings[48]
                , (android.widget.LinearLayout) bindings[50]
                , (android.widget.LinearLayout) bindings[56]
                , (android.widget.LinearLayout) bindings[40]
                , (android.widget.LinearLayout) bindings[45]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[44]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.LinearLayout) bindings[8]
                , (android.widget.ImageView) bindings[38]
                , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[37]
                , (android.widget.ImageView) bindings[47]
                , (com.elsavia.tjapp.utils.MyScrollView) bindings[15]
                , (com.airbnb.lottie.LottieAnimationView) bindings[14]
                , (android.widget.TextView) bindings[21]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.TextView) bindings[20]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.ImageView) bindings[43]
                , (android.widget.TextView) bindings[55]
                , (android.widget.TextView) bindings[49]
                , (android.widget.TextView) bindings[39]
                , (android.widget.TextView) bindings[51]
                , (android.widget.TextView) bindings[57]
                , (android.widget.TextView) bindings[41]
                , (android.widget.TextView) bindings[12]
                , (android.widget.ImageView) bindings[58]
                , (android.widget.ImageView) bindings[52]
                , (android.view.View) bindings[4]
                , (android.view.View) bindings[2]
        );
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        // Removes the binding marker tag from the root so the view's tag is free for other use.
        this.rootFrame.setTag(null);

        // Stores this binding on the root so DataBindingUtil.getBinding(root) can return it.
        setRootTag(root);
        // Leaves the flags at 0x2, so hasPendingBindings reports true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites earlier bits with 0x2. executeBindings treats every non-zero value alike,
            // so only zero versus non-zero matters here.
            mDirtyFlags = 2L;
        }
        // Schedules the pass that will run executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // With no included layout there is no child to ask, so this word alone decides. For
            // example, after construction it is 2 and stays non-zero until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 4 is the only variable accepted; any other id changes nothing and returns false.
        if (4 == variableId) {
            setHeaderViewModel((HeaderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHeaderViewModel(@Nullable HeaderViewModel HeaderViewModel) {
        // Only stores the reference: it registers no observer and sets no dirty bit, so this call
        // by itself schedules no binding pass.
        this.mHeaderViewModel = HeaderViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the single slot reserved by the constructor's count of 1; any other
        // slot returns false and schedules nothing.
        switch (localFieldId) {
            case 0:
                return onChangeHeaderViewModel((HeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderViewModel(HeaderViewModel HeaderViewModel, int fieldId) {
        // fieldId 0 sets 0x1 and returns true so the base class schedules a pass; other field ids
        // return false.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Zeroing under the lock is the whole pass: no view is updated, and hasPendingBindings
            // returns false until a new bit is set.
            mDirtyFlags = 0;
        }
    }
}
