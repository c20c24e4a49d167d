/*
 * Holds typed references to the views of a large layout that uses ConstraintLayout, FrameLayout
 * and LinearLayout containers. Its views include item widgets, images, guidelines, a MyViewPager,
 * progress bars, a ScrollView, fifteen TextViews, an IndexView and two divider views. A concrete
 * subclass finds each view and calls the constructor. The constructor first passes the binding
 * component, root and observable count to ViewDataBinding, then stores every view in the field of
 * the same name. The fields are public and final, so callers read them directly and no view can be
 * swapped after construction.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.ItemWidgetView;
import com.elsavia.tjapp.main.view.fragment.MyViewPager;
import com.elsavia.tjapp.utils.ui.views.IndexView;

public abstract class MainPageBinding extends ViewDataBinding {
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout bottomLayout;

    /**
     * FrameLayout stacks its children on top of each other, so views added to these frames at run
     * time overlap unless the caller positions them.
     */
    public final FrameLayout topFrame;
    public final FrameLayout bottomFrame;

    public final ItemWidgetView itemOne;
    public final ItemWidgetView itemTwo;

    public final ImageView imageOne;
    public final ImageView imageTwo;

    public final ItemWidgetView itemThree;

    public final ImageView imageThree;
    public final ImageView imageFour;
    public final ImageView imageFive;

    public final ImageView imageSix;
    public final ImageView imageSeven;
    public final ImageView imageEight;
    public final ImageView imageNine;
    public final ImageView imageTen;
    public final ImageView imageEleven;

    /**
     * Guidelines come from ConstraintLayout and draw nothing; they only act as anchors. Moving one
     * with setGuidelinePercent or setGuidelineBegin shifts every view constrained to it.
     */
    public final Guideline guidelineStart;
    public final Guideline guidelineMiddle;
    public final Guideline guidelineEnd;

    public final ConstraintLayout layoutOne;
    public final ConstraintLayout layoutTwo;

    public final LinearLayout linearOne;
    public final LinearLayout linearTwo;

    public final ConstraintLayout layoutThree;

    public final LinearLayout linearThree;

    public final LinearLayout linearFour;

    public final LinearLayout linearFive;

    public final ConstraintLayout layoutFour;

    public final ItemWidgetView itemFour;
    public final ItemWidgetView itemFive;

    /**
     * Only the declared type is known here, and this class sets no adapter or page on it.
     */
    public final MyViewPager viewPager;

    /**
     * Only the widgets are exposed; setting progress or visibility is left to the caller.
     */
    public final ProgressBar progressOne;
    public final ProgressBar progressTwo;

    public final ItemWidgetView itemSix;
    public final ItemWidgetView itemSeven;

    /**
     * A ScrollView accepts a single direct child, so content added at run time has to go into that
     * child rather than into the ScrollView itself.
     */
    public final ScrollView scrollView;

    /**
     * These are numbered only by their position in the constructor; nothing in this class ties a
     * number to what the text shows.
     */
    public final TextView textOne;
    public final TextView textTwo;
    public final TextView textThree;
    public final TextView textFour;
    public final TextView textFive;
    public final TextView textSix;
    public final TextView textSeven;
    public final TextView textEight;
    public final TextView textNine;
    public final TextView textTen;
    public final TextView textEleven;
    public final TextView textTwelve;
    public final TextView textThirteen;
    public final TextView textFourteen;
    public final TextView textFifteen;

    public final IndexView indexView;

    /**
     * Typed as plain View, so callers get only View methods such as setVisibility. A cast to a
     * subtype throws if the inflated view is something else.
     */
    public final View dividerOne;
    public final View dividerTwo;

    /**
     * The parameters follow the field declaration order one for one. A new view therefore has to
     * be added at the same position in the field list, the parameter list and every subclass call.
     * Many neighbouring parameters share a type, so a shifted argument can still compile and bind
     * the wrong view.
     */
    protected MainPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ConstraintLayout contentLayout, ConstraintLayout bottomLayout, FrameLayout topFrame,
        FrameLayout bottomFrame,
        ItemWidgetView itemOne, ItemWidgetView itemTwo, ImageView imageOne, ImageView imageTwo,
        ItemWidgetView itemThree,
        ImageView imageThree, ImageView imageFour, ImageView imageFive,
        ImageView imageSix, ImageView imageSeven, ImageView imageEight, ImageView imageNine,
        ImageView imageTen, ImageView imageEleven,
        Guideline guidelineStart, Guideline guidelineMiddle, Guideline guidelineEnd,
        ConstraintLayout layoutOne, ConstraintLayout layoutTwo, LinearLayout linearOne,
        LinearLayout linearTwo,
        ConstraintLayout layoutThree, LinearLayout linearThree, LinearLayout linearFour,
        LinearLayout linearFive,
        ConstraintLayout layoutFour, ItemWidgetView itemFour, ItemWidgetView itemFive,
        MyViewPager viewPager,
        ProgressBar progressOne, ProgressBar progressTwo, ItemWidgetView itemSix,
        ItemWidgetView itemSeven, ScrollView scrollView,
        TextView textOne, TextView textTwo, TextView textThree, TextView textFour, TextView textFive,
        TextView textSix, TextView textSeven,
        TextView textEight, TextView textNine, TextView textTen, TextView textEleven, TextView textTwelve,
        TextView textThirteen,
        TextView textFourteen, TextView textFifteen,
        IndexView indexView,
        View dividerOne, View dividerTwo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.bottomLayout = bottomLayout;
        this.topFrame = topFrame;
        this.bottomFrame = bottomFrame;
        this.itemOne = itemOne;
        this.itemTwo = itemTwo;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.itemThree = itemThree;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.imageFive = imageFive;
        this.imageSix = imageSix;
        this.imageSeven = imageSeven;
        this.imageEight = imageEight;
        this.imageNine = imageNine;
        this.imageTen = imageTen;
        this.imageEleven = imageEleven;
        this.guidelineStart = guidelineStart;
        this.guidelineMiddle = guidelineMiddle;
        this.guidelineEnd = guidelineEnd;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.linearOne = linearOne;
        this.linearTwo = linearTwo;
        this.layoutThree = layoutThree;
        this.linearThree = linearThree;
        this.linearFour = linearFour;
        this.linearFive = linearFive;
        this.layoutFour = layoutFour;
        this.itemFour = itemFour;
        this.itemFive = itemFive;
        this.viewPager = viewPager;
        this.progressOne = progressOne;
        this.progressTwo = progressTwo;
        this.itemSix = itemSix;
        this.itemSeven = itemSeven;
        this.scrollView = scrollView;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.textEight = textEight;
        this.textNine = textNine;
        this.textTen = textTen;
        this.textEleven = textEleven;
        this.textTwelve = textTwelve;
        this.textThirteen = textThirteen;
        this.textFourteen = textFourteen;
        this.textFifteen = textFifteen;
        this.indexView = indexView;
        this.dividerOne = dividerOne;
        this.dividerTwo = dividerTwo;
    }
}
