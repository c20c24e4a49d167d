/*
 * Builds ActivityLoginCenterBinding from an inflated layout that has no variables. The public
 * constructor maps the root into a 4-slot array, and the private constructor casts slots 1 to 3
 * into contentLayout, titleText and subtitleText in that order. It then keeps slot 0 as
 * rootLayout, clears the root tag and invalidates. Dirty tracking is a single bit that
 * invalidateAll sets and executeBindings clears.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.elsavia.tjapp.R;

public class ActivityLoginCenterBindingImpl extends ActivityLoginCenterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        // Three ids take slots 1 to 3, after the root in slot 0.
        sViewsWithIds.put(R.id.ll_desc_audio, 1);
        sViewsWithIds.put(R.id.translate_layout, 2);
        sViewsWithIds.put(R.id.tv_address_edit, 3);
    }
    @NonNull
    private final LinearLayout rootLayout;

    public ActivityLoginCenterBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityLoginCenterBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With a count of 0, no fields are observed; the slot order 1, 2, 3 lines up with
        // contentLayout, titleText and subtitleText.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        // A view of a type other than LinearLayout at slot 0 makes this cast throw.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones initial value once the constructor reaches
                // invalidateAll.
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
            // Returns true for every id, because this layout declares no variables.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Resets the flags; nothing is bound to the three views.
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
