/*
 * Finds six views of the layout in one mapBindings pass over the inflated tree and stores them in
 * final fields. With no variables to bind, its only state is a dirty flag that invalidateAll sets,
 * hasPendingBindings reports and executeBindings clears.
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
 * Binding of activity_layout_devicetip, the device intro screen (close, next, help, two animated texts and an image); no binding expressions.
 */
public class ActivityLayoutDevicetipBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView closeLayout;

    @NonNull
    public final android.widget.TextView tvAnimate1;

    @NonNull
    public final android.widget.TextView tvAnimate2;

    @NonNull
    public final android.widget.ImageView imgAnimate;

    @NonNull
    public final android.widget.Button btnNext;

    @NonNull
    public final android.widget.TextView btnHelp;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has no include, so the slots come only from the id table.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The view with id close fills slot 1 and is read into closeLayout. Slots 1 to 6 plus the
        // root at 0 give the array size 7.
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.tv_animate1, 2);
        sViewsWithIds.put(R.id.tv_animate2, 3);
        sViewsWithIds.put(R.id.img_animate, 4);
        sViewsWithIds.put(R.id.btn_next, 5);
        sViewsWithIds.put(R.id.btn_help, 6);
    }

    /**
     * All bits stay set until the constructor's invalidateAll stores 1, so the binding reports
     * pending work from the start.
     */
    private long mDirtyFlags = -1L;

    public ActivityLayoutDevicetipBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityLayoutDevicetipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // A view of another type under one of these ids makes its cast throw ClassCastException
        // during construction.
        this.closeLayout = (android.widget.ImageView) bindings[1];
        this.tvAnimate1 = (android.widget.TextView) bindings[2];
        this.tvAnimate2 = (android.widget.TextView) bindings[3];
        this.imgAnimate = (android.widget.ImageView) bindings[4];
        this.btnNext = (android.widget.Button) bindings[5];
        this.btnHelp = (android.widget.TextView) bindings[6];
        // Clearing the root tag and then calling setRootTag leaves this binding on the root, so it
        // can be looked up from the view.
        root.setTag(null);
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
