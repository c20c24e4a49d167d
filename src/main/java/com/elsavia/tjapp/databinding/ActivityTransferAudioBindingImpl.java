/*
 * Builds the transfer-audio binding by mapping the inflated view tree into a 67-slot array and
 * handing each slot to the abstract parent's constructor. The static id map tells mapBindings
 * which slot each view with an id goes to, while the root lands in slot 0. A single long of dirty
 * flags tracks pending work. invalidateAll and a header-model change on local field 0 set bits,
 * hasPendingBindings reports them, and executeBindings only clears them because no view
 * expressions are bound. Only variable id 4 is accepted, and it stores the header model.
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
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.customui.button.SubmitButton;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.utils.MyScrollView;
import com.zalnora.x5web.R;

/**
 * Concrete binding whose public constructor resolves the views and whose private constructor
 * unpacks the resolved array.
 */
public class ActivityTransferAudioBindingImpl extends ActivityTransferAudioBinding  {

    /**
     * No included layouts, so mapBindings gets null here and resolves only the views listed in the
     * id map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps a view id to its slot in the bindings array; slot 0 is absent because the root is
     * placed there by its tag rather than by id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Each value is the array index that the private constructor later casts. Literal keys
        // such as this one are looked up exactly like the R.id keys below; for example,
        // R.id.Rela_title at 7 becomes audioActionLayout.
        sViewsWithIds.put(2131297129, 1);
        sViewsWithIds.put(R.id.join, 2);
        sViewsWithIds.put(R.id.tv_question, 3);
        sViewsWithIds.put(R.id.header_view, 4);
        sViewsWithIds.put(R.id.tv_paysuctips, 5);
        sViewsWithIds.put(2131299060, 6);
        sViewsWithIds.put(R.id.Rela_title, 7);
        sViewsWithIds.put(R.id.auto_focus, 8);
        sViewsWithIds.put(R.id.iv_novice_gift_success, 9);
        sViewsWithIds.put(R.id.list_title, 10);
        sViewsWithIds.put(R.id.audio_detail, 11);
        sViewsWithIds.put(R.id.tv_export_txt, 12);
        sViewsWithIds.put(R.id.btn_psd_clear, 13);
        sViewsWithIds.put(R.id.audioFrom, 14);
        sViewsWithIds.put(R.id.layout_walist_result, 15);
        sViewsWithIds.put(R.id.itemPosTag, 16);
        sViewsWithIds.put(R.id.audio_hotkey_detail, 17);
        sViewsWithIds.put(R.id.allow_unmute, 18);
        sViewsWithIds.put(R.id.scrollView, 19);
        sViewsWithIds.put(R.id.encode_failed, 20);
        sViewsWithIds.put(R.id.layout_share2, 21);
        sViewsWithIds.put(R.id.leftOneImg, 22);
        sViewsWithIds.put(R.id.ivSuggestBuy, 23);
        sViewsWithIds.put(R.id.top_layout, 24);
        sViewsWithIds.put(R.id.top_desc, 25);
        sViewsWithIds.put(R.id.ivUp, 26);
        sViewsWithIds.put(R.id.layout_urtorder, 27);
        sViewsWithIds.put(2131297622, 28);
        sViewsWithIds.put(R.id.tips_tv, 29);
        sViewsWithIds.put(R.id.tips_launch_intime_record_land, 30);
        sViewsWithIds.put(R.id.iv_export_word, 31);
        sViewsWithIds.put(R.id.tips_launch_intime_record_img_land, 32);
        sViewsWithIds.put(2131297623, 33);
        sViewsWithIds.put(2131299207, 34);
        sViewsWithIds.put(R.id.iv_ai_organize_status, 35);
        sViewsWithIds.put(R.id.native_header, 36);
        sViewsWithIds.put(R.id.linear_choose, 37);
        sViewsWithIds.put(R.id.iv_detail_share, 38);
        sViewsWithIds.put(R.id.lotti_one, 39);
        sViewsWithIds.put(R.id.loopView3, 40);
        sViewsWithIds.put(R.id.iv_up, 41);
        sViewsWithIds.put(R.id.tv_engliseprice, 42);
        sViewsWithIds.put(R.id.tv_empty_title, 43);
        sViewsWithIds.put(R.id.iv_view_line, 44);
        sViewsWithIds.put(R.id.tv_error, 45);
        sViewsWithIds.put(R.id.iv_vip, 46);
        sViewsWithIds.put(R.id.tv_error_content, 47);
        sViewsWithIds.put(R.id.iv_wifi_upload_switch, 48);
        sViewsWithIds.put(R.id.hd_tv_cancel, 49);
        sViewsWithIds.put(R.id.tv_error_decrypt, 50);
        sViewsWithIds.put(R.id.iv_new_first, 51);
        sViewsWithIds.put(2131299087, 52);
        sViewsWithIds.put(R.id.layout_content, 53);
        sViewsWithIds.put(R.id.iv_zan, 54);
        sViewsWithIds.put(R.id.dialog_progress_txt, 55);
        sViewsWithIds.put(R.id.main_bottom_04_image, 56);
        sViewsWithIds.put(R.id.iv_trans_process_status, 57);
        sViewsWithIds.put(R.id.tv_empty_content, 58);
        sViewsWithIds.put(R.id.img_paystatu, 59);
        sViewsWithIds.put(R.id.iv_novice_gift, 60);
        sViewsWithIds.put(R.id.line_left, 61);
        sViewsWithIds.put(R.id.tips_layout, 62);
        sViewsWithIds.put(R.id.anim_layout, 63);
        sViewsWithIds.put(2131296426, 64);
        sViewsWithIds.put(R.id.iv_ai_insight_bottom_favor, 65);
        sViewsWithIds.put(R.id.ll_menu_bottom, 66);
    }

    /**
     * Used at inflation time: mapBindings walks root and fills a 67-element array with indices 0
     * to 66, which the private constructor then unpacks.
     */
    public ActivityTransferAudioBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 67, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the filled array. The argument positions passed to super must follow the parent
     * constructor's parameter order, so the index list below is the whole wiring.
     */
    private ActivityTransferAudioBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, giving one observer slot, index 0, which onFieldChange
        // handles.
        super(bindingComponent, root, 1
            , (RelativeLayout) bindings[7]
            , (LottieAnimationView) bindings[18]
            , (SubmitButton) bindings[63]
            , (TextView) bindings[64]
            , (TextView) bindings[14]
            , (TextView) bindings[11]
            , (TextView) bindings[17]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[13]
            , (CustomEditText) bindings[55]
            , (View) bindings[20]
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[0]
            , (ImageView) bindings[49]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[59]
            , (ImageView) bindings[16]
            , (ImageView) bindings[28]
            , (ImageView) bindings[33]
            , (ImageView) bindings[23]
            , (ImageView) bindings[26]
            , (ImageView) bindings[65]
            , (ImageView) bindings[35]
            , (ImageView) bindings[38]
            , (View) bindings[31]
            , (LinearLayout) bindings[60]
            , (RelativeLayout) bindings[9]
            , (LinearLayout) bindings[51]
            , (LinearLayout) bindings[57]
            , (LinearLayout) bindings[41]
            , (LinearLayout) bindings[44]
            , (LinearLayout) bindings[46]
            , (LinearLayout) bindings[48]
            , (LinearLayout) bindings[54]
            , (RelativeLayout) bindings[2]
            , (LinearLayout) bindings[53]
            , (LinearLayout) bindings[21]
            , (RelativeLayout) bindings[27]
            , (LinearLayout) bindings[15]
            , (RelativeLayout) bindings[22]
            , (LinearLayout) bindings[61]
            , (LinearLayout) bindings[37]
            , (RelativeLayout) bindings[10]
            , (LottieAnimationView) bindings[66]
            , (ImageView) bindings[40]
            , (CustomEditText) bindings[39]
            , (ImageView) bindings[56]
            , (RecyclerView) bindings[36]
            , (MyScrollView) bindings[19]
            , (RelativeLayout) bindings[6]
            , (ImageView) bindings[52]
            , (TextView) bindings[34]
            , (TextView) bindings[32]
            , (TextView) bindings[30]
            , (TextView) bindings[62]
            , (TextView) bindings[29]
            , (TextView) bindings[25]
            , (TextView) bindings[24]
            , (TextView) bindings[58]
            , (TextView) bindings[43]
            , (TextView) bindings[42]
            , (TextView) bindings[45]
            , (TextView) bindings[47]
            , (TextView) bindings[50]
            , (TextView) bindings[12]
            , (View) bindings[5]
            , (View) bindings[3]
            );
        // Clears the root's binding tag so it no longer marks the view for mapping; setRootTag
        // then stores this binding on the root so it can be found from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // This runs after the field initialiser, so it replaces the all-ones starting value of
        // mDirtyFlags with 0x2 and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Synchronised on this because the same flags are also written in onChangeHeaderViewModel
        // and executeBindings; bit 0x2 marks a full invalidation, kept apart from bit 0x1, which
        // records header changes.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Schedules executeBindings through the base class rather than running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means work is pending; for example, 0x2 after invalidateAll makes this
            // return true until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is routed, to setHeaderViewModel. A non-null value of another type
        // fails the cast with ClassCastException, while null passes through.
        if (4 == variableId) {
            setHeaderViewModel((HeaderViewModel) variable);
        }
        else {
            // Any other id leaves state unchanged and reports false, so callers can tell the
            // variable is not part of this layout.
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the reference in the parent's bindable field; it sets no dirty bit and requests
     * no rebind.
     */
    public void setHeaderViewModel(@Nullable HeaderViewModel HeaderViewModel) {
        this.headerViewModel = HeaderViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Called by the base class when an observed local field changes; slot 0 is the header
        // model, and any other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderViewModel((HeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderViewModel(HeaderViewModel HeaderViewModel, int fieldId) {
        // Only fieldId 0 counts as a change. It ORs in bit 0x1, so flags holding 0x2 become 0x3,
        // and returns true so the base class requests a rebind; other field ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // No view expressions exist, so binding only clears the flags, after which
        // hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
