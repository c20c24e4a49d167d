/*
 * Binds a list item layout with no expressions. mapBindings fills six slots: the root at 0, the
 * CheckBox, TextView and ImageView at slots 1, 3 and 4 by id, and two LinearLayouts at 2 and 5
 * without ids. The constructor passes slots 1 to 5 to the base class in order, clears tags,
 * registers the root and sets dirty bit 0x1, which only executeBindings clears.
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
 * The binding of layout adapter_item_view: its views are declared by AdapterItemViewBinding. The layout has no
 * binding expressions, so nothing is observed and executeBindings has nothing to write.
 */
public class AdapterItemViewBindingImpl extends app.databinding.AdapterItemViewBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.checkBox, 1);
        // Slot 2 is absent here because leftLayout, which fills it, has no id entry; slot 5 is
        // likewise left to footerLayout.
        sViewsWithIds.put(R.id.titleText, 3);
        sViewsWithIds.put(R.id.icon, 4);
    }

    private long mDirtyFlags = -1L;

    public AdapterItemViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots, indices 0 to 5, because the highest slot used is 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private AdapterItemViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.CheckBox) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.LinearLayout) bindings[5]);
        ((View) bindings[0]).setTag(null);
        // Only the views outside the id map have their tags cleared: the root, leftLayout and
        // footerLayout.
        this.leftLayout.setTag(null);
        this.footerLayout.setTag(null);
        setRootTag(root);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is refused with false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
