/*
 * Fills one list row from an AudioInfo. setAudioInfo stores the object, sets bit 0x1 and schedules
 * a rebind, and executeBindings later copies the title, the price description and a formatted
 * duration into three TextViews. invalidateAll uses bit 0x2 instead, so either path passes the 0x3
 * mask and refreshes all three texts. The audioStatus view is reached only by its id and is never
 * written here.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.response.AudioInfo;
import com.elsavia.tjapp.utils.DateTimeUtils;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class AudioInfoBinding extends AdapterAudioItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;
    private static final SparseIntArray sViewsWithIds;


    static {
        sViewsWithIds = new SparseIntArray();
        // The status view is found by id into slot 4. Slots 1 to 3 are filled from the binding
        // tags of the three text views, which is why five slots are mapped.
        sViewsWithIds.put(R.id.audioStatus, 4);
    }

    // views
    private final LinearLayout mRootLayout;

    private long mDirtyFlags = -1L;

    public AudioInfoBinding(DataBindingComponent bindingComponent,
                            View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludedViews, sViewsWithIds));
    }

    private AudioInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        // The tags mapBindings read are cleared so the views keep no marker.
        this.timeText.setTag(null);
        this.sizeText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setAudioInfo(AudioInfo audioInfo) {
        this.audioInfo = audioInfo;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 tells any listener on this binding that its item changed. The views are
        // redrawn only by the rebind requested next.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and reset under the lock. A setAudioInfo that races with this
            // pass sets a fresh bit and gets its own rebind, so its change is not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        AudioInfo audioInfo = this.audioInfo;

        long dirtyFlags1 = dirtyFlags & 0x3L;
        String textPrice = null;
        String audioTitle = null;
        String duration = null;
        String formattedDuration = null;
        if (dirtyFlags1 != 0) {
            // With no item, the three source strings stay null and the views receive null text;
            // the null duration is still passed through DateTimeUtils.
            if (audioInfo != null) {
                audioTitle = audioInfo.getAudiotitle();

                textPrice = audioInfo.getAudioPriceDesc();

                duration = audioInfo.getAudiotime();
            }

            formattedDuration = DateTimeUtils.formatDurationFromString(duration);
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Wired as written: timeText gets the price description, sizeText gets the title, and
            // nameText gets the formatted duration.
            TextViewBindingAdapter.setText(this.timeText, textPrice);
            TextViewBindingAdapter.setText(this.sizeText, audioTitle);
            TextViewBindingAdapter.setText(this.nameText, formattedDuration);
        }

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

}
