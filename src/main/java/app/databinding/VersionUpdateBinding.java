/*
 * Binds layout dialog_ota_update to the eight view fields of DialogActionBinding. The constructor
 * maps the inflated tree into a nine-slot array, passes slots 1 to 8 in order to the superclass
 * and clears the layout tags. invalidateAll, hasPendingBindings and executeBindings share
 * mDirtyFlags under the binding's own lock: invalidateAll sets it and executeBindings zeroes it.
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
 * The binding of layout dialog_ota_update: its views are declared by DialogActionBinding. The layout has no
 * binding expressions, so nothing is observed and executeBindings has nothing to write.
 */
public class VersionUpdateBinding extends app.databinding.DialogActionBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // view_divider has an id and no binding tag, so mapBindings places it by id in slot 6,
        // which lines up with the superclass's sixth view argument.
        sViewsWithIds.put(R.id.view_divider, 6);
    }

    /**
     * Starts with all bits set, so hasPendingBindings is true from construction until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public VersionUpdateBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: slot 0 is the root and slots 1 to 8 are the views handed to the superclass.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private VersionUpdateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (android.widget.Button) bindings[3]
                , (android.widget.FrameLayout) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.view.View) bindings[6]
                , (android.widget.TextView) bindings[7]
                , (android.widget.TextView) bindings[8]);
        ((View) bindings[0]).setTag(null);
        // Each tagged view's tag served only to place it in the array; the divider, placed by id,
        // is not touched here.
        this.textFirst.setTag(null);
        this.textSecond.setTag(null);
        this.buttonAction.setTag(null);
        this.layoutFrame.setTag(null);
        this.textThird.setTag(null);
        this.textFourth.setTag(null);
        this.textFifth.setTag(null);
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
