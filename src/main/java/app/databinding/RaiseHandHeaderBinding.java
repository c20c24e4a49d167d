/*
 * Holds a container and a tips text for a header layout. A subclass supplies both views, and the
 * base binding receives the root and field count before they are stored.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RaiseHandHeaderBinding extends ViewDataBinding {

    public final LinearLayout linearLayout;
    public final TextView tvTips;

    protected RaiseHandHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout linearLayout, TextView tvTips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.linearLayout = linearLayout;
        this.tvTips = tvTips;
    }
}
