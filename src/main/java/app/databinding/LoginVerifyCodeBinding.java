/*
 * Binds a phone verification layout to DualEditBinding and observes one ActionViewModel as local
 * field 0. mapBindings gathers the root and 12 id-tagged views into a 13-slot array, which the
 * private constructor casts for the superclass. Bit 0 of the dirty flags is set by model changes
 * with field id 0, and bit 1 by invalidateAll. executeBindings clears both without touching any
 * view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import app.model.ActionViewModel;

public class LoginVerifyCodeBinding extends DualEditBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    static {
        // Ids take slots 1 to 12, with slot 0 being the root.
        sViewsWithIds.put(R.id.register_layout_wrap, 1);
        sViewsWithIds.put(R.id.login_close, 2);
        sViewsWithIds.put(R.id.login_txt_title, 3);
        sViewsWithIds.put(R.id.login_verify_code_phone_number, 4);
        sViewsWithIds.put(R.id.btn_phone_clear, 5);
        sViewsWithIds.put(R.id.login_verify_code_get_code, 6);
        sViewsWithIds.put(R.id.login_verify_code__time, 7);
        sViewsWithIds.put(R.id.login_verify_code_verify_code, 8);
        sViewsWithIds.put(R.id.login_verify_code_error_hit_txt, 9);
        sViewsWithIds.put(R.id.login_verify_code_make_sure, 10);
        sViewsWithIds.put(R.id.login_verify_code_protocol, 11);
        sViewsWithIds.put(R.id.login_verify_code_protocol_btn, 12);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Changes from any local field other than 0 are ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onObservableChanged((ActionViewModel) object, fieldId);
    }

    public LoginVerifyCodeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 13 is the root plus the 12 mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private LoginVerifyCodeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the superclass order, e.g. bindings[5] (btn_phone_clear) first as an
        // ImageView; the two CustomEditText slots are 4 (phone number) and 8 (code).
        super(bindingComponent, root, 1, (ImageView) bindings[5], (LinearLayout) bindings[2], (TextView) bindings[3], (TextView) bindings[9], (TextView) bindings[6], (TextView) bindings[10], (CustomEditText) bindings[4], (ImageView) bindings[11], (TextView) bindings[12], (TextView) bindings[7], (CustomEditText) bindings[8], (LinearLayout) bindings[1]);
        // Every bit is set until invalidateAll writes 2.
        this.mDirtyFlags = -1L;
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 flags a full rebind; this assignment drops any bit 0 that was already set.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero if either the model bit or the full-rebind bit is set.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Resets both bits without reading the model.
            this.mDirtyFlags = 0L;
        }
    }

    /**
     * Reacts only to field id 0: with flags at 2 and fieldId 0, flags become 3 and true is
     * returned; any other id returns false and leaves the flags unchanged.
     */
    private boolean onObservableChanged(ActionViewModel observable, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // OR keeps a pending bit 1 instead of overwriting it.
                this.mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }
}
