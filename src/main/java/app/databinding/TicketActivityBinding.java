/*
 * Binds a ticket screen whose LinearLayout root includes a header layout, and passes a view model
 * down to a contained tabBar binding. Local field 0 observes the ActionViewModel and local field 1
 * observes the header binding. setViewModel registers the model and sets bit 0x1, and
 * invalidateAll sets bit 0x4. executeBindings copies the model into tabBar only when one of those
 * two bits is set. tabBar is contained in this binding, so invalidation, pending checks, the
 * lifecycle owner and execution are all forwarded to it.
 */
package app.databinding;

import com.elsavia.tjapp.databinding.HeaderBinding;
import android.view.View;

import androidx.annotation.Nullable;

public class TicketActivityBinding extends TicketBinding{
    
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts includedLayouts;
    private static final android.util.SparseIntArray viewIdMap;
    static {
        // 11 is the slot count passed to mapBindings below.
        includedLayouts =
                new androidx.databinding.ViewDataBinding.IncludedLayouts(
                        11);
        // The root (slot 0) holds one include: tag "header", with its binding stored in slot 1 and
        // inflated from R.layout.header.
        includedLayouts.setIncludes(
                        0,
                        new String[]{"header"},
                        new int[]{1},
                        new int[]{com.elsavia.tjapp.R.layout.header});
        
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(com.elsavia.tjapp.R.id.register_layout_wrap, 2);
        viewIdMap.put(com.elsavia.tjapp.R.id.view_page_title, 3);
        viewIdMap.put(com.elsavia.tjapp.R.id.activity_left_btn, 4);
        viewIdMap.put(com.elsavia.tjapp.R.id.ticket_activity_valid, 5);
        viewIdMap.put(com.elsavia.tjapp.R.id.ticket_activity_valid_line, 6);
        viewIdMap.put(com.elsavia.tjapp.R.id.activity_right_btn, 7);
        viewIdMap.put(com.elsavia.tjapp.R.id.ticket_activity_invalid, 8);
        viewIdMap.put(com.elsavia.tjapp.R.id.ticket_activity_invalid_line, 9);
        viewIdMap.put(com.elsavia.tjapp.R.id.view_pager, 10);
    }
    // dirty flag
    private long dirtyFlags = -1L;
    private final android.widget.LinearLayout rootLayout;
    
    public TicketActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, includedLayouts, viewIdMap));
    }
    private TicketActivityBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 declares two local observable fields, ids 0 and 1, which onFieldChange dispatches
        // on.
        super(bindingComponent, root, 2
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[7]
                , (com.elsavia.tjapp.databinding.HeaderBinding) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.Button) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.Button) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.LinearLayout) bindings[3]
                , (com.elsavia.tjapp.customui.viewpager.MyViewPager) bindings[10]
                );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Registers tabBar as a contained binding so its rebinds are scheduled through this one.
        setContainedBinding(this.tabBar);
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
        // A pending rebind in tabBar counts as pending here as well.
        if (tabBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4 is the full-rebind bit, separate from 0x1 (view model) and 0x2 (tabBar).
            dirtyFlags = 4;
        }
        // tabBar is invalidated first, so its views refresh in the same pass that sets the model
        // again.
        tabBar.invalidateAll();
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelChanged((app.model.ActionViewModel) object, fieldId);
            case 1 :
                // Local id 1 is cast to HeaderBinding, so only a binding of that type should be
                // registered at that id.
                return onHeaderChanged((com.elsavia.tjapp.databinding.HeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(app.model.ActionViewModel Model, int fieldId) {
        if (fieldId == com.elsavia.tjapp.BR._all) {
            synchronized (this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onHeaderChanged(com.elsavia.tjapp.databinding.HeaderBinding Header, int fieldId) {
        if (fieldId == com.elsavia.tjapp.BR._all) {
            synchronized (this) {
                    // A header change sets 0x2, which the 0x5 mask in executeBindings leaves out.
                    // The model is therefore not pushed again, although executeBindingsOn(tabBar)
                    // still runs.
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // tabBar gets the same owner, so LiveData expressions inside it follow the same lifecycle.
        tabBar.setLifecycleOwner(owner);
    }
    
    @Override
    public void setViewModel(@Nullable app.model.ActionViewModel Model) {
        // Swaps the object observed at local id 0 and drops the listener on the previous model.
        // Passing null simply unregisters it.
        updateRegistration(0, Model);
        this.mViewModel = Model;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // Tells this binding's own listeners that property id 4 changed.
        notifyPropertyChanged(4);
        // Rebind is requested after the flag is set, so the scheduled pass sees bit 0x1.
        super.requestRebind();
    }
    
    
    @Override
    protected void executeBindings() {
        // A local copy shadows the field so the pass works on a snapshot.
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and resetting in one locked block means a flag set by another thread during
            // the pass waits for the next pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // field currentViewModel
        app.model.ActionViewModel currentViewModel = mViewModel;
        
        // 0x5 combines the model bit 0x1 and the full-rebind bit 0x4. After invalidateAll the
        // flags are 4, and 4 & 5 = 4, so the model is pushed. After a header change alone the
        // flags are 2, and 2 & 5 = 0, so it is skipped.
        if ((dirtyFlags & 0x5L) != 0) {
            
            
            tabBar.setViewModel(currentViewModel);
        }
        // Runs tabBar's pending work on every pass, whether or not the model was pushed.
        executeBindingsOn(tabBar);
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): tabBar
        flag 2 (0x4L): null
    flag mapping end*/
}
