/*
 * Abstract ViewDataBinding without view fields, extended by SimpleLayoutBinding; it passes its
 * constructor arguments straight to the superclass.
 */
package app.login.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

abstract public class BaseSimpleBinding extends ViewDataBinding {

    protected BaseSimpleBinding(Object bindingComponent, View root, int localFieldCount
    ) {
        super(bindingComponent, root, localFieldCount);
    }
}
