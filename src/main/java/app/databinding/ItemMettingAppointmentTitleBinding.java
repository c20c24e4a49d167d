/*
 * Wraps one TextView of a layout, stored once by the protected constructor after the super call
 * hands the root view to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemMettingAppointmentTitleBinding extends ViewDataBinding {
    public final TextView textOne;

    protected ItemMettingAppointmentTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView textOne) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textOne = textOne;
    }

}
