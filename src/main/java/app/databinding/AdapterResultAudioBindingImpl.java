/*
 * Holds typed references to a four-view layout, a root LinearLayout and three TextViews, resolved
 * once by the library's mapBindings from the id table into slots 0 to 3. It observes no data:
 * onFieldChange always returns false and executeBindings only clears mDirtyFlags, whose bit 0
 * marks a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class AdapterResultAudioBindingImpl extends AdapterResultAudioBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits are set at construction, so the binding reports pending work until its first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.audioName, 1);
        sViewsWithIds.put(R.id.desc, 2);
        sViewsWithIds.put(R.id.desc2, 3);
    }

    public AdapterResultAudioBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields were declared (the 0 passed to super), so every change notification
        // is ignored.
        return false;
    }

    private AdapterResultAudioBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Slot 0 is the root, passed as the LinearLayout; slots 1 to 3 follow the id table's
        // order.
        super(bindingComponent, view, 0, (LinearLayout) objArr[0], (TextView) objArr[1], (TextView) objArr[2], (TextView) objArr[3]);
        // Clears the mapping tag on the root, read through the superclass field, before this
        // binding registers itself on the view.
        this.linearLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
