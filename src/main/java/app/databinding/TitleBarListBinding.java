/*
 * Exposes thirteen views of one layout as public final fields: five text views, three images,
 * three linear layouts, a relative layout and a TitleBar. The protected constructor hands the
 * binding component, root view and local field count to ViewDataBinding, then stores each view
 * once. The class adds no other behaviour.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.bar.TitleBar;

public abstract class TitleBarListBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final TextView textView;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final TextView textView5;
    @NonNull
    public final TitleBar titleBar;
    /**
     * Types alternate through the argument list, but textView2 and textView3, and imageView2 and
     * imageView3, are adjacent pairs. A swapped call would bind each to the other's field without
     * a compile error. titleBar comes last.
     */
    protected TitleBarListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, LinearLayout linearLayout, TextView textView, LinearLayout linearLayout2, TextView textView2, TextView textView3, RelativeLayout relativeLayout, ImageView imageView2, ImageView imageView3, TextView textView4, LinearLayout linearLayout3, TextView textView5, TitleBar titleBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.textView = textView;
        this.linearLayout2 = linearLayout2;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.relativeLayout = relativeLayout;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.textView4 = textView4;
        this.linearLayout3 = linearLayout3;
        this.textView5 = textView5;
        // No view is null-checked, because @NonNull only guides tools.
        this.titleBar = titleBar;
    }
}
