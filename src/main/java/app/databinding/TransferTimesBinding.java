/*
 * Binds a layout with a back control, title, code input and transfer count texts to
 * CustomEditBinding. mapBindings collects the FrameLayout root and nine id-tagged views into ten
 * slots, and the private constructor casts them in the superclass's order. No field is observed,
 * so the dirty flag only marks a requested rebind, and executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;

public class TransferTimesBinding extends CustomEditBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final FrameLayout rootLayout;

    static {
        // Ids take slots 1 to 9; slot 0 is the root.
        sViewsWithIds.put(R.id.back, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.layout_sendmsg, 3);
        sViewsWithIds.put(R.id.ed_verify, 4);
        sViewsWithIds.put(R.id.ll_transfer_times, 5);
        sViewsWithIds.put(R.id.tv_total_times, 6);
        sViewsWithIds.put(R.id.tv_times, 7);
        sViewsWithIds.put(R.id.tv_transfer_times, 8);
        // btn_nextset is cast to TextView in the constructor.
        sViewsWithIds.put(R.id.btn_nextset, 9);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so no change is ever reported.
        return false;
    }

    public TransferTimesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 10 is the root plus nine ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private TransferTimesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Superclass order: the back row (slot 1) first, then the next button (slot 9), the
        // CustomEditText (slot 4) and the rest; the root is a FrameLayout, while the rows mapped
        // here are LinearLayouts.
        super(bindingComponent, root, 0, (LinearLayout) bindings[1], (TextView) bindings[9], (CustomEditText) bindings[4], (LinearLayout) bindings[3], (LinearLayout) bindings[5], (TextView) bindings[2], (TextView) bindings[7], (TextView) bindings[6], (TextView) bindings[8]);
        // Every bit is set until invalidateAll writes 1.
        this.mDirtyFlags = -1L;
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assignment, since only bit 0 is used.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Only the flag is reset.
            this.mDirtyFlags = 0L;
        }
    }
}
