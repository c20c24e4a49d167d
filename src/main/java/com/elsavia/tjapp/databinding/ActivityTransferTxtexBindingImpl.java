/*
 * Binds an activity layout whose root LinearLayout holds an included header and eight views mapped
 * by id into a ten-slot array. Construction unpacks that array into the superclass fields,
 * registers the header as a child binding and invalidates everything. Setting the HeaderViewModel
 * raises a dirty bit and requests a rebind. executeBindings then forwards the model to
 * headerBinding when the model bit or the invalidate-all bit is set, and it runs the header's own
 * pass on every call. Dirty bits live in one long guarded by this object's lock.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.R;

public class ActivityTransferTxtexBindingImpl extends ActivityTransferTxtexBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The ten slots are the root at 0, the header include at 1 and the id-mapped views at 2
        // through 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {1},
            new int[] {2131493275});
        // Keys are view ids and values are array slots; a slot here must agree with the cast
        // applied to it in the private constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.anim_layout, 2);
        sViewsWithIds.put(R.id.audioFrom, 3);
        sViewsWithIds.put(R.id.meeting_list_root, 4);
        sViewsWithIds.put(R.id.tv_move, 5);
        sViewsWithIds.put(2131299072, 6);
        sViewsWithIds.put(R.id.arrow, 7);
        sViewsWithIds.put(R.id.audioNotFound, 8);
        sViewsWithIds.put(R.id.ll_root_title, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityTransferTxtexBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityTransferTxtexBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 2 as the local field count: slot 0 for the view model and slot 1 for
        // headerBinding. A view whose class differs from its cast throws ClassCastException here.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[7]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[8]
            , (android.widget.TextView) bindings[3]
            , (com.elsavia.tjapp.databinding.HeaderBinding) bindings[1]
            , (com.elsavia.tjapp.utils.ui.MyGridView) bindings[9]
            , (com.elsavia.tjapp.utils.ui.CustomHProgressView) bindings[4]
            , (com.elsavia.tjapp.utils.ui.TagFlowLayout) bindings[6]
            , (android.widget.TextView) bindings[5]
            );
        // Makes the included header a child of this binding, so the two are handled together.
        setContainedBinding(this.headerBinding);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This replaces the all-ones initial flags with 0x4 and also invalidates the header.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed, because 0x4 already triggers the model push (0x4 &
                // 0x5 = 4).
                mDirtyFlags = 0x4L;
        }
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A header with pending work keeps this binding pending too.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the header observes with the same lifecycle owner.
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 4 is handled; for any other id the method returns false and changes
        // nothing.
        if (4 == variableId) {
            setHeaderViewModel((HeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeaderViewModel(@Nullable HeaderViewModel HeaderViewModel) {
        // Observes the new model under local field 0; its change callbacks come back through
        // onFieldChange case 0.
        updateRegistration(0, HeaderViewModel);
        this.headerViewModel = HeaderViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // The same id 4 that setVariable accepts is reported as the changed property.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A true result means the change affects this binding; slots other than 0 and 1 return
        // false.
        switch (localFieldId) {
            case 0 :
                return onHeaderViewModelChanged((HeaderViewModel) object, fieldId);
            case 1 :
                return onHeaderBindingChanged((com.elsavia.tjapp.databinding.HeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onHeaderViewModelChanged(HeaderViewModel HeaderViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onHeaderBindingChanged(com.elsavia.tjapp.databinding.HeaderBinding HeaderBinding, int fieldId) {
        // Bit 0x2 is outside the 0x5 mask, so a header change alone does not push the model again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot-and-clear under the lock: bits set by another thread during this pass stay for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HeaderViewModel viewModel = headerViewModel;
        // Example: after construction the flags are 0x4, so 0x4 & 0x5 = 4 and the model, possibly
        // null, is pushed.
        if ((dirtyFlags & 0x5L) != 0) {
            this.headerBinding.setViewModel(viewModel);
        }
        executeBindingsOn(headerBinding);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerViewModel
        flag 1 (0x2L): headerBinding
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
