/*
 * Binds a privacy consent layout whose root is a RelativeLayout. The constructor maps three slots,
 * hands the checkbox and the agreement link text to the superclass and keeps the root. The
 * remaining methods only set and clear a dirty flag.
 */
package app.login.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.R;

public class PrivacyAgreementBinding extends com.elsavia.ztapp.unified.databinding.UnifiedCpnPrivacyBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    private final RelativeLayout rootLayout;
    private long dirtyFlags;

    public PrivacyAgreementBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: slot 0 for the root, 1 for agree_privacy_checkbox and 2 for
        // link_privacy_agreement.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, includes, viewsWithIds));
    }

    private PrivacyAgreementBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 must be a CheckBox and slot 2 a TextView, or the casts throw.
        super(bindingComponent, root, 0
                , (CheckBox) bindings[1]
                , (TextView) bindings[2]);
        this.dirtyFlags = -1L;
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    static {
        viewsWithIds.put(R.id.agree_privacy_checkbox, 1);
        viewsWithIds.put(R.id.link_privacy_agreement, 2);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings resets the flag to 0.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes nothing, so no field change requests a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

}
