/*
 * Binds a login layout's views into the superclass of ActivityLoginsmsBindingImpl and connects a
 * header model. The public constructor maps the root into 13 slots. The private constructor passes
 * slots 1 to 12 to the superclass in its parameter order and keeps slot 0 as rootLayout. The model
 * is stored by setVariable or setHeaderViewModel, change reports for observed field 0 set bit 0 of
 * mDirtyFlags, invalidateAll sets bit 1, and executeBindings clears the flags.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.R;

public class ActivityLoginsmsBindingImpl extends ActivityLoginsmsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // mapBindings receives no included-layout data.
        sIncludes = null;
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        // 12 ids take slots 1 to 12, and slot 0 belongs to the root.
        sViewsWithIds.put(R.id.noDownLL, 1);
        sViewsWithIds.put(R.id.ll_desc_audio, 2);
        sViewsWithIds.put(R.id.ll_echo_second_floor_panel, 3);
        sViewsWithIds.put(R.id.ll_exception_feedback, 4);
        sViewsWithIds.put(R.id.btn_ifly_loop_wifi_fast_transfer_guide_close, 5);
        sViewsWithIds.put(R.id.ll_empty, 6);
        sViewsWithIds.put(R.id.ll_edit_clear, 7);
        sViewsWithIds.put(R.id.ll_five_card, 8);
        sViewsWithIds.put(R.id.ll_edit_name, 9);
        sViewsWithIds.put(R.id.ll_error, 10);
        sViewsWithIds.put(R.id.ll_expand_title, 11);
        sViewsWithIds.put(R.id.ll_expand_toggle, 12);
    }

    /**
     * Slot 0, the root, which is not among the superclass constructor arguments.
     */
    @NonNull
    private final LinearLayout rootLayout;

    public ActivityLoginsmsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root plus 12 ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ActivityLoginsmsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 1 makes localFieldId 0 the one observed slot. Slots 1 to 12 are each passed
        // once, in the superclass parameter order, starting with slot 5 and ending with slot 1. A
        // view of another type at any slot makes its cast throw.
        super(bindingComponent, root, 1
                , (ImageView) bindings[5]
                , (LinearLayout) bindings[2]
                , (TextView) bindings[3]
                , (TextView) bindings[9]
                , (TextView) bindings[6]
                , (TextView) bindings[10]
                , (CustomEditText) bindings[4]
                , (ImageView) bindings[11]
                , (TextView) bindings[12]
                , (TextView) bindings[7]
                , (CustomEditText) bindings[8]
                , (LinearLayout) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag now that the views are mapped.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Comes after the field assignments, and it overwrites the all-ones initializer with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR, so bit 0 is dropped while the full-rebind bit is set.
            mDirtyFlags = 0x2L;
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
        boolean variableSet = true;
        // Only id 4 is consumed; a non-null value of another type throws ClassCastException.
        if (4 == variableId) {
            setHeaderViewModel((HeaderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setHeaderViewModel(@Nullable HeaderViewModel HeaderViewModel) {
        // Stores the model only; the dirty flags are left as they are.
        this.headerViewModel = HeaderViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the single observed slot; other ids give false.
        switch (localFieldId) {
            case 0:
                return onChangeHeaderViewModel((HeaderViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHeaderViewModel(HeaderViewModel HeaderViewModel, int fieldId) {
        // A report for one specific property returns false and sets no bit.
        switch (fieldId) {
            // 0 means every property changed
            case 0: {
                synchronized (this) {
                    // OR keeps bit 1 if a full rebind is already pending.
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears both bits; this pass writes nothing to the views.
            mDirtyFlags = 0;
        }
    }

    // bit 0: header view model changed, bit 1: full rebind
    private long mDirtyFlags = 0xffffffffffffffffL;
}
