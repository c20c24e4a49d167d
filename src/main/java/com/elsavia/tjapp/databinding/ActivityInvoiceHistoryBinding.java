/*
 * Pulls two views out of the layout into final fields with one mapBindings pass over the tree. A
 * dirty flag marks a binding pass as due until executeBindings clears it. Since the layout binds
 * no variables, that pass does nothing else.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

/**
 * Binding of activity_invoice_history, the invoices applied for (back button and the list); no binding expressions.
 */
public class ActivityInvoiceHistoryBinding extends ViewDataBinding {
    @NonNull
    public final android.view.View invoiceHistoryBack;

    @NonNull
    public final com.jcodecraeer.xrecyclerview.XRecyclerView invoiceHistoryRecycle;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot 0 is the root, so the ids take slots 1 and 2 and the array below has three entries.
        // sIncludes is null because the layout includes nothing.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.invoice_history_back, 1);
        sViewsWithIds.put(R.id.invoice_history_recycle, 2);
    }

    /**
     * All bits are set at first; the constructor's invalidateAll replaces them with 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityInvoiceHistoryBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityInvoiceHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // invoiceHistoryBack is typed View, so it accepts any view type. The recycler cast throws
        // ClassCastException if that id holds another class.
        this.invoiceHistoryBack = (android.view.View) bindings[1];
        this.invoiceHistoryRecycle = (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[2];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
