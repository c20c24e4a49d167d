/*
 * Builds the wait-audio list screen's binding. mapBindings fills 18 slots: the root at 0 and the
 * 17 ids of sViewsWithIds at 1 to 17. The private constructor passes them to
 * ActivityWaitaudioListBinding in that class's parameter order, which is not slot order. Having no
 * variables, the binding only tracks whether a rebind is pending, and executeBindings clears that
 * flag without writing to any view.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;

/**
 * Binds activity_waitaudio_list (the wait-audio list): seventeen views by id, no variables.
 */
public class ActivityWaitaudioListBindingImpl extends ActivityWaitaudioListBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_firsttab_audiolist, 1);
        sViewsWithIds.put(R.id.include_head_retrun, 2);
        sViewsWithIds.put(R.id.img_search_waitaudio, 3);
        sViewsWithIds.put(R.id.img_edit_waitaudio, 4);
        sViewsWithIds.put(R.id.layout_secondtab_audiolist, 5);
        sViewsWithIds.put(R.id.searchLL, 6);
        sViewsWithIds.put(R.id.searchExt, 7);
        sViewsWithIds.put(R.id.clearLL, 8);
        sViewsWithIds.put(R.id.searchBtn, 9);
        sViewsWithIds.put(R.id.cancelTxt, 10);
        sViewsWithIds.put(R.id.order_audiolist, 11);
        sViewsWithIds.put(R.id.rv_walist_search, 12);
        sViewsWithIds.put(R.id.layout_walist_noresult, 13);
        sViewsWithIds.put(R.id.img_walist_noresult, 14);
        sViewsWithIds.put(R.id.layout_walist_noresult2, 15);
        sViewsWithIds.put(R.id.img_walist_noresult2, 16);
        sViewsWithIds.put(R.id.view_wa_halfblack, 17);
    }

    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityWaitaudioListBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private ActivityWaitaudioListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass constructor, not the table: the first is slot 10
        // (R.id.cancelTxt), the second is slot 8 (R.id.clearLL), and slot 17
        // (R.id.view_wa_halfblack) comes last. Renumbering an id in sViewsWithIds means moving the
        // matching index here. Two RecyclerViews (slots 11 and 12) and four RelativeLayouts share
        // types, so a swap would still compile.
        super(bindingComponent, root, 0
                , (TextView) bindings[10]
                , (LinearLayout) bindings[8]
                , (TextView) bindings[4]
                , (ImageView) bindings[3]
                , (ImageView) bindings[14]
                , (ImageView) bindings[16]
                , (ImageView) bindings[2]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[5]
                , (RelativeLayout) bindings[13]
                , (RelativeLayout) bindings[15]
                , (RecyclerView) bindings[11]
                , (RecyclerView) bindings[12]
                , (Button) bindings[9]
                , (CustomEditText) bindings[7]
                , (LinearLayout) bindings[6]
                , (View) bindings[17]
        );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Leaves a rebind pending, so hasPendingBindings returns true until executeBindings runs.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables, so any id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
