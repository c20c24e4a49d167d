/*
 * Turns a seven-slot view tree, a RelativeLayout root with one LinearLayout and five TextViews,
 * into superclass fields through the id table and mapBindings. With no observed data,
 * executeBindings only clears mDirtyFlags, which invalidateAll sets to 1 before scheduling a pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class MinutesBinding extends DeviceInfoBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts all-set, so hasPendingBindings returns true until the first pass.
     */
    private long mDirtyFlags = -1L;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slots 1 to 6 come from this table; the root at 0 makes the 7 passed to mapBindings.
        sparseIntArray.put(R.id.layout_title, 1);
        sViewsWithIds.put(R.id.minutes_title, 2);
        sViewsWithIds.put(R.id.tv_tag, 3);
        sViewsWithIds.put(R.id.minutes_time, 4);
        sViewsWithIds.put(R.id.minutes_size, 5);
        sViewsWithIds.put(R.id.minutes_tip, 6);
    }

    public MinutesBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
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
        // No observable fields exist, so notifications are never handled.
        return false;
    }

    private MinutesBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Superclass order: slot 1 as the LinearLayout, then slots 5, 4, 6 and 2, slot 0 as the
        // RelativeLayout root, and slot 3 last.
        super(bindingComponent, view, 0, (LinearLayout) objArr[1], (TextView) objArr[5], (TextView) objArr[4], (TextView) objArr[6], (TextView) objArr[2], (RelativeLayout) objArr[0], (TextView) objArr[3]);
        // infoLayout is the root from slot 0; its mapping tag is removed before the binding is
        // attached.
        this.infoLayout.setTag(null);
        setRootTag(view);
        // Schedules the first pass, leaving bit 0 set until it runs.
        invalidateAll();
    }
}
