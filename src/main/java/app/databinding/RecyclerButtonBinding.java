/*
 * Holds seventeen views of one layout as public final fields: six text views, four linear layouts,
 * four images, and one each of RecyclerView, RelativeLayout and Button. A subclass passes them
 * once through the protected constructor, which hands the binding component, root and local field
 * count to ViewDataBinding before storing each view. The class adds no behaviour of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerButtonBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView textView;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final LinearLayout linearLayout4;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final Button button;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final TextView textView6;
    /**
     * The first three linear layouts lead the argument list, and linearLayout4 comes eighth, after
     * imageView2. Images and text views then alternate, so adjacent same-typed pairs such as
     * textView3 and textView4 can be swapped without a compile error.
     */
    protected RecyclerButtonBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3, RecyclerView recyclerView, ImageView imageView, TextView textView, ImageView imageView2, LinearLayout linearLayout4, TextView textView2, ImageView imageView3, RelativeLayout relativeLayout, TextView textView3, TextView textView4, Button button, TextView textView5, ImageView imageView4, TextView textView6) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout = linearLayout;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.recyclerView = recyclerView;
        this.imageView = imageView;
        this.textView = textView;
        this.imageView2 = imageView2;
        this.linearLayout4 = linearLayout4;
        this.textView2 = textView2;
        this.imageView3 = imageView3;
        this.relativeLayout = relativeLayout;
        this.textView3 = textView3;
        this.textView4 = textView4;
        // button is the only Button argument, fourteenth in the view list, so it cannot be
        // confused with another parameter.
        this.button = button;
        this.textView5 = textView5;
        this.imageView4 = imageView4;
        // textView6 is the last argument. No view is null-checked.
        this.textView6 = textView6;
    }
}
