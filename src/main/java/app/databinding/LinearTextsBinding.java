/*
 * Stores final references to a LinearLayout and two TextViews, filled by the protected constructor
 * after the super call gives ViewDataBinding the root view.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class LinearTextsBinding extends ViewDataBinding {
    public final LinearLayout linearRoot;
    public final TextView textOne;
    public final TextView textTwo;

    /**
     * The two TextView parameters can be swapped without a compile error, so their order matters.
     */
    protected LinearTextsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout linearRoot, TextView textOne, TextView textTwo) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearRoot = linearRoot;
        this.textOne = textOne;
        this.textTwo = textTwo;
    }

}
