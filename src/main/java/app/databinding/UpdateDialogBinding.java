/*
 * Resolves a 12-slot view tree into superclass fields through the id table and mapBindings: a
 * RelativeLayout root plus TextViews, layouts, a MaxHeightScrollview and a LineFeedTextView. No
 * data is observed: onFieldChange ignores every notification, and executeBindings only clears
 * mDirtyFlags, which invalidateAll sets to 1 before scheduling a pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.LineFeedTextView;
import com.elsavia.tjapp.utils.ui.MaxHeightScrollview;

public class UpdateDialogBinding extends ScrollableTextBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Every bit starts set, so the binding reports pending work until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slots 1 to 11 come from this table; with the root at 0 that is the 12 passed to
        // mapBindings.
        sparseIntArray.put(R.id.layout_title, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.version_num, 3);
        sViewsWithIds.put(R.id.sub_title, 4);
        sViewsWithIds.put(R.id.force_update_tip, 5);
        sViewsWithIds.put(R.id.scrollView_tips, 6);
        sViewsWithIds.put(R.id.tv_content, 7);
        sViewsWithIds.put(R.id.layout_button, 8);
        sViewsWithIds.put(R.id.bt_disagree, 9);
        sViewsWithIds.put(R.id.bt_agree, 10);
        sViewsWithIds.put(R.id.wifi_tips, 11);
    }

    public UpdateDialogBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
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
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // The parameters are unused: with zero observable fields passed to super, no notification
        // can be for this binding.
        return false;
    }

    private UpdateDialogBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Superclass order starts from the highest slots, 10 then 9, both cast to TextView; slot 0
        // is passed fifth as the RelativeLayout root.
        super(bindingComponent, view, 0, (TextView) objArr[10], (TextView) objArr[9], (LinearLayout) objArr[5], (LinearLayout) objArr[8], (RelativeLayout) objArr[0], (ConstraintLayout) objArr[1], (MaxHeightScrollview) objArr[6], (TextView) objArr[4], (TextView) objArr[2], (LineFeedTextView) objArr[7], (TextView) objArr[3], (TextView) objArr[11]);
        // headerPanel is the root from slot 0; its mapping tag is cleared before this binding is
        // attached to the view.
        this.headerPanel.setTag(null);
        setRootTag(view);
        // Leaves the binding dirty with a pass scheduled until executeBindings resets the flags.
        invalidateAll();
    }
}
