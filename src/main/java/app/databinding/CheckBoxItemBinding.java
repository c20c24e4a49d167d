/*
 * Gives code direct access to nine views of one layout: a check box, two linear layouts, five text
 * views and a plain view. The protected constructor hands the binding component, root and local
 * field count to ViewDataBinding, then stores each view once in a public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CheckBoxItemBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox checkBox;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final View view;
    @NonNull
    public final TextView textView5;
    /**
     * The five TextView arguments look the same to the compiler, so only their position decides
     * which field each lands in. textView5 comes last, after the plain view.
     */
    protected CheckBoxItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox checkBox, LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4, LinearLayout linearLayout2, View view, TextView textView5) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.linearLayout = linearLayout;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.linearLayout2 = linearLayout2;
        this.view = view;
        this.textView5 = textView5;
    }
}
