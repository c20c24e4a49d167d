/*
 * Binds a layout whose root is a LinearLayout holding one Button. The constructor maps the
 * inflated views into an array, hands the button to the superclass and tags the root. The
 * dirty-flag methods then report and clear a rebind request that carries no data, because no
 * variables or observed fields exist.
 */
package app.login.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.R;

public class LoginButtonBinding extends com.elsavia.ztapp.unified.databinding.UnifiedCpnLoginBtnBinding {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private final LinearLayout rootLayout;
    private long dirtyFlags;

    public LoginButtonBinding(DataBindingComponent bindingComponent, View root) {
        // Slot 0 of the two-slot array receives the root, and slot 1 receives the view with id
        // do_login, as set in viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }

    private LoginButtonBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] must be a Button, or the cast throws ClassCastException.
        super(bindingComponent, root, 0, (Button) bindings[1]);
        // The initial -1 is replaced with 1 by invalidateAll below, so a new binding reports
        // pending bindings until executeBindings runs.
        this.dirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewsWithIds.put(R.id.do_login, 1);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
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
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
}
