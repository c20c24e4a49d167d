/*
 * Binds a pen-connection dialog with a RelativeLayout root, a title, an image, a battery area with
 * its BatteryView, and cancel and connect buttons. mapBindings fills eight slots through
 * viewIdMap, and the private constructor casts slots 1 to 7 into the parent's fields. Nothing is
 * observed, so the one dirty bit only tracks requested full rebinds.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ConnectPenDialogBinding extends DialogRecordPenOnlineBinding{
    
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final android.util.SparseIntArray viewIdMap;
    static {
        includedLayouts = null;
        viewIdMap = new android.util.SparseIntArray();
        viewIdMap.put(R.id.title, 1);
        viewIdMap.put(R.id.tape_img, 2);
        viewIdMap.put(R.id.layout_battery, 3);
        viewIdMap.put(R.id.battery_view, 4);
        viewIdMap.put(R.id.btn_cancel, 5);
        viewIdMap.put(R.id.dialog_iv_left_line, 6);
        viewIdMap.put(R.id.btn_connect, 7);
    }
    // dirty flag
    private long dirtyFlags = -1L;
    private final android.widget.RelativeLayout rootLayout;
    
    public ConnectPenDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
    }
    private ConnectPenDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parameter order differs from slot order: slot 4 (battery_view) is first and slot 1
        // (title) is last. If the inflated view in a slot has another type, the cast throws
        // ClassCastException here.
        super(bindingComponent, root, 0
                , (com.elsavia.tjapp.tellador.ui.BatteryView) bindings[4]
                , (android.widget.Button) bindings[5]
                , (android.widget.Button) bindings[7]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[1]
                );
        // The root is slot 0 and is kept locally because the parent receives only the named views.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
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
            // Setting the only bit makes hasPendingBindings true until the next pass.
            dirtyFlags = 1;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        // No local fields exist, so this always returns false.
        return false;
    }
    
    
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The pass only resets the flags, since no expressions are bound.
            this.dirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
