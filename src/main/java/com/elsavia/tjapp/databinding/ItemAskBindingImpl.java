/*
 * Binding for a layout with no variables and no observable fields; it only finds its views and
 * hands them to the base class. mapBindings fills a 12-slot array, with the root in slot 0 and the
 * eleven ids from sViewsWithIds in slots 1 to 11. Its binding passes set and clear dirtyFlags
 * without writing any view.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnora.x5web.R;

public class ItemAskBindingImpl extends ItemAskBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

    static {
        // Slot numbers must match the casts in the constructor. For example, R.id.line is slot 5
        // and is cast to ImageView, so the view with that id must be an ImageView or construction
        // throws.
        sViewsWithIds.put(R.id.tv_blend, 1);
        sViewsWithIds.put(R.id.ll_machine_transfer, 2);
        sViewsWithIds.put(R.id.change_language_cn_land, 3);
        sViewsWithIds.put(R.id.top2_layout, 4);
        sViewsWithIds.put(R.id.line, 5);
        sViewsWithIds.put(R.id.iv_firmware_update_badge, 6);
        sViewsWithIds.put(R.id.industry_cancel, 7);
        sViewsWithIds.put(R.id.itemLL, 8);
        sViewsWithIds.put(R.id.iv_header, 9);
        sViewsWithIds.put(R.id.layout_alipay, 10);
        sViewsWithIds.put(R.id.layout_battery, 11);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;

    public ItemAskBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 12 slots: index 0 for the root plus the eleven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ItemAskBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, since nothing is registered for change notification. Slots are
        // passed in the base-class parameter order, not in slot order (3, 7, 8, 6, …).
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
                , (android.widget.ImageView) bindings[7]
                , (android.widget.ImageView) bindings[8]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.TextView) bindings[9]
                , (android.widget.ImageView) bindings[5]
                , (androidx.constraintlayout.widget.Guideline) bindings[10]
                , (androidx.constraintlayout.widget.Guideline) bindings[11]
                , (com.airbnb.lottie.LottieAnimationView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[1]
                );
        // The ConstraintLayout root is kept only here and its tag is cleared; the child views are
        // reached through the base-class fields.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets dirtyFlags to 0x1 and schedules a pass. Because executeBindings only clears the
        // flags, that pass writes no view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variable id as accepted, although nothing is stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch has no cases, so every change id falls through to false and no rebind is
        // requested.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flags, so hasPendingBindings turns false; no view is touched.
        synchronized(this) {
            dirtyFlags = 0;
        }
    }
}
