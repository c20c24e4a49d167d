/*
 * Concrete LottieCardBinding for an order state card. It holds an image, a Lottie transfer
 * animation and six TextViews under a RelativeLayout root. mapBindings fills nine slots: the root
 * at 0 and the eight tagged views at 1 to 8. The private constructor reorders them to fit the
 * superclass parameters. The root slot goes to the superclass as its third argument, and this
 * class keeps no private root field.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class OrderStateBinding extends LottieCardBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids map to slots 1 to 8. The constructor reads the slots out of order, so a changed
        // index here must be changed there as well.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.img_order_state, 1);
        sViewsWithIds.put(R.id.lottie_transfering, 2);
        sViewsWithIds.put(R.id.tv_order_title, 3);
        sViewsWithIds.put(R.id.tv_transfer_word, 4);
        sViewsWithIds.put(R.id.tv_check_order_right, 5);
        sViewsWithIds.put(R.id.tv_order_desc, 6);
        sViewsWithIds.put(R.id.tv_go_pay, 7);
        sViewsWithIds.put(R.id.tv_check_order, 8);
    }

    public OrderStateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private  OrderStateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the superclass order, not index order: 1, 2, 0, 8, 5, 7, 6, 3, 4. Six of
        // them are TextViews, so a wrong index among those still compiles and casts without error.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.cardLayout.setTag(null);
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
