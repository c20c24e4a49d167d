/*
 * Keeps direct references to a row's left and right layouts and its action button.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonRowBinding extends ViewDataBinding {
    public final Button actionButton;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;

    /**
     * The order is left, right, button; the two layouts share a type, so swapped arguments would
     * still compile.
     */
    protected ButtonRowBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout leftLayout, LinearLayout rightLayout, Button actionButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.actionButton = actionButton;
    }
}
