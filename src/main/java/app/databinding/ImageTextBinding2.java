/*
 * Gives direct access to eight views of one layout: four images, a linear layout and three text
 * views. The protected constructor runs the ViewDataBinding setup with the component, root and
 * local field count, then stores each view once in a public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ImageTextBinding2 extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    /**
     * The order is three images, the linear layout, imageView4, then the three text views.
     * Same-typed neighbours can be swapped without a compile error, which binds the wrong view.
     */
    protected ImageTextBinding2(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, ImageView imageView2, ImageView imageView3, LinearLayout linearLayout, ImageView imageView4, TextView textView, TextView textView2, TextView textView3) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.linearLayout = linearLayout;
        this.imageView4 = imageView4;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
    }
}
