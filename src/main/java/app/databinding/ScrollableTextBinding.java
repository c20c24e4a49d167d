/*
 * Abstract binding base for a layout holding six TextViews, two LinearLayouts, a RelativeLayout, a
 * ConstraintLayout, a project MaxHeightScrollview and a project LineFeedTextView. The constructor
 * forwards component, root and local field count to ViewDataBinding and then stores each view once
 * in a final field by argument position. It contains no binding logic; a subclass supplies the
 * views.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.utils.ui.LineFeedTextView;
import com.elsavia.tjapp.utils.ui.MaxHeightScrollview;

public abstract class ScrollableTextBinding extends ViewDataBinding {

    public final TextView firstText;

    public final TextView secondText;

    public final LinearLayout firstLayout;

    public final LinearLayout secondLayout;

    public final RelativeLayout relativeLayout;

    public final ConstraintLayout constraintLayout;

    /**
     * MaxHeightScrollview is a project class, so its scrolling and height behaviour come from that
     * class, not from android.widget.ScrollView.
     */
    public final MaxHeightScrollview scrollview;

    public final TextView thirdText;

    public final TextView fourthText;

    /**
     * LineFeedTextView is a project class, so how it lays out its text is defined there, not in
     * TextView.
     */
    public final LineFeedTextView lineFeedTextView;

    public final TextView fifthText;

    public final TextView sixthText;

    /**
     * Twelve views follow localFieldCount in field order. The six TextViews are matched to firstText
     * through sixthText only by position, so reordering them compiles but swaps their contents.
     */
    protected ScrollableTextBinding(Object bindingComponent, View root, int localFieldCount, TextView textView, TextView textView2, LinearLayout linearLayout, LinearLayout linearLayout2, RelativeLayout relativeLayout, ConstraintLayout constraintLayout, MaxHeightScrollview maxHeightScrollview, TextView textView3, TextView textView4, LineFeedTextView lineFeedTextView, TextView textView5, TextView textView6) {
        // Runs before the field assignments so ViewDataBinding is initialised first;
        // localFieldCount is passed through unchanged.
        super(bindingComponent, root, localFieldCount);
        this.firstText = textView;
        this.secondText = textView2;
        this.firstLayout = linearLayout;
        this.secondLayout = linearLayout2;
        this.relativeLayout = relativeLayout;
        this.constraintLayout = constraintLayout;
        this.scrollview = maxHeightScrollview;
        this.thirdText = textView3;
        this.fourthText = textView4;
        this.lineFeedTextView = lineFeedTextView;
        this.fifthText = textView5;
        this.sixthText = textView6;
    }
}
