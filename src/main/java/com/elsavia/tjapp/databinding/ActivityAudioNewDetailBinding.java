/*
 * Declares typed references to the views of the audio detail layout. Each public final field holds
 * one view, and the protected constructor receives all of them in a fixed order and stores each
 * once. ActivityAudioNewDetailBindingImpl supplies the views after mapBindings fills its 72-slot
 * array, and it passes the local field count on to ViewDataBinding. Slots and ids noted below come
 * from that subclass's id table and constructor casts.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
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

public abstract class ActivityAudioNewDetailBinding extends ViewDataBinding {

    /**
     * Filled from slot 2, keyed by R.id.abl_app_bar.
     */
    @NonNull
    public final LinearLayout linearLayout;
    /**
     * Filled from slot 69, which is keyed by a literal integer id.
     */
    @NonNull
    public final AiBaseLayout aiBaseLayout;
    /**
     * Filled from slot 52, keyed by R.id.backToM1sHome.
     */
    @NonNull
    public final DynamicBannerView dynamicBannerView;
    /**
     * Typed as a plain View and filled from slot 45, keyed by R.id.bt_confirm.
     */
    @NonNull
    public final View placeholderView;
    /**
     * Filled from slot 53, keyed by R.id.bt_jiange.
     */
    @NonNull
    public final Button button;
    /**
     * Filled from slot 61, keyed by R.id.content.
     */
    @NonNull
    public final DeeptingVerticalSeekbar verticalSeekbar;
    /**
     * Filled from slot 20, keyed by R.id.dialog_iv_left_line.
     */
    @NonNull
    public final DeeptingSearchView searchView;
    /**
     * Filled from slot 15, keyed by R.id.et_receiver_detail.
     */
    @NonNull
    public final FrameLayout frameLayout;
    /**
     * Filled from slot 63, keyed by R.id.et_rss_link.
     */
    @NonNull
    public final FrameLayout frameLayout2;
    /**
     * Filled from slot 64, keyed by R.id.exo_front.
     */
    @NonNull
    public final FrameLayout frameLayout3;
    /**
     * Filled from slot 62, keyed by R.id.fl_menu_action_tip.
     */
    @NonNull
    public final LinearLayout linearLayout2;
    /**
     * imageView through imageView14 come from slots 56, 16, 10, 33, 47, 49, 23, 6, 11, 13, 67, 12,
     * 50 and 14 in that order; the numbering follows parameter order, not slot order.
     */
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final ImageView imageView5;
    @NonNull
    public final ImageView imageView6;
    @NonNull
    public final ImageView imageView7;
    @NonNull
    public final ImageView imageView8;
    @NonNull
    public final ImageView imageView9;
    @NonNull
    public final ImageView imageView10;
    @NonNull
    public final ImageView imageView11;
    @NonNull
    public final ImageView imageView12;
    @NonNull
    public final ImageView imageView13;
    @NonNull
    public final ImageView imageView14;
    /**
     * Filled from slot 7, keyed by R.id.iv_big_state_bg.
     */
    @NonNull
    public final TextView textView;
    /**
     * imageView15 to imageView18 come from slots 26, 37, 40 and 39.
     */
    @NonNull
    public final ImageView imageView15;
    @NonNull
    public final ImageView imageView16;
    @NonNull
    public final ImageView imageView17;
    @NonNull
    public final ImageView imageView18;
    /**
     * Filled from slot 54, keyed by R.id.iv_empty_3.
     */
    @NonNull
    public final TransStatusView transStatusView;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final LinearLayout linearLayout4;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final ConstraintLayout constraintLayout2;
    @NonNull
    public final RelativeLayout relativeLayout2;
    @NonNull
    public final ConstraintLayout constraintLayout3;
    @NonNull
    public final LinearLayout linearLayout5;
    /**
     * Filled from slot 17, keyed by R.id.ll_is_encrypt.
     */
    @NonNull
    public final LottieAnimationView lottieAnimationView;
    /**
     * Filled from slot 18, keyed by R.id.ll_item.
     */
    @NonNull
    public final LottieAnimationView lottieAnimationView2;
    /**
     * Filled from slot 38, keyed by R.id.ll_out_time.
     */
    @NonNull
    public final LottieAnimationView lottieAnimationView3;
    /**
     * Filled from slot 59, keyed by R.id.main_bottom_02_image.
     */
    @NonNull
    public final CustomPlayerControlView playerControlView;
    /**
     * Filled from slot 57, which is keyed by a literal integer id.
     */
    @NonNull
    public final TJ_SpeedSettingPop speedSettingPop;
    /**
     * Filled from slot 70, which is keyed by a literal integer id.
     */
    @NonNull
    public final PreviewPictureView previewPictureView;
    /**
     * Filled from slot 29, which is keyed by a literal integer id.
     */
    @NonNull
    public final XRefreshView refreshView;
    @NonNull
    public final LinearLayout linearLayout6;
    /**
     * relativeLayout3 to relativeLayout10 come from slots 55, 58, 5, 4, 35, 31, 32 and 60 in that
     * order.
     */
    @NonNull
    public final RelativeLayout relativeLayout3;
    @NonNull
    public final RelativeLayout relativeLayout4;
    @NonNull
    public final RelativeLayout relativeLayout5;
    @NonNull
    public final RelativeLayout relativeLayout6;
    @NonNull
    public final RelativeLayout relativeLayout7;
    @NonNull
    public final RelativeLayout relativeLayout8;
    @NonNull
    public final RelativeLayout relativeLayout9;
    @NonNull
    public final RelativeLayout relativeLayout10;
    @NonNull
    public final LinearLayout linearLayout7;
    @NonNull
    public final LinearLayout linearLayout8;
    /**
     * Filled from slot 3, keyed by R.id.player_ani.
     */
    @NonNull
    public final RelativeLayout relativeLayout11;
    /**
     * Filled from slot 1, keyed by R.id.progressBar.
     */
    @NonNull
    public final RelativeLayout relativeLayout12;
    /**
     * Filled from slot 68, keyed by R.id.progress_wheel.
     */
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Filled from slot 30, which is keyed by a literal integer id.
     */
    @NonNull
    public final RecyclerView recyclerView2;
    /**
     * Filled from slot 65, keyed by R.id.rl_clear.
     */
    @NonNull
    public final VerticalRangeSeekBar rangeSeekBar;
    /**
     * Filled from slot 34, keyed by R.id.rootview.
     */
    @NonNull
    public final SearchResultView searchResultView;
    @NonNull
    public final LinearLayout linearLayout9;
    @NonNull
    public final LinearLayout linearLayout10;
    /**
     * textView2 to textView5 come from slots 28, 71, 44 and 43.
     */
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final TextView textView5;
    /**
     * Filled from slot 51, keyed by R.id.tv_blockquote.
     */
    @NonNull
    public final ImageView imageView19;
    /**
     * Filled from slot 25, keyed by R.id.tv_compay_tips2.
     */
    @NonNull
    public final TextView textView6;

    /**
     * The parameter order must match the order in which the subclass casts bindings entries.
     * Swapping two parameters of the same type would still compile but would store the wrong
     * views.
     */
    protected ActivityAudioNewDetailBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout linearLayout
            , AiBaseLayout aiBaseLayout
            , DynamicBannerView dynamicBannerView
            , View placeholderView
            , Button button
            , DeeptingVerticalSeekbar verticalSeekbar
            , DeeptingSearchView searchView
            , FrameLayout frameLayout
            , FrameLayout frameLayout2
            , FrameLayout frameLayout3
            , LinearLayout linearLayout2
            , ImageView imageView
            , ImageView imageView2
            , ImageView imageView3
            , ImageView imageView4
            , ImageView imageView5
            , ImageView imageView6
            , ImageView imageView7
            , ImageView imageView8
            , ImageView imageView9
            , ImageView imageView10
            , ImageView imageView11
            , ImageView imageView12
            , ImageView imageView13
            , ImageView imageView14
            , TextView textView
            , ImageView imageView15
            , ImageView imageView16
            , ImageView imageView17
            , ImageView imageView18
            , TransStatusView transStatusView
            , LinearLayout linearLayout3
            , RelativeLayout relativeLayout
            , LinearLayout linearLayout4
            , ConstraintLayout constraintLayout
            , ConstraintLayout constraintLayout2
            , RelativeLayout relativeLayout2
            , ConstraintLayout constraintLayout3
            , LinearLayout linearLayout5
            , LottieAnimationView lottieAnimationView
            , LottieAnimationView lottieAnimationView2
            , LottieAnimationView lottieAnimationView3
            , CustomPlayerControlView playerControlView
            , TJ_SpeedSettingPop speedSettingPop
            , PreviewPictureView previewPictureView
            , XRefreshView refreshView
            , LinearLayout linearLayout6
            , RelativeLayout relativeLayout3
            , RelativeLayout relativeLayout4
            , RelativeLayout relativeLayout5
            , RelativeLayout relativeLayout6
            , RelativeLayout relativeLayout7
            , RelativeLayout relativeLayout8
            , RelativeLayout relativeLayout9
            , RelativeLayout relativeLayout10
            , LinearLayout linearLayout7
            , LinearLayout linearLayout8
            , RelativeLayout relativeLayout11
            , RelativeLayout relativeLayout12
            , RecyclerView recyclerView
            , RecyclerView recyclerView2
            , VerticalRangeSeekBar rangeSeekBar
            , SearchResultView searchResultView
            , LinearLayout linearLayout9
            , LinearLayout linearLayout10
            , TextView textView2
            , TextView textView3
            , TextView textView4
            , TextView textView5
            , ImageView imageView19
            , TextView textView6
    ) {
        // The shown subclass passes 0 here, so no observable fields are tracked.
        super(bindingComponent, root, localFieldCount);
        // Each final field is assigned exactly once, so adding or removing a view means changing
        // the parameter list, this assignment block and the subclass casts together.
        this.linearLayout = linearLayout;
        this.aiBaseLayout = aiBaseLayout;
        this.dynamicBannerView = dynamicBannerView;
        this.placeholderView = placeholderView;
        this.button = button;
        this.verticalSeekbar = verticalSeekbar;
        this.searchView = searchView;
        this.frameLayout = frameLayout;
        this.frameLayout2 = frameLayout2;
        this.frameLayout3 = frameLayout3;
        this.linearLayout2 = linearLayout2;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.imageView9 = imageView9;
        this.imageView10 = imageView10;
        this.imageView11 = imageView11;
        this.imageView12 = imageView12;
        this.imageView13 = imageView13;
        this.imageView14 = imageView14;
        this.textView = textView;
        this.imageView15 = imageView15;
        this.imageView16 = imageView16;
        this.imageView17 = imageView17;
        this.imageView18 = imageView18;
        this.transStatusView = transStatusView;
        this.linearLayout3 = linearLayout3;
        this.relativeLayout = relativeLayout;
        this.linearLayout4 = linearLayout4;
        this.constraintLayout = constraintLayout;
        this.constraintLayout2 = constraintLayout2;
        this.relativeLayout2 = relativeLayout2;
        this.constraintLayout3 = constraintLayout3;
        this.linearLayout5 = linearLayout5;
        this.lottieAnimationView = lottieAnimationView;
        this.lottieAnimationView2 = lottieAnimationView2;
        this.lottieAnimationView3 = lottieAnimationView3;
        this.playerControlView = playerControlView;
        this.speedSettingPop = speedSettingPop;
        this.previewPictureView = previewPictureView;
        this.refreshView = refreshView;
        this.linearLayout6 = linearLayout6;
        this.relativeLayout3 = relativeLayout3;
        this.relativeLayout4 = relativeLayout4;
        this.relativeLayout5 = relativeLayout5;
        this.relativeLayout6 = relativeLayout6;
        this.relativeLayout7 = relativeLayout7;
        this.relativeLayout8 = relativeLayout8;
        this.relativeLayout9 = relativeLayout9;
        this.relativeLayout10 = relativeLayout10;
        this.linearLayout7 = linearLayout7;
        this.linearLayout8 = linearLayout8;
        this.relativeLayout11 = relativeLayout11;
        this.relativeLayout12 = relativeLayout12;
        this.recyclerView = recyclerView;
        this.recyclerView2 = recyclerView2;
        this.rangeSeekBar = rangeSeekBar;
        this.searchResultView = searchResultView;
        this.linearLayout9 = linearLayout9;
        this.linearLayout10 = linearLayout10;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.imageView19 = imageView19;
        this.textView6 = textView6;
    }
}
