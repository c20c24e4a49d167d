/*
 * Binds a screen made of an included title-bar layout and a list, and keeps the included binding
 * in step with this one. mapBindings fills a three-slot array: slot 1 receives the
 * MeetingTitleBarBinding created for the include, and slot 2 receives the list found by id.
 * invalidateAll, hasPendingBindings and executeBindings each reach the child after handling this
 * binding's own flag.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

/**
 * Binding of activity_metting_minutes, the meeting-minutes list: the meeting title bar and the
 * pull-to-refresh list; the layout has no binding expressions.
 */
public class ActivityMettingMinutesBinding extends ViewDataBinding {
    @NonNull
    public final com.elsavia.tjapp.databinding.MeetingTitleBarBinding commonTitle;
    @NonNull
    public final com.jcodecraeer.xrecyclerview.XRecyclerView recyclerView;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        // The include sits under the view in slot 0, the root. Its tag meeting_title_bar maps to
        // slot 1, which is inflated from R.layout.meeting_title_bar.
        sIncludes.setIncludes(0,
            new String[] {"meeting_title_bar"},
            new int[] {1},
            new int[] {R.layout.meeting_title_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recycler_view, 2);
    }

    private long mDirtyFlags = -1L;

    public ActivityMettingMinutesBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityMettingMinutesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.commonTitle = (com.elsavia.tjapp.databinding.MeetingTitleBarBinding) bindings[1];
        // Marks commonTitle as contained in this binding, so the child's rebind requests are
        // passed up to this binding instead of being scheduled on their own.
        setContainedBinding(this.commonTitle);
        this.recyclerView = (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[2];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Invalidating the child as well makes its views rebind in the same pass as this binding.
        commonTitle.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, so a caller that checks only this
        // binding also sees the title bar's state.
        return commonTitle.hasPendingBindings();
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
        // Runs the child's bindings after clearing this binding's flag. The child's requests are
        // routed to this parent, so without this call the title bar would not rebind.
        executeBindingsOn(commonTitle);
    }
}
