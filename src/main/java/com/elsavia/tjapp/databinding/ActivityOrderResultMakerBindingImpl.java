/*
 * Maps the views of an order result layout onto the superclass's fields. There are no bindable
 * variables, observed fields or binding expressions. The constructor finds 17 views, passes 16 of
 * them up and keeps the root LinearLayout itself. invalidateAll then sets a single dirty bit and
 * asks for a rebind. executeBindings has no views to update, so it just resets the flag.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.media.R;

public class ActivityOrderResultMakerBindingImpl extends ActivityOrderResultMakerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Every bit is set until the constructor calls invalidateAll, which sets the value to 1.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout mboundView0;

    static {
        // Nothing is included. Slot 0 is the root, and slots 1 to 16 come from the ids below.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.auto_focus, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.size, 3);
        sViewsWithIds.put(R.id.icon_type, 4);
        sViewsWithIds.put(R.id.allScroll, 5);
        sViewsWithIds.put(R.id.ll_ai_insight_manual_entry, 6);
        sViewsWithIds.put(R.id.lottieView, 7);
        sViewsWithIds.put(R.id.layout_item2, 8);
        sViewsWithIds.put(2131298463, 9);
        sViewsWithIds.put(R.id.abl_insight, 10);
        sViewsWithIds.put(R.id.ll_ai_insight_bottom_content, 11);
        sViewsWithIds.put(R.id.lottieAnimationView, 12);
        sViewsWithIds.put(R.id.ll_ai_search_tip, 13);
        sViewsWithIds.put(R.id.lottie_ai, 14);
        sViewsWithIds.put(R.id.auto_shutdown_layout, 15);
        sViewsWithIds.put(R.id.ll_human_transfer, 16);
    }

    public ActivityOrderResultMakerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent
        , @NonNull View root) {
        // The array has 17 slots, one more than the 16 mapped ids, to hold the root.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17
            , sIncludes, sViewsWithIds));
    }

    private ActivityOrderResultMakerBindingImpl(
        androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 local fields, so no object is registered for change callbacks.
        super(bindingComponent, root, 0, (TextView) bindings[10], (ImageView) bindings[5]
            , (LinearLayout) bindings[1], (TextView) bindings[15]
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[11], (LinearLayout) bindings[6]
            , (LinearLayout) bindings[13], (TextView) bindings[16]
            , (TextView) bindings[12]
            , (TextView) bindings[7]
            , (TextView) bindings[14]
            , (TextView) bindings[9]
            , (TextView) bindings[2], (ImageView) bindings[3]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag so it stops marking a bound view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag used; it marks the layout as needing its single pass.
            mDirtyFlags = 1L;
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
        // Returns true for any id and keeps no value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed slots, so no change ever triggers a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resetting the flag is the whole pass, because no view takes a bound value.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
