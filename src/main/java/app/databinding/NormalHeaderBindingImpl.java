/*
 * Concrete binding that maps the five slots of an inflated header layout. It passes slots 1 to 4
 * to the TipBannerBinding constructor and keeps the root FrameLayout from slot 0 in its own field.
 * With no binding expressions, executeBindings only clears the dirty flag that invalidateAll sets.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

 public  class NormalHeaderBindingImpl
        extends TipBannerBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.normalHeaderRl, 1);
        viewIdMap.put(R.id.back, 2);
        viewIdMap.put(R.id.title_ll, 3);
        viewIdMap.put(R.id.title, 4);
    }
    private long dirtyFlags = -1L;
    // views
    private final android.widget.FrameLayout frameLayout;

    public NormalHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 5 covers the root slot 0 plus the four ids mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includes, viewIdMap));
    }
    private NormalHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The order follows the superclass parameters, so slot 2 comes before slot 1; reordering
        // these casts would assign views to the wrong fields or fail a cast.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag before setRootTag records this binding on the root view.
        this.frameLayout.setTag(null);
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
