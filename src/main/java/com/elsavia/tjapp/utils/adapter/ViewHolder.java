/*
 * Base RecyclerView holder that is its own click listener. It reports each click to an
 * ItemClickListener with the clicked view and the holder's adapter position; with no listener set,
 * clicks are ignored.
 */
package com.elsavia.tjapp.utils.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder<T> extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    private ItemClickListener listener;


    protected ViewHolder(View itemView) {
        super(itemView);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null)
            listener.onItemClick(v, getAdapterPosition());
    }
}
