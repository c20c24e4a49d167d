/*
 * Binds a dialog layout with a LinearLayout root, a title, content text, a cancel area and a
 * right-hand text, and evaluates no expressions. mapBindings fills five slots through viewIdMap,
 * with slot 0 as the root, and the private constructor passes slots 1 to 4 to the parent. A single
 * dirty bit tracks only requested full rebinds.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class CommonDialogBinding extends EmptyStateBinding{
    
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final android.util.SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.dialog_tv_title, 1);
        viewIdMap.put(R.id.dialog_content, 2);
        viewIdMap.put(R.id.cancelBtn, 3);
        viewIdMap.put(R.id.dialog_tv_rigth, 4);
    }
    // dirty flag
    private long dirtyFlags = -1L;
    private final android.widget.LinearLayout rootLayout;
    
    public CommonDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includedLayouts, viewIdMap));
    }
    private CommonDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the parent's parameter order, not slot order. Slot 3 (cancelBtn)
        // comes first as a LinearLayout and slot 1 (the title) comes last.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[1]
                );
        // The root is slot 0 and is held here because the parent takes only the four named views.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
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
            // 0x1 is the only flag in this binding.
            dirtyFlags = 1;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // Nothing is observed, so no change report can make the binding dirty.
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
