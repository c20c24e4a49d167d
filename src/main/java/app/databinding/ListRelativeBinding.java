/*
 * Holds the views of a list layout, a RecyclerView, a text view, a linear content container and a
 * relative footer, as final fields set once by a subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListRelativeBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final TextView tvEmpty;
    public final LinearLayout llContent;
    public final RelativeLayout rlFooter;

    /**
     * The four argument types are all distinct, so the compiler rejects a wrong order.
     */
    protected ListRelativeBinding(Object bindingComponent, View root, int localFieldCount
            , RecyclerView recyclerView
            , TextView tvEmpty
            , LinearLayout llContent
            , RelativeLayout rlFooter
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.tvEmpty = tvEmpty;
        this.llContent = llContent;
        this.rlFooter = rlFooter;
    }
}
