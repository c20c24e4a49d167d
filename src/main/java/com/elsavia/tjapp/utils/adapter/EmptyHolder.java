/*
 * Holder for the empty-list row. A click calls the listener's onEmptyClick instead of the base
 * holder's position-based item click, and is ignored when no listener was given.
 */
package com.elsavia.tjapp.utils.adapter;

import android.view.View;

/**
 * 描述 : 列表数据为空Holder
 */
public class EmptyHolder extends ViewHolder {
    private ItemClickListener emptyClickListener;

    public EmptyHolder(View itemView, ItemClickListener emptyClickListener) {
        super(itemView);
        this.emptyClickListener = emptyClickListener;
    }

    @Override
    public void onClick(View v) {
        if (emptyClickListener != null)
            emptyClickListener.onEmptyClick();
    }
}
