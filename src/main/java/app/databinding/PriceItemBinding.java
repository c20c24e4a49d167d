/*
 * Wraps a price-option item layout: a selectable container, duration and price texts, an
 * original-price group, two image markers and a right-hand view. All of them are found by id and
 * handed to the superclass. No expression is bound, so the class only tracks whether its single
 * dirty flag is set, and executeBindings clears that flag without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class PriceItemBinding extends ItemMonthCardTypeBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten id entries fill slots 1 to 10 as mapBindings walks the inflated layout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.cl_select, 1);
        sViewsWithIds.put(R.id.txt_time, 2);
        sViewsWithIds.put(R.id.txt_mark_real_price, 3);
        sViewsWithIds.put(R.id.txt_real_price, 4);
        sViewsWithIds.put(R.id.ll_original_price, 5);
        sViewsWithIds.put(R.id.txt_mark_origin_price, 6);
        sViewsWithIds.put(R.id.txt_origin_price, 7);
        sViewsWithIds.put(R.id.iv_new_first, 8);
        sViewsWithIds.put(R.id.iv_conner, 9);
        sViewsWithIds.put(R.id.view_right, 10);
    }

    // views
    private final LinearLayout mboundView0;

    public PriceItemBinding(DataBindingComponent bindingComponent, View root) {
        // 11 slots: the root at 0 and the ten id views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private PriceItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass constructor's parameter list rather than slot order; for
        // example, slot 1 comes first and slot 2 is ninth. The 0 means no observable fields are
        // tracked.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageView) bindings[8]
                , (LinearLayout) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.view.View) bindings[10]
        );
        // Only the root needs a local field, and its tag is cleared after mapping.
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Starts with flag 0 set, so a pass is pending right after construction.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replacing rather than OR-ing loses nothing here, because 0x1 is the only flag.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered, so there is nothing to handle, and returning false schedules no
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no views to update; clearing the flags makes hasPendingBindings return false.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
