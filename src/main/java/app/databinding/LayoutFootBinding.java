/*
 * Base binding for a footer layout that exposes no views of its own and only forwards its
 * construction arguments.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class LayoutFootBinding extends ViewDataBinding {
    protected LayoutFootBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
