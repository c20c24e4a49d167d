/*
 * Binds a LinearLayout-rooted layout that holds a TitleBar and a second LinearLayout. It finds the
 * views by id, puts them into an array and hands them to the ActivityEnterHwBinding constructor.
 * No variables are bound, so the dirty flag only records whether a rebind was requested.
 * invalidateAll sets the flag and schedules a rebind, executeBindings clears it, and
 * hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.iflytek.common.view.bar.TitleBar;

public class ActivityEnterHwBindingImpl extends ActivityEnterHwBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each id maps to its slot in the array that mapBindings fills. Slot 0 is kept for the
        // root, so two ids give an array length of 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.enterHw, 2);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    // long is 64 bits, so track 1 boolean states
    private long mDirtyFlags = -1;

    public ActivityEnterHwBindingImpl(@NonNull DataBindingComponent bindingComponent,
        @NonNull View root) {
        this(bindingComponent, root,
            ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityEnterHwBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        super(bindingComponent, root, 0, (LinearLayout) bindings[2], (TitleBar) bindings[1]);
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
