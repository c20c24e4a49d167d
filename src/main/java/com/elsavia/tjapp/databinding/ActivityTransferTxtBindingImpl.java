/*
 * Binds an activity layout whose root LinearLayout holds an included header and nine views found
 * by id. The constructor maps the view tree into an eleven-slot array, hands the typed views to
 * the superclass and marks everything dirty. A HeaderViewModel set through setVariable or
 * setHeaderViewModel is recorded as a dirty bit. executeBindings later pushes that model into the
 * header binding and runs the header's own pass. All dirty bits share one long guarded by this
 * object's lock.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

public class ActivityTransferTxtBindingImpl extends ActivityTransferTxtBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The 11 slots are the root at 0, the header include at 1 and the nine id-mapped views at
        // 2 through 10.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {1},
            new int[] {2131493275});
        // Each entry maps a view id to its slot in the bindings array, and the casts in the
        // private constructor rely on these slot numbers.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131296425, 2);
        sViewsWithIds.put(2131298385, 3);
        sViewsWithIds.put(2131296437, 4);
        sViewsWithIds.put(2131298469, 5);
        sViewsWithIds.put(2131299612, 6);
        sViewsWithIds.put(2131299072, 7);
        sViewsWithIds.put(2131296431, 8);
        sViewsWithIds.put(2131296442, 9);
        sViewsWithIds.put(2131298248, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityTransferTxtBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view tree once and returns the array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityTransferTxtBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count: slot 0 tracks the header view model and slot 1 the
        // header binding, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[9]
            , (android.widget.TextView) bindings[4]
            , (com.elsavia.tjapp.databinding.HeaderBinding) bindings[1]
            , (com.elsavia.tjapp.utils.ui.MyGridView) bindings[10]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[3]
            , (com.elsavia.tjapp.utils.ui.CustomHProgressView) bindings[5]
            , (com.elsavia.tjapp.utils.ui.TagFlowLayout) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        setContainedBinding(this.header);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so it can be found from that view.
        setRootTag(root);
        // This runs after the field initializer, so the all-ones start value of mDirtyFlags
        // becomes the invalidate-all bit 0x4 before the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of OR-ing, because 0x4 alone already makes executeBindings push
                // the model (0x4 & 0x5 = 4).
                mDirtyFlags = 0x4L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header also counts, even when this binding's own flags are zero.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 4 is the only id accepted; any other id changes nothing and returns false.
        if (4 == variableId) {
            setHeaderViewModel((HeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeaderViewModel(@Nullable HeaderViewModel ViewModel) {
        // Registers the model under local field 0, so its change callbacks reach onFieldChange as
        // case 0.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
        // Sets bit 0x2, which executeBindings does not test, so this change only leads to the
        // header's own pass.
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
        // Flags are copied and cleared under the lock. A change that lands during this pass then
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HeaderViewModel viewModel = this.viewModel;
        // Worked mask: flags 0x2 give 0x2 & 0x5 = 0 and skip the push, while flags 0x1 or 0x4 push
        // the current model, even a null one.
        if ((dirtyFlags & 0x5L) != 0) {
            this.header.setViewModel(viewModel);
        }
        // Runs whatever the flags are, so the header applies any work it has pending.
        executeBindingsOn(header);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerViewModel
        flag 1 (0x2L): header
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
