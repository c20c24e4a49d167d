/*
 * Holds twenty-five views of one layout as public final fields so callers can reach them without
 * searching the view tree: eleven images, seven text views and seven linear layouts. A subclass
 * supplies all of them once through the protected constructor. The constructor first hands the
 * binding component, root view and local field count to ViewDataBinding, then stores each view,
 * and the fields are never reassigned.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class IconGridBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final TextView textView;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final ImageView imageView4;
    @NonNull
    public final ImageView imageView5;
    @NonNull
    public final ImageView imageView6;
    @NonNull
    public final ImageView imageView7;
    @NonNull
    public final ImageView imageView8;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final ImageView imageView9;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final ImageView imageView10;
    @NonNull
    public final ImageView imageView11;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final LinearLayout linearLayout4;
    @NonNull
    public final LinearLayout linearLayout5;
    @NonNull
    public final LinearLayout linearLayout6;
    @NonNull
    public final LinearLayout linearLayout7;
    @NonNull
    public final TextView textView6;
    @NonNull
    public final TextView textView7;
    /**
     * The argument list interleaves types: two images, a text view, six images, and so on. A
     * caller must follow this exact order, because two neighbours of the same type can be swapped
     * without a compile error.
     */
    protected IconGridBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, ImageView imageView2, TextView textView, ImageView imageView3, ImageView imageView4, ImageView imageView5, ImageView imageView6, ImageView imageView7, ImageView imageView8, TextView textView2, ImageView imageView9, TextView textView3, LinearLayout linearLayout, TextView textView4, TextView textView5, ImageView imageView10, ImageView imageView11, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6, LinearLayout linearLayout7, TextView textView6, TextView textView7) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.textView = textView;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.textView2 = textView2;
        this.imageView9 = imageView9;
        this.textView3 = textView3;
        // The first linear layout arrives between textView3 and textView4, not with linearLayout2
        // to linearLayout7, which come as one run after imageView11.
        this.linearLayout = linearLayout;
        this.textView4 = textView4;
        this.textView5 = textView5;
        // imageView10 and imageView11 follow textView5, so the images do not form a single block
        // in the argument list.
        this.imageView10 = imageView10;
        this.imageView11 = imageView11;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.linearLayout5 = linearLayout5;
        this.linearLayout6 = linearLayout6;
        this.linearLayout7 = linearLayout7;
        // textView6 and textView7 are the last two arguments. Fields are stored in argument order,
        // so adding a view means extending the field list, the parameters and these stores
        // together.
        this.textView6 = textView6;
        this.textView7 = textView7;
    }
}
