/*
 * Binds a LinearLayout-rooted screen with a CustomEditText, a LoadingAnimLayout, a RelativeLayout
 * and further LinearLayouts and TextViews. The views are handed to the
 * ActivityM1SinputSecretBinding constructor, and the binding watches one observable slot holding
 * an ActionViewModel. onFieldChange routes slot 0 to onViewModelChanged, which marks bit 0x1
 * dirty, while invalidateAll sets bit 0x2 and requests a rebind. executeBindings clears both bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.model.ActionViewModel;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.customedittext.CustomEditText;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;

public class WifiSecretBinding extends ActivityM1SinputSecretBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.secret_desc, 2);
        sViewsWithIds.put(R.id.input, 3);
        sViewsWithIds.put(R.id.tipUnderSecret, 4);
        sViewsWithIds.put(R.id.add, 5);
        sViewsWithIds.put(R.id.add_txt, 6);
        sViewsWithIds.put(R.id.connecting, 7);
        sViewsWithIds.put(R.id.anim, 8);
        sViewsWithIds.put(R.id.getConnectSsid, 9);
        sViewsWithIds.put(R.id.jumpToCenter, 10);
    }

    // views
    @NonNull
    private final LinearLayout rootLayout7;

    // long is 64 bits, so track 2 boolean states
    private long mDirtyFlags = -1;

    public WifiSecretBinding(@NonNull DataBindingComponent bindingComponent,
        @NonNull View root) {
        this(bindingComponent, root,
            ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private WifiSecretBinding(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Passes 1 as the local field count, which gives ViewDataBinding the single slot that
        // onFieldChange handles as localFieldId 0.
        super(bindingComponent, root, 1, (RelativeLayout) bindings[5], (TextView) bindings[6],
            (LoadingAnimLayout) bindings[8],
            (LinearLayout) bindings[1], (LinearLayout) bindings[7],
            (TextView) bindings[9],
            (CustomEditText) bindings[3], (TextView) bindings[10], (TextView) bindings[2],
            (TextView) bindings[4]);
        this.rootLayout7 = (LinearLayout) bindings[0];
        this.rootLayout7.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Only fieldId 0 marks the binding dirty and returns true; any other fieldId returns false and
     * leaves the flags alone. For example, after invalidateAll the flags are 0x2, a change with
     * fieldId 0 makes them 0x3, and executeBindings resets them to 0.
     */
    private boolean onViewModelChanged(ActionViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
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
            // This assigns rather than ORs, so a pending 0x1 from onViewModelChanged is replaced
            // by 0x2. Either way, hasPendingBindings sees a non-zero value until executeBindings
            // runs.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((ActionViewModel) variable, fieldId);
        }
        return false;
    }

}
