/*
 * Binds a page with a title bar, a status view and a progress web view to WebViewStatusBinding.
 * mapBindings collects the root and three id-tagged views into four slots, which the private
 * constructor casts and forwards. With no observed fields, the dirty flag only records a requested
 * rebind until executeBindings clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.ProgressWebView;
import com.iflytek.common.view.bar.TitleBar;
import com.iflytek.common.view.status.TjStatusView;

public class WebViewPageBinding extends WebViewStatusBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    static {
        // Ids take slots 1 to 3, after the root in slot 0.
        sViewsWithIds.put(R.id.titlebar, 1);
        sViewsWithIds.put(R.id.status_view, 2);
        sViewsWithIds.put(R.id.web_view, 3);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No local field is registered, so this returns false.
        return false;
    }

    public WebViewPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 4 is the root plus the three ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private WebViewPageBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The status view (slot 2) goes before the title bar (slot 1), then the web view (slot 3).
        super(bindingComponent, root, 0, (TjStatusView) bindings[2], (TitleBar) bindings[1], (ProgressWebView) bindings[3]);
        // Every bit is set until invalidateAll writes 1.
        this.mDirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Marks the single pending bit, then a rebind is requested.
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
            // Clears the flag; no view is updated.
            this.mDirtyFlags = 0L;
        }
    }
}
