/*
 * Binds a time-card screen whose root holds an included header layout and twelve other identified
 * views, and forwards the header view model into that included binding. setHeaderViewModel
 * observes the model, marks it dirty and requests a rebind, while onFieldChange marks the header
 * or the model dirty when either reports a change. executeBindings then reads the mask once,
 * passes the model to the header when needed and runs the header's own pending bindings.
 * invalidateAll, hasPendingBindings and setLifecycleOwner also reach into the header, so parent
 * and included binding refresh and report together.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.R;

public class ActivityTgiftTimeCardBindingImpl extends ActivityTgiftTimeCardBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        // Fourteen slots: 0 for the root, 1 for the included header and 2 to 13 for the views
        // listed below.
        includes = new androidx.databinding.ViewDataBinding.IncludedLayouts(14);
        // the included "header" layout sits at index 1
        includes.setIncludes(0
                , new String[]{"header"}
                , new int[]{1}
                , new int[]{2131493275});
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.ai_folder, 2);
        viewsWithIds.put(R.id.tips, 3);
        viewsWithIds.put(R.id.tv_date, 4);
        viewsWithIds.put(2131299234, 5);
        viewsWithIds.put(2131298511, 6);
        viewsWithIds.put(2131298510, 7);
        viewsWithIds.put(2131298512, 8);
        viewsWithIds.put(2131298513, 9);
        viewsWithIds.put(R.id.rl_function, 10);
        viewsWithIds.put(R.id.auto_focus, 11);
        viewsWithIds.put(R.id.ll_header, 12);
        viewsWithIds.put(R.id.delete_button, 13);
    }

    /**
     * Bit mask of pending changes; the constructor's invalidateAll sets it to 0x4.
     */
    private long dirtyFlags = -1;

    public ActivityTgiftTimeCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
    }

    private ActivityTgiftTimeCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 2 gives field 0 to the header binding and field 1 to the header view
        // model, matching the cases in onFieldChange; slot 0 is handed up as the root
        // LinearLayout, which the superclass then holds.
        super(bindingComponent, root, 2
                , (android.widget.LinearLayout) bindings[2], (android.widget.ImageView) bindings[11], (android.widget.TextView) bindings[13], (com.elsavia.tjapp.databinding.HeaderBinding) bindings[1]
                , (android.widget.ImageView) bindings[12], (android.widget.LinearLayout) bindings[7], (android.widget.ImageView) bindings[6], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[9]
                , (android.widget.LinearLayout) bindings[0], (android.widget.LinearLayout) bindings[10], (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[3], (android.widget.TextView) bindings[4]);
        // Makes this binding the header's parent, so rebinds the header requests are routed
        // through this binding.
        setContainedBinding(this.header);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x4L;
        }
        // The header is invalidated too, so a full refresh reaches the included views and not just
        // this binding's mask.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the header counts as pending here, even when this binding's own mask
        // is clear.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is the binding id of the header view model
        if (4 == variableId) {
            setHeaderViewModel((HeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeaderViewModel(@Nullable HeaderViewModel HeaderViewModel) {
        // Observation in local field 1 moves to the new model, so its change events arrive in
        // onFieldChange case 1; with null the old model simply stops being observed.
        updateRegistration(1, HeaderViewModel);
        this.headerViewModel = HeaderViewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        // 4 is the same binding id that setVariable accepts, so listeners on this binding learn
        // the model changed.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header gets the same owner, so the included layout follows this screen's lifecycle.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onHeaderBindingChange((HeaderBinding) object, fieldId);
            case 1 :
                return onHeaderViewModelChange((HeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onHeaderBindingChange(HeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onHeaderViewModelChange(HeaderViewModel HeaderViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The mask is copied and cleared in one locked step, so a change flagged during the
            // pass sets a fresh bit and triggers another rebind instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HeaderViewModel headerViewModel = this.headerViewModel;
        // 0x6 covers a new view model (0x2) and a full refresh (0x4). Right after construction the
        // mask is 0x4, and 0x4 & 0x6 = 0x4, so the header gets the model even while it is null; a
        // mask of only 0x1 gives 0 and skips the call.
        if ((dirtyFlags & 0x6L) != 0) {
            this.header.setHeaderViewModel(headerViewModel);
        }
        // Runs whatever the mask holds, letting the header apply its own pending changes in the
        // same pass.
        executeBindingsOn(header);
    }
    /* flag mapping
        flag 0 (0x1L): header
        flag 1 (0x2L): headerViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
