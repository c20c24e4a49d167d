/*
 * Gathers final references to the fifty-two views of one page so code can drive them directly.
 * They include Material AppBarLayout and CollapsingToolbarLayout pieces with a CoordinatorLayout
 * and Toolbar, a SmartRefreshLayout, two RecyclerViews, three Lottie animation views, a
 * CirclePercentView and many plain text, image and container views. A concrete subclass supplies
 * every view to the protected constructor, whose super call passes the root view and binding
 * arguments to ViewDataBinding before the assignments store each view once. The references are
 * final, so the set of views is fixed from construction on, and this class itself reads none of
 * them.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.elsavia.tjapp.customui.CirclePercentView;
import com.elsavia.tjapp.customui.stackcard.EchoPromptView;
import com.elsavia.tjapp.customui.stackcard.TJSecondFloorGestureHostLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Abstract with only a protected constructor, so instances come from subclasses; the fields are
 * public for direct access by whatever uses this layout.
 */
public abstract class CollapsingRefreshPageBinding extends ViewDataBinding {

    public final AppBarLayout appBar;

    public final FrameLayout contentFrame;

    public final ConstraintLayout topLayout;
    public final ConstraintLayout bottomLayout;

    public final CollapsingToolbarLayout collapsingToolbar;

    public final EchoPromptView echoPrompt;

    public final TextView titleText;

    public final FrameLayout frameOne;

    public final FrameLayout frameTwo;

    public final FrameLayout frameThree;

    public final FrameLayout frameFour;

    public final TJSecondFloorGestureHostLayout gestureHost;
    /**
     * A ConstraintLayout Guideline only marks a position for other views' constraints and draws
     * nothing, so moving it moves whatever is constrained to it.
     */
    public final Guideline guideline;

    public final LinearLayout linearContainer;

    public final CoordinatorLayout coordinator;

    /**
     * Typed as plain View, so only the base View API, such as visibility and background, is
     * reachable through this field.
     */
    public final View dividerView;

    public final TextView hintText;

    public final ImageView iconStart;

    public final TextView labelText;

    public final RelativeLayout relativeContainer;

    public final ImageView iconOne;

    public final ImageView iconTwo;

    public final ImageView iconThree;

    public final ImageView iconFour;

    public final ImageView iconFive;

    public final ImageView iconSix;

    public final ImageView iconSeven;

    public final ImageView iconEight;

    public final ImageView iconNine;

    public final RelativeLayout relativeBottom;
    public final TextView countText;

    /**
     * Lottie views only play after an animation has been set on them, either in the layout or by
     * code.
     */
    public final LottieAnimationView animationOne;

    public final LottieAnimationView animationTwo;

    public final LottieAnimationView animationThree;

    public final CirclePercentView percentView;

    public final TextView valueText;

    public final TextView captionText;

    /**
     * A RecyclerView shows no items until it has both a layout manager and an adapter, and this
     * class sets neither.
     */
    public final RecyclerView recyclerTop;

    public final RelativeLayout relativeFooter;

    public final RecyclerView recyclerBottom;

    public final ImageView iconTen;

    public final ConstraintLayout constraintFooter;

    public final FrameLayout frameFive;

    /**
     * This class registers no refresh listener on the SmartRefreshLayout, so callers must attach
     * one and end each refresh themselves.
     */
    public final SmartRefreshLayout refreshLayout;
    public final TextView footerText;

    /**
     * This is the androidx.appcompat Toolbar, not android.widget.Toolbar, which makes it the type
     * AppCompatActivity.setSupportActionBar accepts.
     */
    public final Toolbar toolbar;

    public final TextView titleLabel;

    public final TextView subtitleOne;

    public final TextView subtitleTwo;

    public final TextView subtitleThree;

    public final View overlayView;

    public final RelativeLayout overlayLayout;

    /**
     * Fifty-two views follow the three ViewDataBinding arguments, and eleven of them are ImageView
     * and eleven TextView. A shifted argument among iconOne to iconNine, for example, still
     * compiles and silently cross-wires two fields.
     */
    protected CollapsingRefreshPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppBarLayout appBar, FrameLayout contentFrame, ConstraintLayout topLayout,
            ConstraintLayout bottomLayout, CollapsingToolbarLayout collapsingToolbar,
            EchoPromptView echoPrompt, TextView titleText, FrameLayout frameOne,
            FrameLayout frameTwo, FrameLayout frameThree, FrameLayout frameFour,
            TJSecondFloorGestureHostLayout gestureHost, Guideline guideline, LinearLayout linearContainer,
            CoordinatorLayout coordinator, View dividerView, TextView hintText,
            ImageView iconStart, TextView labelText, RelativeLayout relativeContainer,
            ImageView iconOne, ImageView iconTwo, ImageView iconThree,
            ImageView iconFour, ImageView iconFive, ImageView iconSix,
            ImageView iconSeven, ImageView iconEight, ImageView iconNine,
            RelativeLayout relativeBottom, TextView countText, LottieAnimationView animationOne,
            LottieAnimationView animationTwo, LottieAnimationView animationThree, CirclePercentView percentView,
            TextView valueText, TextView captionText, RecyclerView recyclerTop,
            RelativeLayout relativeFooter, RecyclerView recyclerBottom, ImageView iconTen,
            ConstraintLayout constraintFooter, FrameLayout frameFive, SmartRefreshLayout refreshLayout,
            TextView footerText, Toolbar toolbar, TextView titleLabel,
            TextView subtitleOne, TextView subtitleTwo, TextView subtitleThree,
            View overlayView, RelativeLayout overlayLayout) {
        // This call must run before the assignments, as Java requires, so ViewDataBinding sees the
        // root before any field here is set.
        super(_bindingComponent, _root, _localFieldCount);
        // The assignments follow parameter order one to one. No argument is checked, so a null
        // view leaves its field null and fails only when first used.
        this.appBar = appBar;
        this.contentFrame = contentFrame;
        this.topLayout = topLayout;
        this.bottomLayout = bottomLayout;
        this.collapsingToolbar = collapsingToolbar;
        this.echoPrompt = echoPrompt;
        this.titleText = titleText;
        this.frameOne = frameOne;
        this.frameTwo = frameTwo;
        this.frameThree = frameThree;
        this.frameFour = frameFour;
        this.gestureHost = gestureHost;
        this.guideline = guideline;
        this.linearContainer = linearContainer;
        this.coordinator = coordinator;
        this.dividerView = dividerView;
        this.hintText = hintText;
        this.iconStart = iconStart;
        this.labelText = labelText;
        this.relativeContainer = relativeContainer;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.iconSeven = iconSeven;
        this.iconEight = iconEight;
        this.iconNine = iconNine;
        this.relativeBottom = relativeBottom;
        this.countText = countText;
        this.animationOne = animationOne;
        this.animationTwo = animationTwo;
        this.animationThree = animationThree;
        this.percentView = percentView;
        this.valueText = valueText;
        this.captionText = captionText;
        this.recyclerTop = recyclerTop;
        this.relativeFooter = relativeFooter;
        this.recyclerBottom = recyclerBottom;
        this.iconTen = iconTen;
        this.constraintFooter = constraintFooter;
        this.frameFive = frameFive;
        this.refreshLayout = refreshLayout;
        this.footerText = footerText;
        this.toolbar = toolbar;
        this.titleLabel = titleLabel;
        this.subtitleOne = subtitleOne;
        this.subtitleTwo = subtitleTwo;
        this.subtitleThree = subtitleThree;
        this.overlayView = overlayView;
        this.overlayLayout = overlayLayout;
    }

}
