/*
 * Wires a large detail layout into the AudioEditBinding constructor: 27 id-mapped views plus the
 * binding of one included header layout. The header is registered as a child, so invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings all reach it as well. This binding
 * computes no values of its own. Each pass clears its flags and then runs the header's bindings.
 * The header's only observed change sets bit 0x1, which brings another such pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.waveformview.WaveformView;
import com.elsavia.tjapp.utils.ui.CustomHProgressView;

public class RecordDetailBinding extends AudioEditBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews =
            new ViewDataBinding.IncludedLayouts(29);
    private static final SparseIntArray sViewsWithIds;

    static {
        // The root in slot 0 includes one layout tagged transfer_header, whose binding object
        // fills slot 1. The 27 ids below fill slots 2 to 28, for 29 in total.
        sIncludedViews.setIncludes(0, new String[]{"transfer_header"}, new int[]{1}, new int[]{R.layout.transfer_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topLine, 2);
        sViewsWithIds.put(R.id.waveLL, 3);
        sViewsWithIds.put(R.id.topPlay, 4);
        sViewsWithIds.put(R.id.waveform, 5);
        sViewsWithIds.put(R.id.downFL, 6);
        sViewsWithIds.put(R.id.downingLL, 7);
        sViewsWithIds.put(R.id.tv_uploadSize, 8);
        sViewsWithIds.put(R.id.progressBar, 9);
        sViewsWithIds.put(R.id.downBtn, 10);
        sViewsWithIds.put(R.id.noDownLL, 11);
        sViewsWithIds.put(R.id.register_layout_wrap, 12);
        sViewsWithIds.put(R.id.topLL, 13);
        sViewsWithIds.put(R.id.playTime, 14);
        sViewsWithIds.put(R.id.fileSize, 15);
        sViewsWithIds.put(R.id.layout_action, 16);
        sViewsWithIds.put(R.id.layout_wordfliter, 17);
        sViewsWithIds.put(R.id.img_switch_wordsflite, 18);
        sViewsWithIds.put(R.id.layout_roletype, 19);
        sViewsWithIds.put(R.id.img_switch_roletype, 20);
        sViewsWithIds.put(R.id.allScroll, 21);
        sViewsWithIds.put(R.id.rv_results, 22);
        sViewsWithIds.put(R.id.contentTxtlayout, 23);
        sViewsWithIds.put(R.id.contentTxt, 24);
        sViewsWithIds.put(R.id.layout_btn, 25);
        sViewsWithIds.put(R.id.exportTxt, 26);
        sViewsWithIds.put(R.id.audioListLL, 27);
        sViewsWithIds.put(R.id.audio_recycler_view, 28);
    }

    // views
    private final LinearLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public RecordDetailBinding(
            DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludedViews, sViewsWithIds));
    }

    private RecordDetailBinding(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // The single local field is the included header, id 0 in onFieldChange. The arguments
        // follow the superclass parameter order, not slot order: slot 21 comes first, and slot 1,
        // cast to ImageTextBinding, is eleventh.
        super(bindingComponent, root, 1
                , (RelativeLayout) bindings[21]
                , (LinearLayout) bindings[27]
                , (RecyclerView) bindings[28]
                , (TextView) bindings[24]
                , (ScrollView) bindings[23]
                , (Button) bindings[10]
                , (FrameLayout) bindings[6]
                , (LinearLayout) bindings[7]
                , (Button) bindings[26]
                , (TextView) bindings[15]
                , (ImageTextBinding) bindings[1]
                , (ImageView) bindings[20]
                , (ImageView) bindings[18]
                , (LinearLayout) bindings[16]
                , (LinearLayout) bindings[25]
                , (LinearLayout) bindings[19]
                , (LinearLayout) bindings[17]
                , (LinearLayout) bindings[11]
                , (TextView) bindings[14]
                , (CustomHProgressView) bindings[9]
                , (LinearLayout) bindings[12]
                , (RecyclerView) bindings[22]
                , (LinearLayout) bindings[13]
                , (View) bindings[2]
                , (Button) bindings[4]
                , (TextView) bindings[8]
                , (LinearLayout) bindings[3]
                , (WaveformView) bindings[5]);
        // Registering the child routes any rebind the header requests through this binding.
        setContainedBinding(this.includedBar);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The header gets the same owner, so it follows this screen's lifecycle.
        includedBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
        // The header is rebound after this binding's flags are cleared, in the same pass.
        executeBindingsOn(this.includedBar);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a full invalidate. Bit 0x1 is left for header change notifications.
            mDirtyFlags = 0x2L;
        }
        // Invalidating the child too makes a full refresh include the header.
        includedBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header keeps this binding pending even when its own flags are 0.
        if (includedBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHeader(
                        (ImageTextBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHeader(ImageTextBinding Header, int fieldId) {
        // Only field id 0 marks the header as changed. The 0x1 set here brings a pass that again
        // runs executeBindingsOn for the header.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
