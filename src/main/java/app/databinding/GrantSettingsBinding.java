/*
 * Binds a settings layout with a title bar, three status rows and a toggle to
 * ActivityPushManagerBinding. mapBindings fills a 12-slot array from the root and 11 id-tagged
 * views, and the private constructor casts each slot and passes it to the superclass. No fields
 * are observed, so the single dirty bit only records a requested rebind, which executeBindings
 * clears.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.iflytek.common.view.bar.TitleBar;

public class GrantSettingsBinding extends ActivityPushManagerBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags;
    private final LinearLayout rootLayout;

    static {
        // Ids take slots 1 to 11; slot 0 holds the root LinearLayout.
        sViewsWithIds.put(R.id.titer_bar, 1);
        sViewsWithIds.put(R.id.ll_grant_setting, 2);
        sViewsWithIds.put(R.id.iv_grant_status, 3);
        sViewsWithIds.put(R.id.tv_grant_state, 4);
        sViewsWithIds.put(R.id.ll_echo_push, 5);
        sViewsWithIds.put(R.id.iv_echo_status, 6);
        sViewsWithIds.put(R.id.ll_active, 7);
        sViewsWithIds.put(R.id.iv_active_status, 8);
        sViewsWithIds.put(R.id.view_divide_above_sm_alert, 9);
        sViewsWithIds.put(R.id.iv_trans_process_status, 10);
        // message_push_toggle is cast to ImageView in the constructor.
        sViewsWithIds.put(R.id.message_push_toggle, 11);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so this never reports a change.
        return false;
    }

    public GrantSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 12 is the root plus 11 mapped ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private GrantSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass order starts with the status images, then the rows, toggle, title bar,
        // state text and divider; for example bindings[8] (iv_active_status) is first.
        super(bindingComponent, root, 0, (ImageView) bindings[8], (ImageView) bindings[6], (ImageView) bindings[3], (ImageView) bindings[10], (LinearLayout) bindings[7], (LinearLayout) bindings[5], (LinearLayout) bindings[2], (ImageView) bindings[11], (TitleBar) bindings[1], (TextView) bindings[4], (View) bindings[9]);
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
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from invalidateAll until the next executeBindings.
            return this.mDirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            // Only the flag is reset; no view property is set.
            this.mDirtyFlags = 0L;
        }
    }
}
