/*
 * Builds the web screen binding. The static id table assigns slots 1 to 10, and mapBindings fills
 * an 11-slot array from the root. The private constructor casts each slot to the type the
 * superclass expects and keeps slot 0 as rootLayout. With no variables, the only state is
 * mDirtyFlags: invalidateAll sets its one bit and executeBindings clears it without touching any
 * view.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalnora.x5web.R;

public class ActivityBannerwebBindingImpl extends ActivityBannerwebBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIndexMap;

    static {
        includedLayouts = null;
        // The constructor reads views by these slot numbers. If an entry is renumbered here
        // without changing the matching bindings[n] cast, the wrong view reaches a field or the
        // cast fails.
        viewIndexMap = new android.util.SparseIntArray();
        viewIndexMap.put(R.id.force_update_tip, 1);
        viewIndexMap.put(R.id.img_avatar_unlogin, 2);
        // tv_title and tv_right come from com.zalnora.x5web.R, not the app's own id class.
        // tv_title maps to slot 3, which the constructor passes as titleText.
        viewIndexMap.put(R.id.tv_title, 3);
        viewIndexMap.put(R.id.tv_right, 4);
        viewIndexMap.put(R.id.playTime, 5);
        viewIndexMap.put(R.id.group_keywords, 6);
        viewIndexMap.put(R.id.group_echo_unentitled_state, 7);
        viewIndexMap.put(R.id.layout_activing, 8);
        viewIndexMap.put(R.id.rv_answer, 9);
        viewIndexMap.put(R.id.tv_role_study, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityBannerwebBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the largest slot, 10, plus one for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewIndexMap));
    }
    private ActivityBannerwebBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not in field order. For example, slot 1 becomes constraintLayout, slot 7
        // becomes primaryImage and slot 10 becomes webView, matching the id table above.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[8]
            , (android.widget.RelativeLayout) bindings[5]
            , (com.iflytek.common.view.status.TjStatusView) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.elsavia.tjapp.customui.ProgressWebView) bindings[10]
            );
        // Slot 0 is the root view itself, kept here as a LinearLayout. Its tag is then cleared and
        // replaced by the binding's own root tag.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag and stands for a full rebind. It overwrites the all-ones
                // starting value.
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
        // With no variables, any id reports success and the value is not stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so notifications never set a dirty bit.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags, because nothing in the views depends on binding state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
