/*
 * Declares the tab fragment's binding base, which exposes the layout's RecyclerView as a final
 * field that a subclass constructor sets once.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentTjTabFragmentBinding extends ViewDataBinding{
    @NonNull
    public final RecyclerView recyclerView;

    /**
     * localFieldCount is passed straight to ViewDataBinding as the number of observable slots.
     */
    protected FragmentTjTabFragmentBinding(DataBindingComponent bindingComponent, View root, int localFieldCount
            , RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }
}
