package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class FragmentTjTabFragmentBindingImpl extends FragmentTjTabFragmentBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    private long dirtyFlags = -1L;
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout coordinatorLayout;
    public FragmentTjTabFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots are used. Slot 0 is the CoordinatorLayout root and slot 1 is the view mapped
        // from rl_view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, includedLayouts, viewIdMap));
    }
    private FragmentTjTabFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, so onFieldChange is never given a slot to
        // handle.
        super(bindingComponent, root,  0
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                );
        this.coordinatorLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        this.coordinatorLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Invalidates any data that use variables.id
     */
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * @return True if any variable in data has been changed. False otherwise.
     */
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Variable setter.
     *
     * @param variableId variable id int.
     * @param variable variable data object.
     * @return true for valid variables. false for invalid variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id returns true, including unknown ones, and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Field variable monitor callback interface.
     * @param bindingId <code>dirtyFlags</code> register index.
     * @param viewModel Monitored object.
     * @param field Field index.
     * @return True if monitor should continue listening false otherwise.
     */
    @Override
    protected boolean onFieldChange(int bindingId, Object viewModel, int field) {
        switch (bindingId) {
        }
        return false;
    }

    /**
     * Executes pending bindings as soon as possible. Must be called on the main thread.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // batch finished
    }

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // rl_view goes to slot 1, which the constructor casts to RecyclerView. The view with this
        // id must be a RecyclerView.
        viewIdMap.put(R.id.rl_view, 1);
    }
}
