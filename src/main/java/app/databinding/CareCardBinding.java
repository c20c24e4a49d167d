/*
 * Binds the refresh-list layout's seven-slot view array to the typed fields of its base class. It
 * keeps one dirty flag, which invalidateAll sets and executeBindings clears. The layout has no
 * variable or observed field, so a rebind only resets that flag.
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
 * The binding of layout fragment_ticket: its views are declared by RefreshListBinding. The layout has no
 * binding expressions, so nothing is observed and executeBindings has nothing to write.
 */
public class CareCardBinding extends app.databinding.RefreshListBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // linearLayout and recyclerView are found by id, in slots 2 and 5. The other four views
        // are found by binding tag.
        sViewsWithIds.put(R.id.linearLayout, 2);
        sViewsWithIds.put(R.id.recyclerView, 5);
    }

    private long mDirtyFlags = -1L;

    public CareCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 slots: the root at 0 and six views at 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private CareCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow slot order, 1 to 6. If a cast does not match the layout's view type,
        // ClassCastException is thrown here.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[4]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
                , (com.andview.refreshview.XRefreshView) bindings[6]);
        ((View) bindings[0]).setTag(null);
        // Only the views mapped by tag get their tags cleared. Slots 2 and 5 were mapped by id and
        // are skipped.
        this.button.setTag(null);
        this.linearLayout2.setTag(null);
        this.linearLayout3.setTag(null);
        this.xRefreshView.setTag(null);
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
        // Returns false for every id, since the layout declares no variables.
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
