/*
 * Resolves a PIN entry layout of a root LinearLayout and thirteen identified views into the fields
 * of ActivityTinputPsdBinding, with no included layouts. The constructor maps the views once,
 * hands them up and calls invalidateAll, which sets the full-refresh bit and schedules a rebind.
 * The header view model can be stored through setVariable or setHeaderViewModel, and a
 * whole-object change marks bit 0x1. executeBindings applies no values and only clears the mask,
 * so hasPendingBindings turns false after each pass.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.media.R;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

public class ActivityTinputPsdBindingImpl extends ActivityTinputPsdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        // No layouts are included, so mapBindings works from the id table alone.
        includes = null;
        // Slots 1 to 13 come from this table and slot 0 is the root, hence the 14 slots passed to
        // mapBindings.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.share_link_layout, 1);
        viewsWithIds.put(R.id.title, 2);
        viewsWithIds.put(R.id.tv_meetingid, 3);
        viewsWithIds.put(R.id.domain_title, 4);
        viewsWithIds.put(R.id.divice_help, 5);
        viewsWithIds.put(R.id.divice_version, 6);
        viewsWithIds.put(R.id.divide, 7);
        viewsWithIds.put(R.id.divider, 8);
        viewsWithIds.put(2131296990, 9);
        viewsWithIds.put(R.id.domain_text, 10);
        viewsWithIds.put(2131299018, 11);
        viewsWithIds.put(2131297016, 12);
        viewsWithIds.put(R.id.delete_btn, 13);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1;

    public ActivityTinputPsdBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, includes, viewsWithIds));
    }

    private ActivityTinputPsdBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Cast in the superclass parameter order, not slot order: slot 13 is tipText, slots 5 to
        // 10 are pinInput1 to pinInput6 and slot 12 is submitButton. The 1 is the observed local
        // field count, field 0 being the header view model.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[13], (android.widget.EditText) bindings[5], (android.widget.EditText) bindings[6]
                , (android.widget.EditText) bindings[7], (android.widget.EditText) bindings[8], (android.widget.EditText) bindings[9]
                , (android.widget.EditText) bindings[10], (android.widget.LinearLayout) bindings[4], (android.widget.Button) bindings[12]
                , (android.widget.TextView) bindings[11], (android.widget.TextView) bindings[2], (android.widget.LinearLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[3]);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, after every field is set, to schedule the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A set bit from either invalidateAll or a model change keeps this true until
            // executeBindings clears it.
            if (dirtyFlags != 0) {
                return true;
            }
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
        // Only the reference is stored; no observer is registered, no dirty bit is set and no
        // rebind is requested.
        this.headerViewModel = HeaderViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onHeaderViewModelChange((HeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onHeaderViewModelChange(HeaderViewModel HeaderViewModel, int fieldId) {
        // Field id 0 means the whole object changed; any other id returns false and leaves the
        // mask alone.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No view takes a bound value, so the pass consists of clearing the mask.
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): headerViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
