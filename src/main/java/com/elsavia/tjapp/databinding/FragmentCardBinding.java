/*
 * Concrete binding for the card page. mapBindings fills six slots, the root at 0 and five ids at 1
 * to 5, and the constructor copies slots 1 to 5 into the public fields. inflate builds the binding
 * through DataBindingUtil from R.layout.fragment_card. The layout has no variables, so the dirty
 * flag only marks a pending rebind: invalidateAll sets it and executeBindings clears it without
 * touching a view.
 */
package com.elsavia.tjapp.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.elsavia.tjapp.R;

/**
 * Binding of fragment_card, the recharge-card list page of the card screen; no binding expressions.
 */
public class FragmentCardBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout bindTipsLayout;

    @NonNull
    public final android.widget.LinearLayout emptyLayout;

    @NonNull
    public final android.widget.LinearLayout layoutWrap;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView careRecyclerView;

    @NonNull
    public final android.widget.Button addButton;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The field names differ from the ids: card_bind_tips feeds bindTipsLayout, card_empty
        // feeds emptyLayout, card_layout_wrap feeds layoutWrap, care_recycler_view feeds
        // careRecyclerView and card_add_btn feeds addButton.
        sViewsWithIds.put(R.id.card_bind_tips, 1);
        sViewsWithIds.put(R.id.card_empty, 2);
        sViewsWithIds.put(R.id.card_layout_wrap, 3);
        sViewsWithIds.put(R.id.care_recycler_view, 4);
        sViewsWithIds.put(R.id.card_add_btn, 5);
    }

    private long mDirtyFlags = -1L;

    public FragmentCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for six slots. A new id in the table also needs this count raised and a matching
        // cast in the constructor below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragmentCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.bindTipsLayout = (android.widget.LinearLayout) bindings[1];
        this.emptyLayout = (android.widget.LinearLayout) bindings[2];
        this.layoutWrap = (android.widget.LinearLayout) bindings[3];
        this.careRecyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[4];
        this.addButton = (android.widget.Button) bindings[5];
        // Clears the root's plain tag; setRootTag then stores the binding on the root so
        // DataBindingUtil.getBinding can find it.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @NonNull
    public static FragmentCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_card, root, attachToRoot);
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
        // The layout has no variables, so any id is refused with false.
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
