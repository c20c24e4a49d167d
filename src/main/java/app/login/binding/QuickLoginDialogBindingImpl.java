/*
 * Concrete binding for the quick-login dialog. A static table maps eight layout ids to slots 1 to
 * 8, mapBindings fills a nine-slot array whose slot 0 is the root LinearLayout, and the
 * constructor casts the slots into the base fields. There are no variables, so executeBindings
 * only clears the single bit that invalidateAll sets.
 */
package app.login.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.ztapp.unified.R;

public class QuickLoginDialogBindingImpl extends QuickLoginDialogBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentLL, 1);
        sViewsWithIds.put(R.id.dialog_tv_title, 2);
        sViewsWithIds.put(R.id.dialog_view_title_space, 3);
        sViewsWithIds.put(R.id.cancelBtn, 4);
        sViewsWithIds.put(R.id.dialog_btn_cancel, 5);
        sViewsWithIds.put(R.id.dialog_iv_left_line, 6);
        sViewsWithIds.put(R.id.dialog_iv_left_line_click, 7);
        sViewsWithIds.put(R.id.dialog_btn_quick_login, 8);
    }
    private final LinearLayout rootLayout;

    public QuickLoginDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private QuickLoginDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The field order differs from the table order. containerLeft is slot 4 (cancelBtn),
        // containerRight is slot 1 (contentLL), titleText is slot 5, subtitleText is slot 8,
        // iconLeft is 6, iconRight is 7, actionText is slot 2 (dialog_tv_title) and dividerView is
        // slot 3.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    private long dirtyFlags = 0xffffffffffffffffL;
}
