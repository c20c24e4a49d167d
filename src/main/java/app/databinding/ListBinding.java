/*
 * Holds a list layout's container, RecyclerView and a text view as final fields, set once by a
 * subclass.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListBinding extends ViewDataBinding {
    public final LinearLayout llContainer;
    public final RecyclerView recyclerView;
    public final TextView tvEmpty;

    /**
     * All three types differ, so a misordered call fails to compile. No argument is checked for
     * null.
     */
    protected ListBinding(Object bindingComponent, View root, int localFieldCount
            , LinearLayout llContainer
            , RecyclerView recyclerView
            , TextView tvEmpty
    ) {
        super(bindingComponent, root, localFieldCount);
        this.llContainer = llContainer;
        this.recyclerView = recyclerView;
        this.tvEmpty = tvEmpty;
    }
}
