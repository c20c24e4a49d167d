/*
 * Builds the translation screen binding from an inflated root view. The static table gives each of
 * twenty-five view ids a slot, the base class fills a twenty-six-entry array from the hierarchy,
 * and the private constructor casts the slots into the typed fields in the parent's parameter
 * order. No variables or observed fields exist, so the dirty flag only marks that a first binding
 * pass is still owed.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ActivityLayoutTranslateBindingImpl extends ActivityLayoutTranslateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // The slot numbers are the indexes the constructor reads. For example, R.id.contentTxt is
        // put at 14 so views[14] becomes contentEdit, and R.id.scrView1 is put at 10 so views[10]
        // becomes transferScroll.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_title, 1);
        sViewsWithIds.put(R.id.include_head_retrun, 2);
        sViewsWithIds.put(R.id.layout_selected_title, 3);
        sViewsWithIds.put(R.id.tv_language_from, 4);
        sViewsWithIds.put(R.id.img_switch, 5);
        sViewsWithIds.put(R.id.tv_language_to, 6);
        sViewsWithIds.put(R.id.img_selected, 7);
        sViewsWithIds.put(R.id.tv_recall, 8);
        sViewsWithIds.put(R.id.layout_result, 9);
        sViewsWithIds.put(R.id.scrView1, 10);
        sViewsWithIds.put(R.id.contentTxt_transfer, 11);
        sViewsWithIds.put(R.id.layout_content, 12);
        sViewsWithIds.put(R.id.scrView, 13);
        sViewsWithIds.put(R.id.contentTxt, 14);
        sViewsWithIds.put(R.id.netTip, 15);
        sViewsWithIds.put(R.id.outDateLL, 16);
        sViewsWithIds.put(R.id.error_desc, 17);
        sViewsWithIds.put(R.id.img_clear, 18);
        sViewsWithIds.put(R.id.img_record_bg, 19);
        sViewsWithIds.put(R.id.img_record_bg_1, 20);
        sViewsWithIds.put(R.id.img_record_bg_2, 21);
        sViewsWithIds.put(R.id.img_record_bg_3, 22);
        sViewsWithIds.put(R.id.img_record_bg_4, 23);
        sViewsWithIds.put(R.id.starRecord, 24);
        sViewsWithIds.put(R.id.layout_halftrans, 25);
    }

    private long mDirtyFlags = -1L;

    /**
     * This is the root RelativeLayout in slot 0, which has no entry in sViewsWithIds.
     */
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityLayoutTranslateBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 26 is root slot 0 plus slots 1 to 25; adding a view means raising it.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26,
                sIncludes, sViewsWithIds));
    }

    private ActivityLayoutTranslateBindingImpl(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Arguments follow the parent constructor's order, not slot order. For example, the first
        // two are views[14] and views[11], the edit texts, and the last three are views[4], [6]
        // and [8], the language and recall texts.
        super(bindingComponent, root, 0, (EditText) views[14], (EditText) views[11],
                (TextView) views[17], (ImageView) views[18], (ImageView) views[19],
                (ImageView) views[20], (ImageView) views[21], (ImageView) views[22],
                (ImageView) views[23], (ImageView) views[7], (ImageView) views[5],
                (ImageView) views[2], (FrameLayout) views[12], (View) views[25],
                (LinearLayout) views[9], (RelativeLayout) views[3], (RelativeLayout) views[1],
                (TextView) views[15], (LinearLayout) views[16], (ScrollView) views[13],
                (ScrollView) views[10], (ImageView) views[24], (TextView) views[4],
                (TextView) views[6], (TextView) views[8]);
        this.mboundView0 = (RelativeLayout) views[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so hasPendingBindings is true until the
        // first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a localFieldCount of 0 nothing is registered, so this callback never marks the
        // binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are swapped to zero under the lock so a concurrent invalidateAll is not
        // overwritten; nothing further is bound.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
