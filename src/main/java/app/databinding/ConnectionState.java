/*
 * Holds final references to seven views: three ImageViews, three LinearLayouts and one TextView.
 * They are set once through the protected constructor after ViewDataBinding gets the root view,
 * and the class adds no state beyond them.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ConnectionState extends ViewDataBinding {

    public final ImageView iconOne;

    public final ImageView iconTwo;

    public final ImageView iconThree;

    public final LinearLayout linearOne;
    public final LinearLayout linearTwo;

    public final LinearLayout linearThree;

    public final TextView textOne;
    /**
     * The ImageView and LinearLayout parameters come in runs of three, so their order must match
     * the intended fields exactly.
     */
    protected ConnectionState(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView iconOne, ImageView iconTwo, ImageView iconThree,
            LinearLayout linearOne, LinearLayout linearTwo, LinearLayout linearThree,
            TextView textOne) {
        super(_bindingComponent, _root, _localFieldCount);
        this.iconOne = iconOne;
        this.iconTwo = iconTwo;
        this.iconThree = iconThree;
        this.linearOne = linearOne;
        this.linearTwo = linearTwo;
        this.linearThree = linearThree;
        this.textOne = textOne;
    }

}
