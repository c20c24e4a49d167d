/*
 * Abstract binding base holding a TextView, a FrameLayout and a LinearLayout; the constructor
 * forwards component, root and local field count to ViewDataBinding and stores the three views.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class FrameCardBinding extends ViewDataBinding {

    public final TextView textView;

    public final FrameLayout frameLayout;

    public final LinearLayout linearLayout;

    protected FrameCardBinding(Object bindingComponent, View root, int localFieldCount, TextView textView, FrameLayout frameLayout, LinearLayout linearLayout) {
        super(bindingComponent, root, localFieldCount);
        this.textView = textView;
        this.frameLayout = frameLayout;
        this.linearLayout = linearLayout;
    }
}
