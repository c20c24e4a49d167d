/*
 * Holds a button, three linear layouts and three text views as public final fields of a
 * ViewDataBinding. Concrete subclasses look the views up and pass them in once through the
 * protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonListBindingBase extends ViewDataBinding {
    public final Button actionButton;
    public final LinearLayout linearFirst;
    public final LinearLayout linearSecond;
    public final LinearLayout linearThird;
    public final TextView textFirst;
    public final TextView textSecond;
    public final TextView textThird;

    /**
     * Arguments are stored by position, so a subclass must pass views in exactly this parameter
     * order; swapping two arguments of the same type compiles but wires the wrong view.
     */
    protected ButtonListBindingBase(Object bindingComponent, View root, int localFieldCount
        , android.widget.Button actionButton
        , android.widget.LinearLayout linearFirst
        , android.widget.LinearLayout linearSecond
        , android.widget.LinearLayout linearThird
        , android.widget.TextView textFirst
        , android.widget.TextView textSecond
        , android.widget.TextView textThird
    ) {
        // localFieldCount is forwarded unchanged; it sizes the base class's table of observed
        // fields, so a subclass with nothing observable passes 0.
        super(bindingComponent, root, localFieldCount);
        this.actionButton = actionButton;
        this.linearFirst = linearFirst;
        this.linearSecond = linearSecond;
        this.linearThird = linearThird;
        this.textFirst = textFirst;
        this.textSecond = textSecond;
        this.textThird = textThird;
    }

}
