/*
 * Turns an inflated layout into the typed view fields of ActivityLayoutUploaddocexBinding, for a
 * layout that has no variables and observes no fields. The public constructor has
 * ViewDataBinding.mapBindings walk the root view into a 19-slot array, and the private constructor
 * casts those slots into the superclass fields. mDirtyFlags records whether a binding pass is
 * pending. invalidateAll sets it and requests a rebind, and executeBindings clears it without
 * writing anything to the views.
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
import com.elsavia.tjapp.R;

public class ActivityLayoutUploaddocexBindingImpl extends ActivityLayoutUploaddocexBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Null, so mapBindings is given no included layouts to bind.
        sIncludes = null;
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        // Each id gets its own slot, and the private constructor reads every slot from 1 to 18
        // exactly once.
        sViewsWithIds.put(R.id.img_avatar_unlogin, 1);
        sViewsWithIds.put(2131299294, 2);
        sViewsWithIds.put(R.id.iv_novice_gift_success, 3);
        sViewsWithIds.put(R.id.audioFrom, 4);
        sViewsWithIds.put(R.id.audio_hotkey_detail, 5);
        sViewsWithIds.put(R.id.btn_psd_clear, 6);
        sViewsWithIds.put(R.id.join, 7);
        sViewsWithIds.put(R.id.tv_orderprice, 8);
        sViewsWithIds.put(R.id.tv_question, 9);
        sViewsWithIds.put(R.id.tv_raise_hand, 10);
        sViewsWithIds.put(R.id.tv_psdstatus, 11);
        sViewsWithIds.put(R.id.journalist, 12);
        sViewsWithIds.put(R.id.tv_export_txt, 13);
        sViewsWithIds.put(R.id.iv_ypgz, 14);
        sViewsWithIds.put(R.id.tv_echo_count, 15);
        sViewsWithIds.put(R.id.icon_newedge, 16);
        sViewsWithIds.put(R.id.tv_echo_count_unread, 17);
        sViewsWithIds.put(R.id.btn_cancel1, 18);
    }
    /**
     * Slot 0, the root, is not passed to the superclass constructor, so it is held here instead.
     */
    @NonNull
    private final LinearLayout rootLayout;

    public ActivityLayoutUploaddocexBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 19 is the root at slot 0 plus the 18 mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private ActivityLayoutUploaddocexBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 0 tells the base class that nothing is observed, which is why onFieldChange
        // has nothing to dispatch. Each cast throws ClassCastException if the view found for that
        // slot has another type.
        super(bindingComponent, root, 0
            , (TextView) bindings[4]
            , (TextView) bindings[5]
            , (Button) bindings[18]
            , (TextView) bindings[6]
            , (ImageView) bindings[16]
            , (ImageView) bindings[1]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[14]
            , (RelativeLayout) bindings[7]
            , (RelativeLayout) bindings[12]
            , (TextView) bindings[2]
            , (TextView) bindings[15]
            , (TextView) bindings[17]
            , (TextView) bindings[13]
            , (View) bindings[8]
            , (View) bindings[11]
            , (View) bindings[9]
            , (ImageView) bindings[10]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears whatever tag the root view carried once mapping no longer needs it.
        this.rootLayout.setTag(null);
        // Records this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // The field initializer for mDirtyFlags has already run by this point, so this call
        // replaces its all-ones value with 0x1 and schedules the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so the value is ignored and true is returned for every id.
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
            // Clearing to zero is the whole pass; hasPendingBindings turns false afterwards.
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
