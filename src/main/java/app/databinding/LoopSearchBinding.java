/*
 * Abstract binding base for a layout combining text views, two FrameLayouts, icons, a Lottie
 * animation, a project loading view, a RecyclerView, a plain View, a ConstraintLayout and four
 * AppCompatTextViews. The constructor forwards component, root and local field count to
 * ViewDataBinding and then stores each of the eighteen views once in a final field. It adds no
 * binding logic, so a concrete subclass supplies the views and handles rebinding.
 */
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

public abstract class LoopSearchBinding extends ViewDataBinding {

    public final TextView titleText;
    public final TextView subtitleText;
    /**
     * leftContainer and rightContainer are both FrameLayouts, so only argument position keeps them
     * apart.
     */
    public final FrameLayout leftContainer;
    public final FrameLayout rightContainer;
    public final ImageButton closeButton;
    public final ImageView leadingIcon;
    public final ImageView trailingIcon;
    public final LinearLayout actionRow;
    /**
     * A LottieAnimationView from the airbnb Lottie library, so playback is controlled through that
     * class's API.
     */
    public final LottieAnimationView loadingAnimation;
    /**
     * IflyLoopSearchLoadingView is a project class; its behaviour is defined there, not in any
     * Android widget.
     */
    public final IflyLoopSearchLoadingView searchLoadingView;
    /**
     * A plain androidx RecyclerView, unlike the XRecyclerView used by another binding in this
     * package.
     */
    public final RecyclerView resultList;
    /**
     * Declared as plain View, so any widget can fill this slot and callers need a cast for
     * type-specific methods.
     */
    public final View emptyView;
    public final ConstraintLayout contentLayout;
    public final TextView countText;
    /**
     * The four tab fields share the AppCompatTextView type, so reordering their arguments compiles
     * but exchanges the tabs.
     */
    public final AppCompatTextView tabOne;
    public final AppCompatTextView tabTwo;
    public final AppCompatTextView tabThree;
    public final AppCompatTextView tabFour;

    /**
     * Fields take arguments by position; each argument is named after the field it fills.
     */
    protected LoopSearchBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, TextView subtitleText, FrameLayout leftContainer, FrameLayout rightContainer, ImageButton closeButton, ImageView leadingIcon, ImageView trailingIcon, LinearLayout actionRow, LottieAnimationView loadingAnimation, IflyLoopSearchLoadingView searchLoadingView, RecyclerView resultList, View emptyView, ConstraintLayout contentLayout, TextView countText, AppCompatTextView tabOne, AppCompatTextView tabTwo, AppCompatTextView tabThree, AppCompatTextView tabFour) {
        // bindingComponent and localFieldCount are forwarded unchanged as the superclass's first and
        // third arguments.
        super(bindingComponent, root, localFieldCount);
        // Assignment follows the declared field order, so a subclass must pass its views in that
        // order.
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.leftContainer = leftContainer;
        this.rightContainer = rightContainer;
        this.closeButton = closeButton;
        this.leadingIcon = leadingIcon;
        this.trailingIcon = trailingIcon;
        this.actionRow = actionRow;
        this.loadingAnimation = loadingAnimation;
        this.searchLoadingView = searchLoadingView;
        this.resultList = resultList;
        this.emptyView = emptyView;
        this.contentLayout = contentLayout;
        this.countText = countText;
        this.tabOne = tabOne;
        this.tabTwo = tabTwo;
        this.tabThree = tabThree;
        this.tabFour = tabFour;
    }
}
