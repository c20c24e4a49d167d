/*
 * Exposes two buttons and one text input of a layout as final fields, set once through the
 * protected constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

public abstract class InputButtonBinding extends ViewDataBinding {
    public final Button btnLeft;
    public final Button btnRight;
    public final EditText editText;

    /**
     * btnLeft and btnRight are both Button, so only their position tells them apart.
     */
    protected InputButtonBinding(Object bindingComponent, View root, int localFieldCount
            , Button btnLeft
            , Button btnRight
            , EditText editText
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnLeft = btnLeft;
        this.btnRight = btnRight;
        this.editText = editText;
    }
}
