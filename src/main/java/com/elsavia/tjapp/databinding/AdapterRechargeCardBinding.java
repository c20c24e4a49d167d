/*
 * Binding of a recharge card item, written as a single concrete class. It declares payButton
 * itself and fills it from slot 1 (R.id.payBtn) of a two-slot mapBindings array. inflate creates
 * it through DataBindingUtil. With no variables, the dirty flag only marks a pending rebind, which
 * executeBindings clears.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

/**
 * Binding of adapter_recharge_card, one recharge card of the grid; no binding expressions.
 */
public class AdapterRechargeCardBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.Button payButton;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.payBtn, 1);
    }

    private long mDirtyFlags = -1L;

    public AdapterRechargeCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for two slots: the root at 0 and R.id.payBtn at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private AdapterRechargeCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.payButton = (android.widget.Button) bindings[1];
        // The root is slot 0, so its plain tag is cleared here directly; setRootTag then stores
        // this binding on it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static AdapterRechargeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil.inflate asks the app's generated mapper for the binding of this layout
        // id and returns it as this type.
        return DataBindingUtil.inflate(inflater, R.layout.adapter_recharge_card, root, attachToRoot);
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
