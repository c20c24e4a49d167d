/*
 * Holds the views of one card layout (a button bar with confirm and cancel buttons, left and right
 * panels, a bottom bar and several text views) as public final fields that are set once in the
 * constructor. No binding variable is declared, so callers read and change these views directly.
 * The class is abstract with a protected constructor, so only a concrete subclass can build it.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class CardActionBinding extends ViewDataBinding {

    public final LinearLayout buttonBar;

    public final Button confirmButton;

    public final TextView messageText;

    public final Button cancelButton;

    public final RelativeLayout leftPanel;

    public final RelativeLayout rightPanel;

    public final LinearLayout bottomBar;

    public final TextView titleText;

    public final TextView subtitleText;

    public final TextView priceText;

    public final TextView hintText;

    protected CardActionBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout buttonBar, Button confirmButton, TextView messageText,
            Button cancelButton, RelativeLayout leftPanel,
            RelativeLayout rightPanel, LinearLayout bottomBar,
            TextView titleText, TextView subtitleText, TextView priceText, TextView hintText) {
        // Root view, binding component and localFieldCount go unchanged to ViewDataBinding first;
        // each view argument is then stored as given, with no null check, so a null argument
        // leaves its field null.
        super(bindingComponent, root, localFieldCount);
        this.buttonBar = buttonBar;
        this.confirmButton = confirmButton;
        this.messageText = messageText;
        this.cancelButton = cancelButton;
        this.leftPanel = leftPanel;
        this.rightPanel = rightPanel;
        this.bottomBar = bottomBar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.hintText = hintText;
    }
}
