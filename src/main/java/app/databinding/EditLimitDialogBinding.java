/*
 * Concrete EditLimitBinding for a dialog holding an EditTextLimitingLength field with cancel and
 * ok buttons under a LinearLayout root. mapBindings fills a four-slot array with the root and the
 * three id-tagged views. The private constructor passes the buttons before the text field, as the
 * superclass signature requires, and keeps the root itself. Nothing is bound, so the dirty flag is
 * only set and cleared.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class EditLimitDialogBinding extends EditLimitBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.editTextLimitingLength, 1);
        sViewsWithIds.put(R.id.btn_cancel, 2);
        sViewsWithIds.put(R.id.btn_ok, 3);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    public EditLimitDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private  EditLimitDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order is cancel (slot 2), ok (slot 3), then the text field (slot 1), matching the
        // superclass parameters.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[3]
            , (com.elsavia.tjapp.utils.ui.EditTextLimitingLength) bindings[1]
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
                // Any non-zero bit means a rebind is still pending. After executeBindings the
                // value is 0 and this returns false.
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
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
