package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.hardware.selection.IflyLoopSearchLoadingView;

/**
 * Holds the loop search screen's view references and adds no binding logic of its own.
 */
public abstract class LoopSearchBinding extends ViewDataBinding {

    public final TextView titleText;
    public final TextView subtitleText;
    public final FrameLayout leftContainer;
    public final FrameLayout rightContainer;
    public final ImageButton closeButton;
    public final ImageView leadingIcon;
    public final ImageView trailingIcon;
    public final LinearLayout actionRow;
    public final LottieAnimationView loadingAnimation;
    public final IflyLoopSearchLoadingView searchLoadingView;
    public final RecyclerView resultList;
    public final View emptyView;
    public final ConstraintLayout contentLayout;
    public final TextView countText;
    public final AppCompatTextView tabOne;
    public final AppCompatTextView tabTwo;
    public final AppCompatTextView tabThree;
    public final AppCompatTextView tabFour;

    /**
     * Fields take arguments by position, not by name. root fills titleText, the ImageButton named
     * subtitleText fills closeButton, the View named loadingAnimation fills emptyView, and tabOne,
     * the last, fills tabFour.
     */
    protected LoopSearchBinding(Object localFieldCount, View view, int component, TextView root, TextView dirtyFlags, FrameLayout bindingComponent, FrameLayout titleText, ImageButton subtitleText, ImageView leftContainer, ImageView rightContainer, LinearLayout closeButton, LottieAnimationView leadingIcon, IflyLoopSearchLoadingView trailingIcon, RecyclerView actionRow, View loadingAnimation, ConstraintLayout searchLoadingView, TextView resultList, AppCompatTextView emptyView, AppCompatTextView contentLayout, AppCompatTextView countText, AppCompatTextView tabOne) {
        // localFieldCount and component are forwarded unchanged as the superclass's first and
        // third arguments.
        super(localFieldCount, view, component);
        this.titleText = root;
        this.subtitleText = dirtyFlags;
        this.leftContainer = bindingComponent;
        this.rightContainer = titleText;
        this.closeButton = subtitleText;
        this.leadingIcon = leftContainer;
        this.trailingIcon = rightContainer;
        this.actionRow = closeButton;
        this.loadingAnimation = leadingIcon;
        this.searchLoadingView = trailingIcon;
        this.resultList = actionRow;
        this.emptyView = loadingAnimation;
        this.contentLayout = searchLoadingView;
        this.countText = resultList;
        this.tabOne = emptyView;
        this.tabTwo = contentLayout;
        this.tabThree = countText;
        this.tabFour = tabOne;
    }
}
