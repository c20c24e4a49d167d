/*
 * Binds a record list screen with only three views, a RecyclerView, a TjStatusView and a TitleBar,
 * each held as a public final field set once in the protected constructor; callers configure all
 * three directly.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.common.view.bar.TitleBar;
import com.iflytek.common.view.status.TjStatusView;

public abstract class RecordListBinding extends ViewDataBinding {

    public final RecyclerView recyclerView;

    public final TjStatusView statusView;

    public final TitleBar titleBar;

    protected RecordListBinding(Object bindingComponent, View root, int localFieldCount,
            RecyclerView recyclerView, TjStatusView statusView, TitleBar titleBar) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.statusView = statusView;
        this.titleBar = titleBar;
    }
}
