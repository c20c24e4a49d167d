/*
 * Binds a fixed view tree to typed fields: the static table maps view ids to array slots, the
 * public constructor has the library's mapBindings walk the inflated tree into a 13-slot array,
 * and the private constructor hands those slots to the superclass. One observable, an
 * ActionViewModel in local field 0, can mark the binding dirty through onFieldChange.
 * executeBindings only clears the flags, so no view is written from that model here. Bit 0 of
 * mDirtyFlags records a model change and bit 1 records a full invalidation.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.elsavia.tjapp.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ActivityUsageRecordBindingImpl extends ActivityUsageRecordBinding {
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array mapBindings fills; slot 0 is the root, so ids
     * start at 1, and the highest slot, 12, fits the count of 13 passed below.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.headerRL, 1);
        sViewsWithIds.put(R.id.include_head_retrun, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.ll, 4);
        sViewsWithIds.put(R.id.subTitle, 5);
        sViewsWithIds.put(R.id.ll_five_card, 6);
        sViewsWithIds.put(R.id.tv_first, 7);
        sViewsWithIds.put(R.id.tv_first_des, 8);
        sViewsWithIds.put(R.id.tv_second, 9);
        sViewsWithIds.put(R.id.tv_second_des, 10);
        sViewsWithIds.put(R.id.empty, 11);
        sViewsWithIds.put(R.id.recyclerview, 12);
    }

    public ActivityUsageRecordBindingImpl(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, sIncludes, sViewsWithIds));
    }

    private boolean onChangeActionViewModel(ActionViewModel actionViewModel, int fieldId) {
        // Only field id 0, the library's whole-object change id, marks the binding dirty; a change
        // to a single property returns false and schedules nothing.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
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
            // Sets only bit 1, the full-rebind bit; requestRebind then schedules executeBindings,
            // which resets it to 0.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only one observable field exists, so any local id other than 0 reports no change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeActionViewModel((ActionViewModel) object, fieldId);
    }

    private ActivityUsageRecordBindingImpl(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Slots go in the superclass parameter order, not slot order: slot 11 is passed first as
        // the RelativeLayout and slot 12 as the XRecyclerView. The 1 is the count of observable
        // local fields.
        super(bindingComponent, view, 1, (RelativeLayout) objArr[11], (ConstraintLayout) objArr[1], (ImageView) objArr[2], (LinearLayout) objArr[4], (LinearLayout) objArr[6], (XRecyclerView) objArr[12], (TextView) objArr[5], (TextView) objArr[7], (TextView) objArr[8], (TextView) objArr[9], (TextView) objArr[10], (TextView) objArr[3]);
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        this.mboundView0 = linearLayout;
        // Clears the tag left on the root during mapping before setRootTag stores this binding on
        // the view.
        linearLayout.setTag(null);
        setRootTag(view);
        // Schedules the first pass, so the object starts with work pending.
        invalidateAll();
    }
}
