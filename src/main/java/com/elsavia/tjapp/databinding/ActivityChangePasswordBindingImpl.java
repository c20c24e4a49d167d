/*
 * Data-binding class for the change-password activity layout, with no bound variables. A static
 * table maps view ids to slots in a 24-entry array. The constructor fills that array through
 * mapBindings and hands each slot, cast to its widget type, to the superclass. The only binding
 * state is mDirtyFlags, guarded by synchronizing on the instance: invalidateAll sets it and
 * requests a rebind, executeBindings clears it, and hasPendingBindings reports whether it is set.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.iflytek.common.view.bar.TitleBar;
import com.elsavia.tjapp.R;

public class ActivityChangePasswordBindingImpl extends ActivityChangePasswordBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each entry maps a view id to its index in the bindings array. Index 0 is taken by the
        // root view, so the table starts at 1. Slots 1 to 23 plus the root make the 24 passed to
        // mapBindings; adding a view means raising that count as well.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(2131298977, 1);
        sViewsWithIds.put(R.id.iv_state_icon, 2);
        sViewsWithIds.put(R.id.ll, 3);
        sViewsWithIds.put(2131298690, 4);
        sViewsWithIds.put(R.id.card_no, 5);
        sViewsWithIds.put(R.id.btn_ifly_loop_wifi_fast_transfer_switch_ble, 6);
        sViewsWithIds.put(R.id.btn_import, 7);
        sViewsWithIds.put(R.id.setting, 8);
        sViewsWithIds.put(R.id.card_overage_content, 9);
        sViewsWithIds.put(R.id.btn_cancel_search, 10);
        sViewsWithIds.put(R.id.card_h1, 11);
        sViewsWithIds.put(R.id.card_overage, 12);
        sViewsWithIds.put(2131297176, 13);
        sViewsWithIds.put(R.id.card_item, 14);
        sViewsWithIds.put(R.id.btn_invalid, 15);
        sViewsWithIds.put(R.id.iv_file_selection, 16);
        sViewsWithIds.put(R.id.card_m1s, 17);
        sViewsWithIds.put(R.id.card_layout_wrap, 18);
        sViewsWithIds.put(R.id.btn_nextset, 19);
        sViewsWithIds.put(2131298512, 20);
        sViewsWithIds.put(R.id.card_file_sync, 21);
        sViewsWithIds.put(2131298691, 22);
        sViewsWithIds.put(R.id.card_empty, 23);
    }

    public ActivityChangePasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree under root and returns an array where slot i holds the
        // view whose id maps to i, or the root at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private ActivityChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields. The cast slots must follow the superclass
        // constructor's parameter order, or a view lands in the wrong field or the cast throws
        // ClassCastException.
        super(bindingComponent, root, 0
            , (ImageView) bindings[10]
            , (ImageView) bindings[6]
            , (ImageView) bindings[7]
            , (ImageView) bindings[15]
            , (ImageView) bindings[19]
            , (TextView) bindings[23]
            , (TextView) bindings[21]
            , (TextView) bindings[11]
            , (CustomEditText) bindings[14]
            , (CustomEditText) bindings[18]
            , (LinearLayout) bindings[17]
            , (CustomEditText) bindings[5]
            , (TextView) bindings[12]
            , (CustomEditText) bindings[9]
            , (LinearLayout) bindings[13]
            , (LinearLayout) bindings[16]
            , (RelativeLayout) bindings[2]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[20]
            , (RelativeLayout) bindings[0]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[22]
            , (TitleBar) bindings[1]
            , (LinearLayout) bindings[8]
            );
        root.setTag(null);
        // Storing the binding on the root lets DataBindingUtil.getBinding find it later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // With no variables, a single bit is enough to mean "rebind needed".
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
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There are no expressions to write to the views, so clearing the flag is the whole
            // rebind.
            mDirtyFlags = 0;
        }
    }

    /**
     * Starts with all bits set, but the constructor's invalidateAll overwrites this with 1
     * straight away.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
