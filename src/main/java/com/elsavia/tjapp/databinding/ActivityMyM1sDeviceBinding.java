/*
 * Finds six views of a device screen by id and keeps the binding lifecycle minimal. The static map
 * puts those ids in slots 1 to 6, mapBindings fills a seven-slot array without an include table,
 * and the constructor casts each slot into a field. Only tvDevicename is typed as a TextView, and
 * the other five are plain View. invalidateAll sets the dirty flag, hasPendingBindings reports it,
 * and executeBindings clears it without changing any view.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

/**
 * Binding of activity_my_m1s_device, the entry screen of a bound M1S; no binding expressions.
 */
public class ActivityMyM1sDeviceBinding extends ViewDataBinding {
    @NonNull
    public final View backLayout;
    @NonNull
    public final TextView tvDevicename;
    @NonNull
    public final View btnSelectdevice;
    @NonNull
    public final View enterDevice;
    @NonNull
    public final View layoutScan;
    @NonNull
    public final View btnHelp;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The id R.id.back fills slot 1, which the constructor stores as backLayout.
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.tv_devicename, 2);
        sViewsWithIds.put(R.id.btn_selectdevice, 3);
        sViewsWithIds.put(R.id.enterDevice, 4);
        sViewsWithIds.put(R.id.layout_scan, 5);
        sViewsWithIds.put(R.id.btn_help, 6);
    }

    private long mDirtyFlags = -1L;

    public ActivityMyM1sDeviceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has seven slots: indexes 1 to 6 from the map above, plus slot 0. The include
        // table argument is null because nothing is included.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ActivityMyM1sDeviceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.backLayout = (View) bindings[1];
        this.tvDevicename = (TextView) bindings[2];
        this.btnSelectdevice = (View) bindings[3];
        this.enterDevice = (View) bindings[4];
        this.layoutScan = (View) bindings[5];
        this.btnHelp = (View) bindings[6];
        ((View) bindings[0]).setTag(null);
        // setRootTag records this binding on the root after slot 0's tag has been cleared.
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
            // Reads the flag under the same lock that invalidateAll and executeBindings use when
            // writing it.
            return mDirtyFlags != 0;
        }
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
