/*
 * Maps five view ids to slots 1 to 5 and lets mapBindings fill a six-slot array from the inflated
 * root. It then casts the slots into the superclass's view fields and keeps slot 0 as the root
 * LinearLayout. The binding has no variables, so its only state is the dirty flag that
 * invalidateAll sets and executeBindings clears.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.elsavia.tjapp.R;

public class ActivityBindCardBindingImpl extends ActivityBindCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIndexMap;

    static {
        includedLayouts = null;
        // Slot numbers must stay in step with the bindings[n] casts in the constructor. For
        // example, bg_ticket_invalid is slot 3 and becomes firstEditText, and btn_unlogin_login is
        // slot 5 and becomes the Button.
        viewIndexMap = new android.util.SparseIntArray();
        viewIndexMap.put(R.id.share_app, 1);
        viewIndexMap.put(R.id.noDownLL, 2);
        viewIndexMap.put(R.id.bg_ticket_invalid, 3);
        viewIndexMap.put(R.id.bg_upgradeimg, 4);
        viewIndexMap.put(R.id.btn_unlogin_login, 5);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityBindCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 covers slots 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includedLayouts, viewIndexMap));
    }
    private ActivityBindCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Field order differs from slot order: slot 5 is passed as the Button and slot 1 as the
        // TitleBar.
        super(bindingComponent, root, 0
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[3]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[4]
            , (android.widget.Button) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (com.iflytek.common.view.bar.TitleBar) bindings[1]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Removes the tag that mapBindings used to identify the root. setRootTag then links root
        // to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with the single full-rebind bit.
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
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
