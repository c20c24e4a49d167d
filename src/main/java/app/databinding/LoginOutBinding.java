/*
 * Binds a static layout of a container and two TextViews for the TwoLineTextBinding base. Nothing
 * is computed from data, so a rebind only clears the dirty flag. The constructor maps four slots:
 * the root LinearLayout in slot 0, and the three ids in slots 1 to 3, in the order the base
 * constructor takes them.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class LoginOutBinding extends TwoLineTextBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews =
            null;
    private static final SparseIntArray sViewsWithIds;


    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.login_out_layout, 1);
        sViewsWithIds.put(R.id.tv_noresult_des1, 2);
        sViewsWithIds.put(R.id.tv_noresult_des2, 3);
    }


    // views
    private final LinearLayout mRootLayout;

    /**
     * Every bit is set until the constructor's invalidateAll sets 0x1. hasPendingBindings is true
     * exactly while any bit remains.
     */
    private long mDirtyFlags = -1L;

    public LoginOutBinding(DataBindingComponent bindingComponent,
                           View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludedViews, sViewsWithIds));
    }

    private LoginOutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // The first pass runs only after the root has been cast and tagged.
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
        // No local fields are observed, so no notification can mark this binding dirty.
        return false;
    }

}
