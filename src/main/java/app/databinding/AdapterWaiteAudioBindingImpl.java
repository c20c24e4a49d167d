/*
 * Binds one audio-record list row. The superclass receives eleven views found in the inflated
 * layout, and this class only pushes text taken from the recordInfo field. executeBindings reads
 * the record's audio name and its date-and-duration string and writes them into two TextViews.
 * Pending work lives in mDirtyFlags, guarded by synchronized(this): invalidateAll sets a bit and
 * requests a rebind, and executeBindings takes and clears the bits before it writes the views. No
 * observable fields are registered, so a new pass comes only from a full invalidation or from flag
 * 0 (recordInfo) being set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.RecordInfo;

public class AdapterWaiteAudioBindingImpl extends RecordPlayerBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each layout id to its slot in the bindings array built by mapBindings. Slots 3 to 11
     * are plain id lookups; slot 0 (the root) and slots 1 and 2 (the two bound TextViews) are not
     * listed here.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.audio_list_item, 3);
        sViewsWithIds.put(R.id.rightBtn, 4);
        sViewsWithIds.put(R.id.audioPlay, 5);
        sViewsWithIds.put(R.id.rename, 6);
        sViewsWithIds.put(R.id.delete, 7);
        sViewsWithIds.put(R.id.playViewLL, 8);
        sViewsWithIds.put(R.id.btn_play, 9);
        sViewsWithIds.put(R.id.play_progresss, 10);
        sViewsWithIds.put(R.id.playingTimeTv, 11);
    }

    // views
    private final LinearLayout mboundView0;

    public AdapterWaiteAudioBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 12 is the bindings array length: the root at 0, the bound text views at 1 and 2, and the
        // nine id entries at 3 to 11.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private AdapterWaiteAudioBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class that this binding tracks no observable fields. The casts must
        // follow the superclass constructor's parameter order, so reordering the slots here would
        // hand the wrong view to each parameter.
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.ImageButton) bindings[5]
                , (android.widget.ImageView) bindings[9]
                , (android.widget.ImageButton) bindings[7]
                , (android.widget.TextView) bindings[2]
                , (android.widget.SeekBar) bindings[10]
                , (RelativeLayout) bindings[8]
                , (android.widget.TextView) bindings[11]
                , (android.widget.ImageButton) bindings[6]
                , (android.widget.Button) bindings[4]
        );
        // The binding tags have already served mapBindings; clearing them frees each view's tag
        // for other use.
        this.timeText.setTag(null);
        this.durationText.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass, so the texts are written even before any record is set.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is flag 1, which lies inside the 0x3 mask in executeBindings, so a full
            // invalidation re-reads recordInfo even when it has not changed.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no registered observables there is no field to react to, and returning false
        // schedules nothing.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a bit set by another thread during this pass
        // survives for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecordInfo recordInfo = this.recordInfo;
        java.lang.String duration = null;
        java.lang.String timeString = null;

        // For example, after invalidateAll the flags are 0x2; 0x2 & 0x3 is 2, so the record is
        // read.
        long dirtyFlags_1 = dirtyFlags & 0x3L;
        if (dirtyFlags_1 != 0) {

                // With a null record both strings stay null, and the two TextViews are cleared.
                if (recordInfo != null) {
                    // read recordInfo.audioName
                    duration = recordInfo.getAudioName();
                    // read recordInfo.dateAndDuration
                    timeString = recordInfo.getDateAndDuration();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // The audio name goes into timeText, and the date-and-duration string goes into
            // durationText.
            TextViewBindingAdapter.setText(this.timeText, duration);
            TextViewBindingAdapter.setText(this.durationText, timeString);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): recordInfo
        flag 1 (0x2L): null
    flag mapping end*/
}
