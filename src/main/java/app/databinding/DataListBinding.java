/*
 * Binds a list screen made of a TitleBar, a TjStatusView and an XRecyclerView, with no data
 * expressions. The three views are looked up by id into slots 1 to 3 and passed to the
 * ListStatusBinding constructor, so callers reach them through the fields of that class. A rebind
 * only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.iflytek.common.view.bar.TitleBar;
import com.iflytek.common.view.status.TjStatusView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class DataListBinding extends ListStatusBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;
    private static final SparseIntArray sViewsWithIds;


    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.status_view, 2);
        sViewsWithIds.put(R.id.rv_data, 3);
    }


    // views
    private final LinearLayout mRootLayout;

    /**
     * Every bit is set until the constructor's invalidateAll replaces them with 0x1.
     * executeBindings then resets the flag to 0, and hasPendingBindings turns false.
     */
    private long mDirtyFlags = -1L;

    public DataListBinding(DataBindingComponent bindingComponent,
                           View root) {
        // Four slots hold the root in slot 0 plus the three ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludedViews, sViewsWithIds));
    }

    private DataListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (XRecyclerView) bindings[3]
                , (TjStatusView) bindings[2]
                , (TitleBar) bindings[1]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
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
        // With no observed fields, change notifications never cause a rebind.
        return false;
    }

}
