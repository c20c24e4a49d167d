/*
 * Holds an image, two buttons and a linear layout from one layout as public final fields, set once
 * by the protected constructor after the base ViewDataBinding setup.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TwoButtonBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final Button button;
    @NonNull
    public final Button button2;
    @NonNull
    public final LinearLayout linearLayout;
    /**
     * button and button2 share a type and sit side by side, so swapping them compiles and binds
     * each to the other's field.
     */
    protected TwoButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, Button button, Button button2, LinearLayout linearLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.button = button;
        this.button2 = button2;
        this.linearLayout = linearLayout;
    }
}
