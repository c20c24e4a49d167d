/*
 * Binds a layout that consists of a single HorizontalRecyclerView, which is also the root.
 * mapBindings therefore gets a null viewIdMap and builds a one-slot array. The rest keeps one
 * dirty bit for requested full rebinds and clears it in executeBindings.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public class FragmentSelectLanRightBindingImpl extends HorizontalListBinding{
    
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final android.util.SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        // Only the root has to be found, and it always goes into slot 0, so no id map is needed.
        viewIdMap = null;
    }
    // dirty flag
    private long dirtyFlags = -1L;
    
    public FragmentSelectLanRightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, includedLayouts, viewIdMap));
    }
    private FragmentSelectLanRightBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (com.elsavia.tjapp.fragment.HorizontalRecyclerView) bindings[0]
                );
        // The parent's recyclerView field and the root are the same view, so only its tag is
        // reset.
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag here.
            dirtyFlags = 1;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }
    
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass has no views to update and only clears the flags.
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
