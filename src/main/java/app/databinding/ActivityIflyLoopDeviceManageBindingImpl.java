/*
 * Creates the concrete binding for a device management screen whose views include a TitleBar, a
 * BatteryViewH1, shortcut cards and a list of setting rows. mapBindings fills a 26-slot array from
 * the id table. The private constructor casts each slot and passes it to the
 * BatteryTitleBarBinding base, and keeps the root LinearLayout privately. There are no binding
 * expressions or observed fields, so a rebind only clears one dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ActivityIflyLoopDeviceManageBindingImpl extends BatteryTitleBarBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    // view id -> slot in the bindings array
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id gets its own slot from 1 to 25, and slot 0 belongs to the root, which gives the
        // 26 entries requested below. Adding a view needs a new slot, a larger count and a
        // matching constructor argument.
        sViewsWithIds.put(R.id.title_bar, 1);
        sViewsWithIds.put(R.id.iv_device, 2);
        sViewsWithIds.put(R.id.battery_view, 3);
        sViewsWithIds.put(R.id.shortcut_cards, 4);
        sViewsWithIds.put(R.id.card_file_sync, 5);
        sViewsWithIds.put(R.id.tv_file_sync_title, 6);
        sViewsWithIds.put(R.id.tv_file_sync_subtitle, 7);
        sViewsWithIds.put(R.id.iv_file_sync, 8);
        sViewsWithIds.put(R.id.card_settings, 9);
        sViewsWithIds.put(R.id.tv_settings_title, 10);
        sViewsWithIds.put(R.id.iv_settings, 11);
        sViewsWithIds.put(R.id.list_card, 12);
        sViewsWithIds.put(R.id.row_storage, 13);
        sViewsWithIds.put(R.id.iv_storage_arrow, 14);
        sViewsWithIds.put(R.id.tv_storage_value, 15);
        sViewsWithIds.put(R.id.row_firmware, 16);
        sViewsWithIds.put(R.id.iv_firmware_arrow, 17);
        sViewsWithIds.put(R.id.tv_firmware_value, 18);
        sViewsWithIds.put(R.id.iv_firmware_update_badge, 19);
        sViewsWithIds.put(R.id.row_rights, 20);
        sViewsWithIds.put(R.id.row_device_logs, 21);
        sViewsWithIds.put(R.id.row_help, 22);
        sViewsWithIds.put(R.id.flexible_bottom_space, 23);
        sViewsWithIds.put(R.id.tv_serial_number, 24);
        sViewsWithIds.put(R.id.btn_disconnect, 25);
    }
    private final android.widget.LinearLayout mRootLayout;

    /**
     * Starts with all bits set, so the binding counts as pending until its first execution.
     */
    private long mDirtyFlags = -1L;

    public ActivityIflyLoopDeviceManageBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings returns a new array of this size; a slot whose id is not found in the
        // inflated layout stays null and reaches the base as null.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    private ActivityIflyLoopDeviceManageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order is set by the base constructor, not by slot: battery_view (slot 3) comes
        // first, btn_disconnect (slot 25) second and title_bar (slot 1) nineteenth. The badge in
        // slot 19 is passed as a plain View. Each cast throws ClassCastException if the layout's
        // view type changes.
        super(bindingComponent, root, 0
            , (com.elsavia.tjapp.tellador.ui.BatteryViewH1) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
            , (android.widget.Space) bindings[23]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[17]
            , (android.view.View) bindings[19]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.LinearLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[4]
            , (com.iflytek.common.view.bar.TitleBar) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[18]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[24]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
            );
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        // Removes the tag that identified this layout during mapping; setRootTag then attaches
        // this binding to the root.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Schedules the first rebind through requestRebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Only the dirty flag is reset; no view is written here.
                mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock that invalidateAll and executeBindings write
            // under, so a value set on another thread is seen.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // One bit is enough, because any nonzero value means a rebind is pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // With no observable fields, changes are never reported.
        return false;
    }
}
