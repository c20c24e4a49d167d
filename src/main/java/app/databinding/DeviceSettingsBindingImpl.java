/*
 * Concrete binding that resolves the 26 slots of an inflated layout. It casts slots 1 to 25 to
 * their widget types for the HomeDeviceBinding constructor and keeps slot 0, the root
 * LinearLayout, in its own field. The layout has no binding expressions, so the dirty-flag methods
 * only record whether a rebind is pending, and executeBindings just clears that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

 public  class DeviceSettingsBindingImpl
        extends HomeDeviceBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Lookup from view id to bindings-array slot for the 25 views reached by id; the static block
     * fills it once, when the class loads.
     */
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.normalHeaderRl, 1);
        viewIdMap.put(R.id.back_img, 2);
        viewIdMap.put(R.id.titleCenter, 3);
        viewIdMap.put(R.id.type_icon, 4);
        viewIdMap.put(R.id.type_name, 5);
        viewIdMap.put(R.id.battery_view, 6);
        viewIdMap.put(R.id.file_list, 7);
        viewIdMap.put(R.id.remain_new_audio, 8);
        viewIdMap.put(R.id.divice_capacity, 9);
        viewIdMap.put(R.id.remain_text, 10);
        viewIdMap.put(R.id.divice_version, 11);
        viewIdMap.put(R.id.arrow, 12);
        viewIdMap.put(R.id.version_text, 13);
        viewIdMap.put(R.id.remain_new_version, 14);
        viewIdMap.put(R.id.network_config, 15);
        viewIdMap.put(R.id.cloud_set, 16);
        viewIdMap.put(R.id.encrypt, 17);
        viewIdMap.put(R.id.tv_psdstatus, 18);
        viewIdMap.put(R.id.unbind, 19);
        viewIdMap.put(R.id.tv_bindstatus, 20);
        viewIdMap.put(R.id.device_reset, 21);
        viewIdMap.put(R.id.product_desc, 22);
        viewIdMap.put(R.id.divice_help, 23);
        viewIdMap.put(R.id.sn_text, 24);
        viewIdMap.put(R.id.cancel_connect_btn, 25);
    }
    /**
     * -1 sets every bit, so hasPendingBindings reports true from construction; invalidateAll then
     * sets it to 1, and executeBindings sets it to 0.
     */
    private long dirtyFlags = -1L;
    // views
    private final android.widget.LinearLayout rootLayout;

    public DeviceSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 26 is the root slot plus the 25 mapped ids; mapBindings walks the hierarchy under root
        // and places each matching view in its slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, includes, viewIdMap));
    }
    private DeviceSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass's parameter order, not slot order: for example, slot
        // 12 comes first and slot 2 second. The casts must match that constructor exactly.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (com.elsavia.tjapp.tellador.ui.BatteryView) bindings[6]
            , (android.widget.Button) bindings[25]
            , (android.widget.LinearLayout) bindings[16]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[22]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.TextView) bindings[13]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on root for later
        // lookup.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules executeBindings through requestRebind.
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
