/*
 * Concrete binding that fills IconLabelBinding's three view fields from an inflated layout. The
 * public constructor has mapBindings gather views by id into a 4-slot array. The private
 * constructor casts slots 2, 1 and 3 in the superclass's parameter order, clears the root's tag
 * and requests a first rebind. The layout has no variables or observable fields, so rebinding only
 * moves mDirtyFlags, under the object's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class TelladorBatteryViewH1BindingImpl extends IconLabelBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three ids map to slots 1 to 3, and slot 0 is the root, giving the size of 4 passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.battery_text, 1);
        sViewsWithIds.put(R.id.battery_amount_view, 2);
        sViewsWithIds.put(R.id.charging_img, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Starts with all bits set, so hasPendingBindings is true until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public TelladorBatteryViewH1BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private TelladorBatteryViewH1BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass expects ImageView, TextView, ImageView, so the slots are passed as 2, 1,
        // 3. A type change in the layout makes the matching cast throw here.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches the binding to the root view so it can be looked up from that view.
        setRootTag(root);
        // Sets the dirty bit and schedules the first rebind.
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
        // No variables exist, so every id is accepted and the value ignored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change notification reaches this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags completes the rebind; nothing else is bound.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
