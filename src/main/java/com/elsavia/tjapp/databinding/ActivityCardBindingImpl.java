/*
 * Builds the card screen binding. Fourteen ids map to slots 1 to 14, and mapBindings fills a
 * fifteen-slot array from the root. The constructor casts each slot into the superclass parameter
 * at its position and keeps slot 0 as rootLayout. setViewModel stores the one variable, a
 * HeaderViewModel under id 4. A whole-object change sets dirty bit 0x1, invalidateAll sets 0x2,
 * and executeBindings clears the flags without updating any view.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.zalnora.x5web.R;

public class ActivityCardBindingImpl extends ActivityCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIndexMap;

    static {
        includedLayouts = null;
        // Apart from tv_title and tv_right, the other ids here also resolve through
        // com.zalnora.x5web.R, since that is the only R class imported.
        viewIndexMap = new android.util.SparseIntArray();
        viewIndexMap.put(R.id.force_update_tip, 1);
        viewIndexMap.put(R.id.img_avatar_unlogin, 2);
        // tv_title and tv_right come from com.zalnora.x5web.R. They sit at slots 3 and 4 and are
        // passed as titleText and rightText.
        viewIndexMap.put(R.id.tv_title, 3);
        viewIndexMap.put(R.id.tv_right, 4);
        viewIndexMap.put(R.id.rv_answer, 5);
        viewIndexMap.put(R.id.btn_usenow, 6);
        viewIndexMap.put(R.id.btn_update_now, 7);
        viewIndexMap.put(R.id.tv_serial_number, 8);
        viewIndexMap.put(R.id.cancelBtn, 9);
        viewIndexMap.put(R.id.layout_resetpsd, 10);
        viewIndexMap.put(R.id.btn_ai_insight_start, 11);
        viewIndexMap.put(R.id.btn_import, 12);
        viewIndexMap.put(R.id.change_language, 13);
        viewIndexMap.put(R.id.btn_uncommit, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    public ActivityCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 covers slots 0 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, includedLayouts, viewIndexMap));
    }
    private ActivityCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Field order differs from slot order. For example, slot 14 becomes submitButton, slot 1
        // the Toolbar and slot 8 the XRefreshView. Changing a slot in the table means changing the
        // matching cast too.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.Button) bindings[14]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[10]
            , (com.iflytek.common.view.status.TjStatusView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.andview.refreshview.XRefreshView) bindings[8]
            );
        // Slot 0 is the inflated root. Its tag is cleared because mapBindings has already used it
        // to place the root.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only the full-rebind flag 0x2, overwriting the all-ones starting value.
                mDirtyFlags = 0x2L;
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
        // Variable id 4 is cast to HeaderViewModel, so a value of another type throws
        // ClassCastException here.
        if (4 == variableId) {
            setViewModel((HeaderViewModel) variable);
        }
        else {
            // Returns false for any other id, so the caller knows this layout did not take it.
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable HeaderViewModel ViewModel) {
        // Only the field is written. No flag changes here.
        this.viewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the one slot reserved by the localFieldCount of 1.
        switch (localFieldId) {
            case 0 :
                return onViewModelChanged((HeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onViewModelChanged(HeaderViewModel Object, int fieldId) {
        // Only fieldId 0, a whole-object change, sets bit 0x1 and reports true. A change to a
        // specific property returns false.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // OR-ing preserves a pending 0x2: 0x2 | 0x1 gives 0x3, which is still
                        // nonzero for hasPendingBindings.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears every bit. The view model is never read, so no view changes.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
