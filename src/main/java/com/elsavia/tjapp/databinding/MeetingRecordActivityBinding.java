/*
 * Concrete binding for the records screen. Besides two plain views it owns one included binding,
 * the title bar. mapBindings fills a four-slot array (root, header, list, back-to-top layout),
 * using sIncludes for the header and sViewsWithIds for the other two. The constructor registers
 * the header as a contained binding. invalidateAll, hasPendingBindings and executeBindings each
 * pass through to the header, so it is refreshed and reported together with this binding.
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
 * Binding of meeting_record_activity, the cloud-meeting records list: the meeting title bar, the
 * pull-to-refresh list and the back-to-top button; the layout has no binding expressions.
 */
public class MeetingRecordActivityBinding extends ViewDataBinding {
    @NonNull
    public final com.elsavia.tjapp.databinding.MeetingTitleBarBinding headerBinding;
    @NonNull
    public final com.jcodecraeer.xrecyclerview.XRecyclerView recyclerView;
    @NonNull
    public final android.widget.LinearLayout backTopLayout;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Four slots in total; the root in slot 0 includes meeting_title_bar, and that binding
        // lands in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"meeting_title_bar"},
            new int[] {1},
            new int[] {R.layout.meeting_title_bar});
        sViewsWithIds = new SparseIntArray();
        // The list and the back-to-top layout take slots 2 and 3, after the header's slot 1.
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.layout_backtop, 3);
    }

    /**
     * All bits set at creation, so the binding is pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public MeetingRecordActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private MeetingRecordActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.headerBinding = (com.elsavia.tjapp.databinding.MeetingTitleBarBinding) bindings[1];
        // Makes this binding the header's container, so the header follows this binding's rebinds
        // instead of standing alone.
        setContainedBinding(this.headerBinding);
        this.recyclerView = (com.jcodecraeer.xrecyclerview.XRecyclerView) bindings[2];
        this.backTopLayout = (android.widget.LinearLayout) bindings[3];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // The header is invalidated as well, so right after this call both report pending
        // bindings.
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Reached only when this binding is clean, so a dirty header alone still makes the answer
        // true.
        return headerBinding.hasPendingBindings();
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
        // The header rebinds within this pass, after this binding's own flag is cleared.
        executeBindingsOn(headerBinding);
    }
}
