/*
 * Binds a layout's views to the typed fields of ActivityLayoutWaexBinding, for a layout without
 * variables or observed fields. The public constructor asks ViewDataBinding.mapBindings to fill a
 * 21-slot array from the root view, placing each view whose id is in sViewsWithIds at its mapped
 * slot. The private constructor then casts slots 1 to 20 into the superclass fields and keeps slot
 * 0 as the root. A pending pass is tracked in mDirtyFlags: invalidateAll sets it and asks for a
 * rebind, and executeBindings only clears it.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public class ActivityLayoutWaexBindingImpl extends ActivityLayoutWaexBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are described to mapBindings.
        sIncludes = null;
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        // Slots run from 1 to 20 because slot 0 is reserved for the root view.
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
        sViewsWithIds.put(R.id.underTitle, 11);
        sViewsWithIds.put(R.id.layout_walist_result, 12);
        sViewsWithIds.put(R.id.tab_type, 13);
        sViewsWithIds.put(R.id.vp_data, 14);
        sViewsWithIds.put(R.id.rv_walist_search, 15);
        sViewsWithIds.put(R.id.layout_walist_noresult, 16);
        sViewsWithIds.put(R.id.img_walist_noresult, 17);
        sViewsWithIds.put(R.id.layout_walist_noresult2, 18);
        sViewsWithIds.put(R.id.img_walist_noresult2, 19);
        sViewsWithIds.put(R.id.view_wa_halfblack, 20);
    }
    /**
     * The RelativeLayout at slot 0, which none of the superclass constructor arguments take.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    public ActivityLayoutWaexBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 slots: the root plus the 20 ids listed in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private ActivityLayoutWaexBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are matched by position, so the slot order here must follow the superclass
        // parameter order, not the slot numbers. The 20 slots are each used once. A view of the
        // wrong type at any slot makes its cast throw ClassCastException.
        super(bindingComponent, root, 0
            , (TextView) bindings[10]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[4]
            , (ImageView) bindings[3]
            , (ImageView) bindings[17]
            , (ImageView) bindings[19]
            , (ImageView) bindings[2]
            , (RelativeLayout) bindings[1]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[16]
            , (RelativeLayout) bindings[18]
            , (LinearLayout) bindings[12]
            , (RecyclerView) bindings[15]
            , (Button) bindings[9]
            , (CustomEditText) bindings[7]
            , (LinearLayout) bindings[6]
            , (TabLayout) bindings[13]
            , (RelativeLayout) bindings[11]
            , (View) bindings[20]
            , (ViewPager) bindings[14]
            );
        this.rootLayout = (RelativeLayout) bindings[0];
        // Removes the root's tag now that mapping is finished.
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so later lookups from that view find it.
        setRootTag(root);
        // Must come after all fields are assigned; it also overwrites the all-ones initial flags
        // with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment rather than an OR, since a single bit is enough to mark the
                // whole layout dirty.
                mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The check holds the same lock as the writers, so it never reads a half-done update.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist for this layout, so any id is accepted and the value dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views take values from this binding, so a pass consists only of resetting the
            // flags.
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts with every bit set, so hasPendingBindings is true even before invalidateAll runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
