/*
 * Binds a layout that is a single LinearLayout with no id-mapped children, passing that root to
 * LinearLayoutBinding. The public constructor has mapBindings fill one slot. The private one casts
 * it, clears a tag, sets the root tag and queues a first pass. With no variables, the remaining
 * methods only set and clear the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SingleLayoutBinding extends LinearLayoutBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no child is looked up by id; only the root in slot 0 is collected.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;

    public SingleLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // A size of 1 holds only slot 0. Mapping a child id would need both a larger size and an
        // entry in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1
                , sIncludes, sViewsWithIds));
    }

    private SingleLayoutBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Slot 0 must be a LinearLayout, or the cast throws ClassCastException.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[0]
                )
        ;
        container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Clears the dirty flags.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // Reports whether any dirty flag is still set.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Marks the binding dirty and requests a rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return false;
        }
        return false;
    }
}
