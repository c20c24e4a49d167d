/*
 * Binds a layout with one id-bearing view and no variables, so binding only clears dirty flags.
 * The constructor lets mapBindings find the views, stores the container, tags the root, then marks
 * everything dirty so a first rebind is requested.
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
 * Binding of activity_allorder_all, the all-orders screen: the container the orders fragment goes into; no binding expressions.
 */
public class ActivityAllorderBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout contentMainlayout;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps R.id.content_mainlayout to slot 1 of the array mapBindings fills; 2 slots are
        // requested, and the constructor reads slot 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_mainlayout, 1);
    }

    private long mDirtyFlags = -1L;

    public ActivityAllorderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ActivityAllorderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.contentMainlayout = (android.widget.FrameLayout) bindings[1];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 1 exists since no variables are bound; hasPendingBindings reports true
            // until executeBindings resets it to 0.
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
        // No variables exist, so every id is refused with false.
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
