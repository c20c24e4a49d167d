/*
 * Concrete binding that maps the nine slots of an inflated layout, hands slots 1 to 8 to the
 * ActivityDeviceDecryptBinding constructor and keeps the root FrameLayout from slot 0 in its own
 * field. There are no binding expressions, so invalidateAll only sets a dirty flag and schedules a
 * rebind, and executeBindings clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

 public  class PwdDecryptBindingImpl
        extends ActivityDeviceDecryptBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.back, 1);
        viewIdMap.put(R.id.title, 2);
        viewIdMap.put(R.id.tv_forget, 3);
        viewIdMap.put(R.id.layout_decrypt_input, 4);
        viewIdMap.put(R.id.tv_tips, 5);
        viewIdMap.put(R.id.pwdedittext, 6);
        viewIdMap.put(R.id.tv_error_decrypt, 7);
        viewIdMap.put(R.id.btn_commit_de, 8);
    }
    private long dirtyFlags = -1L;
    // views
    private final android.widget.FrameLayout frameLayout;

    public PwdDecryptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 9 is the root slot plus the eight ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewIdMap));
    }
    private PwdDecryptBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 6, the pwdedittext view, is cast to the custom PwdInput type; if that view is of
        // another type, construction fails with ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[8]
            , (android.widget.LinearLayout) bindings[4]
            , (com.elsavia.tjapp.utils.ui.PwdInput) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        // The root's tag is cleared before setRootTag, which ties this binding to root for later
        // lookup.
        this.frameLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // There is nothing to write to the views, so the pending rebind ends by resetting the
        // flag, after which hasPendingBindings returns false.
        synchronized(this) {
            this.dirtyFlags = 0;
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
}
