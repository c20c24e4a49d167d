/*
 * Binds an activity layout whose root LinearLayout holds an included header and seven views mapped
 * by id into a nine-slot array. The constructor passes the typed views to the superclass and
 * invalidates everything. Later, setting the HeaderViewModel marks bit 0x1 and asks for a rebind.
 * During executeBindings the model is pushed to headerBinding when bit 0x1 or 0x4 is set, and the
 * header's own pass runs on every call. All flag reads and writes happen under this object's lock.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.R;

public class ActivityTransferTypeBindingImpl extends ActivityTransferTypeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Nine slots: the root at 0, the header include at 1 and the id-mapped views at 2 through
        // 8.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {1},
            new int[] {2131493275});
        // Maps each view id to its slot; the private constructor reads these same slots when it
        // casts.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.audioCount, 2);
        sViewsWithIds.put(R.id.languageLinear, 3);
        sViewsWithIds.put(R.id.audioFrom, 4);
        sViewsWithIds.put(2131296432, 5);
        sViewsWithIds.put(R.id.errorTip, 6);
        sViewsWithIds.put(R.id.ll_privacy_child, 7);
        sViewsWithIds.put(R.id.main_bottom_03_text, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityTransferTypeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ActivityTransferTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 reserves observed slot 0 for the view model and slot 1 for headerBinding, matching
        // onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (com.elsavia.tjapp.databinding.HeaderBinding) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[8]
            );
        setContainedBinding(this.headerBinding);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view, so it can be looked up from the view.
        setRootTag(root);
        // Runs after the field initializer, turning the all-ones start flags into 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment is enough, since 0x4 on its own leads to the model push.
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
        // The header's pending state counts as this binding's own.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 4 is the only variable this binding accepts; other ids return false.
        if (4 == variableId) {
            setHeaderViewModel((HeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeaderViewModel(@Nullable HeaderViewModel HeaderViewModel) {
        // Observes the model as local field 0, so its changes reach onFieldChange case 0.
        updateRegistration(0, HeaderViewModel);
        this.headerViewModel = HeaderViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true marks the change as relevant to this binding; unknown slots return false.
        switch (localFieldId) {
            case 0 :
                return onHeaderViewModelChanged((HeaderViewModel) object, fieldId);
            case 1 :
                return onHeaderBindingChanged((com.elsavia.tjapp.databinding.HeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onHeaderViewModelChanged(HeaderViewModel HeaderViewModel, int fieldId) {
        // Only field id 0 marks the model dirty; other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onHeaderBindingChanged(com.elsavia.tjapp.databinding.HeaderBinding HeaderBinding, int fieldId) {
        // Bit 0x2 is not in the 0x5 mask, so a header change only reruns the header's own pass.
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
        // The flags are copied and zeroed atomically, so bits raised mid-pass wait for the next
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HeaderViewModel viewModel = headerViewModel;
        // Flags 0x1 give 1 and push the model; flags 0x2 give 0 and skip the push.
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
