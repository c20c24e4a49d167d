/*
 * Binds the pay-fail layout to the view fields of ActivityPayFailBinding. A static table maps view
 * ids to slots in an 11-entry array, and the constructor casts those slots into the superclass
 * constructor. A long of dirty bits, guarded by this object's lock, records pending work:
 * invalidateAll sets the full-rebind bit, a change on local field 0 sets bit 0, and
 * executeBindings clears them without writing any view.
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

public class ActivityPayFailBindingImpl extends ActivityPayFailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each put gives a view id its slot in the array that mapBindings fills, using slots 1 to
        // 10. Slot 0 has no entry and is cast to LinearLayout as the first superclass argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.share_action, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(2131298443, 3);
        sViewsWithIds.put(R.id.searchBtn, 4);
        sViewsWithIds.put(R.id.seacherRecyclerView, 5);
        sViewsWithIds.put(2131299012, 6);
        sViewsWithIds.put(R.id.scrollView_tips, 7);
        sViewsWithIds.put(2131296852, 8);
        sViewsWithIds.put(R.id.rv_files, 9);
        sViewsWithIds.put(R.id.options_layout, 10);
    }

    public ActivityPayFailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityPayFailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields, matching the single case 0 in
        // onFieldChange. Slots are picked out of order to follow the superclass parameter order,
        // so a slot whose view has the wrong type fails with ClassCastException here.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[0]
            , (TextView) bindings[8]
            , (ImageView) bindings[3]
            , (Button) bindings[10]
            , (Button) bindings[9]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (TextView) bindings[2]
            , (RelativeLayout) bindings[1]
            );
        // Clears the root view's tag before setRootTag records this binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starting with a full-rebind request makes the first pass run even though no variable has
        // been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so any pending bit 0 is dropped in favour of
                // bit 1, which already stands for rebinding everything.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 4 routes to setViewModel, and any other id changes nothing and returns
        // false. Passing a non-HeaderViewModel object under id 4 throws ClassCastException.
        if (4 == variableId) {
            setViewModel((HeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference in mViewModel, a field that is not declared in this class.
     */
    public void setViewModel(@Nullable HeaderViewModel ViewModel) {
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId 0 is the only observed slot, in line with the count of 1 given to the
        // superclass, and other ids report no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((HeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(HeaderViewModel ViewModel, int fieldId) {
        switch (fieldId) {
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
        // Clears every dirty bit under the lock, so a run ends the pending state that
        // hasPendingBindings reports.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // bit 0 (0x1L): view model changed; bit 1 (0x2L): full rebind requested
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
