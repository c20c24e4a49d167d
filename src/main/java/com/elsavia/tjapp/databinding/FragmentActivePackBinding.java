/*
 * Exposes the active-pack page's single view, an XRecyclerView, as a final field set once by the
 * constructor that a concrete binding calls.
 */
package com.elsavia.tjapp.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of fragment_active_pack, the list of active packs.
 */
public abstract class FragmentActivePackBinding extends ViewDataBinding {
    @NonNull
    public final com.jcodecraeer.xrecyclerview.XRecyclerView rvActivePack;

    protected FragmentActivePackBinding(Object _bindingComponent, View _root, int _localFieldCount,
            com.jcodecraeer.xrecyclerview.XRecyclerView rvActivePack) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvActivePack = rvActivePack;
    }
}
