/*
 * Lists area names and highlights one row, chosen by selectedPosition. That row shows a selected
 * title and a visible icon. The last row swaps the inner divider for a bottom divider. A tap flips
 * the tapped item's own selected flag, clears the flag on every other item and then calls the
 * listener. selectedPosition changes only through setSelectedPosition, so the highlight is
 * separate from the items' flags.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.request.AdapterItem;

import java.util.List;

/**
 * 选择区域列表Adapter
 */
public class AreaTypeAdapter extends RecyclerView.Adapter<AreaTypeAdapter.ViewHolder> {

    private List<AdapterItem> items;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    public AreaTypeAdapter(List<AdapterItem> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer_area, parent, false);
        return new ViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (items == null)
            return;
        holder.title.setText(items.get(position).getName());
        // The highlight comes from selectedPosition and not from the item's isSelected flag.
        holder.title.setSelected(position == selectedPosition);
        holder.icon.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
        // With 3 items, position 2 is the last row. It hides the divider and shows the bottom
        // divider; positions 0 and 1 do the opposite.
        holder.divider.setVisibility(position == (items.size() - 1) ? View.GONE : View.VISIBLE);
        holder.bottomDivider.setVisibility(position == (items.size() - 1) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which matches the null check in onBindViewHolder.
        return items != null ? items.size() : 0;
    }

    public void setSelectedPosition(int position){
        this.selectedPosition = position;
    }

    /**
     * The click callback is an abstract class with a single method. It is shared by every
     * ViewHolder that onCreateViewHolder creates.
     */
    public abstract static class OnItemClickListener {

        /**
         * item点击监听
         * @param view
         * @param position
         */
        public abstract void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView title;
        private ImageView icon;
        private OnItemClickListener listener;
        private View divider,bottomDivider;

        public ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            title = (TextView) itemView.findViewById(R.id.title);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            divider = itemView.findViewById(R.id.divider);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                int pos = getAdapterPosition();
                // getAdapterPosition can be -1 while the adapter is updating, and this check skips
                // such taps.
                if (pos >= 0 && pos < items.size()) {
                    // Tapping an item that is already selected clears its flag, leaving no item
                    // flagged. The loop below clears every other item, so at most one item stays
                    // flagged.
                    boolean selected = items.get(pos).isSelected();
                    items.get(pos).setSelected(!selected);
                    for(int i = 0 ; i < items.size(); i++){
                        if(i != pos){
                            items.get(i).setSelected(false);
                        }
                    }
                    listener.onItemClick(v, getAdapterPosition());
                }
            }
        }
    }

}
