/*
 * Wires a 25-slot view tree that contains one included layout, bound through its own
 * ImageTextBinding in slot 1, and forwards lifecycle, invalidation, pending checks and binding
 * passes to that child so both stay in step. The static IncludedLayouts entry tells mapBindings
 * that the root at index 0 includes the transfer_header layout at slot 1, and the id table fills
 * slots 2 to 24. The child binding is also the single observed field: a whole-object change on it
 * sets bit 0 of mDirtyFlags, while invalidateAll uses bit 1. executeBindings writes nothing to the
 * views itself; it clears the flags and runs the child's bindings.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.CustomTransBtn;
import com.elsavia.tjapp.customui.waveformview.WaveformView;

public class AudioEditBinding3 extends WaveformPlayerBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    private final LinearLayout mboundView0;

    static {
        // Sized to the 25 slots used by mapBindings; the arrays give the include tag name, its
        // slot and its layout resource for parent index 0.
        IncludedLayouts cVar = new IncludedLayouts(25);
        sIncludes = cVar;
        cVar.setIncludes(0, new String[]{"transfer_header"}, new int[]{1}, new int[]{R.layout.transfer_header});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slots start at 2 because 0 is the root and 1 is taken by the included layout.
        sparseIntArray.put(R.id.waveLL, 2);
        sViewsWithIds.put(R.id.waveform, 3);
        sViewsWithIds.put(R.id.editTime, 4);
        sViewsWithIds.put(R.id.downLL, 5);
        sViewsWithIds.put(R.id.img_download, 6);
        sViewsWithIds.put(R.id.img_downloading, 7);
        sViewsWithIds.put(R.id.txt_download, 8);
        sViewsWithIds.put(R.id.noDownLL, 9);
        sViewsWithIds.put(R.id.register_layout_wrap, 10);
        sViewsWithIds.put(R.id.topLL, 11);
        sViewsWithIds.put(R.id.playTime, 12);
        sViewsWithIds.put(R.id.topPlay, 13);
        sViewsWithIds.put(R.id.view_page_title, 14);
        sViewsWithIds.put(R.id.activity_left_btn, 15);
        sViewsWithIds.put(R.id.activity_right_btn, 16);
        sViewsWithIds.put(R.id.allScroll, 17);
        sViewsWithIds.put(R.id.contentTxt, 18);
        sViewsWithIds.put(R.id.editScroll, 19);
        sViewsWithIds.put(R.id.editTxt, 20);
        sViewsWithIds.put(R.id.exportTxt, 21);
        sViewsWithIds.put(R.id.editBottomLL, 22);
        sViewsWithIds.put(R.id.bottomPlay, 23);
        sViewsWithIds.put(R.id.bottomComplete, 24);
    }

    public AudioEditBinding3(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 25, sIncludes, sViewsWithIds));
    }

    private boolean onChangePlayerControls(ImageTextBinding imageTextBinding, int fieldId) {
        // Field id 0 is the library's whole-object change id; any narrower change on the child is
        // ignored here.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the same owner to the included binding, so the child is not left without a
        // lifecycle owner.
        this.imageTextBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        // Runs the child's pending bindings right after clearing our flags, so one pass brings
        // both up to date.
        ViewDataBinding.executeBindingsOn(this.imageTextBinding);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Returns early when this binding is dirty; otherwise the answer comes from the child,
            // so pending work there also counts.
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return this.imageTextBinding.hasPendingBindings();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2L;
        }
        // Invalidates the child before scheduling our own rebind, so the next pass refreshes both.
        this.imageTextBinding.invalidateAll();
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangePlayerControls((ImageTextBinding) object, fieldId);
    }

    private AudioEditBinding3(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        // Arguments follow the superclass parameter order, not slot order: slots 15 and 16 come
        // first as the two CustomTransBtn views, and slot 1 is passed as the ImageTextBinding. The
        // 1 is the observable-field count.
        super(bindingComponent, view, 1, (CustomTransBtn) objArr[15], (CustomTransBtn) objArr[16], (ScrollView) objArr[17], (Button) objArr[24], (Button) objArr[23], (TextView) objArr[18], (LinearLayout) objArr[5], (LinearLayout) objArr[22], (ScrollView) objArr[19], (TextView) objArr[4], (EditText) objArr[20], (Button) objArr[21], (ImageTextBinding) objArr[1], (ImageView) objArr[6], (ImageView) objArr[7], (LinearLayout) objArr[9], (TextView) objArr[12], (LinearLayout) objArr[10], (LinearLayout) objArr[11], (Button) objArr[13], (TextView) objArr[8], (LinearLayout) objArr[14], (LinearLayout) objArr[2], (WaveformView) objArr[3]);
        // Registers the included binding as a child of this one.
        setContainedBinding(this.imageTextBinding);
        LinearLayout linearLayout = (LinearLayout) objArr[0];
        this.mboundView0 = linearLayout;
        // Removes the root's mapping tag; setRootTag then attaches this binding to the view.
        linearLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
