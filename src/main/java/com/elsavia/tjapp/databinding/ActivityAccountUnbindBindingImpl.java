/*
 * Builds the unbind screen binding from an 8-slot array and tracks a single pending-bind bit.
 * mapBindings places the root at slot 0 and seven ids at slots 1 to 7, and the private constructor
 * casts them into the superclass fields. invalidateAll, hasPendingBindings and executeBindings
 * share one dirty long under synchronized(this).
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.tjapp.R;

public class ActivityAccountUnbindBindingImpl extends ActivityAccountUnbindBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.back, 1);
        viewIdMap.put(R.id.title, 2);
        viewIdMap.put(R.id.tv_interest_transfer, 3);
        viewIdMap.put(R.id.tv_unbindname, 4);
        viewIdMap.put(R.id.ed_mscode, 5);
        viewIdMap.put(R.id.btn_sendms, 6);
        viewIdMap.put(R.id.btn_unbind, 7);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    // dirty flag
    private long dirtyFlags = -1;

    public ActivityAccountUnbindBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: the root plus seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
    }

    private ActivityAccountUnbindBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields. The order mostly follows the slots, except that the buttons at slots
        // 6 and 7 come before the edit text at slot 5.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.Button) bindings[6]
                , (android.widget.Button) bindings[7]
                , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[5]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
        );
        // The layout root must be a FrameLayout, or this cast fails.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the only bit this binding uses.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // With no variables, every id returns true and nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty because zero observed fields means no local id is expected.
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Resetting to 0 under the lock makes hasPendingBindings return false.
            this.dirtyFlags = 0;
        }
    }
}
