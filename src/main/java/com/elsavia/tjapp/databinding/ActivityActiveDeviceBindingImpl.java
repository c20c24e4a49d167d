/*
 * Wires the active-device layout's 18 mapped views into the fields of the abstract
 * ActivityActiveDeviceBinding and tracks one pending-bind bit. mapBindings walks the inflated tree
 * into a 19-slot array, with slot 0 as the FrameLayout root and ids 1 to 18 placed by viewIdMap.
 * The private constructor casts each slot to its expected class in the superclass parameter order.
 * invalidateAll sets the bit and requests a rebind, hasPendingBindings reports it, and
 * executeBindings clears it, each under synchronized(this).
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.tjapp.R;

public class ActivityActiveDeviceBindingImpl extends ActivityActiveDeviceBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Slot numbers must stay unique and run contiguously from 1. Adding a view needs a new
        // index, a matching cast below and a larger array size in the constructor.
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.back, 1);
        viewIdMap.put(R.id.title, 2);
        viewIdMap.put(R.id.btn_help, 3);
        viewIdMap.put(R.id.layout_actived, 4);
        viewIdMap.put(R.id.tv_downcount, 5);
        viewIdMap.put(R.id.btn_usenow, 6);
        viewIdMap.put(R.id.tv_actived_tip, 7);
        viewIdMap.put(R.id.layout_activing, 8);
        viewIdMap.put(R.id.layout_tips, 9);
        viewIdMap.put(R.id.tv_animate1, 10);
        viewIdMap.put(R.id.tv_animate2, 11);
        viewIdMap.put(R.id.ui_m1s, 12);
        viewIdMap.put(R.id.tv_activetips, 13);
        viewIdMap.put(R.id.rv_data, 14);
        viewIdMap.put(R.id.ui_m1, 15);
        viewIdMap.put(R.id.img, 16);
        viewIdMap.put(R.id.img_shadow, 17);
        viewIdMap.put(R.id.btn_active, 18);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    // dirty flag
    private long dirtyFlags = -1;

    public ActivityActiveDeviceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 slots: the highest slot, 18, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includedLayouts, viewIdMap));
    }

    private ActivityActiveDeviceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. The order follows the superclass parameters, not the slots: slot 1
        // first, then 18, 3 and 6. For example, the RecyclerView comes from slot 14.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.Button) bindings[18]
                , (android.widget.TextView) bindings[3]
                , (android.widget.Button) bindings[6]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (androidx.recyclerview.widget.RecyclerView) bindings[14]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[5]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[12]
        );
        // The cast requires a FrameLayout root.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last so the first scheduled bind sees every field assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // With no variables, 0x1 is the only dirty bit.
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
        boolean variableSet = true;
        // Returns true for any id without storing anything.
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // No observed fields, so every field change is reported as no change.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The clear happens under the same lock that invalidateAll uses, so the two cannot
            // interleave.
            this.dirtyFlags = 0;
        }
    }
}
