/*
 * Binds a chapter list layout whose root is a NestedScrollView, alongside a RecyclerView and a
 * ChapterEmptyView. The public constructor collects three views with mapBindings, and the private
 * one casts them into ChapterEmptyBinding's constructor. With no bound variables, the remaining
 * methods only set and clear a pending-rebind flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.ChapterEmptyView;

public class ChapterListBinding extends ChapterEmptyBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * R.id.recyclerView takes slot 1 and R.id.empty takes slot 2. Slot 0 is the root, which is why
     * the array size passed to mapBindings is 3.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 1);
        sViewsWithIds.put(R.id.empty, 2);
    }

    private long mDirtyFlags = -1L;

    public ChapterListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3
                , sIncludes, sViewsWithIds));
    }

    private ChapterListBinding(DataBindingComponent bindingComponent, View root
            , Object[] bindings) {
        // Arguments follow the superclass's parameter order, not slot order: the ChapterEmptyView
        // from slot 2 first, then the root scroll view from slot 0, then the list from slot 1.
        super(bindingComponent, root, 0
                , (ChapterEmptyView) bindings[2]
                , (NestedScrollView) bindings[0]
                , (RecyclerView) bindings[1]
                )
        ;
        // Clears the tag on the superclass field scrollContainer before setRootTag links this
        // binding to root and invalidateAll schedules the first pass.
        scrollContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    // Clears the dirty flags.
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // Reports whether any dirty flag is still set.
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    // Marks the binding dirty and requests a rebind.
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    /**
     * Returns false for every id; with zero local fields there is no observed object to react to.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return false;
        }
        return false;
    }
}
