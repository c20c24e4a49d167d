/*
 * Shows AppInfo entries as rows of a name and an icon, each inflated from share_app_item. The
 * adapter's ItemClickListener is handed to every ViewHolder when it is created, and the holder
 * reports a tap anywhere on its row as that row's adapter position; with a null listener, taps do
 * nothing.
 */
package com.elsavia.tjapp.bl.share.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

import java.util.List;

import zy.AppInfo;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.ViewHolder> {

    private List<AppInfo> items;

    @Override

    public AppAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        final View appView = LayoutInflater.from(parent.getContext()).inflate(R.layout.share_app_item, parent, false);

        return new ViewHolder(appView, listener);

    }

    @Override
    public void onBindViewHolder(AppAdapter.ViewHolder holder, final int position) {
        // A null list gives a count of zero, so no row should be bound then; the check keeps a
        // stray bind from reading a null list.
        if (items!=null){
            holder.titleView.setText(items.get(position).getName());
            holder.iconView.setImageDrawable(items.get(position).getIcon());
        }
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;

    }

    public static abstract class ItemClickListener {
        public abstract void onItemClicked(int position);
    }

    private ItemClickListener listener;

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView titleView;
        private ImageView iconView;
        private ItemClickListener listener;
        public ViewHolder(final View itemView, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            titleView = itemView.findViewById(R.id.share_item_name);
            iconView = itemView.findViewById(R.id.share_item_icon);
            itemView.setOnClickListener(this);
        }
        @Override
        public void onClick(final View v) {
            if (listener != null) {
                // While a layout pass is pending this can be RecyclerView.NO_POSITION, which is
                // passed on as it is.
                final int position = getAdapterPosition();
                listener.onItemClicked(position);
            }
        }
    }
}
