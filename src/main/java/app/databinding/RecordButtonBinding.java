/*
 * Concrete binding that fills ImagePairBinding's two ImageView fields from an inflated layout.
 * mapBindings gathers views by id into a 3-slot array, and the private constructor casts slots 2
 * and 1 for the superclass, clears the root's tag and requests a first rebind. The layout has no
 * variables or observable fields, so rebinding only sets and clears mDirtyFlags under the object's
 * lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class RecordButtonBinding extends ImagePairBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids go to slots 1 and 2, and slot 0 holds the root; that is why mapBindings gets a size
        // of 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recordBtn, 1);
        sViewsWithIds.put(R.id.login_password_make_sure, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * -1L marks every bit dirty, so pending work is reported from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public RecordButtonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RecordButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows ImagePairBinding's parameters, not slot order: slot 2 is passed first and
        // slot 1 second. Both must be ImageViews, or the cast throws here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores the binding on the root view so it can be found again from that view.
        setRootTag(root);
        // Sets the dirty flag and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so any id is answered with true and the value is dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags; there are no expressions to evaluate.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
