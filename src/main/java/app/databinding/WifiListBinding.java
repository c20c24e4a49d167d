/*
 * Binds a LinearLayout-rooted screen with a LoadingAnimLayout, an XRecyclerView and several
 * LinearLayouts and TextViews. The views are mapped by id and handed to the
 * ActivityNetworkConfigBinding constructor. No variables or observables are bound, so the dirty
 * flag only records a requested rebind: invalidateAll sets it and asks for a rebind,
 * executeBindings clears it, and hasPendingBindings reports it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class WifiListBinding extends ActivityNetworkConfigBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Twelve ids fill slots 1 to 12 and slot 0 is kept for the root, hence the count of 13
        // given to mapBindings. Any change to the id list needs that count and the constructor's
        // slot reads kept in step.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.btn_help, 2);
        sViewsWithIds.put(R.id.hasConnectedWifiSsid, 3);
        sViewsWithIds.put(R.id.tv_scantip, 4);
        sViewsWithIds.put(R.id.relative_connected, 5);
        sViewsWithIds.put(R.id.wifiConnected, 6);
        sViewsWithIds.put(R.id.join, 7);
        sViewsWithIds.put(R.id.linear_scan, 8);
        sViewsWithIds.put(R.id.anim, 9);
        sViewsWithIds.put(R.id.recyclerview, 10);
        sViewsWithIds.put(R.id.no_wifi, 11);
        sViewsWithIds.put(R.id.no_wifi_tv, 12);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout;

    // long is 64 bits, so track 1 boolean states
    private long mDirtyFlags = -1;

    public WifiListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
            ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private WifiListBinding(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // The order follows the ActivityNetworkConfigBinding parameter list, not slot order: slot
        // 9 goes first, and slots 5, 4 and 6 come last. Many neighbouring parameters are TextViews
        // or LinearLayouts, so a swapped slot compiles and only shows up as the wrong view at run
        // time.
        super(bindingComponent, root, 0, (LoadingAnimLayout) bindings[9], (TextView) bindings[2],
            (LinearLayout) bindings[1], (TextView) bindings[3],
            (TextView) bindings[7], (LinearLayout) bindings[8], (LinearLayout) bindings[11],
            (TextView) bindings[12], (XRecyclerView) bindings[10],
            (LinearLayout) bindings[5], (TextView) bindings[4], (TextView) bindings[6]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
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
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

}
