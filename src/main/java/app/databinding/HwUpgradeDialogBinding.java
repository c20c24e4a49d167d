/*
 * Maps fifteen views of an upgrade dialog onto DialogBinding fields under a LinearLayout root. By
 * their ids, the views fall into start, upgrading, error and success sections. The constructor
 * resolves all of them in one mapBindings pass, then tags the root with this binding and schedules
 * one rebind. No data variables exist, so binding passes only reset the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class HwUpgradeDialogBinding extends DialogBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot numbers follow the order of these puts, 1 through 15; the constructor's casts must
        // use the same numbers.
        sViewsWithIds.put(R.id.dialog_hw_version, 1);
        sViewsWithIds.put(R.id.hw_dialog_start, 2);
        sViewsWithIds.put(R.id.dialog_hw_start, 3);
        sViewsWithIds.put(R.id.dialog_hw_cancel, 4);
        sViewsWithIds.put(R.id.hw_dialog_upgrading, 5);
        sViewsWithIds.put(R.id.upgrading_progress, 6);
        sViewsWithIds.put(R.id.hw_upgrading_progressbar, 7);
        sViewsWithIds.put(R.id.hw_dialog_upgrade_error, 8);
        sViewsWithIds.put(R.id.hw_dialog_error, 9);
        sViewsWithIds.put(R.id.hw_dialog_upgrade_error_tips, 10);
        sViewsWithIds.put(R.id.dialog_hw_error, 11);
        sViewsWithIds.put(R.id.hw_dialog_upgrade_suc, 12);
        sViewsWithIds.put(R.id.hw_dialog_upgrade_suc_tv, 13);
        sViewsWithIds.put(R.id.hw_dialog_upgrade_suc_tips, 14);
        sViewsWithIds.put(R.id.dialog_hw_suc, 15);
    }

    private final LinearLayout mRoot;
    private long mDirtyFlags = -1L;

    public HwUpgradeDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Sixteen slots: slot 0 for the root plus fifteen ids; an id absent from the inflated
        // layout leaves its slot null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private HwUpgradeDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow DialogBinding's parameter order rather than slot order. For example,
        // the first argument is slot 4, dialog_hw_cancel, as a TextView, and the second is slot
        // 11, dialog_hw_error, as a Button. A slot holding a view of another type fails here with
        // ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[4]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[15]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        // Casting slot 0 requires the dialog's root view to be a LinearLayout.
        this.mRoot = (android.widget.LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
@Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }


}
