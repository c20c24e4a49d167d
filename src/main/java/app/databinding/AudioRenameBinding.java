/*
 * Resolves a 24-slot view tree into the superclass fields through the id table and the library's
 * mapBindings. One observable, an ActionViewModel at local field 0, can set bit 0 of mDirtyFlags,
 * and invalidateAll sets bit 1. executeBindings only resets the flags, so no view is written from
 * the model here. The object just reports pending work and clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public class AudioRenameBinding extends ActivityAudioDetailBinding {
    private static final IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1 sets every bit, so a freshly built binding reports pending work until executeBindings
     * runs.
     */
    private long mDirtyFlags = -1L;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // The table covers slots 1 to 23; slot 0 is the root LinearLayout, which gives the 24
        // passed to mapBindings.
        sparseIntArray.put(R.id.normalHeaderRl, 1);
        sViewsWithIds.put(R.id.include_head_retrun, 2);
        sViewsWithIds.put(R.id.editNameLL, 3);
        sViewsWithIds.put(R.id.titleCenter, 4);
        sViewsWithIds.put(R.id.share, 5);
        sViewsWithIds.put(R.id.renameLL, 6);
        sViewsWithIds.put(R.id.cancel, 7);
        sViewsWithIds.put(R.id.renameEt, 8);
        sViewsWithIds.put(R.id.clearLL, 9);
        sViewsWithIds.put(R.id.saveName, 10);
        sViewsWithIds.put(R.id.waveLL, 11);
        sViewsWithIds.put(R.id.pauseWave, 12);
        sViewsWithIds.put(R.id.gifWave, 13);
        sViewsWithIds.put(R.id.allScroll, 14);
        sViewsWithIds.put(R.id.contentTxt, 15);
        sViewsWithIds.put(R.id.emptyTxt, 16);
        sViewsWithIds.put(R.id.playViewLL, 17);
        sViewsWithIds.put(R.id.seekLL, 18);
        sViewsWithIds.put(R.id.play_progresss, 19);
        sViewsWithIds.put(R.id.playingTimeTv, 20);
        sViewsWithIds.put(R.id.playDuration, 21);
        sViewsWithIds.put(R.id.btn_play, 22);
        sViewsWithIds.put(R.id.halfblack, 23);
    }

    public AudioRenameBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 24, sIncludes, sViewsWithIds));
    }

    private boolean onChangeActionViewModel(ActionViewModel actionViewModel, int fieldId) {
        // Only field id 0, meaning the whole model changed, sets the dirty bit; property-level ids
        // return false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 marks a full rebind; it is cleared along with bit 0 by the next
            // executeBindings.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only one observable exists, so any local id other than 0 is not ours and reports no
        // change.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeActionViewModel((ActionViewModel) object, fieldId);
    }

    private AudioRenameBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Arguments follow the superclass constructor: slot 0 comes first as the root
        // LinearLayout, then for example slot 14 as the ScrollView and slot 23 passed as a plain
        // View.
        super(bindingComponent, view, 1, (LinearLayout) objArr[0], (ScrollView) objArr[14], (ImageView) objArr[22], (TextView) objArr[7], (LinearLayout) objArr[9], (TextView) objArr[15], (LinearLayout) objArr[3], (TextView) objArr[16], (ImageView) objArr[13], (View) objArr[23], (ImageView) objArr[2], (RelativeLayout) objArr[1], (ImageView) objArr[12], (TextView) objArr[21], (SeekBar) objArr[19], (RelativeLayout) objArr[17], (TextView) objArr[20], (CustomEditText) objArr[8], (LinearLayout) objArr[6], (TextView) objArr[10], (LinearLayout) objArr[18], (TextView) objArr[5], (TextView) objArr[4], (FrameLayout) objArr[11]);
        // firstLayout is the root from slot 0; its mapping tag is cleared before this binding is
        // stored on the view.
        this.firstLayout.setTag(null);
        setRootTag(view);
        // Leaves a pass scheduled, so hasPendingBindings is true until it runs.
        invalidateAll();
    }
}
