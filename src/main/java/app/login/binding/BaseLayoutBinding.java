/*
 * Abstract ViewDataBinding with no view fields of its own; it only forwards its constructor
 * arguments to the superclass.
 */
package app.login.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class BaseLayoutBinding extends ViewDataBinding {

    protected BaseLayoutBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}
