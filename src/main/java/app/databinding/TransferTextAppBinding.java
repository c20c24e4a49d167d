/*
 * Collects final references to the seventy-four views of one screen so calling code can fill, read
 * and toggle them directly. They are twenty TextViews, nineteen LinearLayouts, fourteen
 * ImageViews, twelve RelativeLayouts, four CustomEditText views, three plain Views, a
 * LoadingAnimLayout and a MyScrollView. A concrete subclass supplies every view to the protected
 * constructor, whose super call hands the root view and binding arguments to ViewDataBinding
 * before the assignments store each view once, in declaration order. With final fields, the same
 * view objects stay bound for the object's whole life, and this class adds no other state and runs
 * no logic on them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.elsavia.tjapp.utils.MyScrollView;

/**
 * Abstract, and its only constructor is protected, so instances exist only as subclasses.
 */
public abstract class TransferTextAppBinding extends ViewDataBinding {

    public final RelativeLayout relativeRoot;

    /**
     * The LoadingAnimLayout is stored here but never shown, hidden or started by this class.
     */
    public final LoadingAnimLayout loadingLayout;

    public final TextView textOne;

    /**
     * CustomEditText comes from the app's own customui package; this class only stores the
     * reference and calls nothing on it.
     */
    public final CustomEditText editOne;

    public final CustomEditText editTwo;

    public final TextView textTwo;

    public final TextView textThree;

    public final TextView textFour;

    public final LinearLayout linearOne;

    public final TextView textFive;

    public final RelativeLayout relativeTwo;
    public final TextView textSix;

    public final LinearLayout linearTwo;

    public final TextView textSeven;

    public final LinearLayout linearThree;

    public final TextView textEight;

    public final TextView textNine;

    public final CustomEditText editThree;

    public final RelativeLayout relativeThree;

    /**
     * Typed as plain View, like dividerTwo and dividerThree, so only base View methods such as
     * setVisibility are available through it.
     */
    public final View dividerOne;

    public final LinearLayout linearFour;

    public final TextView textTen;

    public final LinearLayout linearFive;

    public final ImageView iconOne;

    public final ImageView iconTwo;

    public final ImageView iconThree;

    public final ImageView iconFour;

    public final RelativeLayout relativeFour;

    public final RelativeLayout relativeFive;

    public final RelativeLayout relativeSix;

    public final RelativeLayout relativeSeven;

    public final LinearLayout linearSix;

    public final LinearLayout linearSeven;

    public final RelativeLayout relativeEight;

    public final RelativeLayout relativeNine;

    /**
     * linearEight to linearSeventeen are ten LinearLayouts in a row, in both the field list and
     * the constructor, which makes this the run where a shifted argument is easiest to miss.
     */
    public final LinearLayout linearEight;

    public final LinearLayout linearNine;

    public final LinearLayout linearTen;

    public final LinearLayout linearEleven;

    public final LinearLayout linearTwelve;

    public final LinearLayout linearThirteen;

    public final LinearLayout linearFourteen;

    public final LinearLayout linearFifteen;
    public final LinearLayout linearSixteen;

    public final LinearLayout linearSeventeen;

    public final RelativeLayout relativeTen;

    public final LinearLayout linearEighteen;

    public final ImageView iconFive;

    public final CustomEditText editFour;

    public final ImageView iconSix;

    public final RelativeLayout relativeEleven;

    /**
     * MyScrollView is a custom type, and any scroll callbacks on it are set up by callers, since
     * this class registers none.
     */
    public final MyScrollView scrollView;

    public final ImageView iconSeven;

    public final ImageView iconEight;

    public final ImageView iconNine;

    public final ImageView iconTen;

    public final TextView textEleven;

    public final LinearLayout linearNineteen;

    public final TextView textTwelve;

    public final RelativeLayout relativeTwelve;

    public final ImageView iconEleven;

    public final TextView textThirteen;

    public final ImageView iconTwelve;

    /**
     * textFourteen to textTwenty are seven TextViews in a row, another run whose order must match
     * the constructor's.
     */
    public final TextView textFourteen;

    public final TextView textFifteen;

    public final TextView textSixteen;

    public final TextView textSeventeen;
    public final TextView textEighteen;

    public final TextView textNineteen;

    public final TextView textTwenty;

    public final ImageView iconThirteen;

    public final ImageView iconFourteen;

    public final View dividerTwo;

    public final View dividerThree;

