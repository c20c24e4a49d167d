/*
 * Connects an inflated layout to typed view fields. A static table maps view ids to slots in an
 * array, mapBindings fills that array from the root, and the private constructor passes the slots
 * to the superclass in its parameter order. The layout has no variables, so the only binding state
 * is the mDirtyFlags bit: invalidateAll sets it and executeBindings clears it, and no view is
 * updated in between.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.elsavia.tjapp.R;

public class ActivityAuditsuccessBindingImpl extends ActivityAuditsuccessBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIndexMap;

    static {
        includedLayouts = null;
        // Each id gets its own slot from 1 to 9. Slot 0 is kept for the root view, so the array
        // passed to the constructor needs at least 10 entries.
        viewIndexMap = new android.util.SparseIntArray();
        viewIndexMap.put(R.id.layout_pengyou, 1);
        viewIndexMap.put(R.id.lnl_title, 2);
        viewIndexMap.put(R.id.layout_qr_switch, 3);
        viewIndexMap.put(R.id.audio_status, 4);
        viewIndexMap.put(R.id.include_head_tv_name, 5);
        viewIndexMap.put(R.id.audio_recycler_view, 6);
        viewIndexMap.put(R.id.audio_list_item, 7);
        viewIndexMap.put(R.id.audio_tips, 8);
        viewIndexMap.put(R.id.audit_success_ider, 9);
    }

    public ActivityAuditsuccessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count: the highest index in the table is 9, plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includedLayouts, viewIndexMap));
    }
    private ActivityAuditsuccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because no observable object is tracked. bindings[0], the root, is
        // passed in the seventh position as a LinearLayout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            );
        // Clears the tag that mapBindings read to put the root in slot 0. setRootTag then attaches
        // this binding to root so it can be found from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags and schedules the first rebind, so
        // hasPendingBindings stays true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag in the mapping below and stands for a full rebind.
                // Assigning it drops nothing, because it is the only bit.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value, including the all-ones starting value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables, so every id is reported as set and the value is not stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so a change notification never marks the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole rebind, since there are no expressions to evaluate.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
