/*
 * Binds a screen with a return control, a title, a LinearLayout and a Button to the
 * ButtonLayoutBinding fields, and keeps one observable slot for an ActionViewModel. Changes to
 * that model reach onFieldChange as local field 0 and set bit 0x1, and invalidateAll sets bit 0x2.
 * executeBindings clears both bits without writing to any view, so the flags only drive
 * hasPendingBindings and the rebind schedule.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

import app.model.ActionViewModel;

public class DecryptBinding extends ButtonLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The ids fill slots 1 to 4; slot 0 is the root, which gives the 5-slot array passed to
        // mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_return, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.bellow_decrypt, 3);
        sViewsWithIds.put(R.id.tdisk_decrypt, 4);
    }
    /**
     * -1L reports a pending pass until the first executeBindings runs.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public DecryptBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private boolean onChangeViewModel(ActionViewModel viewModel, int fieldId) {
        // Only fieldId 0 marks the model dirty; property-specific notifications return false and
        // schedule nothing.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    private DecryptBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observable slot that onFieldChange checks
        // as 0.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            );
        // view tag
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Removes the layout's tag from the root after mapping, leaving setRootTag's binding as
        // the one attached to that view.
        this.rootLayout.setTag(null);
        // set the root element
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                mDirtyFlags = 0x0L;
        }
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
    public void invalidateAll() {
        synchronized(this) {
                // Uses bit 0x2, distinct from the model's 0x1, and any nonzero value makes
                // hasPendingBindings true until the next pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A notification from any slot other than 0 returns false, which means the framework does
        // not request a rebind.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((ActionViewModel) object, fieldId);
    }
}
