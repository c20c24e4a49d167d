/*
 * Concrete StickyListBinding for a layout with a StickyListHeadersListView, an empty-state
 * LinearLayout and its text, all under a FrameLayout root. mapBindings fills four slots: the root
 * at 0 and the three id-tagged views at 1 to 3. The private constructor casts these slots and
 * hands them to the superclass in index order. No values are bound; the dirty flag only records
 * that a rebind was requested.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class HistoryListBinding extends StickyListBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.activity_history_l_list_view, 1);
        sViewsWithIds.put(R.id.emptyLL, 2);
        sViewsWithIds.put(R.id.emptyTxt, 3);
    }
    // views
    private final android.widget.FrameLayout rootFrame;

    public HistoryListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private  HistoryListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.elsavia.tjapp.customui.listcomponent.StickyListHeadersListView) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // The root slot is cast to FrameLayout here, so a layout whose root is another class would
        // throw ClassCastException at this point.
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the only work done. hasPendingBindings then reports false until
        // invalidateAll is called again.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
