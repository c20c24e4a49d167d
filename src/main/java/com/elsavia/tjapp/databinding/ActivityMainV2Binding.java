/*
 * Declares the typed views of the main screen layout, together with a bindable HeaderViewModel.
 * The views are header images and buttons, a title, seven tab texts with two badge images, a
 * series of layouts, buttons and texts, a MyViewPager and an IndexView. The protected constructor
 * only stores the views it is handed. Finding the views and applying viewModel are left to
 * subclasses, through the constructor and setViewModel.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.bl.main.view.fragment.MyViewPager;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.utils.ui.views.IndexView;

public abstract class ActivityMainV2Binding extends ViewDataBinding {

    @NonNull
    public final ImageView imageLeft;

    @NonNull
    public final ImageView imageRight;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final Button leftButton;

    @NonNull
    public final Button rightButton;

    /**
     * The seven tab labels, tabTextOne through tabTextSeven, are passed and stored in that order,
     * just after the left and right buttons.
     */
    @NonNull
    public final TextView tabTextOne;

    @NonNull
    public final TextView tabTextTwo;

    @NonNull
    public final TextView tabTextThree;

    @NonNull
    public final TextView tabTextFour;

    @NonNull
    public final TextView tabTextFive;

    @NonNull
    public final TextView tabTextSix;

    @NonNull
    public final TextView tabTextSeven;

    /**
     * The two badge images follow the tab texts in the constructor, and both are non-null
     * references like every other view field.
     */
    @NonNull
    public final ImageView imageBadge;

    @NonNull
    public final ImageView imageBadgeTwo;

    /**
     * The layout, button and text fields that follow mix RelativeLayout, LinearLayout, Button and
     * TextView. Each position in the constructor must receive exactly the matching type.
     */
    @NonNull
    public final RelativeLayout layoutOne;

    @NonNull
    public final RelativeLayout layoutTwo;

    @NonNull
    public final RelativeLayout layoutThree;

    @NonNull
    public final LinearLayout layoutFour;

    @NonNull
    public final Button buttonOne;

    @NonNull
    public final LinearLayout layoutFive;

    @NonNull
    public final Button buttonTwo;

    @NonNull
    public final Button buttonThree;

    @NonNull
    public final LinearLayout layoutSix;

    @NonNull
    public final TextView textOne;

    @NonNull
    public final TextView textTwo;

    @NonNull
    public final LinearLayout layoutSeven;

    /**
     * MyViewPager and IndexView are project view classes, and the binding only keeps references to
     * them.
     */
    @NonNull
    public final MyViewPager viewPager;

    @NonNull
    public final IndexView indexView;

    /**
     * Kept for subclasses; the constructor does not set it, so it stays null until a subclass
     * assigns it.
     */
    @Bindable
    protected HeaderViewModel viewModel;

    /**
     * Views arrive by position, so this parameter order is the contract with any subclass.
     * Swapping two parameters of the same type, such as tabTextOne and tabTextTwo, would still
     * compile but bind the wrong view.
     */
    protected ActivityMainV2Binding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                    ImageView imageLeft, ImageView imageRight, TextView titleText, Button leftButton, Button rightButton,
                                    TextView tabTextOne, TextView tabTextTwo, TextView tabTextThree, TextView tabTextFour, TextView tabTextFive,
                                    TextView tabTextSix, TextView tabTextSeven, ImageView imageBadge, ImageView imageBadgeTwo,
                                    RelativeLayout layoutOne, RelativeLayout layoutTwo, RelativeLayout layoutThree, LinearLayout layoutFour,
                                    Button buttonOne, LinearLayout layoutFive, Button buttonTwo, Button buttonThree, LinearLayout layoutSix,
                                    TextView textOne, TextView textTwo, LinearLayout layoutSeven, MyViewPager viewPager, IndexView indexView) {
        super(bindingComponent, root, localFieldCount);
        this.imageLeft = imageLeft;
        this.imageRight = imageRight;
        this.titleText = titleText;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
        this.tabTextOne = tabTextOne;
        this.tabTextTwo = tabTextTwo;
        this.tabTextThree = tabTextThree;
        this.tabTextFour = tabTextFour;
        this.tabTextFive = tabTextFive;
        this.tabTextSix = tabTextSix;
        this.tabTextSeven = tabTextSeven;
        this.imageBadge = imageBadge;
        this.imageBadgeTwo = imageBadgeTwo;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.layoutFour = layoutFour;
        this.buttonOne = buttonOne;
        this.layoutFive = layoutFive;
        this.buttonTwo = buttonTwo;
        this.buttonThree = buttonThree;
        this.layoutSix = layoutSix;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.layoutSeven = layoutSeven;
        this.viewPager = viewPager;
        this.indexView = indexView;
    }

    public abstract void setViewModel(HeaderViewModel viewModel);
}
