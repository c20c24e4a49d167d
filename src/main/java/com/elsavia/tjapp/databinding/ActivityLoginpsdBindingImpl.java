/*
 * Fills ActivityLoginpsdBinding from an inflated password login layout and connects its header
 * model. The public constructor maps the root into 26 slots. The private constructor casts them,
 * in the superclass parameter order, into the 26 view fields, then clears the root tag, records
 * the binding and invalidates it. setVariable and setHeaderViewModel store the model, and
 * onFieldChange turns a change report for it into bit 0 of mDirtyFlags. invalidateAll sets bit 1,
 * and executeBindings clears everything.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel;
import com.elsavia.tjapp.R;

public class ActivityLoginpsdBindingImpl extends ActivityLoginpsdBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts are passed to mapBindings.
        sIncludes = null;
        // view id -> index in the bindings array
        sViewsWithIds = new SparseIntArray();
        // The 25 ids fill slots 1 to 25, and slot 0 is left for the root.
        sViewsWithIds.put(R.id.noDownLL, 1);
        sViewsWithIds.put(R.id.iv_trans_line, 2);
        sViewsWithIds.put(R.id.ll_desc_audio, 3);
        sViewsWithIds.put(R.id.ll_desc, 4);
        sViewsWithIds.put(R.id.ll_device_type, 5);
        sViewsWithIds.put(R.id.ll_echo_second_floor_panel, 6);
        sViewsWithIds.put(2131296871, 7);
        sViewsWithIds.put(R.id.relativeLayout, 8);
        sViewsWithIds.put(R.id.ll_echo_count, 9);
        sViewsWithIds.put(R.id.btn_ifly_loop_wifi_fast_transfer_guide_close, 10);
        sViewsWithIds.put(2131299064, 11);
        sViewsWithIds.put(R.id.ll_echo_card_top, 12);
        sViewsWithIds.put(R.id.btn_iknow, 13);
        sViewsWithIds.put(2131297180, 14);
        sViewsWithIds.put(R.id.ll_echo_push, 15);
        sViewsWithIds.put(R.id.ll_echo_header, 16);
        sViewsWithIds.put(R.id.tv_order, 17);
        sViewsWithIds.put(R.id.notification_time, 18);
        sViewsWithIds.put(R.id.novice_guide_layout, 19);
        sViewsWithIds.put(2131297017, 20);
        sViewsWithIds.put(R.id.ll_donate_m1_coupon, 21);
        sViewsWithIds.put(R.id.relative_btn_import, 22);
        sViewsWithIds.put(R.id.ll_echo_card, 23);
        sViewsWithIds.put(R.id.ll_donate_m1_coupon_default, 24);
        sViewsWithIds.put(R.id.ll_echo_generating, 25);
    }

    public ActivityLoginpsdBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 26 slots: the root plus 25 ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityLoginpsdBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A count of 1 gives one observed slot, localFieldId 0. Each slot from 0 to 25 is passed
        // exactly once, in the order of the superclass parameters. For example, slot 10 goes first
        // as backImage, slot 0 goes 22nd as bottomLayout, and slot 17 goes last as eyeImage. A
        // view of the wrong type at any slot makes its cast throw.
        super(bindingComponent, root, 1
            , (ImageView) bindings[10]
            , (ImageView) bindings[13]
            , (TextView) bindings[7]
            , (LinearLayout) bindings[20]
            , (LinearLayout) bindings[14]
            , (RelativeLayout) bindings[2]
            , (LinearLayout) bindings[4]
            , (LinearLayout) bindings[3]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[21]
            , (Button) bindings[24]
            , (TextView) bindings[23]
            , (CustomEditText) bindings[12]
            , (CustomEditText) bindings[9]
            , (Button) bindings[25]
            , (CustomEditText) bindings[16]
            , (LinearLayout) bindings[15]
            , (TextView) bindings[6]
            , (LinearLayout) bindings[1]
            , (FrameLayout) bindings[18]
            , (ImageView) bindings[19]
            , (RelativeLayout) bindings[0]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[22]
            , (LinearLayout) bindings[11]
            , (ImageView) bindings[17]
            );
        // The root arrived as bottomLayout, so this clears the root's tag.
        this.bottomLayout.setTag(null);
        setRootTag(root);
        // Runs last; it replaces the all-ones initial flags with 0x2 and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A plain assignment, so a pending bit 0 is discarded in favour of the full-rebind
                // bit.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True for any set bit, including the all-ones value before construction finishes.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 4 is accepted; a non-null value that is not a HeaderViewModel throws
        // ClassCastException.
        if (4 == variableId) {
            setHeaderViewModel((HeaderViewModel) variable);
        }
        else {
            // Other ids report false so that the caller knows the value was not taken.
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeaderViewModel(@Nullable HeaderViewModel HeaderViewModel) {
        // Stores the reference without touching mDirtyFlags.
        this.headerViewModel = HeaderViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only localFieldId 0 exists, because the field count is 1; any other id yields false.
        switch (localFieldId) {
            case 0 :
                return onChangeHeaderViewModel((HeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeaderViewModel(HeaderViewModel HeaderViewModel, int fieldId) {
        // Reports for a specific property fall through and return false, leaving the flags
        // unchanged.
        switch (fieldId) {
            // 0 means every property changed
            case 0: {
                synchronized(this) {
                        // OR preserves a pending full-rebind bit.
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
            // Drops both bits; the views are not updated from the model here.
            mDirtyFlags = 0;
        }
    }
    // bit 0: header view model changed, bit 1: full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
