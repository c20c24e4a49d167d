/*
 * Binds a list of bound-device entities to rows that show each entity's Bluetooth name, a
 * selection highlight and icon for the row whose index equals the stored selection, and a mark for
 * entities flagged as current. A tap on a row goes from the ViewHolder's click handler to an
 * ItemListener built in the constructor, which passes the view and position on to the caller's
 * OnItemClickListener. The selection setters only store the index, so the caller must notify the
 * adapter before rows redraw.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.hardware.m1s.Entity.BindDeviceEntity;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.ViewHolder> {

    /**
     * Kept by reference from the constructor, so later changes to the caller's list appear once
     * the adapter is notified; a null list gives zero rows.
     */
    private List<BindDeviceEntity> devices;
    private int selectedIndex;
    private ItemListener listener;

    public DeviceAdapter(List<BindDeviceEntity> devices, final OnItemClickListener clickListener) {
        this.devices = devices;
        // No row is selected until the caller sets one.
        this.selectedIndex = -1;
        // Wraps the caller's listener so holders depend only on ItemListener; with a null
        // clickListener, taps are ignored.
        this.listener = new ItemListener() {
            @Override
            void onClick(View view, int pos) {
                if (clickListener != null) clickListener.onItemClick(view, pos);
            }
        };
    }

    /**
     * Stores the index without notifying, so rows keep their old highlight until something rebinds
     * them.
     */
    public void setSelectedPosition(int position) {
        selectedIndex = position;
    }

    /**
     * Writes the same field as setSelectedPosition.
     */
    public void setDefaultSelected(int position) {
        selectedIndex = position;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (devices != null) {
            holder.nameText.setText(devices.get(position).getDeviceBluetooth());
            // The highlight and the icon come from the same comparison, and every bind sets both,
            // so a recycled holder never keeps a stale selection; with -1 no row is marked.
            holder.itemLayout.setSelected(position == selectedIndex);
            holder.selectedIcon.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
            // Independent of selectedIndex: one row can be highlighted while another carries the
            // current mark.
            holder.currentMark.setVisibility(devices.get(position).isCurrentSelect() ? View.VISIBLE : View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = layoutInflater.inflate(R.layout.item_select_device, parent, false);

        return new ViewHolder(view, listener);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public int getItemCount() {
        return devices != null ? devices.size() : 0;
    }

    /**
     * Base class with a no-op onClick, so a subclass overrides only what it needs.
     */
    public abstract static class ItemListener {
        void onClick(View view, int pos) {

        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private RelativeLayout itemLayout;
        private TextView nameText;
        private ImageView selectedIcon;
        private TextView currentMark;
        private ItemListener listener;

        public ViewHolder(@NonNull View itemView, ItemListener listener) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.fcvi_device_name);
            this.selectedIcon = itemView.findViewById(R.id.fcvi_device_select_icon);
            this.itemLayout = itemView.findViewById(R.id.fcvi_device_item);
            this.currentMark = itemView.findViewById(R.id.fcvi_device_mark);
            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getAdapterPosition returns RecyclerView.NO_POSITION (-1) for a row that is no
                // longer bound, and that value is passed on unchanged.
                listener.onClick(itemView, getAdapterPosition());
            }
        }
    }
}
