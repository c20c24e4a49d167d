/*
 * Gives typed access to a four-slot view tree: a RelativeLayout root kept in this class, plus a
 * BatteryViewH1, an ImageView and a TextView handed to the superclass. Nothing is observed, so the
 * only state is mDirtyFlags, which starts all-set, becomes 1 on invalidateAll and returns to 0 on
 * each executeBindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.tellador.ui.BatteryViewH1;

public class DialogTelladorAutoConnectTopBindingImpl extends DialogTelladorAutoConnectTopBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Every bit starts set, so the binding reports pending work until the first pass.
     */
    private long mDirtyFlags = -1L;
    /**
     * Root view from slot 0; the superclass does not receive it, so it is kept here.
     */
    private final RelativeLayout mboundView0;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.tape_img, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.battery_view, 3);
    }

    public DialogTelladorAutoConnectTopBindingImpl(DataBindingComponent bindingComponent, View view) {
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
        // The 0 observable fields passed to super mean no notification can belong to this binding.
        return false;
    }

    private DialogTelladorAutoConnectTopBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Superclass order differs from slot order: slot 3, the battery view, comes first, then
        // slots 1 and 2.
        super(bindingComponent, view, 0, (BatteryViewH1) objArr[3], (ImageView) objArr[1], (TextView) objArr[2]);
        RelativeLayout relativeLayout = (RelativeLayout) objArr[0];
        this.mboundView0 = relativeLayout;
        // Clears the root's mapping tag before setRootTag stores this binding on it.
        relativeLayout.setTag(null);
        setRootTag(view);
        // Schedules the first pass through requestRebind.
        invalidateAll();
    }
}
