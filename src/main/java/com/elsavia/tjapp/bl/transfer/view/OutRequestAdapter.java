/*
 * Shows a single-choice list of export options: the row whose id equals selectedId gets its name
 * and description marked selected and its check icon shown. Taps are forwarded to the listener
 * with the adapter position. The adapter never changes selectedId on its own, so the caller must
 * call setSelectedId and then a notify method for a new choice to appear.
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

/**
 * 导出要求适配器
 */
public class OutRequestAdapter extends RecyclerView.Adapter<OutRequestAdapter.OutRequestViewHolder> {
    /**
     * Starts as "1", so an item with that id shows as chosen before setSelectedId is ever called;
     * ids are compared with equals and must match exactly.
     */
    private String selectedId = "1";
    /**
     * Held by reference, not copied; null is treated as an empty list by both getItemCount and
     * onBindViewHolder.
     */
    private List<AdapterItem> items;
    private OnOutRequestClickListener clickListener;

    public OutRequestAdapter(List<AdapterItem> items, OnOutRequestClickListener clickListener) {
        this.items = items;
        this.clickListener = clickListener;
    }

    public String getSelectedId() {
        return selectedId;
    }

    public class OutRequestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private OnOutRequestClickListener listener;
        private ImageView checkIcon;
        private TextView nameView, descView;
        private View bottomLine;

        public ImageView getCheckIcon() {
            return checkIcon;
        }

        public TextView getNameView() {
            return nameView;
        }

        public TextView getDescView() {
            return descView;
        }

        public View getBottomLine() {
            return bottomLine;
        }

        public OutRequestViewHolder(@NonNull View itemView, OnOutRequestClickListener listener) {
            super(itemView);

            this.listener = listener;
            checkIcon = itemView.findViewById(R.id.img_outrequest_select);
            nameView = itemView.findViewById(R.id.tv_outrequest_name);
            descView = itemView.findViewById(R.id.tv_outrequest_desc);
            bottomLine = itemView.findViewById(R.id.view_bottom_line);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition can return RecyclerView.NO_POSITION while the holder is being
                // removed or updates are pending.
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public abstract static class OnOutRequestClickListener {
        public abstract void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(@NonNull OutRequestViewHolder holder, int position) {
        if (items != null) {
            holder.getNameView().setText(items.get(position).getName());
            holder.getNameView().setSelected(selectedId.equals(items.get(position).getId()));

            holder.getDescView().setSelected(selectedId.equals(items.get(position).getId()));
            holder.getDescView().setText(items.get(position).getDesc());
            holder.getCheckIcon().setVisibility(selectedId.equals(items.get(position).getId()) ?
                    View.VISIBLE : View.GONE);

            // Hides the divider under the last row only: with 3 items, positions 0 and 1 show it
            // and position 2 does not.
            holder.getBottomLine().setVisibility(items.size() - 1 == position ?
                    View.GONE : View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public OutRequestViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_outrequest, parent, false);
        return new OutRequestViewHolder(view, clickListener);
    }

    /**
     * Nothing is rebound here, so rows keep their old check state until their next bind.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    public int getItemCount() {
        if (items != null) {
            return items.size();
        }
        return 0;
    }
}
