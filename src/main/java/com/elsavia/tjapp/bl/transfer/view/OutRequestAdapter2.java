/*
 * Shows a list of AdapterItem rows in a RecyclerView, each with a name, a description, a selection
 * icon and a divider line. Each row's look comes from the item's own isSelected flag, so the
 * caller changes selection by updating the items and notifying the adapter. A row tap is passed to
 * the abstract listener with the row's adapter position, and the adapter changes no state itself.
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

public class OutRequestAdapter2 extends RecyclerView.Adapter<OutRequestAdapter2.OutRequestViewHolder> {
    private List<AdapterItem> items;
    private OutRequestItemClickListener listener;

    public OutRequestAdapter2(List<AdapterItem> items, OutRequestItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(OutRequestViewHolder holder, int position) {
        // When the list is null, getItemCount returns 0, so no bind reaches this point in normal
        // use.
        if (items != null) {
            holder.nameText.setText(items.get(position).getName());
            holder.nameText.setSelected(items.get(position).isSelected());
            holder.descText.setSelected(items.get(position).isSelected());
            holder.descText.setText(items.get(position).getDesc());
            // Only selected items show the check icon; GONE removes it from layout instead of
            // leaving a blank space.
            holder.icon.setVisibility(items.get(position).isSelected() ? View.VISIBLE : View.GONE);
            // The divider is hidden on the last row only, e.g. with 3 items, position 2 gives 3 -
            // 1 == 2, so its line is GONE.
            holder.bottomLine.setVisibility(items.size() - 1 == position ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public OutRequestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outrequest, parent, false);
        return new OutRequestViewHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }

    /**
     * Looks up the row's views once at creation and registers itself as the whole row's click
     * handler.
     */
    public class OutRequestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView nameText;
        private TextView descText;

        private OutRequestItemClickListener listener;
        private ImageView icon;
        private View bottomLine;
        public OutRequestViewHolder(View itemView, OutRequestItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            icon = itemView.findViewById(R.id.img_outrequest_select);
            nameText = itemView.findViewById(R.id.tv_outrequest_name);
            descText = itemView.findViewById(R.id.tv_outrequest_desc);
            bottomLine = itemView.findViewById(R.id.view_bottom_line);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION while the row is being
                // removed or the data is being re-laid out, so listeners should check for it.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * A single-method callback, declared as an abstract class, so it is implemented with an
     * anonymous subclass.
     */
    public static abstract class OutRequestItemClickListener {
        public abstract void onItemClick(View view, int position);
    }
}
