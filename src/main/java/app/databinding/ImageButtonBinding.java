/*
 * Concrete binding for a layout with an ImageView and a Button under a root LinearLayout,
 * observing one RecordViewModel as local field 0. mapBindings collects the views, the superclass
 * stores them, and a change reported by the model sets a dirty bit and triggers a rebind.
 * invalidateAll, executeBindings and hasPendingBindings share dirtyFlags under the instance lock,
 * but executeBindings only clears the flags and sets no view values.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import app.model3.RecordViewModel;
import com.elsavia.tjapp.R;

public class ImageButtonBinding extends ButtonImageBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS;

    /**
     * Bit mask guarded by the instance lock; any nonzero value means a rebind is pending.
     */
    private long dirtyFlags;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.img, 1);
        VIEWS_WITH_IDS.put(R.id.leftBtn, 2);
    }
    public ImageButtonBinding(androidx.databinding.DataBindingComponent component, View root) {
        // 3 is the root slot plus the two ids registered above.
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }
    private ImageButtonBinding(androidx.databinding.DataBindingComponent component, View root, Object[] views) {
        // 1 declares one observed local field; views[0], the root LinearLayout, becomes the
        // superclass's container.
        super(component, root, 1, (LinearLayout) views[0], (ImageView) views[1], (Button) views[2]);
        this.dirtyFlags = -1L;
        // Clears the root's mapping tag, and setRootTag then stores this binding on root.
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        // local field 0 is the observed model
        if (localFieldId != 0) {
            return false;
        }
        // The cast assumes the object registered in local field 0 is a RecordViewModel.
        return onModelChange((RecordViewModel) obj, fieldId);
    }

    private boolean onModelChange(RecordViewModel view, int fieldId) {
        // fieldId 0 is the data-binding id for the whole object, so only a full-object change
        // marks this binding dirty; property-specific ids are ignored.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // Returning true tells ViewDataBinding to schedule a rebind.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 4, which differs from the bit onModelChange sets; either nonzero value
            // makes hasPendingBindings true.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }
}
