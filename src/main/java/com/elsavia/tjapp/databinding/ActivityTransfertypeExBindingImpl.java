/*
 * Binds an activity layout whose root LinearLayout holds an included header and eight views mapped
 * by id into a ten-slot array: three CardViews, two ImageViews and three TextViews. The
 * constructor passes them to the superclass, registers header as a child binding and invalidates
 * everything. Setting the HeaderViewModel marks bit 0x1 and asks for a rebind. executeBindings
 * pushes the model into header when bit 0x1 or 0x4 is set, and it runs the header's pass on every
 * call.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.R;

public class ActivityTransfertypeExBindingImpl extends ActivityTransfertypeExBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Ten slots: the root at 0, the header include at 1 and the id-mapped views at 2 through
        // 9.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"header"},
            new int[] {1},
            new int[] {2131493275});
        // Maps view ids to slots; the casts in the private constructor rely on these slot numbers.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_action2_transfer, 2);
        sViewsWithIds.put(R.id.top_line, 3);
        sViewsWithIds.put(R.id.btn_Sendsms, 4);
        sViewsWithIds.put(R.id.storageValue, 5);
        sViewsWithIds.put(R.id.icon_upload_animation, 6);
        sViewsWithIds.put(R.id.btn_action1_sync, 7);
        sViewsWithIds.put(R.id.text_bottom, 8);
        sViewsWithIds.put(R.id.icon_user_center, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityTransfertypeExBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityTransfertypeExBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 gives observed slot 0 to the view model and slot 1 to the header binding. A
        // mismatched view type throws ClassCastException during these casts.
        super(bindingComponent, root, 2
            , (androidx.cardview.widget.CardView) bindings[4]
            , (androidx.cardview.widget.CardView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[2]
            , (com.elsavia.tjapp.databinding.HeaderBinding) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[3]
            );
        setContainedBinding(this.header);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This runs after the field initializer, so the all-ones start flags become 0x4.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigned rather than OR-ed, since 0x4 already causes the model push.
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
        // Pending work in header also keeps this binding pending.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the header shares this binding's lifecycle owner.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 4 is the only one handled; any other id returns false with nothing changed.
        if (4 == variableId) {
            setHeaderViewModel((HeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setHeaderViewModel(@Nullable HeaderViewModel HeaderViewModel) {
        // Observes the new model under local field 0, so its callbacks reach onFieldChange case 0.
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
        // True means the change affects this binding; slots other than 0 and 1 return false.
        switch (localFieldId) {
            case 0 :
                return onHeaderViewModelChanged((HeaderViewModel) object, fieldId);
            case 1 :
                return onHeaderBindingChanged((com.elsavia.tjapp.databinding.HeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onHeaderViewModelChanged(HeaderViewModel HeaderViewModel, int fieldId) {
        // Only field id 0 sets bit 0x1; every other field id is ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onHeaderBindingChanged(com.elsavia.tjapp.databinding.HeaderBinding HeaderBinding, int fieldId) {
        // Bit 0x2 is outside the 0x5 mask, so this only leads to the header's own pass.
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
        // The snapshot and reset happen together under the lock, so bits raised mid-pass survive
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        HeaderViewModel viewModel = headerViewModel;
        // Flags 0x4 give 0x4 & 0x5 = 4 and push the model; flags 0x2 give 0 and skip the push.
        if ((dirtyFlags & 0x5L) != 0) {
            this.header.setViewModel(viewModel);
        }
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
