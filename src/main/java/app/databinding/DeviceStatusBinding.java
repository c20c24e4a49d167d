/*
 * Wires eleven id-mapped views of a status layout, in slots 1 to 11, into the ActivityTfileBinding
 * constructor. The arguments follow that constructor's parameter order, which differs from slot
 * order. The binding observes one local field, an ActionViewModel, whose whole-object change sets
 * bit 0x1. executeBindings only clears the flags and writes no view, so such a change leads to a
 * pass with no visible effect.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.elsavia.tjapp.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class DeviceStatusBinding extends ActivityTfileBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludedViews = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_return, 1);
        sViewsWithIds.put(R.id.diskEncryptState, 2);
        sViewsWithIds.put(R.id.imgDiskEncryState, 3);
        sViewsWithIds.put(R.id.icon_volume, 4);
        sViewsWithIds.put(R.id.volume_desc, 5);
        sViewsWithIds.put(R.id.icon_battery, 6);
        sViewsWithIds.put(R.id.battery_desc, 7);
        sViewsWithIds.put(R.id.empty, 8);
        sViewsWithIds.put(R.id.img_walist_noresult, 9);
        sViewsWithIds.put(R.id.tv_noresult_des, 10);
        sViewsWithIds.put(R.id.recyclerview, 11);
    }

    // views
    private final LinearLayout mRootLayout;
    private long mDirtyFlags = -1L;

    public DeviceStatusBinding(DataBindingComponent bindingComponent, View root) {
        // The count of 12 is the root in slot 0 plus the eleven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludedViews, sViewsWithIds));
    }

    private DeviceStatusBinding(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // The 1 declares the single local field handled in onFieldChange. The casts must match the
        // superclass parameters, so slot 7 (battery_desc) comes first and slot 5 comes last.
        super(bindingComponent, root, 1
                , (TextView) bindings[7]
                , (LinearLayout) bindings[2]
                , (RelativeLayout) bindings[8]
                , (ImageView) bindings[6]
                , (ImageView) bindings[4]
                , (ImageView) bindings[3]
                , (ImageView) bindings[9]
                , (XRecyclerView) bindings[11]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[10]
                , (TextView) bindings[5]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // This call replaces the all-ones start value with 0x2, so the binding stays pending only
        // until the first pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // invalidateAll uses 0x2 and leaves 0x1 for view model notifications.
            // hasPendingBindings treats either bit as pending.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((ActionViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(ActionViewModel ViewModel, int fieldId) {
        // Only field id 0 counts as a change; any other property id returns false and leaves the
        // flags alone.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

}
