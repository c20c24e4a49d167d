/*
 * Ties the fragment_invoice_transfer layout to a single XRecyclerView, with no variables or
 * expressions to evaluate. The constructor maps the views once and marks the binding dirty; its
 * dirty flag is the only state, set by invalidateAll and cleared by executeBindings under the
 * object's lock.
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
 * Binding of fragment_invoice_transfer, the list of orders that can be invoiced; no binding expressions.
 */
public class FragmentInvoiceTransferBinding extends ViewDataBinding {
    @NonNull
    public final com.jcodecraeer.xrecyclerview.XRecyclerView recyclerView;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 in the mapped array, since slot 0 is the root; that is why the constructor asks
        // for an array of length 2.
        sViewsWithIds.put(R.id.invoicetransfer_recycle, 1);
    }

    private long mDirtyFlags = -1L;

    public FragmentInvoiceTransferBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FragmentInvoiceTransferBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.recyclerView = (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[1];
        // The layout's own tag on the root is cleared so setRootTag can store this binding there
        // for later lookup from the root view.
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
        // The layout has no variables, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, the pass only marks the binding clean.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
