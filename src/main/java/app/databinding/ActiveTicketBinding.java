/*
 * Binds an inflated screen layout with a FrameLayout root to its named views and evaluates no
 * expressions. The public constructor has mapBindings scan the view tree into a 19-slot array,
 * with slot 0 as the root and slots 1 to 18 placed through viewIdMap. The private constructor
 * casts those slots into the parent's view fields. Because no variable is observed, the dirty
 * flags only record that a full rebind was asked for, and executeBindings just clears them.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ActiveTicketBinding extends ActiveDeviceBinding{
    
    /**
     * Left null because this layout has no include to bind, and mapBindings accepts null here.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps each view resource id to its slot in the bindings array, and the slot numbers must
     * match the casts in the private constructor. For example, R.id.btn_active goes to slot 18,
     * which is handed to the parent as a Button.
     */
    private static final android.util.SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.back, 1);
        viewIdMap.put(R.id.title, 2);
        viewIdMap.put(R.id.btn_help, 3);
        viewIdMap.put(R.id.layout_actived, 4);
        viewIdMap.put(R.id.tv_downcount, 5);
        viewIdMap.put(R.id.btn_usenow, 6);
        viewIdMap.put(R.id.tv_actived_tip, 7);
        viewIdMap.put(R.id.layout_activing, 8);
        viewIdMap.put(R.id.layout_tips, 9);
        viewIdMap.put(R.id.tv_animate1, 10);
        viewIdMap.put(R.id.tv_animate2, 11);
        viewIdMap.put(R.id.ui_m1s, 12);
        viewIdMap.put(R.id.tv_activetips, 13);
        viewIdMap.put(R.id.rv_data, 14);
        viewIdMap.put(R.id.ui_m1, 15);
        viewIdMap.put(R.id.img, 16);
        viewIdMap.put(R.id.img_shadow, 17);
        viewIdMap.put(R.id.btn_active, 18);
    }
    // dirty flag
    private long dirtyFlags = -1L;
    /**
     * The root is slot 0 and is kept here because the parent constructor receives only the named
     * views.
     */
    private final android.widget.FrameLayout rootLayout;
    
    public ActiveTicketBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 19 is the array size: the root plus the 18 ids in viewIdMap. A smaller count would leave
        // some of those slots out of the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, includedLayouts, viewIdMap));
    }
    private ActiveTicketBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 declares no local observable fields, which matches the empty switch in
        // onFieldChange. The views after it follow the parent's parameter order, not slot order.
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.Button) bindings[18]
                , (android.widget.TextView) bindings[3]
                , (android.widget.Button) bindings[6]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.RelativeLayout) bindings[4]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.widget.LinearLayout) bindings[9]
                , (androidx.recyclerview.widget.RecyclerView) bindings[14]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[5]
                , (android.widget.LinearLayout) bindings[15]
                , (android.widget.LinearLayout) bindings[12]
                );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags the root view with this binding so the binding can later be looked up from the
        // view.
        setRootTag(root);
        // Sets the only dirty bit and schedules the first executeBindings pass.
        invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value counts as pending, including the -1 the field starts with.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag and tracks no variable, as the flag mapping below shows.
            dirtyFlags = 1;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No case exists, so every change report returns false and never marks this binding dirty.
        switch (localFieldId) {
        }
        return false;
    }
    
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to apply to the views, so this pass only resets the flags to make
            // hasPendingBindings report false.
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
