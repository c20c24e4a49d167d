/*
 * Binds a firmware screen: mapBindings fills six slots, slot 0 the root and slots 1 to 5 the views
 * handed in order to the parent constructor. The constructor then clears the tags of the root and
 * two views, and invalidateAll queues a rebind that only resets the dirty flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

/**
 * The binding of layout activity_ifly_loop_firmware: its views are declared by TitleBarTextBinding. The layout has no
 * binding expressions, so nothing is observed and executeBindings has nothing to write.
 */
public class OtaDeviceBinding extends app.databinding.TitleBarTextBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 2 and 4 have no id here, so mapBindings must find those views through their
        // binding tags.
        sViewsWithIds.put(R.id.btn_ota_action, 1);
        sViewsWithIds.put(R.id.title_bar, 3);
        sViewsWithIds.put(R.id.right_text, 5);
    }

    private long mDirtyFlags = -1L;

    public OtaDeviceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indices 0 to 5, reach the highest mapped index, 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private OtaDeviceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (com.iflytek.common.view.bar.TitleBar) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]);
        ((View) bindings[0]).setTag(null);
        this.iconView.setTag(null);
        this.leftText.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, and executeBindings then sets it back to 0.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Nonzero means the first rebind has not run yet.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change makes the binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