    /**
     * Seventy-four views follow the three ViewDataBinding arguments, and Java matches them only by
     * position and type. For example, passing the textFifteen view in textFourteen's slot, and the
     * reverse, compiles, yet each field then refers to the other's view. Any edit to this list
     * must keep parameters, fields and assignments in the same order.
     */
    protected TransferTextAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout relativeRoot, LoadingAnimLayout loadingLayout, TextView textOne,
            CustomEditText editOne, CustomEditText editTwo, TextView textTwo,
            TextView textThree, TextView textFour, LinearLayout linearOne,
            TextView textFive, RelativeLayout relativeTwo, TextView textSix,
            LinearLayout linearTwo, TextView textSeven, LinearLayout linearThree,
            TextView textEight, TextView textNine, CustomEditText editThree,
            RelativeLayout relativeThree, View dividerOne, LinearLayout linearFour,
            TextView textTen, LinearLayout linearFive, ImageView iconOne,
            ImageView iconTwo, ImageView iconThree, ImageView iconFour,
            RelativeLayout relativeFour, RelativeLayout relativeFive, RelativeLayout relativeSix,
            RelativeLayout relativeSeven, LinearLayout linearSix, LinearLayout linearSeven,
            RelativeLayout relativeEight, RelativeLayout relativeNine, LinearLayout linearEight,
            LinearLayout linearNine, LinearLayout linearTen, LinearLayout linearEleven,
            LinearLayout linearTwelve, LinearLayout linearThirteen, LinearLayout linearFourteen,
            LinearLayout linearFifteen, LinearLayout linearSixteen, LinearLayout linearSeventeen,
            RelativeLayout relativeTen, LinearLayout linearEighteen, ImageView iconFive,
            CustomEditText editFour, ImageView iconSix, RelativeLayout relativeEleven,
            MyScrollView scrollView, ImageView iconSeven, ImageView iconEight,
            ImageView iconNine, ImageView iconTen, TextView textEleven,
            LinearLayout linearNineteen, TextView textTwelve, RelativeLayout relativeTwelve,
            ImageView iconEleven, TextView textThirteen, ImageView iconTwelve,
            TextView textFourteen, TextView textFifteen, TextView textSixteen,
            TextView textSeventeen, TextView textEighteen, TextView textNineteen,
            TextView textTwenty, ImageView iconThirteen, ImageView iconFourteen,
            View dividerTwo, View dividerThree) {
        // Java requires the super call first, so ViewDataBinding's constructor finishes before any
        // field below is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // No argument is checked; a null view is stored as null and only fails when code first
        // calls a method on that field.
        this.relativeRoot = relativeRoot;
        this.loadingLayout = loadingLayout;
        this.textOne = textOne;
        this.editOne = editOne;
        this.editTwo = editTwo;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.linearOne = linearOne;
        this.textFive = textFive;
        this.relativeTwo = relativeTwo;
        this.textSix = textSix;
        this.linearTwo = linearTwo;
        this.textSeven = textSeven;
        this.linearThree = linearThree;
        this.textEight = textEight;
        this.textNine = textNine;
        this.editThree = editThree;
        this.relativeThree = relativeThree;
        this.dividerOne = dividerOne;
        this.linearFour = linearFour;
        this.textTen = textTen;
        this.linearFive = linearFive;
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.relativeFour = relativeFour;
        this.relativeFive = relativeFive;
        this.relativeSix = relativeSix;
        this.relativeSeven = relativeSeven;
        this.linearSix = linearSix;
        this.linearSeven = linearSeven;
        this.relativeEight = relativeEight;
        this.relativeNine = relativeNine;
        this.linearEight = linearEight;
        this.linearNine = linearNine;
        this.linearTen = linearTen;
        this.linearEleven = linearEleven;
        this.linearTwelve = linearTwelve;
        this.linearThirteen = linearThirteen;
        this.linearFourteen = linearFourteen;
        this.linearFifteen = linearFifteen;
        this.linearSixteen = linearSixteen;
        this.linearSeventeen = linearSeventeen;
        this.relativeTen = relativeTen;
        this.linearEighteen = linearEighteen;
        this.iconFive = iconFive;
        this.editFour = editFour;
        this.iconSix = iconSix;
        this.relativeEleven = relativeEleven;
        // scrollView is assigned between relativeEleven and iconSeven, matching its place among
        // both the parameters and the fields.
        this.scrollView = scrollView;
        this.iconSeven = iconSeven;
        this.iconEight = iconEight;
        this.iconNine = iconNine;
        this.iconTen = iconTen;
        this.textEleven = textEleven;
        this.linearNineteen = linearNineteen;
        this.textTwelve = textTwelve;
        this.relativeTwelve = relativeTwelve;
        this.iconEleven = iconEleven;
        this.textThirteen = textThirteen;
        this.iconTwelve = iconTwelve;
        this.textFourteen = textFourteen;
        this.textFifteen = textFifteen;
        this.textSixteen = textSixteen;
        this.textSeventeen = textSeventeen;
        this.textEighteen = textEighteen;
        this.textNineteen = textNineteen;
        this.textTwenty = textTwenty;
        this.iconThirteen = iconThirteen;
        this.iconFourteen = iconFourteen;
        this.dividerTwo = dividerTwo;
        // dividerThree is the last parameter and the last assignment. A new view added to this
        // binding needs a field, a parameter and an assignment kept at the same position.
        this.dividerThree = dividerThree;
    }

}
