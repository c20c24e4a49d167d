/*
 * Binds a layout with a waveform view, text areas and buttons plus one included header. It
 * forwards the lifecycle owner, invalidation and execution to the header binding in headerView and
 * marks itself dirty when that header reports a change. mapBindings fills a 30-slot array with the
 * root at 0, the header binding at 1, and 28 id-mapped views at 2 to 29. The private constructor
 * casts these slots and passes them to the superclass constructor in its parameter order. Bit 1
 * tracks local field 0 and bit 2 is set by invalidateAll. Since no values are bound,
 * executeBindings only clears them and runs the header's pending bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.EnterEditText;
import com.elsavia.tjapp.customui.waveformview.WaveformView;
import com.elsavia.tjapp.utils.ui.CustomHProgressView;

public class TextEditBinding extends WaveEditorBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private long dirtyFlags;
    private final LinearLayout rootLayout;

    static {
        // The include sits directly under the root view at slot 0 and its binding takes slot 1,
        // which is why the id entries begin at 2.
        includes = new ViewDataBinding.IncludedLayouts(30);
        includes.setIncludes(0, new String[]{"transfer_header"}, new int[]{1}, new int[]{R.layout.transfer_header});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.topLine, 2);
        viewsWithIds.put(R.id.waveLL, 3);
        viewsWithIds.put(R.id.topPlay, 4);
        viewsWithIds.put(R.id.waveform, 5);
        viewsWithIds.put(R.id.editTime, 6);
        viewsWithIds.put(R.id.downFL, 7);
        viewsWithIds.put(R.id.downingLL, 8);
        viewsWithIds.put(R.id.tv_uploadSize, 9);
        viewsWithIds.put(R.id.progressBar, 10);
        viewsWithIds.put(R.id.downBtn, 11);
        viewsWithIds.put(R.id.noDownLL, 12);
        viewsWithIds.put(R.id.register_layout_wrap, 13);
        viewsWithIds.put(R.id.topLL, 14);
        viewsWithIds.put(R.id.playTime, 15);
        viewsWithIds.put(R.id.fileSize, 16);
        viewsWithIds.put(R.id.layout_wordfliter, 17);
        viewsWithIds.put(R.id.img_switch_wordsflite, 18);
        viewsWithIds.put(R.id.tv_tips, 19);
        viewsWithIds.put(R.id.allScroll, 20);
        viewsWithIds.put(R.id.contentTxt, 21);
        viewsWithIds.put(R.id.editScroll, 22);
        viewsWithIds.put(R.id.editTxt, 23);
        viewsWithIds.put(R.id.layout_btn, 24);
        viewsWithIds.put(R.id.lookBtn, 25);
        viewsWithIds.put(R.id.editBtn, 26);
        viewsWithIds.put(R.id.exportTxt, 27);
        viewsWithIds.put(R.id.audioListLL, 28);
        viewsWithIds.put(R.id.audio_recycler_view, 29);
    }

    public TextEditBinding(DataBindingComponent bindingComponent, View view) {
        // 30 must equal the IncludedLayouts size above, which is the highest slot, 29, plus one.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 30, includes, viewsWithIds));
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header binding gets the same owner so its observers follow this binding's lifecycle.
        this.headerView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        // Clearing before the header runs means a change reported after this point sets bit 1
        // again and keeps hasPendingBindings true.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(this.headerView);
    }

    // marks this binding dirty when the included transfer header changes
    private boolean onChangeTransferHeader(ImageTextBinding imageTextBinding, int fieldId) {
        // Example: after invalidateAll the bits are 2. A header change with fieldId 0 makes them
        // 3, and the next executeBindings returns them to 0. Other field ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Counts as pending if the header has pending bindings, even when this binding's own bits
        // are 0.
        if (this.headerView.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The assignment replaces bit 1 if it was set. The header is invalidated as well
            // before the rebind is requested.
            this.dirtyFlags = 2;
        }
        this.headerView.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists, matching the count of 1 given to the superclass, and the cast
        // assumes the object there is an ImageTextBinding.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeTransferHeader((ImageTextBinding) object, fieldId);
    }

    private TextEditBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The header binding from slot 1 is passed as an ImageTextBinding, the same type
        // onFieldChange casts to. The root at slot 0 is not passed to the superclass and is kept
        // in rootLayout below.
        super(bindingComponent, view, 1, (ScrollView) bindings[20], (LinearLayout) bindings[28], (RecyclerView) bindings[29], (TextView) bindings[21], (Button) bindings[11], (FrameLayout) bindings[7], (LinearLayout) bindings[8], (Button) bindings[26], (ScrollView) bindings[22], (TextView) bindings[6], (EnterEditText) bindings[23], (Button) bindings[27], (TextView) bindings[16], (ImageTextBinding) bindings[1], (ImageView) bindings[18], (LinearLayout) bindings[24], (LinearLayout) bindings[17], (Button) bindings[25], (LinearLayout) bindings[12], (TextView) bindings[15], (CustomHProgressView) bindings[10], (LinearLayout) bindings[13], (LinearLayout) bindings[14], (View) bindings[2], (Button) bindings[4], (TextView) bindings[19], (TextView) bindings[9], (LinearLayout) bindings[3], (WaveformView) bindings[5]);
        // All bits are set until invalidateAll replaces them with bit 2.
        this.dirtyFlags = -1;
        // Marks the header binding as held by this one, so its rebind requests are passed up here.
        setContainedBinding(this.headerView);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // Runs last because it calls invalidateAll on headerView, which must already be set.
        invalidateAll();
    }
}
