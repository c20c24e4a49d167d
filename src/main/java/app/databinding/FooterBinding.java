/*
 * Finds the footer text view by id under a RelativeLayout root and hands it to TextBinding. There
 * are no bound variables, so executeBindings only clears the pending flag that invalidateAll set.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class FooterBinding extends TextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.footer_content, 1);
    }

    private final RelativeLayout mRoot;
    private long mDirtyFlags = -1L;

    public FooterBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: index 0 for the root, index 1 for footer_content.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FooterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.mRoot = (android.widget.RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Replaces the initial -1L dirty value with 0x1 and schedules a rebind, so
        // hasPendingBindings reports true until that pass has run.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0;
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                this.mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
@Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Returning false tells the base class that nothing observed changed; with a field count
        // of 0, no observable is registered to report a change.
        return false;
    }


}
