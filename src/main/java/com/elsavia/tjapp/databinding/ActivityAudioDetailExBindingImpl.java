/*
 * Resolves the audio detail screen's views into a 27-slot array and passes each slot to the parent
 * constructor. It handles a single variable, the header view model. setVariable routes it to
 * setHeaderViewModel. onFieldChange reacts to that model's whole-object change notifications by
 * setting bit 0x1. invalidateAll sets bit 0x2 and asks for a rebind. executeBindings takes and
 * clears the accumulated bits under the object's lock but changes no views.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.tjapp.R;

public class ActivityAudioDetailExBindingImpl extends ActivityAudioDetailExBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The table pairs each of 26 view ids with an array slot from 1 to 26. The root view has
        // no entry here and lands in slot 0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.normalHeaderRl, 1);
        sViewsWithIds.put(R.id.include_head_retrun, 2);
        sViewsWithIds.put(R.id.editNameLL, 3);
        sViewsWithIds.put(R.id.titleCenter, 4);
        sViewsWithIds.put(R.id.share, 5);
        sViewsWithIds.put(R.id.renameLL, 6);
        sViewsWithIds.put(R.id.cancel, 7);
        sViewsWithIds.put(R.id.renameEt, 8);
        sViewsWithIds.put(R.id.clearLL, 9);
        sViewsWithIds.put(R.id.saveName, 10);
        sViewsWithIds.put(R.id.allScroll, 11);
        sViewsWithIds.put(R.id.contentTxt, 12);
        sViewsWithIds.put(R.id.tipsTxt, 13);
        sViewsWithIds.put(R.id.emptylayout, 14);
        sViewsWithIds.put(R.id.emptyTxt, 15);
        sViewsWithIds.put(R.id.layout_cloudload, 16);
        sViewsWithIds.put(R.id.tv_upload_tip, 17);
        sViewsWithIds.put(R.id.btn_upload, 18);
        sViewsWithIds.put(R.id.img_uploadsuc, 19);
        sViewsWithIds.put(R.id.playViewLL, 20);
        sViewsWithIds.put(R.id.layout_durationseek, 21);
        sViewsWithIds.put(R.id.play_progresss, 22);
        sViewsWithIds.put(R.id.playingTimeTv, 23);
        sViewsWithIds.put(R.id.playDuration, 24);
        sViewsWithIds.put(R.id.btn_play, 25);
        sViewsWithIds.put(R.id.halfblack, 26);
    }

    public ActivityAudioDetailExBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 slots: index 0 for the root plus the 26 mapped views. The count must stay one more
        // than the highest slot in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ActivityAudioDetailExBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves slot 0 for the header view model, the id that onFieldChange
        // switches on. The root LinearLayout, bindings[0], becomes allLayout.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.ScrollView) bindings[11]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[7]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[15]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.view.View) bindings[26]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[24]
            , (android.widget.SeekBar) bindings[22]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.TextView) bindings[23]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[8]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[17]
            );
        // Clears the root's tag so that setRootTag can then attach this binding to the root view.
        this.allLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is flag 1, mapped to null below. It marks a full invalidation, distinct from
                // the header view model's 0x1.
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
        // variable id of the header view model
        if (24 == variableId) {
            setHeaderViewModel((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setHeaderViewModel(@Nullable com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel HeaderViewModel) {
        // Only stores the reference. It does not change the dirty flags or call requestRebind.
        this.mHeaderViewModel = HeaderViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the header view model slot reserved by the count passed to the
                // parent constructor.
                return onHeaderViewModelChanged((com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onHeaderViewModelChanged(com.elsavia.tjapp.customui.header.viewmodel.HeaderViewModel HeaderViewModel, int fieldId) {
        // fieldId 0 is the data binding "all properties" id. Only that notification marks the
        // model dirty; a change to a single property returns false and sets no flag.
        if (fieldId == 0) {
            synchronized(this) {
                    // OR-ing keeps any 0x2 invalidation bit already pending. For example, 0x2
                    // becomes 0x3.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and resetting inside the lock means flags set by another thread are either
            // picked up now or left for the next pass, never dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): headerViewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
