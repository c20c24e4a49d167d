/*
 * Holds typed references to the views of a layout: title, message, hint, label, footer and two
 * value TextViews, three Buttons, four LinearLayouts and a ProgressBar. A concrete subclass finds
 * the views and passes them to the constructor. The constructor hands the binding component, root
 * and observable count to ViewDataBinding, then stores each view in the field of the same name.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DialogBinding extends ViewDataBinding {
    public final Button cancelButton;

    public final TextView titleText;

    public final Button confirmButton;
    public final Button extraButton;

    public final TextView labelText;
    public final ProgressBar loadingBar;

    public final TextView hintText;

    public final TextView messageText;
    public final TextView footerText;

    public final LinearLayout layoutOne;
    public final LinearLayout layoutTwo;
    public final LinearLayout layoutThree;
    public final LinearLayout layoutFour;

    public final TextView valueTextOne;
    public final TextView valueTextTwo;

    /**
     * The parameters come in a different order from the field declarations. For example,
     * cancelButton is declared first but passed third, so callers must follow this parameter list.
     * Swapping two adjacent TextViews or Buttons would still compile and silently bind the wrong
     * views.
     */
    protected DialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView titleText, Button confirmButton, Button cancelButton, Button extraButton,
        TextView messageText, TextView hintText,
        LinearLayout layoutOne, LinearLayout layoutTwo, TextView labelText,
        LinearLayout layoutThree, TextView valueTextOne, TextView valueTextTwo,
        LinearLayout layoutFour, ProgressBar loadingBar, TextView footerText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.confirmButton = confirmButton;
        this.cancelButton = cancelButton;
        this.extraButton = extraButton;
        this.messageText = messageText;
        this.hintText = hintText;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.labelText = labelText;
        this.layoutThree = layoutThree;
        this.valueTextOne = valueTextOne;
        this.valueTextTwo = valueTextTwo;
        this.layoutFour = layoutFour;
        this.loadingBar = loadingBar;
        this.footerText = footerText;
    }
}
