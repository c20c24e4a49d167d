/*
 * Gives direct access to a scroll view, a TitleBar and six linear layouts from one layout. The
 * protected constructor hands the binding component, root and local field count to
 * ViewDataBinding, then stores each view once in a public final field that is never reassigned.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.iflytek.common.view.bar.TitleBar;

public abstract class ScrollTitleBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout linearLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final TitleBar titleBar;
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
    /**
     * linearLayout comes first, then the scroll view and title bar. linearLayout2 to linearLayout6
     * follow as a run of five that the compiler cannot tell apart if reordered.
     */
    protected ScrollTitleBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout linearLayout, ScrollView scrollView, TitleBar titleBar, LinearLayout linearLayout2, LinearLayout linearLayout3, LinearLayout linearLayout4, LinearLayout linearLayout5, LinearLayout linearLayout6) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout = linearLayout;
        this.scrollView = scrollView;
        this.titleBar = titleBar;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.linearLayout5 = linearLayout5;
        this.linearLayout6 = linearLayout6;
    }
}
