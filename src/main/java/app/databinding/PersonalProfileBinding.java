/*
 * Holds typed references to a profile form. It includes four section LinearLayouts, seven TextView
 * labels, four CustomEditText inputs, four row LinearLayouts, a Button, a footer layout, a hint
 * TextView and a divider View. It also holds formItem, a nested HeaderBinding. The protected
 * constructor receives every reference from a concrete subclass and stores each in a final field.
 * An ActionViewModel is supplied later through the abstract setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import app.model.ActionViewModel;

public abstract class PersonalProfileBinding extends ViewDataBinding {
    public final LinearLayout firstLayout;
    public final LinearLayout secondLayout;
    public final LinearLayout thirdLayout;
    public final LinearLayout fourthLayout;
    public final TextView labelOne;
    public final TextView labelTwo;
    public final TextView labelThree;
    public final TextView labelFour;
    public final TextView labelFive;
    public final TextView labelSix;
    public final TextView labelSeven;
    /**
     * A binding object rather than a view. The views inside it are reached through formItem's own
     * fields, not through fields of this class.
     */
    public final com.elsavia.tjapp.databinding.HeaderBinding formItem;
    public final LinearLayout formLayout;
    /**
     * inputOne to inputFour share one type and sit next to each other in the constructor, so only
     * argument order ties each to its view. The same holds for rowOne to rowFour and for the seven
     * labels.
     */
    public final CustomEditText inputOne;
    public final CustomEditText inputTwo;
    public final CustomEditText inputThree;
    public final CustomEditText inputFour;
    public final LinearLayout rowOne;
    public final LinearLayout rowTwo;
    public final LinearLayout rowThree;
    public final LinearLayout rowFour;
    public final Button submitButton;
    public final LinearLayout footerLayout;
    public final TextView hintText;
    public final View divider;
    /**
     * The only non-final field. Nothing here assigns it, so it is null until a subclass stores a
     * model.
     */
    protected ActionViewModel viewModel;

    /**
     * Parameter order follows field declaration order, from firstLayout through divider:
     * twenty-five references after the three superclass arguments.
     */
    protected PersonalProfileBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout firstLayout, LinearLayout secondLayout, LinearLayout thirdLayout
            , LinearLayout fourthLayout, TextView labelOne, TextView labelTwo
            , TextView labelThree, TextView labelFour, TextView labelFive, TextView labelSix
            , TextView labelSeven, com.elsavia.tjapp.databinding.HeaderBinding formItem, LinearLayout formLayout
            , CustomEditText inputOne, CustomEditText inputTwo, CustomEditText inputThree
            , CustomEditText inputFour, LinearLayout rowOne, LinearLayout rowTwo
            , LinearLayout rowThree, LinearLayout rowFour, Button submitButton
            , LinearLayout footerLayout, TextView hintText, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.labelThree = labelThree;
        this.labelFour = labelFour;
        this.labelFive = labelFive;
        this.labelSix = labelSix;
        this.labelSeven = labelSeven;
        this.formItem = formItem;
        this.formLayout = formLayout;
        this.inputOne = inputOne;
        this.inputTwo = inputTwo;
        this.inputThree = inputThree;
        this.inputFour = inputFour;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.submitButton = submitButton;
        this.footerLayout = footerLayout;
        this.hintText = hintText;
        this.divider = divider;
    }

    /**
     * Each concrete subclass must implement this; the base class gives no behaviour for a null
     * model.
     */
    public abstract void setViewModel(ActionViewModel viewModel);
}
