/*
 * Finds the cloud page views and hands them to ActivityCloudPageBinding. sViewsWithIds gives
 * fourteen ids the indices 1 to 14, and the root FrameLayout is index 0. The header view model can
 * be set through setVariable or setHeaderViewModel, which only stores the reference.
 * executeBindings takes and clears the dirty bits and makes no view updates, so the views stay as
 * the layout defines them.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ActivityCloudPageBindingImpl extends ActivityCloudPageBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are no included layouts, so mapBindings needs only the id table.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbar, 1);
        sViewsWithIds.put(R.id.collapseToolbarLayout, 2);
        sViewsWithIds.put(R.id.header, 3);
        sViewsWithIds.put(R.id.header_pic, 4);
        sViewsWithIds.put(R.id.join_meeting_layout, 5);
        sViewsWithIds.put(R.id.create_meeting_layout, 6);
        sViewsWithIds.put(R.id.iconFileTitle, 7);
        sViewsWithIds.put(R.id.icon_file, 8);
        sViewsWithIds.put(R.id.toolbar, 9);
        sViewsWithIds.put(R.id.recyclerView, 10);
        sViewsWithIds.put(R.id.iconTopTitle, 11);
        sViewsWithIds.put(R.id.txtTopTransferBg, 12);
        sViewsWithIds.put(R.id.txtTopTransfer, 13);
        // Index 14 is the view that the constructor passes on as backToTopButton.
        sViewsWithIds.put(R.id.layout_backtop, 14);
    }

    public ActivityCloudPageBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 slots: the root plus the fourteen ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private ActivityCloudPageBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, used by onFieldChange case 0 for the header view model. The indices
        // are passed in the superclass's parameter order, not in numeric order.
        super(bindingComponent, root, 1
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.ImageView) bindings[14]
            , (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[10]
            , (androidx.appcompat.widget.Toolbar) bindings[9]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            );
        // Only the root has its tag cleared here; every other view is found by id.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 1 (0x2) is the full-invalidate bit. It keeps hasPendingBindings true until
                // the next pass clears it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Only this binding's bits are checked; the layout has no included bindings to ask.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 24 is the header view model's id. Any other id returns false.
        if (24 == variableId) {
            setHeaderViewModel((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeaderViewModel(@Nullable com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel headerViewModel) {
        // The new value is stored without updateRegistration or requestRebind, so setting it
        // neither observes the model nor schedules a pass.
        this.mHeaderViewModel = headerViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderViewModel((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderViewModel(com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel HeaderViewModel, int fieldId) {
        // Field id 0, the catch-all change, sets flag 0 and returns true; any other id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are read and cleared inside the lock; the copied value is then not used by any
        // view update.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
