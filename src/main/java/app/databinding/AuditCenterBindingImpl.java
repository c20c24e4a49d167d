/*
 * Concrete binding that maps the views of an inflated layout into a ten-slot array and passes
 * them, cast to their widget types, to the RecordItemBinding constructor. The layout has no
 * binding expressions. The dirty-flag methods therefore only track whether a rebind is pending,
 * and the rebind itself just clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

 public  class AuditCenterBindingImpl
        extends RecordItemBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to its slot in the bindings array; slots 1 to 9 come from here, and slot 0
     * is not listed.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.ll_auditcenter_bg, 1);
        viewIdMap.put(R.id.mycenter_line, 2);
        viewIdMap.put(R.id.ll_back, 3);
        viewIdMap.put(R.id.audit_success_unbind, 4);
        viewIdMap.put(R.id.iv_auditcenter_img, 5);
        viewIdMap.put(R.id.audit_success_name, 6);
        viewIdMap.put(R.id.audit_success_ider, 7);
        viewIdMap.put(R.id.auditcenter_lx, 8);
        viewIdMap.put(R.id.auditcenter_plan, 9);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 1, and
     * executeBindings clears it to 0.
     */
    private long dirtyFlags = -1L;

    public AuditCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 10 is one more than the highest index, 9, used in viewIdMap and in the casts below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewIdMap));
    }
    private AuditCenterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            );
        // Clears the leftContainer tag. setRootTag then stores this binding on the root view, so
        // DataBindingUtil can find it from that view.
        this.leftContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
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
