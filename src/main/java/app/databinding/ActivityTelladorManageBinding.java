/*
 * Keeps final references to the twenty-seven views of one screen, so calling code can read and
 * update them directly; among them are a BatteryView, a Button and nine each of ImageView and
 * TextView. The protected constructor is the only way to fill the fields. A concrete subclass
 * supplies every view, the super call hands the root view and binding arguments to
 * ViewDataBinding, and the assignments then store each view once. Because the fields are final, no
 * view can be swapped after construction.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.tellador.ui.BatteryView;

/**
 * Abstract, so it is never created directly; only a subclass calling the protected constructor
 * yields an instance.
 */
public abstract class ActivityTelladorManageBinding extends ViewDataBinding {

    public final ImageView iconOne;

    public final ImageView iconTwo;

    public final RelativeLayout relativeOne;

    public final ImageView iconThree;

    public final BatteryView batteryView;

    public final Button actionButton;

    public final ImageView iconFour;

    public final TextView textOne;

    public final LinearLayout linearOne;

    public final ConstraintLayout constraintRoot;
    public final LinearLayout linearTwo;

    public final RelativeLayout relativeTwo;
    public final ImageView iconFive;

    public final ImageView iconSix;

    public final ImageView iconSeven;

    public final LinearLayout linearThree;

    public final RelativeLayout relativeThree;
    public final ImageView iconEight;

    public final TextView textTwo;
    public final TextView textThree;

    public final TextView textFour;

    public final TextView textFive;

    public final TextView textSix;

    public final TextView textSeven;

    public final ImageView iconNine;

    public final TextView textEight;

    public final TextView textNine;

    /**
     * Twenty-seven views follow the three ViewDataBinding arguments, and nine of them are
     * ImageView and nine TextView. Passing, say, the eighth icon in the ninth icon's slot
     * therefore compiles, yet leaves iconEight and iconNine pointing at each other's views.
     */
    protected ActivityTelladorManageBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView iconOne, ImageView iconTwo, RelativeLayout relativeOne,
            ImageView iconThree, BatteryView batteryView, Button actionButton,
            ImageView iconFour, TextView textOne, LinearLayout linearOne,
            ConstraintLayout constraintRoot, LinearLayout linearTwo, RelativeLayout relativeTwo,
            ImageView iconFive, ImageView iconSix, ImageView iconSeven,
            LinearLayout linearThree, RelativeLayout relativeThree, ImageView iconEight,
            TextView textTwo, TextView textThree, TextView textFour,
            TextView textFive, TextView textSix, TextView textSeven,
            ImageView iconNine, TextView textEight, TextView textNine) {
        // Java requires the super call first, so none of the fields below is set while
        // ViewDataBinding's constructor runs.
        super(_bindingComponent, _root, _localFieldCount);
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.relativeOne = relativeOne;
        this.iconThree = iconThree;
        this.batteryView = batteryView;
        this.actionButton = actionButton;
        this.iconFour = iconFour;
        this.textOne = textOne;
        this.linearOne = linearOne;
        this.constraintRoot = constraintRoot;
        this.linearTwo = linearTwo;
        this.relativeTwo = relativeTwo;
        this.iconFive = iconFive;
        this.iconSix = iconSix;
        this.iconSeven = iconSeven;
        this.linearThree = linearThree;
        this.relativeThree = relativeThree;
        this.iconEight = iconEight;
        this.textTwo = textTwo;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
        this.textSeven = textSeven;
        this.iconNine = iconNine;
        this.textEight = textEight;
        this.textNine = textNine;
    }

}
