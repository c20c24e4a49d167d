/*
 * Binds a screen made of a root ConstraintLayout, an included header, a top bar, a title, a
 * divider and eleven row views. Its only data is an ActionViewModel, which is passed on to the
 * header include. The constructor maps the inflated views into slots, hands them to the parent
 * binding and schedules a full rebind. setItem or setVariable store the model and set a dirty bit,
 * and executeBindings later forwards the model to the header. The dirty mask is guarded by the
 * instance lock and shared between the setters and the binding pass.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

public class ActivityRecordRightsBindingImpl extends app.databinding.DetailBinding {

    /**
     * The "header" include sits in slot 1; ll_top, tv_title and divider are found by id in slots
     * 2 to 4; the rows are found by their binding tags in slots 5 to 15.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(16);
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_top, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.divider, 4);
    }
    /**
     * Starts with every bit set, but the constructor's invalidateAll replaces that with 0x2 before
     * any pass runs.
     */
    private long mDirtyFlags = -1L;

    public ActivityRecordRightsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityRecordRightsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (android.widget.LinearLayout) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (HeaderBinding) bindings[1]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.LinearLayout) bindings[6]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
                , (View) bindings[4]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[15]
                );
        this.clRoot.setTag(null);
        // Slots 5 to 15 were located by their binding tags, so those tags are cleared, as clRoot's
        // is, once the views are captured.
        for (int i = 5; i < 16; i++) {
            ((View) bindings[i]).setTag(null);
        }
        setContainedBinding(this.header);
        // Marks the root view with this binding so the binding can later be retrieved from the
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping any pending 0x1. That bit is not lost, since the
            // 0x3 mask in executeBindings still sends the model to the header.
            mDirtyFlags = 0x2L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // With no local bits set, pending work in the header include still counts as pending for
        // this screen.
        return header.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the headerViewModel id is accepted, with null or an ActionViewModel; any other id
        // or type returns false and leaves the model unchanged.
        if (com.elsavia.tjapp.BR.headerViewModel == variableId && (variable == null || variable instanceof app.model.ActionViewModel)) {
            setItem((app.model.ActionViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setItem(@Nullable app.model.ActionViewModel item) {
        this.model = item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The mask is copied and cleared under the lock, so a setItem arriving during the pass
            // sets 0x1 again and triggers another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The screen's header model (flag 0x1, or 0x2 on a full rebind) is handed to the include.
        if ((dirtyFlags & 0x3L) != 0) {
            header.setViewModel(model);
        }
        // Runs the header's own pending bindings on every pass, even when neither bit was set.
        executeBindingsOn(header);
    }
}
