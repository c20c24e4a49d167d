/*
 * Binds a ticket screen made of a root LinearLayout, an included header and nine other views, and
 * keeps the header's view model in step with this binding. Setting the model registers it as
 * observed field 0, sets dirty bit 0x1 and requests a rebind; change events from the model or the
 * header binding set bit 0x1 or 0x2 through onFieldChange. executeBindings takes and clears the
 * mask under the lock, passes the model to the header when bit 0x1 or 0x4 is set and always lets
 * the header run its own bindings. invalidateAll, hasPendingBindings and setLifecycleOwner each
 * reach into the header too.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.R;

public class ActivityTicketBindingImpl extends ActivityTicketBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        // Eleven slots: 0 for the root, 1 for the included header and 2 to 10 for the views below,
        // matching the 11 passed to mapBindings.
        includes = new ViewDataBinding.IncludedLayouts(11);
        // the included "header" layout sits at index 1
        includes.setIncludes(0
                , new String[]{"header"}
                , new int[]{1}
                , new int[]{2131493275});
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.noDownLL, 2);
        viewsWithIds.put(R.id.tv_parse_btn, 3);
        viewsWithIds.put(R.id.activity_history_l_list_view, 4);
        viewsWithIds.put(R.id.sendHttp, 5);
        viewsWithIds.put(2131299002, 6);
        viewsWithIds.put(R.id.activity_main_bottom_04_text, 7);
        viewsWithIds.put(R.id.selectitem_voince_introduce, 8);
        viewsWithIds.put(R.id.selectitem_voince_person, 9);
        viewsWithIds.put(R.id.tv_parse_error_tip, 10);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Pending-work mask; here bit 0x1 is the view model and 0x2 the header, the reverse of the
     * time-card binding, so masks and checks cannot be copied between the two.
     */
    private long dirtyFlags = -1;

    public ActivityTicketBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }

    private ActivityTicketBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are cast in the superclass parameter order: slot 4 becomes actionLayout, slot 1
        // the header binding and slot 10 the view pager. Local field count 2 gives field 0 to the
        // view model and field 1 to the header binding.
        super(bindingComponent, root, 2
                , (android.widget.LinearLayout) bindings[4], (android.widget.LinearLayout) bindings[7], (HeaderBinding) bindings[1]
                , (android.widget.LinearLayout) bindings[2], (android.widget.Button) bindings[8], (android.widget.TextView) bindings[9]
                , (android.widget.Button) bindings[5], (android.widget.TextView) bindings[6], (android.widget.LinearLayout) bindings[3]
                , (com.elsavia.tjapp.customui.viewpager.MyViewPager) bindings[10]);
        // Makes this binding the header's parent, so rebinds the header requests are routed
        // through this binding.
        setContainedBinding(headerBinding);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last, once every field is set, because it touches headerBinding and schedules the
        // first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        // The header is invalidated too, so a full refresh also covers the included views.
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work inside the header counts as pending here, even with this binding's own mask
        // clear.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 4 is the binding id of the header view model
        if (4 == variableId) {
            setHeaderViewModel((HeaderViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHeaderViewModel(@Nullable HeaderViewModel HeaderViewModel) {
        // Observation in local field 0 moves to the new model, so its change events arrive in
        // onFieldChange case 0; with null the old model stops being observed.
        updateRegistration(0, HeaderViewModel);
        this.headerViewModel = HeaderViewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Reports the change under binding id 4, the id setVariable accepts.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header shares this binding's lifecycle owner.
        headerBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onHeaderViewModelChange((HeaderViewModel) object, fieldId);
            case 1:
                return onHeaderBindingChange((HeaderBinding) object, fieldId);
        }
        return false;
    }

    private boolean onHeaderViewModelChange(HeaderViewModel HeaderViewModel, int fieldId) {
        // Field id 0 means the whole object changed; single-property events return false and leave
        // the mask alone.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onHeaderBindingChange(HeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing under one lock means a change flagged during the pass sets a
            // new bit and schedules another rebind.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HeaderViewModel headerViewModel = this.headerViewModel;
        // 0x5 is the model bit 0x1 plus the full-refresh bit 0x4. After construction the mask is
        // 0x4, and 0x4 & 0x5 = 0x4, so the header gets the model even while it is null; a mask of
        // only 0x2 gives 0 and skips the call.
        if ((dirtyFlags & 0x5L) != 0) {
            this.headerBinding.setHeaderViewModel(headerViewModel);
        }
        // Runs whatever the mask holds, so header changes flagged by bit 0x2 are still applied by
        // the header itself.
        executeBindingsOn(headerBinding);
    }
    /* flag mapping
        flag 0 (0x1L): headerViewModel
        flag 1 (0x2L): header
        flag 2 (0x4L): null
    flag mapping end*/
}
