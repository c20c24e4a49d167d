/*
 * Binds a file-list item whose ConstraintLayout root (slot 0) is passed to the parent together
 * with eight named views. It declares one observable field, local id 0, which is expected to hold
 * an ActionViewModel. When that object reports a change to all its properties, onModelChanged sets
 * bit 0x1, while invalidateAll sets bit 0x2. executeBindings only clears both bits, so a model
 * change marks the binding pending without altering any view.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class AudioFileItemBinding extends StatusCardBinding{
    
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final android.util.SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.title_date, 1);
        viewIdMap.put(R.id.iv_select, 2);
        viewIdMap.put(R.id.fileName, 3);
        viewIdMap.put(R.id.fromIcon, 4);
        viewIdMap.put(R.id.audioFrom, 5);
        viewIdMap.put(R.id.size, 6);
        viewIdMap.put(R.id.date, 7);
        viewIdMap.put(R.id.iv_line, 8);
    }
    // dirty flag
    private long dirtyFlags = -1L;
    
    public AudioFileItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
    }
    private AudioFileItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of local observable fields, and it sizes the registration slot that
        // case 0 in onFieldChange refers to.
        super(bindingComponent, root, 1
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.view.View) bindings[8]
                , (android.widget.ImageView) bindings[2]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[1]
                );
        // Here the root is one of the parent's named views (clRoot), so no separate root field is
        // kept.
        this.clRoot.setTag(null);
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
            // Bit 0x2 marks a full rebind and is kept apart from the view-model bit 0x1.
            dirtyFlags = 2;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local id 0 is the view-model slot, and the cast assumes an ActionViewModel is
                // what gets registered there.
                return onModelChanged((app.model.ActionViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(app.model.ActionViewModel Model, int fieldId) {
        // Only the catch-all BR._all id sets the flag. A change to any single property returns
        // false and is ignored.
        if (fieldId == com.elsavia.tjapp.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    
    
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
