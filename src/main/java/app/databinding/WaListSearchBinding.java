/*
 * Binds layout activity_search_audio to the views of FragmentRecyclerBinding. mapBindings fills a
 * ten-slot array, and slots 1 to 9 are passed in order as the superclass's view arguments. The
 * tags of the tag-placed views are then cleared and a first rebind is requested; mDirtyFlags,
 * guarded by the binding's lock, records whether that rebind is still pending.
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
 * The binding of layout activity_search_audio: its views are declared by FragmentRecyclerBinding. The layout has no
 * binding expressions, so nothing is observed and executeBindings has nothing to write.
 */
public class WaListSearchBinding extends app.databinding.FragmentRecyclerBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_content, 7);
        sViewsWithIds.put(R.id.layout_empty, 8);
        // Slots 7, 8 and 9 are found by id, so they line up with the ConstraintLayout,
        // RelativeLayout and plain View arguments at the end of the superclass call.
        sViewsWithIds.put(R.id.view_divider, 9);
    }

    private long mDirtyFlags = -1L;

    public WaListSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at 0, six tag-placed views at 1 to 6 and three id-placed views at 7
        // to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private WaListSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.LinearLayout) bindings[3]
                , (androidx.recyclerview.widget.RecyclerView) bindings[4]
                , (com.elsavia.tjapp.customui.customedittext.CustomEditText) bindings[5]
                , (android.widget.LinearLayout) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (android.widget.RelativeLayout) bindings[8]
                , (android.view.View) bindings[9]);
        ((View) bindings[0]).setTag(null);
        // Only the views placed by tag, slots 1 to 6, get their tag cleared; the root's tag is
        // cleared above, and setRootTag then attaches this binding to the root.
        this.textTitle.setTag(null);
        this.layoutTop.setTag(null);
        this.layoutBottom.setTag(null);
        this.recyclerList.setTag(null);
        this.editInput.setTag(null);
        this.layoutInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings, which only zeroes the flag set here.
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
