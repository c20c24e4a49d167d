/*
 * Shows a list of Bluetooth devices by name in a RecyclerView. Each row is inflated from
 * layout_item_bluetooth and kept in a DeviceViewHolder. A click on the row's layout is reported to
 * the listener together with the position the row was bound at. The adapter keeps the caller's
 * list reference, so changes to that list appear after a notify call.
 */
package com.elsavia.tjapp.hardware;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

import java.util.List;

public class BluetoothDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BluetoothDevice> devices;
    private OnItemClickListener listener;

    /**
     * Package-private, so only code in this package can implement it. The int is the adapter
     * position captured when the row was bound.
     */
    interface OnItemClickListener {
        void onItemClick(View view, int i);
    }

    public BluetoothDeviceAdapter(List<BluetoothDevice> devices, OnItemClickListener listener) {
        this.listener = listener;
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return devices != null ? devices.size() : 0;
    }

    /**
     * getName needs the Bluetooth permission, and the lint check for it is silenced here. The
     * permission must therefore be granted before rows are bound.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((DeviceViewHolder) holder).nameView.setText(devices.get(position).getName());
        ((DeviceViewHolder) holder).layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, clicks are ignored.
                if (listener != null)
                    listener.onItemClick(((DeviceViewHolder) holder).layout, position);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        return new DeviceViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_bluetooth, parent, false), listener);
    }

    /**
     * Looks up the row layout and name view once per holder, so binding does not repeat
     * findViewById.
     */
    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView nameView;

        public DeviceViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.layout = (LinearLayout) itemView.findViewById(R.id.all);
            this.nameView = (TextView) itemView.findViewById(R.id.name);
        }
    }
}
