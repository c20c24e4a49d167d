/*
 * Concrete binding for a layout with three ImageViews and a plain View under a root
 * ConstraintLayout. The public constructor has mapBindings collect five views, passes four to
 * DetailPicHeaderBinding and keeps the root. With no observed fields, binding is a dirty-flag
 * cycle under the instance lock: invalidateAll sets a flag and requests a rebind, executeBindings
 * clears it, and hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class PicPreviewBinding extends DetailPicHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;

    private static final SparseIntArray VIEWS_WITH_IDS;

    private final ConstraintLayout rootLayout;

    private long dirtyFlags;

    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // Each id gets a slot from 1 to 4; slot 0 is reserved for the root.
        VIEWS_WITH_IDS.put(R.id.view_left, 1);
        VIEWS_WITH_IDS.put(R.id.pic_outside, 2);
        VIEWS_WITH_IDS.put(R.id.pic, 3);
        VIEWS_WITH_IDS.put(R.id.iv_loading, 4);
    }
    public PicPreviewBinding(androidx.databinding.DataBindingComponent component, View root) {
        // 5 is the root slot plus the four ids above.
        this(component, root, ViewDataBinding.mapBindings(component, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }
    private PicPreviewBinding(androidx.databinding.DataBindingComponent component, View root, Object[] views) {
        // Views are passed in reverse index order, from views[4] down to views[1], to fit the
        // superclass parameter order.
        super(component, root, 0, (ImageView) views[4], (ImageView) views[3], (ImageView) views[2], (View) views[1]);
        // -1 marks everything pending until the first executeBindings.
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) views[0];
        // Clears the root's mapping tag; setRootTag then attaches this binding to root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
            // Any nonzero flag makes hasPendingBindings true until executeBindings resets it.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount is 0, so no observed object exists to report changes.
        return false;
    }
}
