/*
 * Wraps one layout's linear container, image and button as public final fields, which a subclass
 * fills once through the protected constructor after the base setup.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonImageBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final Button button;
    /**
     * The three arguments have distinct types, so a misordered call fails to compile rather than
     * binding the wrong view.
     */
    protected ButtonImageBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linearLayout, ImageView imageView, Button button) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout = linearLayout;
        this.imageView = imageView;
        this.button = button;
    }
}
