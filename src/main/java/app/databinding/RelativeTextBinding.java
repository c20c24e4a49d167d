/*
 * Wraps a RelativeLayout and a TextView of one layout in final fields, assigned once by the
 * protected constructor after ViewDataBinding receives the root view.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeTextBinding extends ViewDataBinding {

    public final RelativeLayout relativeRoot;

    public final TextView textValue;

    protected RelativeTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RelativeLayout relativeRoot, TextView textValue) {
        super(_bindingComponent, _root, _localFieldCount);
        this.relativeRoot = relativeRoot;
        this.textValue = textValue;
    }

}
