/*
 * An abstract binding base that holds typed, final references to forty parts of one layout.
 * Thirty-eight are views, among them an AppBarLayout, a NestedScrollView, a custom seek bar, a
 * Lottie animation, a refresh view and a RecyclerView, and two are nested binding objects. A
 * subclass passes all of them, in parameter order, to the single protected constructor. That
 * constructor initialises ViewDataBinding first and then assigns every field once. Nothing here
 * observes data or rebinds, so callers update the views directly.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_audio_detail_new: the views of the layout that its subclass AudioDetailBinding binds.
 */
public abstract class ActivityAudioDetailNewBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appbar;

    @NonNull
    public final com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbarLayout;

    @NonNull
    public final android.widget.TextView contentTxt;

    /**
     * Typed as NestedScrollView, not as a text view, so scrolling calls work without a cast.
     */
    @NonNull
    public final androidx.core.widget.NestedScrollView contentTxtlayout;

    /**
     * Declared as the app's CustomEditText, so that class's own methods can be called directly.
     */
    @NonNull
    public final com.elsavia.tjapp.customui.customedittext.CustomEditText edTitle;

    @NonNull
    public final android.widget.ImageView iconEditTitle;

    @NonNull
    public final android.widget.ImageView imgPlayer;

    @NonNull
    public final android.widget.ImageView imgSwitchRoletype;

    @NonNull
    public final android.widget.ImageView imgSwitchWordsflite;

    @NonNull
    public final android.widget.ImageView imgUploadCloud;

    /**
     * Holds a whole binding object, not a view; the views inside it are reached through that
     * binding's own fields.
     */
    @NonNull
    public final app.databinding.LottieCardBinding orderStateBinding;

    /**
     * A ThreeIconBinding, the type that ActivityAudioDetailTitleBindingImpl extends by passing
     * three ImageViews, three LinearLayouts and a TextView to its constructor.
     */
    @NonNull
    public final app.databinding.ThreeIconBinding detailTitleBinding;

    @NonNull
    public final android.widget.LinearLayout layoutAction;

    @NonNull
    public final android.widget.RelativeLayout layoutDurationseek;

    @NonNull
    public final android.widget.LinearLayout layoutRoletype;

    @NonNull
    public final android.widget.LinearLayout layoutWordfliter;

    @NonNull
    public final android.widget.LinearLayout llDescAudio;

    @NonNull
    public final android.widget.LinearLayout llEmpty;

    /**
     * Typed as RelativeLayout, not LinearLayout, so its children take RelativeLayout.LayoutParams.
     */
    @NonNull
    public final android.widget.RelativeLayout llExpandTitle;

    @NonNull
    public final android.widget.LinearLayout llTitle;

    /**
     * A LottieAnimationView from the Lottie library, so animation playback is controlled through
     * this reference.
     */
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView lottieGujia;

    /**
     * Typed to the app's DragZoomInSeekBar, so any methods that class adds can be called without a
     * cast.
     */
    @NonNull
    public final com.elsavia.tjapp.utils.ui.DragZoomInSeekBar playProgresss;

    @NonNull
    public final android.widget.RelativeLayout playViewLL;

    @NonNull
    public final android.widget.TextView playingTimeTv;

    @NonNull
    public final com.andview.refreshview.XRefreshView refreshview;

    @NonNull
    public final android.widget.RelativeLayout rlBottomPlayer;

    @NonNull
    public final android.widget.RelativeLayout rightLayout;

    @NonNull
    public final android.widget.RelativeLayout rlTitle;

    @NonNull
    public final android.widget.RelativeLayout rlUploadCloud;

    /**
     * A RelativeLayout; rvResults below is the only RecyclerView field.
     */
    @NonNull
    public final android.widget.RelativeLayout rvEditTitleHot;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvResults;

    /**
     * Declared as a plain View, so anything beyond View methods needs a cast.
     */
    @NonNull
    public final android.view.View temp;

    /**
     * Unlike temp, this is typed as a TextView, so text can be set without a cast.
     */
    @NonNull
    public final android.widget.TextView tempView;

    @NonNull
    public final android.widget.TextView tvAudioDuration;

    @NonNull
    public final android.widget.TextView tvCreateTime;

    @NonNull
    public final android.widget.TextView tvPlayDuration;

    @NonNull
    public final android.widget.TextView tvSwitchRoletype;

    @NonNull
    public final android.widget.TextView tvSwitchWordsflite;

    @NonNull
    public final android.widget.TextView tvTitle;

    @NonNull
    public final android.widget.TextView tvUploadPercent;

    /**
     * Forty arguments follow the field count and are matched to fields by position. They include
     * ten TextViews, eight RelativeLayouts, six LinearLayouts and five ImageViews, so swapping two
     * arguments of the same type still compiles but binds the wrong views. The field declarations
     * above list the same names in the same order, which makes them the quickest check after a
     * change.
     */
    protected ActivityAudioDetailNewBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.google.android.material.appbar.AppBarLayout appbar,
            com.google.android.material.appbar.CollapsingToolbarLayout collapsingToolbarLayout,
            android.widget.TextView contentTxt,
            androidx.core.widget.NestedScrollView contentTxtlayout,
            com.elsavia.tjapp.customui.customedittext.CustomEditText edTitle,
            android.widget.ImageView iconEditTitle,
            android.widget.ImageView imgPlayer,
            android.widget.ImageView imgSwitchRoletype,
            android.widget.ImageView imgSwitchWordsflite,
            android.widget.ImageView imgUploadCloud,
            app.databinding.LottieCardBinding orderStateBinding,
            app.databinding.ThreeIconBinding detailTitleBinding,
            android.widget.LinearLayout layoutAction,
            android.widget.RelativeLayout layoutDurationseek,
            android.widget.LinearLayout layoutRoletype,
            android.widget.LinearLayout layoutWordfliter,
            android.widget.LinearLayout llDescAudio,
            android.widget.LinearLayout llEmpty,
            android.widget.RelativeLayout llExpandTitle,
            android.widget.LinearLayout llTitle,
            com.airbnb.lottie.LottieAnimationView lottieGujia,
            com.elsavia.tjapp.utils.ui.DragZoomInSeekBar playProgresss,
            android.widget.RelativeLayout playViewLL,
            android.widget.TextView playingTimeTv,
            com.andview.refreshview.XRefreshView refreshview,
            android.widget.RelativeLayout rlBottomPlayer,
            android.widget.RelativeLayout rightLayout,
            android.widget.RelativeLayout rlTitle,
            android.widget.RelativeLayout rlUploadCloud,
            android.widget.RelativeLayout rvEditTitleHot,
            androidx.recyclerview.widget.RecyclerView rvResults,
            android.view.View temp,
            android.widget.TextView tempView,
            android.widget.TextView tvAudioDuration,
            android.widget.TextView tvCreateTime,
            android.widget.TextView tvPlayDuration,
            android.widget.TextView tvSwitchRoletype,
            android.widget.TextView tvSwitchWordsflite,
            android.widget.TextView tvTitle,
            android.widget.TextView tvUploadPercent) {
        // Must come first under Java rules. The field count is forwarded unchanged, and each final
        // field below is then assigned exactly once.
        super(_bindingComponent, _root, _localFieldCount);
        this.appbar = appbar;
        this.collapsingToolbarLayout = collapsingToolbarLayout;
        this.contentTxt = contentTxt;
        this.contentTxtlayout = contentTxtlayout;
        this.edTitle = edTitle;
        this.iconEditTitle = iconEditTitle;
        this.imgPlayer = imgPlayer;
        this.imgSwitchRoletype = imgSwitchRoletype;
        this.imgSwitchWordsflite = imgSwitchWordsflite;
        this.imgUploadCloud = imgUploadCloud;
        // Both binding objects are stored as passed; nothing here checks them, or any view,
        // against the @NonNull annotations.
        this.orderStateBinding = orderStateBinding;
        this.detailTitleBinding = detailTitleBinding;
        this.layoutAction = layoutAction;
        this.layoutDurationseek = layoutDurationseek;
        this.layoutRoletype = layoutRoletype;
        this.layoutWordfliter = layoutWordfliter;
        this.llDescAudio = llDescAudio;
        this.llEmpty = llEmpty;
        this.llExpandTitle = llExpandTitle;
        this.llTitle = llTitle;
        this.lottieGujia = lottieGujia;
        this.playProgresss = playProgresss;
        this.playViewLL = playViewLL;
        this.playingTimeTv = playingTimeTv;
        this.refreshview = refreshview;
        this.rlBottomPlayer = rlBottomPlayer;
        this.rightLayout = rightLayout;
        this.rlTitle = rlTitle;
        this.rlUploadCloud = rlUploadCloud;
        this.rvEditTitleHot = rvEditTitleHot;
        this.rvResults = rvResults;
        this.temp = temp;
        this.tempView = tempView;
        this.tvAudioDuration = tvAudioDuration;
        this.tvCreateTime = tvCreateTime;
        this.tvPlayDuration = tvPlayDuration;
        this.tvSwitchRoletype = tvSwitchRoletype;
        this.tvSwitchWordsflite = tvSwitchWordsflite;
        this.tvTitle = tvTitle;
        this.tvUploadPercent = tvUploadPercent;
    }

}
