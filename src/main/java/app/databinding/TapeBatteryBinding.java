/*
 * Binds a small static layout with a RelativeLayout root. A title TextView, an ImageView and a
 * BatteryView are found by id into slots 1 to 3 and given to the BatteryStatusBinding constructor
 * in reverse slot order. Nothing is bound from data, so a rebind only clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.tellador.ui.BatteryView;

public class TapeBatteryBinding extends BatteryStatusBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews =
            null;
    private static final SparseIntArray sViewsWithIds;


    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title, 1);
        sViewsWithIds.put(R.id.tape_img, 2);
        sViewsWithIds.put(R.id.battery_view, 3);
    }


    // views
    private final RelativeLayout mRootLayout;

    /**
     * Starts with every bit set. The constructor's invalidateAll narrows it to 0x1, and the first
     * pass clears it.
     */
    private long mDirtyFlags = -1L;

    public TapeBatteryBinding(DataBindingComponent bindingComponent,
                              View root) {
        // Four slots hold the root in slot 0 plus the three ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludedViews, sViewsWithIds));
    }

    private TapeBatteryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (BatteryView) bindings[3]
                , (ImageView) bindings[2]
                , (TextView) bindings[1]
        );
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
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
        // No observed fields, so no change notification can mark the binding dirty.
        return false;
    }

}
