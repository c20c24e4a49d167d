/*
 * Shows options with a title and a description. Each item's own selected flag decides which rows
 * are highlighted, so several rows can be marked at once if the data says so. Taps only report the
 * row position to the listener given at construction. Changing the flags and refreshing the list
 * is left to that listener.
 */
package com.elsavia.tjapp.bl.transfer.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.entity.request.AdapterItem;

import java.util.List;

public class TransTimeAdapter extends RecyclerView.Adapter<TransTimeAdapter.ViewHolder> {

    private List<AdapterItem> items;

    private TransTimeItemClickListener listener;

    public TransTimeAdapter(List<AdapterItem> items, TransTimeItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (items != null) {
            holder.title.setText(items.get(position).getName());
            // Both texts take the item's selected state, the same flag that decides whether the
            // check icon below is shown.
            holder.title.setSelected(items.get(position).isSelected());
            holder.subtitle.setSelected(items.get(position).isSelected());
            holder.subtitle.setText(items.get(position).getDesc());
            holder.icon.setVisibility(items.get(position).isSelected() ? View.VISIBLE : View.GONE);
            // The divider is hidden only on the last row, so a list of 2 items shows one divider.
            holder.divider.setVisibility(items.size() - 1 == position ? View.GONE : View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transtype, parent, false), listener);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView icon;
        private TextView title;
        private TextView subtitle;
        private View divider;

        private TransTimeItemClickListener listener;

        public ViewHolder(@NonNull View itemView, TransTimeItemClickListener listener) {
            super(itemView);
            this.listener = listener;

            icon = itemView.findViewById(R.id.item_selected);
            title = itemView.findViewById(R.id.item_title);
            subtitle = itemView.findViewById(R.id.item_subtitle);
            divider = itemView.findViewById(R.id.divider);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (listener != null) {
                // May pass RecyclerView.NO_POSITION (-1) while the row is being removed or laid
                // out again.
                listener.onItemClick(v, getAdapterPosition());
            }

        }
    }

    /**
     * An abstract class rather than an interface, so callers subclass it, usually anonymously.
     */
    public static abstract class TransTimeItemClickListener {

        public abstract void onItemClick(View view, int position);

    }
}
