/*
 * Concrete binding for the app-lower dialog layout. mapBindings walks the root once using the
 * id-to-slot table, and the private constructor casts the slots into the superclass fields, with
 * slot 0 as the root LinearLayout. No variables or observable fields exist, so onFieldChange
 * always reports no change and executeBindings only clears the flag that invalidateAll set.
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

public class DialogAppLowerBindingImpl extends DialogAppLowerBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Four ids take slots 1 to 4 and the root takes slot 0, so mapBindings receives an array
        // size of 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_name_text, 1);
        sViewsWithIds.put(R.id.confirm_text, 2);
        sViewsWithIds.put(R.id.content_view, 3);
        sViewsWithIds.put(R.id.version_text, 4);
    }

    @NonNull
    private final LinearLayout mboundView0;

    public DialogAppLowerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DialogAppLowerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: slot 3 becomes
        // lowerContainer, slot 1 appNameText, slot 4 versionText and slot 2 confirmText.
        super(bindingComponent, root, 0, (LinearLayout) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The constructor ends with the 0x1 flag set, so hasPendingBindings is true until the
        // first executeBindings call.
        invalidateAll();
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
        // Nothing is bindable, yet any variable id is accepted.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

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
