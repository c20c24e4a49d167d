/*
 * Shows a fixed set of share images in a RecyclerView, one row per drawable resource in
 * imageResIds, each bound into the row's icon view.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

public class OutShareImportAdapter extends RecyclerView.Adapter<OutShareImportAdapter.ViewHolder> {

    /**
     * The row count follows this array's length, so adding a drawable here adds a row.
     */
    private int[] imageResIds = {com.elsavia.tjapp.R.drawable.bg_share_1};

    @Override
    public int getItemCount() {
        return imageResIds.length;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(com.elsavia.tjapp.R.layout.item_share_to_app_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position indexes straight into imageResIds, which stays in range because
        // getItemCount returns the array length.
        holder.iconView.setImageResource(imageResIds[position]);
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private ImageView iconView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.icon);
        }
    }
}
