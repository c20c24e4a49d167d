/*
 * Binds a list row made of a type-name TextView, a RadioButton and a divider, with its
 * LinearLayout root serving as the parent's lyRoot. mapBindings fills four slots through
 * viewIdMap, and nothing is observed, so one dirty bit tracks only requested full rebinds.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class TypeNameItemBinding extends RadioItemBinding{
    
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final android.util.SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.tv_type_name, 1);
        viewIdMap.put(R.id.rdb, 2);
        viewIdMap.put(R.id.divider, 3);
    }
    // dirty flag
    private long dirtyFlags = -1L;
    
    public TypeNameItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }
    private TypeNameItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent's order is not slot order: the divider (slot 3) comes first and the name
        // TextView (slot 1) comes last. The root (slot 0) is passed as the second argument.
        super(bindingComponent, root, 0
                , (android.view.View) bindings[3]
                , (android.widget.LinearLayout) bindings[0]
                , (android.widget.RadioButton) bindings[2]
                , (android.widget.TextView) bindings[1]
                );
        // The root is the parent's lyRoot field, so no separate root field is kept and only its
        // tag is reset.
        this.lyRoot.setTag(null);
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
            // Bit 0x1 is the only flag.
            dirtyFlags = 1;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // No local fields exist, so nothing can mark this binding dirty.
        return false;
    }
    
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass has no expressions to apply and only clears the flags.
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
