/*
 * Maps the account manager layout's four ids into a 5-slot array, hands the views to the abstract
 * binding, and accepts a header view model as a variable. Dirty state is a long guarded by
 * synchronized(this). invalidateAll writes 0x2, and a header model change with field id 0 ORs in
 * 0x1. hasPendingBindings tests for any set bit, and executeBindings clears them all.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.tjapp.R;

public class ActivityAccountManagerBindingImpl extends ActivityAccountManagerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.title_bar, 1);
        viewIdMap.put(R.id.reset_password, 2);
        viewIdMap.put(R.id.distory_account, 3);
        viewIdMap.put(R.id.third_account_unbind, 4);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    // dirty flag
    private long dirtyFlags = -1;

    public ActivityAccountManagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus ids 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }

    private ActivityAccountManagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, the header model at local id 0. Argument order differs from slot
        // order: slot 3 is passed first and the title bar from slot 1 last.
        super(bindingComponent, root, 1
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[4]
                , (com.iflytek.common.view.bar.TitleBar) bindings[1]
        );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after all fields are set, so the first scheduled bind sees a complete object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is kept separate from the model-change bit 0x1.
            dirtyFlags = 0x2L;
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
        // 7 is the variable id of headerViewModel
        if (7 == variableId) {
            // A wrong type throws ClassCastException; null is stored as is.
            setHeaderViewModel((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHeaderViewModel(@Nullable com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel HeaderViewModel) {
        // Writes the protected superclass field; no dirty bit is set and no rebind is requested.
        this.mHeaderViewModel = HeaderViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Local id 0 is the only observed field.
                return onHeaderViewModelChanged((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onHeaderViewModelChanged(com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel HeaderViewModel, int fieldId) {
        // field id 0 means any property changed
        if (fieldId == 0) {
            synchronized (this) {
                // For example, after invalidateAll (0x2) and then a model change, the flags read
                // 0x3 until executeBindings runs.
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        // A specific property id is ignored and no rebind follows.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The read and the clear share one lock, so no concurrent bit is lost between them.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
