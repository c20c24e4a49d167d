/*
 * Binds the inflated transfer-text layout to typed view references and tracks whether a rebind is
 * pending. The public constructor asks mapBindings to walk the view tree and fill a 35-slot array,
 * with viewIdMap placing each known id at a fixed index and the root at slot 0. The private
 * constructor then casts those slots into the superclass fields in the superclass's parameter
 * order. One long of dirty bits, guarded by synchronized(this), is shared by invalidateAll,
 * onHeaderViewModelChanged, hasPendingBindings and executeBindings: the first two set bits,
 * hasPendingBindings reads them and executeBindings clears them.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.tjapp.R;

public class ActivityA1TransferTextBindingImpl extends ActivityA1TransferTextBinding {

    /**
     * Null means the layout has no included sub-bindings, so mapBindings resolves every slot from
     * this view tree alone.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Maps each layout view id to its slot in the bindings array. Slots run from 1 to 34 and
        // slot 0 is left for the root, so the array size passed to mapBindings must be 35.
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.layout_upload, 1);
        viewIdMap.put(R.id.view_upload_progress, 2);
        viewIdMap.put(R.id.icon_upload_animation, 3);
        viewIdMap.put(R.id.view_remaining_progress, 4);
        viewIdMap.put(R.id.topRoot, 5);
        viewIdMap.put(R.id.layout_bg, 6);
        viewIdMap.put(R.id.audio_status, 7);
        viewIdMap.put(R.id.ll_info, 8);
        viewIdMap.put(R.id.audioName, 9);
        viewIdMap.put(R.id.iv_data_protect, 10);
        viewIdMap.put(R.id.audio_tips, 11);
        viewIdMap.put(R.id.tv_uploadSize, 12);
        viewIdMap.put(R.id.showCorrectIcon, 13);
        viewIdMap.put(R.id.btn_transtxt_reupload, 14);
        viewIdMap.put(R.id.scrollView, 15);
        viewIdMap.put(R.id.expandable, 16);
        viewIdMap.put(R.id.ll_content, 17);
        viewIdMap.put(R.id.linear_choose, 18);
        viewIdMap.put(R.id.sourceLanguage, 19);
        viewIdMap.put(R.id.targetLanguage, 20);
        viewIdMap.put(R.id.layout_trans_area, 21);
        viewIdMap.put(R.id.tv_transtxt_area, 22);
        viewIdMap.put(R.id.layout_trans_hotkeyword, 23);
        viewIdMap.put(R.id.tv_transtxt_hotkeyword, 24);
        viewIdMap.put(R.id.view_arrow2, 25);
        viewIdMap.put(R.id.layout_hotkey_detail, 26);
        viewIdMap.put(R.id.audio_hotkey_detail, 27);
        viewIdMap.put(R.id.tv_hotkey_restcount, 28);
        viewIdMap.put(R.id.layout_apply_trans, 29);
        viewIdMap.put(R.id.tvTransferDuration, 30);
        viewIdMap.put(R.id.interests_tips, 31);
        viewIdMap.put(R.id.apply_trans, 32);
        viewIdMap.put(R.id.Rela_title, 33);
        viewIdMap.put(R.id.back, 34);
    }

    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    // dirty flag
    private long dirtyFlags = -1;

    public ActivityA1TransferTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 35 is one root slot plus the 34 mapped ids. An id that mapBindings does not find in the
        // tree leaves its slot null, and the matching field then receives null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 35, includedLayouts, viewIdMap));
    }

    private ActivityA1TransferTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, which is why onFieldChange handles only
        // localFieldId 0. Each cast must match the view class in the layout, or construction fails
        // with ClassCastException. Arguments follow the superclass parameter order, not slot
        // order: for example, slot 33 comes first and slot 2 last.
        super(bindingComponent, root, 1
                , (android.widget.RelativeLayout) bindings[33]
                , (android.widget.TextView) bindings[32]
                , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[27]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[11]
                , (android.widget.LinearLayout) bindings[34]
                , (android.widget.LinearLayout) bindings[14]
                , (android.view.View) bindings[16]
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[31]
                , (android.widget.ImageView) bindings[10]
                , (android.widget.LinearLayout) bindings[29]
                , (android.widget.RelativeLayout) bindings[6]
                , (android.widget.RelativeLayout) bindings[26]
                , (android.widget.LinearLayout) bindings[21]
                , (android.widget.LinearLayout) bindings[23]
                , (android.widget.RelativeLayout) bindings[1]
                , (android.widget.LinearLayout) bindings[18]
                , (android.widget.LinearLayout) bindings[17]
                , (android.widget.LinearLayout) bindings[8]
                , (com.elsavia.tjapp.utils.MyScrollView) bindings[15]
                , (com.airbnb.lottie.LottieAnimationView) bindings[13]
                , (android.widget.TextView) bindings[19]
                , (android.widget.TextView) bindings[20]
                , (android.widget.RelativeLayout) bindings[5]
                , (android.widget.TextView) bindings[28]
                , (android.widget.TextView) bindings[30]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[24]
                , (android.widget.TextView) bindings[12]
                , (android.widget.ImageView) bindings[25]
                , (android.view.View) bindings[4]
                , (android.view.View) bindings[2]
        );
        // Slot 0 holds the layout root that mapBindings read from the root view.
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the marker tag that data binding leaves on the layout root.
        this.rootLayout.setTag(null);
        // Attaches this binding to the root view so it can be retrieved from that view later.
        setRootTag(root);
        // Runs last, after every field is assigned, so the first scheduled bind sees a fully built
        // object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the bit that marks everything invalid, kept apart from the 0x1 bit that
            // onHeaderViewModelChanged sets. Plain assignment replaces any earlier bits, because a
            // full rebind covers them.
            dirtyFlags = 0x2L;
        }
        // Called outside the lock; the library schedules executeBindings instead of running it
        // inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts. The field starts at -1, with every bit set, so a binding reports
            // pending work even before invalidateAll runs.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 7 is the variable id of headerViewModel
        if (7 == variableId) {
            // A null variable is passed through; an object of another type throws
            // ClassCastException here.
            setHeaderViewModel((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) variable);
        } else {
            // Any other id returns false, so the caller learns this layout has no such variable.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHeaderViewModel(@Nullable com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel HeaderViewModel) {
        // Only stores the reference; no dirty bit is set and no rebind is requested.
        this.headerViewModel = HeaderViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only observed field, which matches the count of 1 given to the
        // superclass.
        switch (localFieldId) {
            case 0:
                return onHeaderViewModelChanged((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) object, fieldId);
        }
        // An unknown local field reports no change, so no rebind follows.
        return false;
    }
    private boolean onHeaderViewModelChanged(com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel HeaderViewModel, int fieldId) {
        // field id 0 means any property changed
        if (fieldId == 0) {
            synchronized (this) {
                    // Sets bit 0x1. Combined with the 0x2 from invalidateAll, the value can read
                    // 0x3, and hasPendingBindings returns true until executeBindings runs.
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        // A specific property id, anything other than 0, is ignored and returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and resetting happen in one locked block, so a bit set by another thread cannot
        // land between the read and the clear. Afterwards hasPendingBindings returns false.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
