/*
 * Gives a layout with an action button and a message text its views as final fields. A subclass
 * fills them once, and callers read them directly.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ButtonLayoutBinding extends ViewDataBinding {
    public final LinearLayout llRoot;
    public final Button btnAction;
    public final TextView tvMessage;
    public final LinearLayout llButtons;

    /**
     * llRoot and llButtons share the LinearLayout type, so their position in this list is the only
     * thing keeping them apart. Neither is checked for null.
     */
    protected ButtonLayoutBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout llRoot
            , Button btnAction
            , TextView tvMessage
            , LinearLayout llButtons
    ) {
        super(bindingComponent, root, localFieldCount);
        this.llRoot = llRoot;
        this.btnAction = btnAction;
        this.tvMessage = tvMessage;
        this.llButtons = llButtons;
    }
}
