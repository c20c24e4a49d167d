/*
 * Concrete WebPageBinding for a page with a TitleBar, a ProgressWebView, an error LinearLayout and
 * an error button, under a LinearLayout root. mapBindings fills five slots: the root at 0 and the
 * tagged views at 1 to 4. The private constructor passes the button and error layout first, then
 * the title bar and web view, and keeps the root in its own field. Nothing is bound, so the dirty
 * flag only tracks pending rebinds.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class WebErrorViewBinding extends WebPageBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.web_view, 2);
        sViewsWithIds.put(R.id.ll_web_error_view, 3);
        sViewsWithIds.put(R.id.btn_web_error, 4);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    public WebErrorViewBinding(DataBindingComponent bindingComponent, View root) {
        // The count 5 covers slot 0 for the root plus the four ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private  WebErrorViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the order 4, 3, 1, 2. The button and the error layout come before the title
        // bar and the web view.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (com.iflytek.common.view.bar.TitleBar) bindings[1]
            , (com.elsavia.tjapp.customui.ProgressWebView) bindings[2]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
        // Returns false because the super call registers 0 local fields, so no field change is
        // ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    private  long dirtyFlags = 0xffffffffffffffffL;
}
