/*
 * Abstract binding base for a layout with two CustomEditText inputs, two ImageViews, six TextViews
 * and two LinearLayouts. The constructor forwards component, root and local field count to
 * ViewDataBinding, then fills each final field from the argument of the same name. It carries no
 * binding logic; a subclass supplies the views.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public abstract class DualEditBinding extends ViewDataBinding {

    public final ImageView iconView;
    public final LinearLayout formRow;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView labelOne;
    public final TextView labelTwo;
    /**
     * firstInput and secondInput are both CustomEditText, a project class, so swapping their
     * arguments compiles and silently exchanges the two inputs.
     */
    public final CustomEditText firstInput;
    /**
     * clearIcon is the second ImageView after iconView; the two are told apart only by position in
     * the constructor.
     */
    public final ImageView clearIcon;
    public final TextView valueText;
    public final TextView unitText;
    public final CustomEditText secondInput;
    public final LinearLayout footerRow;

    /**
     * Fields take arguments by position; each argument is named after the field it fills.
     */
    protected DualEditBinding(Object bindingComponent, View root, int localFieldCount, ImageView iconView, LinearLayout formRow, TextView titleText, TextView subtitleText, TextView labelOne, TextView labelTwo, CustomEditText firstInput, ImageView clearIcon, TextView valueText, TextView unitText, CustomEditText secondInput, LinearLayout footerRow) {
        // Must run first; the twelve final fields are written only after ViewDataBinding is
        // initialised.
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.formRow = formRow;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.labelOne = labelOne;
        this.labelTwo = labelTwo;
        this.firstInput = firstInput;
        this.clearIcon = clearIcon;
        this.valueText = valueText;
        this.unitText = unitText;
        this.secondInput = secondInput;
        this.footerRow = footerRow;
    }
}
