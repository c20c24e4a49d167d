/*
 * Holds the 74 views of a large layout as public final fields. They include standard widgets,
 * ConstraintLayout and RecyclerView containers, Lottie animation views, an XRefreshView and
 * several app-specific custom views. A concrete subclass resolves every view and passes them all
 * to the protected constructor, which stores each one once. After that the references never
 * change. The class adds no behaviour of its own, so any setup of these views happens in code that
 * reads the fields.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.elsavia.tjapp.customui.TransferButtonShimmerView;
import com.elsavia.tjapp.customui.searchview.DeeptingSearchView;
import com.elsavia.tjapp.customui.verticalseekbar.DeeptingVerticalSeekbar;
import com.elsavia.tjapp.customui.verticalseekbar.VerticalRangeSeekBar;
import com.elsavia.tjapp.utils.ui.views.TransStatusView;

/**
 * Abstract, so the long protected constructor, called by a subclass, is the only way in.
 */
public abstract class MainBinding extends ViewDataBinding {
    public final LinearLayout llRoot;
    public final AiBaseLayout aiLayout;
    /**
     * divider and dividerBottom are typed only as View. Any view class can be passed for them, and
     * callers need a cast to use widget-specific methods.
     */
    public final View divider;
    public final ImageView ivBackground;
    public final DynamicBannerView bannerView;
    public final View dividerBottom;
    public final Button btnConfirm;
    public final DeeptingVerticalSeekbar seekbarVertical;
    public final DeeptingSearchView searchView;
    /**
     * The three FrameLayout fields share a type and sit next to each other, so only their position
     * in the constructor separates them.
     */
    public final FrameLayout frameOne;
    public final FrameLayout frameTwo;
    public final FrameLayout frameThree;
    public final LinearLayout llTools;
    /**
     * The icons are all ImageView. tvTitle sits between ivIconFourteen and ivIconFifteen in both
     * the field list and the constructor, so a subclass must place it there rather than after the
     * last icon.
     */
    public final ImageView ivIconOne;
    public final ImageView ivIconTwo;
    public final ImageView ivIconThree;
    public final ImageView ivIconFour;
    public final ImageView ivIconFive;
    public final ImageView ivIconSix;
    public final ImageView ivIconSeven;
    public final ImageView ivIconEight;
    public final ImageView ivIconNine;
    public final ImageView ivIconTen;
    public final ImageView ivIconEleven;
    public final ImageView ivIconTwelve;
    public final ImageView ivIconThirteen;
    public final ImageView ivIconFourteen;
    public final TextView tvTitle;
    public final ImageView ivIconFifteen;
    public final ImageView ivIconSixteen;
    public final ImageView ivIconSeventeen;
    public final ImageView ivIconEighteen;
    public final TransStatusView statusView;
    public final LinearLayout llPlayer;
    public final RelativeLayout rlPlayer;
    public final LinearLayout llProgress;
    /**
     * The three ConstraintLayout fields are not adjacent: rlBottom comes between clControls and
     * clTop.
     */
    public final ConstraintLayout clPanel;
    public final ConstraintLayout clControls;
    public final RelativeLayout rlBottom;
    public final ConstraintLayout clTop;
    public final LinearLayout llRecord;
    /**
     * The three LottieAnimationView fields come in loading, recording, wave order. Swapping them
     * compiles but leaves each field pointing at another animation view.
     */
    public final LottieAnimationView animLoading;
    public final LottieAnimationView animRecording;
    public final LottieAnimationView animWave;
    /**
     * These custom views each have a type of their own, so a wrong position among them fails to
     * compile, unlike the repeated platform types.
     */
    public final CustomPlayerControlView playerControl;
    public final TJ_SpeedSettingPop speedPopup;
    public final PreviewPictureView previewView;
    public final XRefreshView refreshView;
    public final LinearLayout llList;
    public final RelativeLayout rlHeader;
    /**
     * rlHeader and rlOne through rlSeven are eight RelativeLayout fields in a row, so any of those
     * eight arguments can be swapped without a compile error.
     */
    public final RelativeLayout rlOne;
    public final RelativeLayout rlTwo;
    public final RelativeLayout rlThree;
    public final RelativeLayout rlFour;
    public final RelativeLayout rlFive;
    public final RelativeLayout rlSix;
    public final RelativeLayout rlSeven;
    /**
     * The footers alternate by type: two LinearLayouts, then two RelativeLayouts.
     */
    public final LinearLayout llFooterOne;
    public final LinearLayout llFooterTwo;
    public final RelativeLayout rlFooterOne;
    public final RelativeLayout rlFooterTwo;
    public final RecyclerView recyclerOne;
    public final RecyclerView recyclerTwo;
    public final VerticalRangeSeekBar rangeSeekBar;
    public final SearchResultView searchResult;
    /**
     * The extra group mixes types: four TextViews, then ivExtra, then tvExtraFive. tvExtraFive
     * therefore follows ivExtra, not tvExtraFour.
     */
    public final LinearLayout llExtraOne;
    public final LinearLayout llExtraTwo;
    public final TextView tvExtraOne;
    public final TextView tvExtraTwo;
    public final TextView tvExtraThree;
    public final TextView tvExtraFour;
    public final ImageView ivExtra;
    public final TextView tvExtraFive;
    public final TransferButtonShimmerView shimmerView;

