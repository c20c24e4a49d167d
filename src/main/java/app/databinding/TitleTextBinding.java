/*
 * Holds one TextView, stored once ViewDataBinding has been built from the binding component, root
 * and observable count; it cannot be replaced afterward.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TitleTextBinding extends ViewDataBinding {
    public final TextView textView;

    protected TitleTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
