/*
 * Stores final references to six views of one layout: one Button, one ImageView, one TextView and
 * three LinearLayouts. A concrete subclass supplies them through the protected constructor, which
 * hands the root view to ViewDataBinding first.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonListBinding extends ViewDataBinding {

    public final Button button;

    public final LinearLayout linearOne;

    public final ImageView iconOne;

    public final LinearLayout linearTwo;

    public final LinearLayout linearThree;

    public final TextView textOne;

    /**
     * The three LinearLayout parameters are interchangeable to the compiler, so their order must
     * match the fields they are meant for.
     */
    protected ButtonListBinding(Object _bindingComponent, View _root, int _localFieldCount,
            Button button, LinearLayout linearOne, ImageView iconOne,
            LinearLayout linearTwo, LinearLayout linearThree, TextView textOne) {
        super(_bindingComponent, _root, _localFieldCount);
        this.button = button;
        this.linearOne = linearOne;
        this.iconOne = iconOne;
        this.linearTwo = linearTwo;
        this.linearThree = linearThree;
        this.textOne = textOne;
    }

}
