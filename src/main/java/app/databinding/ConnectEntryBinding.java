/*
 * Binds a connect-entry layout to FrameCardBinding. mapBindings gathers the root and three
 * id-tagged views into a four-slot array, and the private constructor casts the slots and forwards
 * them. With no observed fields, the dirty flag only marks a requested rebind, and executeBindings
 * clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ConnectEntryBinding extends FrameCardBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    static {
        // Ids take slots 1 to 3; slot 0 is the LinearLayout root.
        sViewsWithIds.put(R.id.entry_layout, 1);
        sViewsWithIds.put(R.id.connect_btn, 2);
        sViewsWithIds.put(R.id.tip_layout, 3);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is zero, so no observable change marks this binding dirty.
        return false;
    }

    public ConnectEntryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 is the root plus the three mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ConnectEntryBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in superclass order: slot 2 (connect_btn) as a TextView, slot 1 as a FrameLayout,
        // slot 3 as a LinearLayout.
        super(bindingComponent, root, 0, (TextView) bindings[2], (FrameLayout) bindings[1], (LinearLayout) bindings[3]);
        // Every bit is set until invalidateAll replaces the value with 1.
        this.mDirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Only the flag is reset; no view property is changed.
            this.mDirtyFlags = 0L;
        }
    }
}
