/*
 * mapBindings collects the search screen's views into an eleven-slot array. The private
 * constructor casts slots 1 to 10 into the ActivityFileSearcherBinding base and keeps slot 0 as
 * the root LinearLayout. invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags
 * under the binding's own lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

/**
 * This binding has no variables. It fills the ActivityFileSearcherBinding fields from the search layout and
 * keeps a single dirty bit.
 */
public class CareSearchBindingImpl extends ActivityFileSearcherBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    // view id -> slot in the bindings array
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 1 to 10 are each used once, and with the root at 0 the array needs 11 entries, the
        // count passed to the mapping call.
        sViewsWithIds.put(R.id.searchLL, 1);
        sViewsWithIds.put(R.id.searchExt, 2);
        sViewsWithIds.put(R.id.clearLL, 3);
        sViewsWithIds.put(R.id.searchBtn, 4);
        sViewsWithIds.put(R.id.cancelTxt, 5);
        sViewsWithIds.put(R.id.register_layout_wrap, 6);
        sViewsWithIds.put(R.id.transferBtn, 7);
        sViewsWithIds.put(R.id.care_recycler_view, 8);
        sViewsWithIds.put(R.id.emptyLL, 9);
        sViewsWithIds.put(R.id.emptyTxt, 10);
    }
    private final android.widget.LinearLayout mRootLayout;

    /**
     * All bits are set at creation; the invalidateAll call in the constructor replaces the value
     * with 1.
     */
    private long mDirtyFlags = -1L;

    public CareSearchBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private CareSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor order differs from slot order: cancelTxt (slot 5) is first, and
        // searchExt (slot 2), cast to CustomEditText, is eighth.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.Button) bindings[4]
            , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[7]
            );
        this.mRootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's tag is cleared before setRootTag stores this binding on the same view for
        // later lookup.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and asks for the first rebind.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
                // Completing a rebind only clears the flag.
                mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Returning false tells the base that no observed value affected the binding.
        return false;
    }
}
