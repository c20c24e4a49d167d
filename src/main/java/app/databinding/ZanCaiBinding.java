/*
 * Binds a layout with two image views, iv_zan and iv_cai, into ZanLayoutBinding's fields, while
 * the root LinearLayout stays private. There are no variables or observables, so construction
 * schedules one rebind whose executeBindings only clears the pending flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ZanCaiBinding extends ZanLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_zan, 1);
        sViewsWithIds.put(R.id.iv_cai, 2);
    }

    /**
     * The root view in slot 0, held here because the superclass takes only the two images.
     */
    private final android.widget.LinearLayout mboundView0;
    // non-zero while a rebind is pending
    private long mDirtyFlags = -1L;

    public ZanCaiBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root in slot 0, iv_zan in slot 1 and iv_cai in slot 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ZanCaiBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] (iv_zan) is the like icon and bindings[2] (iv_cai) the dislike icon. Order
        // follows ZanLayoutBinding's parameters, and swapping two ImageViews would still compile.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.ImageView) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidate all
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
