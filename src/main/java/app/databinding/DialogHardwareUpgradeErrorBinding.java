/*
 * Holds final references to one TextView and one Button of a layout, stored by the protected
 * constructor after the super call hands the root view to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DialogHardwareUpgradeErrorBinding extends ViewDataBinding {

    public final TextView textOne;

    public final Button button;

    protected DialogHardwareUpgradeErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView textOne, Button button) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textOne = textOne;
        this.button = button;
    }

}
