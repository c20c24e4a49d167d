/*
 * Shows a list of named options in which at most one row is marked, with the marked row tracked by
 * index in the adapter rather than in the items. A tap is only forwarded to the listener with the
 * row position. The listener decides what follows, typically calling setSelectedPosition and then
 * refreshing the list, since the adapter neither changes the selection nor notifies on a tap.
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

public class OuttpyeAdapter extends RecyclerView.Adapter<OuttpyeAdapter.ViewHolder> {

    private List<AdapterItem> items;
    /**
     * -1 means no row is marked; any index outside 0..size-1 has the same effect, because no bound
     * position equals it.
     */
    private int selectedPosition = -1;
    private OuttpyeItemClickListener listener;

    public OuttpyeAdapter(List<AdapterItem> items, OuttpyeItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }
    public int getSelectedPosition(){
        return selectedPosition;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (items != null) {
            holder.title.setText(items.get(position).getName());
            // The marked row gets the selected state on its title and shows the check icon; other
            // rows hide the icon with GONE so it takes no space.
            holder.title.setSelected(selectedPosition == position);
            holder.icon.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
            // Only the last row hides its divider: with 3 items, position 2 gets GONE while
            // positions 0 and 1 get VISIBLE.
            holder.divider.setVisibility(items.size() - 1 == position ? View.GONE : View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_outtype, parent, false), listener);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * Only stores the index; nothing is redrawn until the caller notifies the adapter.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView icon;
        private TextView title;
        private View divider;

        private OuttpyeItemClickListener listener;

        public ViewHolder(@NonNull View itemView, OuttpyeItemClickListener listener) {
            super(itemView);
            this.listener = listener;

            icon = itemView.findViewById(R.id.outtype_selected);
            title = itemView.findViewById(R.id.outtype_title);
            divider = itemView.findViewById(R.id.divider);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            if (listener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is being
                // removed or a layout is pending, so the listener may receive -1.
                listener.onItemClick(v, getAdapterPosition());
            }

        }
    }

    public static abstract class OuttpyeItemClickListener {

        public abstract void onItemClick(View view, int position);

    }
}
