/*
 * Supplies the cells of a scrollable scale. Each cell inflates layout_item_scale, and its
 * RecordWaveScaleView is given its adapter position as the number it shows. Clicks on a cell are
 * passed to the optional listener along with the adapter position.
 */
package com.elsavia.tjapp.utils.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.waveformview.RecordWaveScaleView;

import java.util.List;

/**
 * 刻度适配器
 */
public class ScaleAdapter extends RecyclerView.Adapter {

    private OnItemClickListener listener;
    private List<Object> data;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindScaleValue((ViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createScaleViewHolder(parent, viewType);
    }

    @NonNull
    public ViewHolder createScaleViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_item_scale, viewGroup, false), listener);
    }

    /**
     * 转换，确定第position个的数值
     */
    public void bindScaleValue(@NonNull ViewHolder holder, int position) {
        // The number shown is the position itself, so cell 0 shows 0 and cell 25 shows 25.
        holder.scaleView.setNumber(position);
    }

    /**
     * With no data list the adapter reports Integer.MAX_VALUE items, so the scale can be scrolled
     * practically without end; with a list, its size is the count.
     */
    @Override
    public int getItemCount() {
        if (data != null) {
            return data.size();
        }
        return Integer.MAX_VALUE;
    }

    public abstract static class OnItemClickListener {
        public abstract void onItemClick(View view, int position);
    }

    /**
     * Inner class, so each holder is tied to an adapter instance; the listener it keeps is the one
     * present when the holder was created.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private RecordWaveScaleView scaleView;
        private OnItemClickListener listener;

        public ViewHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            scaleView = itemView.findViewById(R.id.item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (null != listener) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
                // removed or rebound, and that value is passed on unchanged.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
