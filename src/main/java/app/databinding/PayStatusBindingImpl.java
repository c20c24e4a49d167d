/*
 * Concrete binding that maps the eleven slots of an inflated layout and passes all of them,
 * including slot 0, to the ActionPanelBinding constructor. The layout has no binding expressions.
 * Rebinding therefore only clears a dirty flag, which invalidateAll sets and hasPendingBindings
 * reads.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

 public  class PayStatusBindingImpl
        extends ActionPanelBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.back, 1);
        viewIdMap.put(R.id.title, 2);
        viewIdMap.put(R.id.layout_failstatu, 3);
        viewIdMap.put(R.id.img_paystatu, 4);
        viewIdMap.put(R.id.layout_successstatu, 5);
        viewIdMap.put(R.id.tv_paysuctips, 6);
        viewIdMap.put(R.id.homeBtn, 7);
        viewIdMap.put(R.id.sureBtn, 8);
        viewIdMap.put(R.id.paysuccess_care_ll, 9);
        viewIdMap.put(R.id.paysuccess_btn_care, 10);
    }
    /**
     * All bits stay set until the constructor's invalidateAll stores 1.
     */
    private long dirtyFlags = -1L;

    public PayStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 11 slots cover the root plus the ten mapped ids, whose highest index is 10.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewIdMap));
    }
    private PayStatusBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the superclass parameter order rather than slot order; slot 7 comes
        // before slot 4, for example. Slots 7, 8 and 10 are all Buttons, so a swap among them
        // would still compile.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.Button) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            );
        // topLayout is a superclass field; its tag is cleared, then setRootTag stores this binding
        // on the root so it can be found from that view.
        this.topLayout.setTag(null);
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
