/*
 * Binds a picture item made of a spacer View, an outer ImageView and a RadiosImageView inside a
 * ConstraintLayout root, and hands the three child views to the parent binding. mapBindings finds
 * them once by id, and the root from slot 0 is kept here. No values are bound, so the rebind cycle
 * only sets and clears the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class LayoutHomePicBindingImpl extends RadiosImageBinding  {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.view_left, 1);
        viewIdMap.put(R.id.pic_outside, 2);
        viewIdMap.put(R.id.pic, 3);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public LayoutHomePicBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 for the root and 1 to 3 for view_left, pic_outside and pic.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includes, viewIdMap));
    }
    private LayoutHomePicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The views are passed in the reverse of their slot order (slots 3, 2, then 1) because the
        // order follows the parent constructor's parameters, not the slot numbers. Each slot must
        // keep the view type its cast names.
        super(bindingComponent, root, 0
            , (com.elsavia.tjapp.utils.ui.views.RadiosImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.view.View) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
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
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
