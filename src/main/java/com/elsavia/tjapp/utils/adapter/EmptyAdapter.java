/*
 * Wraps another adapter and shows one placeholder item, inflated from resid, while the wrapped
 * adapter has no items. Otherwise it passes creation, binding and the item count through to the
 * wrapped adapter.
 */
package com.elsavia.tjapp.utils.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 空页面
 */
public class EmptyAdapter extends RecyclerView.Adapter {

    private RecyclerView.Adapter adapter;
    private int resid;
    EmptyListener emptyListener;

    public EmptyAdapter(RecyclerView.Adapter adapter, int resid) {
        this.adapter = adapter;
        this.resid = resid;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 1 is returned only when the wrapped adapter is empty, so this branch builds
        // the placeholder holder.
        if(viewType==1){
            return new EmptyHolder(LayoutInflater.from(parent.getContext()).inflate(resid, null), emptyListener);
        }else {
            return adapter.onCreateViewHolder(parent,viewType);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder has no data, so binding does nothing for it.
        if(holder instanceof EmptyHolder){

        }else {
            adapter.onBindViewHolder(holder,position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(adapter.getItemCount()==0){
            return 1;
        }else {
            // With items present, the default type from the superclass is returned, so the wrapped
            // adapter receives that type in onCreateViewHolder and never its own view types.
            return super.getItemViewType(position);
        }
    }

    @Override
    public int getItemCount() {
        if(adapter.getItemCount()==0){
            return 1;
        }else {
            return adapter.getItemCount();
        }
    }
}
