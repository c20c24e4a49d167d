/*
 * Holds the views of a scrolling detail layout as public final fields that the constructor sets
 * once: a NestedScrollView, header, body and footer LinearLayouts, and four label TextViews. It
 * binds no data itself.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

public abstract class ScrollDetailBinding extends ViewDataBinding {
    public final NestedScrollView scrollView;
    public final LinearLayout llHeader;
    public final TextView tvLabel3;
    public final TextView tvLabel2;
    public final LinearLayout llBody;
    public final TextView tvLabel1;
    public final LinearLayout llFooter;
    public final TextView tvLabel4;

    /**
     * tvLabel1 to tvLabel4 are consecutive and share a type, as are the three LinearLayouts, so
     * their order in a call alone decides which field gets which view.
     */
    protected ScrollDetailBinding(Object bindingComponent, View root, int localFieldCount,
                                  LinearLayout llHeader, LinearLayout llBody, LinearLayout llFooter,
                                  NestedScrollView scrollView, TextView tvLabel1, TextView tvLabel2,
                                  TextView tvLabel3, TextView tvLabel4) {
        super(bindingComponent, root, localFieldCount);
        this.llHeader = llHeader;
        this.llBody = llBody;
        this.llFooter = llFooter;
        this.scrollView = scrollView;
        this.tvLabel1 = tvLabel1;
        this.tvLabel2 = tvLabel2;
        this.tvLabel3 = tvLabel3;
        this.tvLabel4 = tvLabel4;
    }
}
