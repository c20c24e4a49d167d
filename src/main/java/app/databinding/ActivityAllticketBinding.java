/*
 * Holds fourteen views of one inflated layout as public final fields so code can reach them
 * without view lookups: an image, four linear layouts, three plain views, a constraint layout,
 * four text views and a view pager. A subclass passes every view once to the protected
 * constructor. The constructor forwards the binding component, root view and local field count to
 * ViewDataBinding, then stores each view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

public abstract class ActivityAllticketBinding extends ViewDataBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final View view;
    @NonNull
    public final View view2;
    @NonNull
    public final View view3;
    @NonNull
    public final LinearLayout linearLayout2;
    @NonNull
    public final LinearLayout linearLayout3;
    @NonNull
    public final LinearLayout linearLayout4;
    @NonNull
    public final ConstraintLayout constraintLayout;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final ViewPager viewPager;
    /**
     * Arguments are positional. The three View, four LinearLayout and four TextView arguments
     * share types, so swapping two of them compiles and silently binds the wrong view to a field.
     */
    protected ActivityAllticketBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, LinearLayout linearLayout, View view, View view2, View view3, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, ConstraintLayout constraintLayout, TextView textView, TextView textView2, TextView textView3, TextView textView4, ViewPager viewPager) {
        // Java requires this call before the field stores. The base class receives only the
        // binding component, the layout root and the count of observed local fields, never the
        // views stored below.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.view = view;
        this.view2 = view2;
        this.view3 = view3;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.constraintLayout = constraintLayout;
        this.textView = textView;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.viewPager = viewPager;
    }
}
