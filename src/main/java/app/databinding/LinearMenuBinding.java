/*
 * Gives direct, final access to the thirty-five views of one layout: nine LinearLayouts, ten
 * ImageViews, ten TextViews, five RelativeLayouts and one plain View. A concrete subclass hands
 * them to the protected constructor, which first passes the root view and binding arguments to
 * ViewDataBinding and then stores each view exactly once. Nothing here reads or changes the views;
 * callers do that through the public fields.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Abstract with a protected constructor, so only a subclass can create an instance.
 */
public abstract class LinearMenuBinding extends ViewDataBinding {

    public final LinearLayout linearOne;

    public final ImageView iconOne;

    public final LinearLayout linearTwo;

    public final LinearLayout linearThree;

    public final LinearLayout linearFour;

    public final TextView textOne;

    public final LinearLayout linearFive;

    public final ImageView iconTwo;

    public final ImageView iconThree;

    public final ImageView iconFour;

    public final ImageView iconFive;

    public final LinearLayout linearSix;

    public final ImageView iconSix;

    public final ImageView iconSeven;

    public final LinearLayout linearSeven;
    public final TextView textTwo;

    public final LinearLayout linearEight;

    public final TextView textThree;

    public final TextView textFour;

    public final ImageView iconEight;
    public final ImageView iconNine;

    public final ImageView iconTen;

    public final TextView textFive;

    /**
     * The five RelativeLayout fields are declared back to back, matching the run of five
     * RelativeLayout parameters in the constructor.
     */
    public final RelativeLayout relativeOne;

    public final RelativeLayout relativeTwo;

    public final RelativeLayout relativeThree;

    public final RelativeLayout relativeFour;

    public final RelativeLayout relativeFive;

    public final TextView textSix;

    public final TextView textSeven;

    public final TextView textEight;

    public final TextView textNine;

    public final LinearLayout linearNine;

    /**
     * Declared as plain View, so only base View methods apply to it.
     */
    public final View dividerView;

    public final TextView textTen;

    /**
     * Thirty-five views follow the three ViewDataBinding arguments, in long runs of the same type
     * such as iconTwo through iconFive or relativeOne through relativeFive. Swapping two views
     * within a run compiles silently but makes each field refer to the other's view.
     */
    protected LinearMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout linearOne, ImageView iconOne, LinearLayout linearTwo,
            LinearLayout linearThree, LinearLayout linearFour, TextView textOne,
            LinearLayout linearFive, ImageView iconTwo, ImageView iconThree,
            ImageView iconFour, ImageView iconFive, LinearLayout linearSix,
            ImageView iconSix, ImageView iconSeven, LinearLayout linearSeven,
            TextView textTwo, LinearLayout linearEight, TextView textThree,
            TextView textFour, ImageView iconEight, ImageView iconNine,
            ImageView iconTen, TextView textFive, RelativeLayout relativeOne,
            RelativeLayout relativeTwo, RelativeLayout relativeThree, RelativeLayout relativeFour,
            RelativeLayout relativeFive, TextView textSix, TextView textSeven,
            TextView textEight, TextView textNine, LinearLayout linearNine,
            View dividerView, TextView textTen) {
        // The super call has to come first in Java, so no field here is set while
        // ViewDataBinding's constructor runs.
        super(_bindingComponent, _root, _localFieldCount);
        // Each assignment stores its parameter as is. A null argument is not rejected and surfaces
        // only when the field is first used.
        this.linearOne = linearOne;
        this.iconOne = iconOne;
        this.linearTwo = linearTwo;
        this.linearThree = linearThree;
        this.linearFour = linearFour;
        this.textOne = textOne;
        this.linearFive = linearFive;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.iconFour = iconFour;
        this.iconFive = iconFive;
        this.linearSix = linearSix;
        this.iconSix = iconSix;
        this.iconSeven = iconSeven;
        this.linearSeven = linearSeven;
        this.textTwo = textTwo;
        this.linearEight = linearEight;
        this.textThree = textThree;
        this.textFour = textFour;
        this.iconEight = iconEight;
        this.iconNine = iconNine;
        this.iconTen = iconTen;
        this.textFive = textFive;
        this.relativeOne = relativeOne;
        this.relativeTwo = relativeTwo;
        this.relativeThree = relativeThree;
        this.relativeFour = relativeFour;
        this.relativeFive = relativeFive;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.textEight = textEight;
        this.textNine = textNine;
        this.linearNine = linearNine;
        this.dividerView = dividerView;
        this.textTen = textTen;
    }

}