    /**
     * Takes the 74 views after the three base arguments, in exactly field order, and checks none
     * of them for null. Many types repeat; ImageView alone covers twenty parameters. The compiler
     * therefore catches a misplaced argument mostly among the single-use custom types, and
     * elsewhere a subclass must match this order by hand.
     */
    protected MainBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout llRoot
            , AiBaseLayout aiLayout
            , View divider
            , ImageView ivBackground
            , DynamicBannerView bannerView
            , View dividerBottom
            , Button btnConfirm
            , DeeptingVerticalSeekbar seekbarVertical
            , DeeptingSearchView searchView
            , FrameLayout frameOne
            , FrameLayout frameTwo
            , FrameLayout frameThree
            , LinearLayout llTools
            , ImageView ivIconOne
            , ImageView ivIconTwo
            , ImageView ivIconThree
            , ImageView ivIconFour
            , ImageView ivIconFive
            , ImageView ivIconSix
            , ImageView ivIconSeven
            , ImageView ivIconEight
            , ImageView ivIconNine
            , ImageView ivIconTen
            , ImageView ivIconEleven
            , ImageView ivIconTwelve
            , ImageView ivIconThirteen
            , ImageView ivIconFourteen
            , TextView tvTitle
            , ImageView ivIconFifteen
            , ImageView ivIconSixteen
            , ImageView ivIconSeventeen
            , ImageView ivIconEighteen
            , TransStatusView statusView
            , LinearLayout llPlayer
            , RelativeLayout rlPlayer
            , LinearLayout llProgress
            , ConstraintLayout clPanel
            , ConstraintLayout clControls
            , RelativeLayout rlBottom
            , ConstraintLayout clTop
            , LinearLayout llRecord
            , LottieAnimationView animLoading
            , LottieAnimationView animRecording
            , LottieAnimationView animWave
            , CustomPlayerControlView playerControl
            , TJ_SpeedSettingPop speedPopup
            , PreviewPictureView previewView
            , XRefreshView refreshView
            , LinearLayout llList
            , RelativeLayout rlHeader
            , RelativeLayout rlOne
            , RelativeLayout rlTwo
            , RelativeLayout rlThree
            , RelativeLayout rlFour
            , RelativeLayout rlFive
            , RelativeLayout rlSix
            , RelativeLayout rlSeven
            , LinearLayout llFooterOne
            , LinearLayout llFooterTwo
            , RelativeLayout rlFooterOne
            , RelativeLayout rlFooterTwo
            , RecyclerView recyclerOne
            , RecyclerView recyclerTwo
            , VerticalRangeSeekBar rangeSeekBar
            , SearchResultView searchResult
            , LinearLayout llExtraOne
            , LinearLayout llExtraTwo
            , TextView tvExtraOne
            , TextView tvExtraTwo
            , TextView tvExtraThree
            , TextView tvExtraFour
            , ImageView ivExtra
            , TextView tvExtraFive
            , TransferButtonShimmerView shimmerView
    ) {
        // The base constructor runs first, as Java requires, and receives the root view and the
        // number of observable fields to track.
        super(bindingComponent, root, localFieldCount);
        // Each assignment copies one argument to its same-named field. The fields are final, so
        // this is the only place a view reference can be set, and pointing at a different view
        // needs a new binding.
        this.llRoot = llRoot;
        this.aiLayout = aiLayout;
        this.divider = divider;
        this.ivBackground = ivBackground;
        this.bannerView = bannerView;
        this.dividerBottom = dividerBottom;
        this.btnConfirm = btnConfirm;
        this.seekbarVertical = seekbarVertical;
        this.searchView = searchView;
        this.frameOne = frameOne;
        this.frameTwo = frameTwo;
        this.frameThree = frameThree;
        this.llTools = llTools;
        this.ivIconOne = ivIconOne;
        this.ivIconTwo = ivIconTwo;
        this.ivIconThree = ivIconThree;
        this.ivIconFour = ivIconFour;
        this.ivIconFive = ivIconFive;
        this.ivIconSix = ivIconSix;
        this.ivIconSeven = ivIconSeven;
        this.ivIconEight = ivIconEight;
        this.ivIconNine = ivIconNine;
        this.ivIconTen = ivIconTen;
        this.ivIconEleven = ivIconEleven;
        this.ivIconTwelve = ivIconTwelve;
        this.ivIconThirteen = ivIconThirteen;
        this.ivIconFourteen = ivIconFourteen;
        this.tvTitle = tvTitle;
        this.ivIconFifteen = ivIconFifteen;
        this.ivIconSixteen = ivIconSixteen;
        this.ivIconSeventeen = ivIconSeventeen;
        this.ivIconEighteen = ivIconEighteen;
        this.statusView = statusView;
        this.llPlayer = llPlayer;
        this.rlPlayer = rlPlayer;
        this.llProgress = llProgress;
        this.clPanel = clPanel;
        this.clControls = clControls;
        this.rlBottom = rlBottom;
        this.clTop = clTop;
        this.llRecord = llRecord;
        this.animLoading = animLoading;
        this.animRecording = animRecording;
        this.animWave = animWave;
        this.playerControl = playerControl;
        this.speedPopup = speedPopup;
        this.previewView = previewView;
        this.refreshView = refreshView;
        this.llList = llList;
        this.rlHeader = rlHeader;
        this.rlOne = rlOne;
        this.rlTwo = rlTwo;
        this.rlThree = rlThree;
        this.rlFour = rlFour;
        this.rlFive = rlFive;
        this.rlSix = rlSix;
        this.rlSeven = rlSeven;
        this.llFooterOne = llFooterOne;
        this.llFooterTwo = llFooterTwo;
        this.rlFooterOne = rlFooterOne;
        this.rlFooterTwo = rlFooterTwo;
        this.recyclerOne = recyclerOne;
        this.recyclerTwo = recyclerTwo;
        this.rangeSeekBar = rangeSeekBar;
        this.searchResult = searchResult;
        this.llExtraOne = llExtraOne;
        this.llExtraTwo = llExtraTwo;
        this.tvExtraOne = tvExtraOne;
        this.tvExtraTwo = tvExtraTwo;
        this.tvExtraThree = tvExtraThree;
        this.tvExtraFour = tvExtraFour;
        this.ivExtra = ivExtra;
        this.tvExtraFive = tvExtraFive;
        this.shimmerView = shimmerView;
    }
}
