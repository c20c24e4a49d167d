/*
 * Shows a list of AdapterItem names in a RecyclerView with one highlighted row and a click
 * callback. The highlight and check icon follow the adapter's selectedPosition. A click instead
 * toggles the selected flag on the clicked item, clears it on the other items and then calls the
 * listener, so the caller must call setSelectedPosition and refresh the adapter for a click to
 * show. The last row swaps its divider for a different bottom view.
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

public class SingleSelectAdapter extends RecyclerView.Adapter<SingleSelectAdapter.ItemViewHolder> {
    private List<AdapterItem> items;
    private SingleSelectAdapter.OnItemClickListener listener;
    /**
     * -1 means no row is highlighted; this changes only through setSelectedPosition.
     */
    private int selectedPosition = -1;

    public SingleSelectAdapter(List<AdapterItem> items, SingleSelectAdapter.OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public abstract static class OnItemClickListener {
        public abstract void onItemClick(View v, int position);
    }

    @Override
    public SingleSelectAdapter.ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SingleSelectAdapter.ItemViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.item_layout_areatype, parent, false
                ), listener);
    }

    @Override
    public void onBindViewHolder(SingleSelectAdapter.ItemViewHolder holder, int position) {
        // A null list gives zero rows, so binding then has nothing to show.
        if (items != null) {
            holder.nameView.setText(items.get(position).getName());
            holder.nameView.setSelected(position == selectedPosition);
            holder.checkIcon.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
            // For the last row (position size - 1) bottomLine is hidden and bottomLineH shown, and
            // every other row is the reverse; with 3 items only position 2 shows bottomLineH.
            holder.bottomLine.setVisibility(position == items.size() - 1 ? View.GONE : View.VISIBLE);
            holder.bottomLineH.setVisibility(position == items.size() - 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    /**
     * Non-static, so onClick can read and change the adapter's items list directly.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameView;
        private ImageView checkIcon;
        private View bottomLine, bottomLineH;
        private OnItemClickListener listener;

        public ItemViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            this.nameView = (TextView) itemView.findViewById(R.id.tv_areaname);
            this.checkIcon = (ImageView) itemView.findViewById(R.id.img_areatype_select);
            this.bottomLine = itemView.findViewById(R.id.view_bottom_line);
            this.bottomLineH = itemView.findViewById(R.id.view_bottom_h);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                // getAdapterPosition is -1 (NO_POSITION) while the holder has no bound position;
                // the range check filters that out, along with positions past the end of the list.
                int adapterPosition = getAdapterPosition();
                if (adapterPosition >= 0 && adapterPosition < items.size()) {
                    // toggle the clicked item and clear every other selection
                    boolean selected = items.get(adapterPosition).isSelected();
                    items.get(adapterPosition).setSelected(!selected);
                    for (int i = 0; i < items.size(); i++) {
                        if (i != adapterPosition) {
                            items.get(i).setSelected(false);
                        }
                    }
                    // getAdapterPosition is read again here instead of reusing the checked value;
                    // the item flags are already updated when the listener runs.
                    listener.onItemClick(view, getAdapterPosition());
                }
            }
        }
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
