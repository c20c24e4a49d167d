/*
 * Exposes a RecyclerView and a TitleBar of a list layout as final fields, set once by a subclass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.common.view.bar.TitleBar;

public abstract class ListTitleBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final TitleBar titleBar;

    /**
     * The two types differ, so swapped arguments do not compile.
     */
    protected ListTitleBinding(Object bindingComponent, View root, int localFieldCount
            , RecyclerView recyclerView
            , TitleBar titleBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }
}
