/*
 * Builds the binding by letting mapBindings walk the root into a four-slot array and casting each
 * slot into its field. The layout binds no variables, so the dirty flag only records that a first
 * rebind was requested. invalidateAll sets the flag, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.main.view.CustomDrawerLayout;

/**
 * activity_main_v4 has no binding expressions: the root drawer layout is slot 0, the fragment
 * container has an id, and the content and drawer panels are tagged.
 */
public class ActivityMainV4BindingImpl extends ActivityMainV4Binding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only slot 2 is filled by id lookup. Slots 0, 1 and 3 are filled from view tags while
        // mapBindings walks the tree.
        sViewsWithIds.put(R.id.container, 2);
    }

    /**
     * Starts as -1 (all bits set) and is replaced by 0x1 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public ActivityMainV4BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ActivityMainV4BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order: 2 is container, 1 is contentView, 0 is drawerLayout and 3 is drawerView. If
        // a view in the layout has a different type than its cast, construction throws
        // ClassCastException.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[2]
                , (FrameLayout) bindings[1]
                , (CustomDrawerLayout) bindings[0]
                , (LinearLayout) bindings[3]
        );
        // Clears the binding tags that mapBindings read. container was found by id, so its tag is
        // left alone.
        this.contentView.setTag(null);
        this.drawerLayout.setTag(null);
        this.drawerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Reads and writes of mDirtyFlags all lock on this binding, so invalidateAll,
        // hasPendingBindings and executeBindings see a consistent value.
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
