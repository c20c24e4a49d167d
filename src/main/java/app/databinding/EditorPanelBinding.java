/*
 * Holds typed references to a large editing screen. It includes header and content containers, a
 * SubmitButton, two CustomEditText inputs, a run of ImageView icons, a RecyclerView, a
 * MyScrollView, a LottieAnimationView, an empty-state group and twelve TextView labels. A concrete
 * subclass looks the views up and passes all of them to the protected constructor, which stores
 * each in a final field. An ActionViewModel is then supplied through the abstract setViewModel.
 * This class only declares the protected viewModel field and leaves assigning and using it to the
 * subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import app.model.ActionViewModel;
import com.elsavia.tjapp.customui.button.SubmitButton;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.utils.MyScrollView;

public abstract class EditorPanelBinding extends ViewDataBinding {
    /**
     * Every view field is final and assigned once in the constructor, so callers can read them but
     * cannot replace a view after construction.
     */
    public final RelativeLayout headerLayout;
    public final SubmitButton submitButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView hintText;
    public final TextView countText;
    public final LinearLayout toolLayout;
    public final LinearLayout actionLayout;
    /**
     * One of two CustomEditText fields; the other is searchEdit, so code reading or writing text
     * must pick the right one.
     */
    public final CustomEditText inputEdit;
    /**
     * Typed as plain View, like separatorTop and separatorBottom, so only View methods are
     * reachable without a cast.
     */
    public final View divider;
    public final ImageView backIcon;
    public final TextView titleLabel;
    public final ImageView shareIcon;
    /**
     * The seven ImageView fields from playIcon to volumeIcon are consecutive constructor
     * parameters of one type. Swapping two arguments in a subclass still compiles but attaches the
     * wrong view to a field.
     */
    public final ImageView playIcon;
    public final ImageView pauseIcon;
    public final ImageView stopIcon;
    public final ImageView nextIcon;
    public final ImageView prevIcon;
    public final ImageView speedIcon;
    public final ImageView volumeIcon;
    /**
     * The containers that follow mix LinearLayout and RelativeLayout. Each argument must already
     * have the declared type, because the constructor stores it with no conversion.
     */
    public final LinearLayout sectionLayout;
    public final RelativeLayout moreLayout;
    public final LinearLayout toggleLayout;
    public final LinearLayout tabLayout;
    public final LinearLayout bottomLayout;
    public final LinearLayout panelLayout;
    public final LinearLayout optionLayout;
    public final LinearLayout rowLayout;
    public final RelativeLayout cardLayout;
    public final LinearLayout itemLayout;
    public final LinearLayout groupLayout;
    public final LinearLayout footerLayout;
    public final RelativeLayout badgeLayout;
    public final LinearLayout extraLayout;
    public final RelativeLayout overlayLayout;
    public final LinearLayout contentLayout;
    public final ImageView clearIcon;
    public final CustomEditText searchEdit;
    public final ImageView moreIcon;
    public final RecyclerView listView;
    public final MyScrollView scrollView;
    /**
     * Declared as LottieAnimationView rather than View, so callers can use that class's animation
     * methods without casting.
     */
    public final LottieAnimationView animationView;
    public final RelativeLayout emptyLayout;
    public final ImageView emptyIcon;
    /**
     * Twelve TextView labels as adjacent parameters of the same type. As with the icons, only
     * argument position ties each label to its view.
     */
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView labelFive;
    public final TextView labelSix;
    public final TextView labelSeven;
    public final TextView labelEight;
    public final TextView labelNine;
    public final TextView labelTen;
    public final TextView labelEleven;
    public final TextView labelTwelve;
    public final View separatorTop;
    public final View separatorBottom;
    /**
     * The only non-final field. Nothing in this class assigns it, so it stays null until a
     * subclass stores a model, and readers must allow for null.
     */
    protected ActionViewModel viewModel;

    /**
     * Parameter order matches field declaration order, from headerLayout through separatorBottom.
     * With 58 views, many of them sharing a type, the compiler catches type mismatches but not
     * swapped arguments of the same type.
     */
    protected EditorPanelBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RelativeLayout headerLayout, SubmitButton submitButton, TextView titleText
            , TextView subtitleText, TextView hintText, TextView countText
            , LinearLayout toolLayout, LinearLayout actionLayout, CustomEditText inputEdit
            , View divider, ImageView backIcon, TextView titleLabel, ImageView shareIcon
            , ImageView playIcon, ImageView pauseIcon, ImageView stopIcon, ImageView nextIcon
            , ImageView prevIcon, ImageView speedIcon, ImageView volumeIcon
            , LinearLayout sectionLayout, RelativeLayout moreLayout, LinearLayout toggleLayout
            , LinearLayout tabLayout, LinearLayout bottomLayout, LinearLayout panelLayout
            , LinearLayout optionLayout, LinearLayout rowLayout, RelativeLayout cardLayout
            , LinearLayout itemLayout, LinearLayout groupLayout, LinearLayout footerLayout
            , RelativeLayout badgeLayout, LinearLayout extraLayout, RelativeLayout overlayLayout
            , LinearLayout contentLayout, ImageView clearIcon, CustomEditText searchEdit
            , ImageView moreIcon, RecyclerView listView, MyScrollView scrollView
            , LottieAnimationView animationView, RelativeLayout emptyLayout, ImageView emptyIcon
            , TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour
            , TextView labelFive, TextView labelSix, TextView labelSeven, TextView labelEight
            , TextView labelNine, TextView labelTen, TextView labelEleven, TextView labelTwelve
            , View separatorTop, View separatorBottom) {
        // ViewDataBinding must be initialized before any field. Each of the 58 assignments after
        // it copies one argument into the field of the same name, with no null check.
        super(_bindingComponent, _root, _localFieldCount);
        this.headerLayout = headerLayout;
        this.submitButton = submitButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.countText = countText;
        this.toolLayout = toolLayout;
        this.actionLayout = actionLayout;
        this.inputEdit = inputEdit;
        this.divider = divider;
        this.backIcon = backIcon;
        this.titleLabel = titleLabel;
        this.shareIcon = shareIcon;
        this.playIcon = playIcon;
        this.pauseIcon = pauseIcon;
        this.stopIcon = stopIcon;
        this.nextIcon = nextIcon;
        this.prevIcon = prevIcon;
        this.speedIcon = speedIcon;
        this.volumeIcon = volumeIcon;
        this.sectionLayout = sectionLayout;
        this.moreLayout = moreLayout;
        this.toggleLayout = toggleLayout;
        this.tabLayout = tabLayout;
        this.bottomLayout = bottomLayout;
        this.panelLayout = panelLayout;
        this.optionLayout = optionLayout;
        this.rowLayout = rowLayout;
        this.cardLayout = cardLayout;
        this.itemLayout = itemLayout;
        this.groupLayout = groupLayout;
        this.footerLayout = footerLayout;
        this.badgeLayout = badgeLayout;
        this.extraLayout = extraLayout;
        this.overlayLayout = overlayLayout;
        this.contentLayout = contentLayout;
        this.clearIcon = clearIcon;
        this.searchEdit = searchEdit;
        this.moreIcon = moreIcon;
        this.listView = listView;
        this.scrollView = scrollView;
        this.animationView = animationView;
        this.emptyLayout = emptyLayout;
        this.emptyIcon = emptyIcon;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.labelEight = labelEight;
        this.labelNine = labelNine;
        this.labelTen = labelTen;
        this.labelEleven = labelEleven;
        this.labelTwelve = labelTwelve;
        this.separatorTop = separatorTop;
        this.separatorBottom = separatorBottom;
    }

    /**
     * Abstract, so every concrete subclass must implement it. This class defines no handling for a
     * null model or for repeated calls.
     */
    public abstract void setViewModel(ActionViewModel viewModel);
}
