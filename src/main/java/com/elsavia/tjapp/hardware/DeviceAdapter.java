/*
 * Lists Bluetooth devices by the name each returns from getName, one device_item row per device,
 * and a null list counts as zero rows. Each ViewHolder registers itself as the click handler for
 * its row background. On a tap it passes the holder's current adapter position to the
 * OnDeviceClickListener given to the adapter's constructor.
 */
package com.elsavia.tjapp.hardware;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnora.x5web.R;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<BluetoothDevice> devices = null;
    private OnDeviceClickListener listener;

    public DeviceAdapter(List<BluetoothDevice> devices,OnDeviceClickListener listener) {
        this.listener = listener;
        this.devices = devices;
    }

    @Override
    public int getItemCount() {
        return devices!=null ?  devices.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ViewHolder) holder).nameText.setText(devices.get(position).getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every holder gets the same listener at creation, so replacing the adapter's listener
        // later would not reach holders that already exist.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.device_item, parent, false),listener);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        //单个子条目
        private LinearLayout itemLayout;
        private TextView nameText;
        private OnDeviceClickListener listener;

        public ViewHolder(View itemView, OnDeviceClickListener listener) {
            super(itemView);
            this.listener = listener;
            itemLayout = itemView.findViewById(R.id.device_ll_background);
            nameText = itemView.findViewById(R.id.device_tv_text);
            // The click handler is registered once per holder, not per bind, and the position is
            // looked up at tap time rather than captured.
            itemLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Only the background layout's id is handled, and any other view's click falls through
            // the switch with no effect.
            switch (v.getId()){
                case R.id.device_ll_background:{
                    listener.onItemClick(v, getAdapterPosition());
                }break;

            }

        }
    }

    /**
     * Package-private, so only classes in this package can implement it and pass it to the
     * constructor.
     */
    interface OnDeviceClickListener{
        void onItemClick(View view, int position);
    }

}
