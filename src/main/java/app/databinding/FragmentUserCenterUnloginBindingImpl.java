/*
 * Resolves a four-slot tree, a LinearLayout root plus a Button and two LinearLayouts, into typed
 * fields through the id table and mapBindings. It observes nothing; mDirtyFlags only tracks
 * whether a scheduled pass is pending and is cleared by executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class FragmentUserCenterUnloginBindingImpl extends ButtonRowBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits set, so a new binding reports pending work until executeBindings runs.
     */
    private long mDirtyFlags = -1L;
    /**
     * Root from slot 0, kept here because the superclass receives only the three child views.
     */
    private final LinearLayout mboundView0;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.user_center_start, 1);
        sViewsWithIds.put(R.id.user_center_share, 2);
        sViewsWithIds.put(R.id.user_center_about, 3);
    }

    public FragmentUserCenterUnloginBindingImpl(DataBindingComponent bindingComponent, View view) {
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
        // The 0 passed to super declares no observable fields, so no change is ever accepted.
        return false;
    }

    private FragmentUserCenterUnloginBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Passes slots in reverse id order, 3, 2 and then 1 as the Button, to match the superclass
        // parameters.
        super(bindingComponent, view, 0, (LinearLayout) objArr[3], (LinearLayout) objArr[2], (Button) objArr[1]);
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        this.mboundView0 = linearLayout;
        // Clears the root's mapping tag; setRootTag then stores this binding on the view.
        linearLayout.setTag(null);
        setRootTag(view);
        // Sets bit 0 and schedules the first pass.
        invalidateAll();
    }
}
