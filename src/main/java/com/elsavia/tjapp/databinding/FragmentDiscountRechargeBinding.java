/*
 * Ties the fragment_discount_recharge layout to two CustomCheckBtn tabs and a custom view pager,
 * with nothing to evaluate. The public constructor collects the views by the id table in the
 * static block, and the private one takes them out by slot, tags the root and marks the binding
 * dirty. mDirtyFlags is its only state, and every read or write of it holds the object's lock.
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
 * Binding of fragment_discount_recharge, the machine/person tabs of discount recharge; no binding expressions.
 */
public class FragmentDiscountRechargeBinding extends ViewDataBinding {
    @NonNull
    public final com.elsavia.tjapp.customui.CustomCheckBtn activityLeftBtn;

    @NonNull
    public final com.elsavia.tjapp.customui.CustomCheckBtn activityRightBtn;

    @NonNull
    public final com.elsavia.tjapp.customui.viewpager.MyViewPager viewPager;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The value is the view's slot in the array mapBindings returns; slot 0 holds the root, so
        // these ids take 1 to 3, the indexes the private constructor reads.
        sViewsWithIds.put(R.id.activity_left_btn, 1);
        sViewsWithIds.put(R.id.activity_right_btn, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
    }

    private long mDirtyFlags = -1L;

    public FragmentDiscountRechargeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the array length: the root plus three mapped views. An id mapped to slot 4 would
        // need 5 here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentDiscountRechargeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.activityLeftBtn = (com.elsavia.tjapp.customui.CustomCheckBtn) bindings[1];
        this.activityRightBtn = (com.elsavia.tjapp.customui.CustomCheckBtn) bindings[2];
        this.viewPager = (com.elsavia.tjapp.customui.viewpager.MyViewPager) bindings[3];
        // Clearing the tag drops whatever the layout put on the root; setRootTag then stores this
        // binding there, so DataBindingUtil.getBinding can find it from the root view.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentDiscountRechargeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_discount_recharge, root, attachToRoot);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x1 is the one bit used; any non-zero value keeps hasPendingBindings true until
            // executeBindings runs.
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
