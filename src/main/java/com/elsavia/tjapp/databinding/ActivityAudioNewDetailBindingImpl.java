/*
 * Maps the inflated audio detail layout into the typed fields of ActivityAudioNewDetailBinding
 * without binding any data. A static table gives each view id an index in a 72-slot array that
 * mapBindings fills from the view tree. The constructor casts the entries into the superclass
 * fields in parameter order and keeps index 0 as the root RelativeLayout. No variables or observed
 * fields exist, so the dirty-flag methods only track whether the single initial pass has run.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.andview.refreshview.XRefreshView;
import com.elsavia.tjapp.audio.TJ_SpeedSettingPop;
import com.elsavia.tjapp.audio.ai.AiBaseLayout;
import com.elsavia.tjapp.bl.record.view.PreviewPictureView;
import com.elsavia.tjapp.customui.CustomPlayerControlView;
import com.elsavia.tjapp.customui.DynamicBannerView;
import com.elsavia.tjapp.customui.SearchResultView;
import com.elsavia.tjapp.customui.searchview.DeeptingSearchView;
import com.elsavia.tjapp.customui.verticalseekbar.DeeptingVerticalSeekbar;
import com.elsavia.tjapp.customui.verticalseekbar.VerticalRangeSeekBar;
import com.elsavia.tjapp.utils.ui.views.TransStatusView;
import com.zalnora.x5web.R;

public class ActivityAudioNewDetailBindingImpl extends ActivityAudioNewDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Every bit is set before the constructor runs; invalidateAll then narrows it to 0x1, the only
     * bit this class uses.
     */
    private long mDirtyFlags = -1L;
    /**
     * Holds slot 0, the root view, which has no entry in sViewsWithIds and is not passed to the
     * superclass.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    static {
        // With no included layouts, mapBindings receives null for that argument.
        sIncludes = null;
        // Keys are view ids and values are slots in the bindings array; each slot from 1 to 71
        // appears exactly once, and slot 0 is left for the root. Literal integer keys are looked
        // up the same way as R.id constants.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progressBar, 1);
        sViewsWithIds.put(R.id.abl_app_bar, 2);
        sViewsWithIds.put(R.id.player_ani, 3);
        sViewsWithIds.put(2131298618, 4);
        sViewsWithIds.put(2131298617, 5);
        sViewsWithIds.put(R.id.item_invoice_card_btn, 6);
        sViewsWithIds.put(R.id.iv_big_state_bg, 7);
        sViewsWithIds.put(R.id.playDuration, 8);
        sViewsWithIds.put(R.id.layout_qr_switch, 9);
        sViewsWithIds.put(R.id.include_head_tv_name_center, 10);
        sViewsWithIds.put(R.id.item_invoice_card_line, 11);
        sViewsWithIds.put(R.id.item_invoice_history_botviewtwo, 12);
        sViewsWithIds.put(R.id.item_invoice_card_line_one, 13);
        sViewsWithIds.put(R.id.iv_activity_content, 14);
        sViewsWithIds.put(R.id.et_receiver_detail, 15);
        sViewsWithIds.put(R.id.include_head_ll_right_btn2, 16);
        sViewsWithIds.put(R.id.ll_is_encrypt, 17);
        sViewsWithIds.put(R.id.ll_item, 18);
        sViewsWithIds.put(R.id.line_two, 19);
        sViewsWithIds.put(R.id.dialog_iv_left_line, 20);
        sViewsWithIds.put(2131298642, 21);
        sViewsWithIds.put(R.id.linearTime, 22);
        sViewsWithIds.put(2131297584, 23);
        sViewsWithIds.put(R.id.titleText, 24);
        sViewsWithIds.put(R.id.tv_compay_tips2, 25);
        sViewsWithIds.put(R.id.iv_check, 26);
        sViewsWithIds.put(R.id.layout_orderType, 27);
        sViewsWithIds.put(R.id.start_btn, 28);
        sViewsWithIds.put(2131298540, 29);
        sViewsWithIds.put(2131298689, 30);
        sViewsWithIds.put(R.id.pengyouText, 31);
        sViewsWithIds.put(R.id.phoneEdit, 32);
        sViewsWithIds.put(R.id.include_head_txt_right_btn2, 33);
        sViewsWithIds.put(R.id.rootview, 34);
        sViewsWithIds.put(R.id.pc_audio, 35);
        sViewsWithIds.put(R.id.light_show, 36);
        sViewsWithIds.put(R.id.iv_db_tips, 37);
        sViewsWithIds.put(R.id.ll_out_time, 38);
        sViewsWithIds.put(R.id.iv_detail_img, 39);
        sViewsWithIds.put(R.id.iv_delete, 40);
        sViewsWithIds.put(R.id.row_storage, 41);
        sViewsWithIds.put(2131298098, 42);
        sViewsWithIds.put(R.id.tvText, 43);
        sViewsWithIds.put(R.id.tvOriginalPrice, 44);
        sViewsWithIds.put(R.id.bt_confirm, 45);
        sViewsWithIds.put(R.id.line_switch_trans, 46);
        sViewsWithIds.put(2131297555, 47);
        sViewsWithIds.put(R.id.iv_human_ai, 48);
        sViewsWithIds.put(R.id.index_view, 49);
        sViewsWithIds.put(R.id.item_name, 50);
        sViewsWithIds.put(R.id.tv_blockquote, 51);
        sViewsWithIds.put(R.id.backToM1sHome, 52);
        sViewsWithIds.put(R.id.bt_jiange, 53);
        sViewsWithIds.put(R.id.iv_empty_3, 54);
        sViewsWithIds.put(2131298605, 55);
        sViewsWithIds.put(2131297293, 56);
        sViewsWithIds.put(2131298454, 57);
        sViewsWithIds.put(2131298611, 58);
        sViewsWithIds.put(R.id.main_bottom_02_image, 59);
        sViewsWithIds.put(R.id.photo_view, 60);
        sViewsWithIds.put(R.id.content, 61);
        sViewsWithIds.put(R.id.fl_menu_action_tip, 62);
        sViewsWithIds.put(R.id.et_rss_link, 63);
        sViewsWithIds.put(R.id.exo_front, 64);
        sViewsWithIds.put(R.id.rl_clear, 65);
        sViewsWithIds.put(R.id.outLL, 66);
        sViewsWithIds.put(R.id.item_invoice_card_money, 67);
        sViewsWithIds.put(R.id.progress_wheel, 68);
        sViewsWithIds.put(2131296409, 69);
        sViewsWithIds.put(2131298458, 70);
        sViewsWithIds.put(R.id.start_call, 71);
    }

    public ActivityAudioNewDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 72 is one more than the highest slot, 71, so slot 0 fits the root; adding an id means
        // updating this count and the table together.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 72, sIncludes, sViewsWithIds));
    }

    private ActivityAudioNewDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 registers nothing for change observation. Each cast must match
        // the view class found at its slot, or construction throws ClassCastException.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[2]
                , (AiBaseLayout) bindings[69]
                , (DynamicBannerView) bindings[52]
                , (View) bindings[45]
                , (Button) bindings[53]
                , (DeeptingVerticalSeekbar) bindings[61]
                , (DeeptingSearchView) bindings[20]
                , (FrameLayout) bindings[15]
                , (FrameLayout) bindings[63]
                , (FrameLayout) bindings[64]
                , (LinearLayout) bindings[62]
                , (ImageView) bindings[56]
                , (ImageView) bindings[16]
                , (ImageView) bindings[10]
                , (ImageView) bindings[33]
                , (ImageView) bindings[47]
                , (ImageView) bindings[49]
                , (ImageView) bindings[23]
                , (ImageView) bindings[6]
                , (ImageView) bindings[11]
                , (ImageView) bindings[13]
                , (ImageView) bindings[67]
                , (ImageView) bindings[12]
                , (ImageView) bindings[50]
                , (ImageView) bindings[14]
                , (TextView) bindings[7]
                , (ImageView) bindings[26]
                , (ImageView) bindings[37]
                , (ImageView) bindings[40]
                , (ImageView) bindings[39]
                , (TransStatusView) bindings[54]
                , (LinearLayout) bindings[48]
                , (RelativeLayout) bindings[27]
                , (LinearLayout) bindings[9]
                , (ConstraintLayout) bindings[36]
                , (ConstraintLayout) bindings[46]
                , (RelativeLayout) bindings[19]
                , (ConstraintLayout) bindings[22]
                , (LinearLayout) bindings[42]
                , (LottieAnimationView) bindings[17]
                , (LottieAnimationView) bindings[18]
                , (LottieAnimationView) bindings[38]
                , (CustomPlayerControlView) bindings[59]
                , (TJ_SpeedSettingPop) bindings[57]
                , (PreviewPictureView) bindings[70]
                , (XRefreshView) bindings[29]
                , (LinearLayout) bindings[66]
                , (RelativeLayout) bindings[55]
                , (RelativeLayout) bindings[58]
                , (RelativeLayout) bindings[5]
                , (RelativeLayout) bindings[4]
                , (RelativeLayout) bindings[35]
                , (RelativeLayout) bindings[31]
                , (RelativeLayout) bindings[32]
                , (RelativeLayout) bindings[60]
                , (LinearLayout) bindings[21]
                , (LinearLayout) bindings[8]
                , (RelativeLayout) bindings[3]
                , (RelativeLayout) bindings[1]
                , (RecyclerView) bindings[68]
                , (RecyclerView) bindings[30]
                , (VerticalRangeSeekBar) bindings[65]
                , (SearchResultView) bindings[34]
                , (LinearLayout) bindings[41]
                , (LinearLayout) bindings[24]
                , (TextView) bindings[28]
                , (TextView) bindings[71]
                , (TextView) bindings[44]
                , (TextView) bindings[43]
                , (ImageView) bindings[51]
                , (TextView) bindings[25]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Clears the root's tag once mapping is done, as the other binding classes do for mapped
        // views.
        this.rootLayout.setTag(null);
        // Stores this binding on the root view so library lookups from that view return it.
        setRootTag(root);
        // Schedules one pass, which here only clears mDirtyFlags.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only flag; any non-zero value keeps hasPendingBindings true until
            // executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is reported as set, and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are registered, so false is returned and no rebind is requested.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the pending flag; no view is written here.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

}
