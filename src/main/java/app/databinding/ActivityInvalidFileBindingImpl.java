/*
 * Binds a LinearLayout-rooted screen holding a CommonTitleView, a TjStatusView, a
 * SmartRefreshLayout and a RecyclerView. The views are found by id and passed to the
 * RecyclerRefreshBinding constructor. No variables or observables are bound, so the single dirty
 * bit only tracks a requested rebind: invalidateAll sets it and asks for a rebind, and
 * executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.CommonTitleView;
import com.iflytek.common.view.status.TjStatusView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ActivityInvalidFileBindingImpl extends RecyclerRefreshBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // The ids take slots 1 to 4 in the mapped array and slot 0 holds the root, which is why
        // mapBindings is asked for 5 entries. Adding an id here means raising that count and
        // reading the new slot in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.status_view, 2);
        sViewsWithIds.put(R.id.refresh_layout, 3);
        sViewsWithIds.put(R.id.recyclerView, 4);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    // long is 64 bits, so track 1 boolean states
    private long mDirtyFlags = -1;

    public ActivityInvalidFileBindingImpl(@NonNull DataBindingComponent bindingComponent,
        @NonNull View root) {
        this(bindingComponent, root,
            ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ActivityInvalidFileBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Slots are read from 4 down to 1 to match the parameter order of the
        // RecyclerRefreshBinding constructor. A cast that does not match the view type in the
        // layout throws ClassCastException during construction.
        super(bindingComponent, root, 0, (RecyclerView) bindings[4],
            (SmartRefreshLayout) bindings[3], (TjStatusView) bindings[2],
            (CommonTitleView) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

}
