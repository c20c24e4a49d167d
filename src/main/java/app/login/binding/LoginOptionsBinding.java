/*
 * Binds the login options layout. The constructor maps six slots, passes five item views to the
 * superclass and keeps the RelativeLayout root. The flag methods only record and clear a rebind
 * request.
 */
package app.login.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.R;

public class LoginOptionsBinding extends com.elsavia.ztapp.unified.databinding.UnifiedCpnSimpleItemsOtherBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private final RelativeLayout rootLayout;
    private long dirtyFlags;

    public LoginOptionsBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: slot 0 for the root and slots 1 to 5 from viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private LoginOptionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments run register, one-key, password, verify-code, divider, so the slots go 5,
        // 4, 2, 1, 3 rather than in order. For example, item_register is slot 5 and is passed
        // first.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[5]
                , (RelativeLayout) bindings[4]
                , (RelativeLayout) bindings[2]
                , (RelativeLayout) bindings[1]
                ,(View) bindings[3]);
        // Replaced by 1 in invalidateAll, so the binding starts with a pending rebind.
        this.dirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewsWithIds.put(R.id.item_simple_verify_code_login, 1);
        viewsWithIds.put(R.id.item_simple_password_login, 2);
        viewsWithIds.put(R.id.view_line, 3);
        viewsWithIds.put(R.id.item_simple_one_key_login, 4);
        viewsWithIds.put(R.id.item_register, 5);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Set under the instance lock, so a reset in executeBindings and a read in
            // hasPendingBindings see one value.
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
        // No observable fields exist, so changes never trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

}
