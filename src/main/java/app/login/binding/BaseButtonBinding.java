/*
 * Abstract data-binding base for a layout that exposes one Button, which the constructor stores
 * once after ViewDataBinding is initialised.
 */
package app.login.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class BaseButtonBinding extends ViewDataBinding {

    @NonNull
    public final Button button;

    protected BaseButtonBinding(Object bindingComponent, View root, int localFieldCount
    , Button button
    ) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
    }
}
