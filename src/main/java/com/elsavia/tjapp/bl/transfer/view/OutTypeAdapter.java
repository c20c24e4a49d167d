/*
 * Shows a single-choice list of AdapterItem names in a RecyclerView, each with a check icon and a
 * divider line. Unlike the item-driven flag elsewhere, the chosen row is held in the adapter as
 * one index. Row taps are forwarded to the listener, which must call setSelectedPosition and then
 * notify the adapter so the rows redraw.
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

public class OutTypeAdapter extends RecyclerView.Adapter<OutTypeAdapter.OutTypeViewHolder> {
    private List<AdapterItem> items;
    private OutTypeItemClickListener listener;

    public OutTypeAdapter(List<AdapterItem> items, OutTypeItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * -1 means nothing is chosen; because positions start at 0, no row matches it and no icon
     * shows.
     */
    private int selectedPosition = -1;

    @Override
    public void onBindViewHolder(OutTypeViewHolder holder, int position) {
        if (items != null) {
            holder.nameText.setText(items.get(position).getName());
            // The text's selected state and the icon both follow the same index comparison, so
            // they change together.
            holder.nameText.setSelected(selectedPosition == position);
            holder.selectIcon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
            // The last row hides its divider, e.g. 5 items, position 4 matches size - 1 and gets
            // GONE.
            holder.bottomLine.setVisibility(items.size() - 1 == position ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public OutTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outtype, parent, false);
        return new OutTypeViewHolder(view, listener);
    }

    /**
     * Only stores the index and triggers no redraw; bound rows keep their old look until the
     * adapter is notified.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    public class OutTypeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText;

        private OutTypeItemClickListener listener;
        private ImageView selectIcon;
        private View bottomLine;

        public OutTypeViewHolder(View itemView, OutTypeItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            selectIcon = itemView.findViewById(R.id.img_outtype_select);
            nameText = itemView.findViewById(R.id.tv_outtpye_name);
            bottomLine = itemView.findViewById(R.id.view_bottom_line);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // Passes the tapped position on without changing selectedPosition; the listener
                // decides whether to select it.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public static abstract class OutTypeItemClickListener {
        public abstract void onItemClick(View view, int position);
    }
}
