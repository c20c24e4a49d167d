/*
 * Concrete binding for the granted dialog layout. mapBindings walks the root once, filling twelve
 * slots from the id table with the root in slot 0, and the private constructor casts each slot
 * into one superclass field. No variables or observable fields exist, so hasPendingBindings only
 * reports the flag that invalidateAll sets, and executeBindings clears it without touching any
 * view.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.LineFeedTextView;
import com.elsavia.tjapp.utils.ui.MaxHeightScrollview;

public class DialogGrantedBindingImpl extends DialogGrantedBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Eleven ids take slots 1 to 11 and the root takes slot 0, so mapBindings receives an
        // array size of 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_layout, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.subtitle_text, 3);
        sViewsWithIds.put(R.id.descriptionText, 4);
        sViewsWithIds.put(R.id.contentScroll, 5);
        sViewsWithIds.put(R.id.body_text, 6);
        sViewsWithIds.put(R.id.content_layout, 7);
        sViewsWithIds.put(R.id.okText, 8);
        sViewsWithIds.put(R.id.cancel_text, 9);
        sViewsWithIds.put(R.id.footerText, 10);
        sViewsWithIds.put(R.id.title_text, 11);
    }

    public DialogGrantedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private DialogGrantedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Every cast must match the runtime type of the view in its slot, or constructing the
        // binding throws ClassCastException. Arguments follow the superclass parameter order, not
        // slot order.
        super(bindingComponent, root, 0, (TextView) bindings[10]
                , (TextView) bindings[9]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[8]
                , (RelativeLayout) bindings[0]
                , (ConstraintLayout) bindings[1]
                , (MaxHeightScrollview) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
                , (LineFeedTextView) bindings[7]
                , (TextView) bindings[3]
                , (TextView) bindings[11]
        );
        // Only slot 0, the root, has its layout tag cleared; the other slots are found through the
        // id table.
        this.headerLayout.setTag(null);
        setRootTag(root);
        // Leaves flag 0x1 set, so hasPendingBindings is true until the first executeBindings
        // clears it.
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
        boolean variableSet = true;
        // No variables are declared here, yet every variable id is reported as set.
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
