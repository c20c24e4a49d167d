/*
 * Connects a layout of one root LinearLayout and ten identified child views to the view fields of
 * its superclass, and tracks pending work in a bit mask. The constructor resolves the views once
 * through mapBindings, hands them up, and calls invalidateAll, which sets the full-refresh bit and
 * schedules a rebind. setVariable and onFieldChange can store the header view model or mark it
 * dirty. executeBindings only clears the mask, because no view here takes a bound value.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.R;

import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;

public class ActivityTfileListExtraBindingImpl extends app.databinding.FragmentXRecyclerBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final android.util.SparseIntArray viewsWithIds;

    static {
        // Each put maps a view id to its slot in the bindings array; slot 0 holds the root, so
        // these slots run 1 to 10 and the array needs the 11 entries passed to mapBindings.
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.share_copy, 1);
        viewsWithIds.put(R.id.shar_local_img, 2);
        viewsWithIds.put(R.id.orderNameLL, 3);
        viewsWithIds.put(R.id.icon_empty_rt, 4);
        viewsWithIds.put(R.id.title, 5);
        viewsWithIds.put(2131297242, 6);
        viewsWithIds.put(2131297241, 7);
        viewsWithIds.put(2131299019, 8);
        viewsWithIds.put(2131297143, 9);
        viewsWithIds.put(2131298534, 10);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    /**
     * Bit mask of pending changes; it starts with every bit set, and invalidateAll in the
     * constructor replaces it with the full-refresh bit 0x2.
     */
    private long dirtyFlags = -1;

    public ActivityTfileListExtraBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includes, viewsWithIds));
    }

    private ActivityTfileListExtraBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are cast in the superclass parameter order, not slot order, so slot 9 goes first
        // and slot 1 last; the 1 is the count of observed local fields, field 0 being the header
        // view model.
        super(bindingComponent, root, 1
                , (android.view.View) bindings[9], (android.widget.ImageView) bindings[7], (android.widget.LinearLayout) bindings[6], (android.widget.ImageView) bindings[4]
                , (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[10], (android.widget.LinearLayout) bindings[3], (android.widget.TextView) bindings[8], (android.widget.TextView) bindings[5]
                , (android.widget.RelativeLayout) bindings[2], (android.widget.RelativeLayout) bindings[1]);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Called last, once every field is set, so the first rebind is scheduled only for a
        // complete binding.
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
            // Any set bit, whether from invalidateAll or a header view model change, means a
            // rebind is still owed.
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
        // Only the reference is stored: no observer is registered and no dirty bit is set, so this
        // call alone schedules no rebind.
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
        // Field id 0 stands for a change to the whole object; any other id leaves the mask alone
        // and returns false.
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
            // Nothing is pushed to the views; clearing the mask is what makes hasPendingBindings
            // report false afterwards.
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): headerViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
