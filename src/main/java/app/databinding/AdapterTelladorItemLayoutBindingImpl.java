/*
 * Finds the views of one list row and hands them, already cast, to the parent binding's
 * constructor, then runs a binding pass that writes nothing. The public constructor asks
 * mapBindings for a ten-slot array, and the private one casts each slot, clears the lookup tags
 * and calls invalidateAll to schedule the first pass. A single dirty bit, read and written under
 * the instance lock, records whether that pass is still pending.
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
 * The binding of layout adapter_tellador_item_layout: its views are declared by CheckBoxItemBinding. The layout has no
 * binding expressions, so nothing is observed and executeBindings has nothing to write.
 */
public class AdapterTelladorItemLayoutBindingImpl extends com.elsavia.tjapp.databinding.AdapterTelladorItemLayoutBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 7 has no entry in this table, so mapBindings finds that LinearLayout through its
        // layout tag instead.
        sViewsWithIds.put(R.id.checkBox, 1);
        sViewsWithIds.put(R.id.linearLayout, 2);
        sViewsWithIds.put(R.id.textView, 3);
        sViewsWithIds.put(R.id.textView2, 4);
        sViewsWithIds.put(R.id.textView3, 5);
        sViewsWithIds.put(R.id.textView4, 6);
        sViewsWithIds.put(R.id.view, 8);
        sViewsWithIds.put(R.id.textView5, 9);
    }

    private long mDirtyFlags = -1L;

    public AdapterTelladorItemLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count: the root at 0 plus the views cast at indices 1 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private AdapterTelladorItemLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.CheckBox) bindings[1]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
                , (android.widget.LinearLayout) bindings[7]
                , (android.view.View) bindings[8]
                , (android.widget.TextView) bindings[9]);
        ((View) bindings[0]).setTag(null);
        // The tags that mapBindings used to locate views are needed only during mapping, so they
        // are cleared once mapping is done.
        this.linearLayout2.setTag(null);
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
        // The layout declares no variable, so every id is refused by returning false.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing under the lock means an invalidateAll that arrives after this point sets
            // the bit again and schedules another pass.
            mDirtyFlags = 0;
        }
    }
}
