/*
 * Pairs a linear layout with a text view from one layout. A subclass sets both once through the
 * protected constructor after the base ViewDataBinding setup, and callers read them through public
 * final fields; neither view is null-checked.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LinearTextBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final TextView textView;
    protected LinearTextBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linearLayout, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout = linearLayout;
        this.textView = textView;
    }
}
