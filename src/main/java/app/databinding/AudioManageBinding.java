/*
 * Wires the views of a screen layout built around a RecyclerView into its parent binding's fields
 * and keeps one dirty flag. No data is bound and no observable fields are registered, so rebinding
 * only clears the flag. mapBindings fills an 18-slot array with the root at slot 0 and the 17
 * id-mapped views at 1 to 17. The private constructor casts each slot and passes it to the
 * superclass constructor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

public class AudioManageBinding extends CheckableListBinding {
    private static final ViewDataBinding.IncludedLayouts includes;
    private static final SparseIntArray viewsWithIds;
    private long dirtyFlags;

    static {
        // No included layouts, so mapBindings receives a null include table.
        includes = null;
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.normalHeaderRl, 1);
        viewsWithIds.put(R.id.back_img, 2);
        viewsWithIds.put(R.id.titleCenter, 3);
        viewsWithIds.put(R.id.batch_manager, 4);
        viewsWithIds.put(R.id.a1_info_layout, 5);
        viewsWithIds.put(R.id.capacity_text, 6);
        viewsWithIds.put(R.id.count_text, 7);
        viewsWithIds.put(R.id.progressParent, 8);
        viewsWithIds.put(R.id.progress, 9);
        viewsWithIds.put(R.id.normalListRl, 10);
        viewsWithIds.put(R.id.recyclerview, 11);
        viewsWithIds.put(R.id.space_view, 12);
        viewsWithIds.put(R.id.selectCountRl, 13);
        viewsWithIds.put(R.id.selectCountLL, 14);
        viewsWithIds.put(R.id.checkedLL, 15);
        viewsWithIds.put(R.id.checked, 16);
        viewsWithIds.put(R.id.delete_btn, 17);
    }

    public AudioManageBinding(DataBindingComponent bindingComponent, View view) {
        // 18 slots: the root plus the 17 ids listed above, whose map values are their slots.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 18, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole rebind here; hasPendingBindings then reports false until
        // invalidateAll sets bit 1 again.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False because the local field count passed to the superclass is 0, so no change reports
        // come in.
        return false;
    }

    private AudioManageBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The argument order must match the superclass constructor's parameters, and each cast
        // assumes the view at that slot has that type.
        super(bindingComponent, view, 0, (RelativeLayout) bindings[5], (LinearLayout) bindings[0], (ImageView) bindings[2], (TextView) bindings[4], (TextView) bindings[6], (CheckBox) bindings[16], (LinearLayout) bindings[15], (TextView) bindings[7], (TextView) bindings[17], (RelativeLayout) bindings[1], (FrameLayout) bindings[10], (ImageView) bindings[9], (RelativeLayout) bindings[8], (RecyclerView) bindings[11], (LinearLayout) bindings[14], (RelativeLayout) bindings[13], (View) bindings[12], (TextView) bindings[3]);
        // All bits are set until invalidateAll below replaces them with bit 1.
        this.dirtyFlags = -1;
        this.contentLayout.setTag(null);
        // Tags the root view with this binding before invalidateAll requests the first rebind.
        setRootTag(view);
        invalidateAll();
    }
}
