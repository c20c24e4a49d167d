/*
 * Binds a page header layout whose root is a RelativeLayout. The constructor maps four slots and
 * passes the back button, title and small title to the superclass. The dirty-flag methods track a
 * rebind request with no data to apply.
 */
package app.login.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.R;

public class PageHeaderLayoutBinding extends com.elsavia.ztapp.unified.databinding.UnifiedCpnTitleBarBackBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private final RelativeLayout rootLayout;
    private long dirtyFlags;

    public PageHeaderLayoutBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: slot 0 is the root, and slots 1 to 3 are btn_back, page_title and
        // page_title_small.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, viewsWithIds));
    }

    private PageHeaderLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts must match the layout: slot 1 as ImageView, slots 2 and 3 as TextView.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]);
        this.dirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewsWithIds.put(R.id.btn_back, 1);
        viewsWithIds.put(R.id.page_title, 2);
        viewsWithIds.put(R.id.page_title_small, 3);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        // Schedules executeBindings, which only clears the flag set just above.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // hasPendingBindings returns false once this reset has run.
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

}
