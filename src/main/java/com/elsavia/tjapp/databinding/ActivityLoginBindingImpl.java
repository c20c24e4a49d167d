/*
 * Connects the login layout's views and its header model to ActivityLoginBinding. Construction
 * maps the root into 14 slots and casts them into the superclass fields in its parameter order,
 * then clears the root tag, records the binding and invalidates it. The header model arrives
 * through setVariable or setHeaderViewModel. Change reports for observed field 0 set bit 0 of
 * mDirtyFlags, invalidateAll sets bit 1, and executeBindings clears both.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.viewpager.MyViewPager;

public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        // bottomLayout is the root at slot 0, and the 13 ids take slots 1 to 13, so the array size
        // is 14.
        sViewsWithIds.put(R.id.noDownLL, 1);
        sViewsWithIds.put(R.id.iv_trans_line, 2);
        sViewsWithIds.put(R.id.ll_desc_audio, 3);
        sViewsWithIds.put(R.id.ll_desc, 4);
        sViewsWithIds.put(R.id.ll_device_type, 5);
        sViewsWithIds.put(R.id.ll_echo_second_floor_panel, 6);
        sViewsWithIds.put(2131296871, 7);
        sViewsWithIds.put(R.id.tv_parse_error_tip, 8);
        sViewsWithIds.put(R.id.root, 9);
        sViewsWithIds.put(R.id.content_layout, 10);
        sViewsWithIds.put(R.id.title_text, 11);
        sViewsWithIds.put(R.id.subtitle_text, 12);
        sViewsWithIds.put(R.id.login_close, 13);
    }

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Walks the root view and returns the filled 14-slot array to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 gives this binding a single observed slot, which onFieldChange
        // handles as localFieldId 0. The casts follow the superclass parameter order. For example,
        // slot 7 goes first as titleTextView, and slot 0 goes eighth as bottomLayout.
        super(bindingComponent, root, 1
            , (TextView) bindings[7]
            , (RelativeLayout) bindings[2]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[1]
            , (RelativeLayout) bindings[0]
            , (MyViewPager) bindings[8]
            , (RelativeLayout) bindings[9]
            , (LinearLayout) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (ImageView) bindings[13]
            );
        // bottomLayout is the root here, so its tag is the one cleared.
        this.bottomLayout.setTag(null);
        setRootTag(root);
        // Must follow the field assignments; it replaces the all-ones initializer with 0x2.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing drops a pending bit 0, which is harmless because bit
                // 1 already forces a full pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Either bit, or the all-ones start value, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 4 is handled. The cast throws ClassCastException for a non-null value that is
        // not an ActionViewModel, while null is stored as is.
        if (4 == variableId) {
            setHeaderViewModel((ActionViewModel) variable);
        }
        else {
            // Any other id returns false, so a caller can tell that it was not consumed.
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeaderViewModel(@Nullable ActionViewModel HeaderViewModel) {
        // Only stores the reference; mDirtyFlags is not touched, so hasPendingBindings does not
        // change here.
        this.headerViewModel = HeaderViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, and any other localFieldId returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderViewModel((ActionViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderViewModel(ActionViewModel HeaderViewModel, int fieldId) {
        // Only fieldId 0 sets a flag; a report for any specific property returns false and leaves
        // the flags as they were.
        switch (fieldId) {
            // 0 means every property changed
            case 0: {
                synchronized(this) {
                        // OR keeps bit 1 if a full rebind is already pending.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears both bits at once; no view is updated from the model in this pass.
            mDirtyFlags = 0;
        }
    }
    // bit 0: header view model changed, bit 1: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
