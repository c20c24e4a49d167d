/*
 * Connects the pay-success layout to the view fields of ActivityPaySuccessBinding. A static table
 * gives twelve view ids their slots in a 13-entry array, and the private constructor casts those
 * slots into the superclass constructor's parameters. mDirtyFlags tracks pending work under this
 * object's lock. A HeaderViewModel set under variable id 4 is stored, a change on local field 0
 * with field id 0 sets bit 0, and executeBindings clears the bits without updating any view.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.media.R;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

public class ActivityPaySuccessBindingImpl extends ActivityPaySuccessBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots run from 1 to 12 and must stay below the 13 passed to mapBindings. Slot 0 has no
        // entry here and is passed first to the superclass as a LinearLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.playingTimeTv, 1);
        sViewsWithIds.put(R.id.share_action, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(2131298443, 4);
        sViewsWithIds.put(R.id.searchBtn, 5);
        sViewsWithIds.put(R.id.layout_dialog, 6);
        sViewsWithIds.put(2131299012, 7);
        sViewsWithIds.put(2131299020, 8);
        sViewsWithIds.put(2131296852, 9);
        sViewsWithIds.put(R.id.rv_files, 10);
        sViewsWithIds.put(R.id.main_bottom_02, 11);
        sViewsWithIds.put(R.id.main_bottom_01_text, 12);
    }

    public ActivityPaySuccessBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size: slot 0 plus the twelve slots listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityPaySuccessBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. For example, slot 12
        // (the last table entry) goes in fourth as a Button, so reordering either list changes
        // which view each field receives.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
            , (TextView) bindings[9]
            , (LinearLayout) bindings[6]
            , (Button) bindings[12]
            , (LinearLayout) bindings[11]
            , (ImageView) bindings[4]
            , (RelativeLayout) bindings[1]
            , (Button) bindings[10]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[3]
            , (RelativeLayout) bindings[2]
            );
        // Clears the tag of the slot-0 view, then setRootTag ties this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves mDirtyFlags at 0x2 and schedules the first rebind, so hasPendingBindings is true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs the flags, because bit 1 alone already means rebind
                // everything and bit 0 need not be kept.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, whether it comes from a field change or a full
            // invalidate.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is taken, and any other id returns false with no state touched.
        if (4 == variableId) {
            setViewModel((HeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference in mViewModel, which is declared outside this class.
     */
    public void setViewModel(@Nullable HeaderViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed slot, matching the count of 1 passed to the
        // superclass.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((HeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(HeaderViewModel ViewModel, int fieldId) {
        switch (fieldId) {
            // Field id 0 is the only change that marks bit 0, and every other field id returns
            // false.
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets all bits under the lock, which ends the pending state for this binding.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // bit 0 (0x1L): view model changed; bit 1 (0x2L): full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
