/*
 * Abstract binding base for a layout that combines a RelativeLayout, a ConstraintLayout, an
 * ImageView, two LinearLayouts, an XRecyclerView list and six TextViews. The constructor forwards
 * component, root and local field count to ViewDataBinding and fills each final field once, by
 * argument position. Rebinding, if any, is left to a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

public abstract class ActivityUsageRecordBinding extends ViewDataBinding {

    public final RelativeLayout relativeLayout;

    /**
     * Comes from androidx ConstraintLayout, so that library must be on the classpath for this
     * binding to load.
     */
    public final ConstraintLayout constraintLayout;

    public final ImageView imageView;

    public final LinearLayout firstLayout;

    public final LinearLayout secondLayout;

    /**
     * Typed as XRecyclerView from a third-party library, not androidx RecyclerView, so list setup
     * uses that class's API.
     */
    public final XRecyclerView recyclerView;

    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    public final TextView fourthText;

    public final TextView fifthText;

    public final TextView sixthText;

    /**
     * Twelve views follow localFieldCount in field order, and the six TextViews are told apart only by
     * position.
     */
    protected ActivityUsageRecordBinding(Object bindingComponent, View root, int localFieldCount, RelativeLayout relativeLayout, ConstraintLayout constraintLayout, ImageView imageView, LinearLayout linearLayout, LinearLayout linearLayout2, XRecyclerView xRecyclerView, TextView textView, TextView textView2, TextView textView3, TextView textView4, TextView textView5, TextView textView6) {
        // Must precede the field assignments; localFieldCount is passed through unchanged.
        super(bindingComponent, root, localFieldCount);
        this.relativeLayout = relativeLayout;
        this.constraintLayout = constraintLayout;
        this.imageView = imageView;
        this.firstLayout = linearLayout;
        this.secondLayout = linearLayout2;
        this.recyclerView = xRecyclerView;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
        this.fourthText = textView4;
        this.fifthText = textView5;
        this.sixthText = textView6;
    }
}
