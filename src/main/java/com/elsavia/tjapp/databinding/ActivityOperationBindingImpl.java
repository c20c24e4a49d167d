/*
 * Maps one view by id into slot 1 of a two-slot array and passes it to the superclass as
 * operationGet. The header view model can be set through setVariable or setHeaderViewModel, but it
 * is only stored. executeBindings clears the dirty flag and reads no field, so setting the model
 * changes no view.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

/**
 * Binding of layout activity_operation: slot 1 is the register entry; the header view model is
 * kept for the header.
 */
public class ActivityOperationBindingImpl extends ActivityOperationBinding {
    @Nullable
    private static final SparseIntArray viewIdMap;
    static {
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.operation_get, 1);
    }

    private long dirtyFlags = -1;

    public ActivityOperationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has two slots: slot 1 for operation_get, and slot 0, whose tag the constructor
        // clears.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, viewIdMap));
    }

    private ActivityOperationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks bindings as pending. This one is 0x2, which
            // hasPendingBindings reads as true until executeBindings resets the flag to 0.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 7 is the variable id of headerViewModel
        if (7 == variableId) {
            setHeaderViewModel((HeaderViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setHeaderViewModel(@Nullable HeaderViewModel headerViewModel) {
        // Assigns the field without setting a dirty bit or calling notifyPropertyChanged, so no
        // rebind is scheduled.
        this.mHeaderViewModel = headerViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
    }
}
