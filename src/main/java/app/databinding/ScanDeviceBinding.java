/*
 * Builds the binding for an inflated view tree: mapBindings fills a 10-slot array, six slots by
 * view id from sViewsWithIds and the rest from tags in the layout. The constructor passes slots 1
 * to 9 to XRecyclerLoadingBinding in order. It then clears the tags mapBindings read, attaches
 * itself to the root and marks itself dirty. executeBindings only clears that mark, so
 * hasPendingBindings is true from construction until the first scheduled pass.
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
 * The binding of layout activity_scan: its views are declared by XRecyclerLoadingBinding. The layout has no
 * binding expressions, so nothing is observed and executeBindings has nothing to write.
 */
public class ScanDeviceBinding extends app.databinding.XRecyclerLoadingBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1, 4 and 5 are left out of this map. Those views are found through their tags
        // instead, which is why three tags besides the root's are cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView, 2);
        sViewsWithIds.put(R.id.linearLayout, 3);
        sViewsWithIds.put(R.id.recyclerView, 6);
        sViewsWithIds.put(R.id.textView2, 7);
        sViewsWithIds.put(R.id.textView3, 8);
        sViewsWithIds.put(R.id.textView4, 9);
    }

    private long mDirtyFlags = -1L;

    public ScanDeviceBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ScanDeviceBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order, not slot number, decides which superclass field gets which view, so slot
        // 6 goes in sixth as the XRecyclerView.
        super(bindingComponent, root, 0
                , (com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.LinearLayout) bindings[3]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.LinearLayout) bindings[5]
                , (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]);
        ((View) bindings[0]).setTag(null);
        // Clears the binding tags mapBindings used to find these views, the same as for the root.
        this.loadingLayout.setTag(null);
        this.linearLayout2.setTag(null);
        this.linearLayout3.setTag(null);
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
