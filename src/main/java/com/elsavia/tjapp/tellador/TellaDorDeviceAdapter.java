/*
 * Renders a RecyclerView list of Bluetooth device entries, showing each row as loading, connected
 * or joinable, with an icon and button label picked from the device name. A caller drives one
 * connection attempt at a time: startConnecting marks a single row loading and sets connecting,
 * which makes DeviceViewHolder drop every join tap until resetConnectionState clears it. Both
 * state methods change the shared entries in place and then redraw the whole list with
 * notifyDataSetChanged.
 */
package com.elsavia.tjapp.tellador;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.elsavia.tjapp.hardware.m1s.Entity.BleDeviceEntity;
import com.elsavia.tjapp.utils.DeviceNameUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import log.AppLogger;

import java.util.List;

public class TellaDorDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference from the constructor, so entry changes made here are seen by the caller
     * too; null renders as an empty list.
     */
    private List<BleDeviceEntity> devices;
    private OnItemClickListener listener;
    private int clickedPosition;
    /**
     * True between startConnecting and resetConnectionState; the view holder reads it on each tap.
     */
    private boolean connecting;

    public TellaDorDeviceAdapter(List<BleDeviceEntity> devices, OnItemClickListener listener) {
        this.listener = listener;
        this.devices = devices;
    }

    /**
     * position must be a valid index into devices. For example startConnecting(2) leaves entry 2
     * loading and every entry, 2 included, not connected; the redraw runs even when devices is
     * null.
     */
    public void startConnecting(int position) {
        if (devices != null) {
            connecting = true;

            for (BleDeviceEntity bleDeviceEntity : devices) {
                bleDeviceEntity.setLoading(false);
                bleDeviceEntity.setConnected(false);
            }

            devices.get(position).setLoading(true);
        }
        notifyDataSetChanged();
    }

    /**
     * Puts every row back in the joinable state by clearing loading and connected on each entry,
     * then unblocks taps.
     */
    public void resetConnectionState(boolean connectState) {
        if (devices != null) {
            connecting = false;

            for (BleDeviceEntity bleDeviceEntity : devices) {
                bleDeviceEntity.setLoading(false);
                bleDeviceEntity.setConnected(false);
            }
        }
        notifyDataSetChanged();
    }

    public boolean isConnectingState() {
        return connecting;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DeviceViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_tellador_device, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (devices == null) {
            return;
        }
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        // Concatenating with an empty string gives a non-null String, so the prefix and contains
        // checks below can run for any device.
        String deviceName = "" + devices.get(position).getBluetoothDevice().getName();
        if (!StringUtils2.isBlank(deviceName)) {
            // H1 names are converted by DeviceNameUtils for display; other names are shown
            // unchanged, and a blank name leaves the recycled text as it was.
            if (deviceName.startsWith("Hi-IFLYTEK_H1")) {
                deviceViewHolder.nameText.setText(DeviceNameUtils.toDisplayName(deviceName));
            } else {
                deviceViewHolder.nameText.setText(deviceName);
            }
        }

        // Loading outranks connected: a row flagged as both shows only the progress animation, and
        // a row with neither shows the join button.
        if (devices.get(position).isLoading()) {
            deviceViewHolder.loadingLayout.setVisibility(View.VISIBLE);
            deviceViewHolder.joinButton.setVisibility(View.GONE);
            deviceViewHolder.connectedImage.setVisibility(View.GONE);
            deviceViewHolder.loadingLayout.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_v3_4285F6));
            deviceViewHolder.loadingLayout.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_7f9cc0fc));
            deviceViewHolder.loadingLayout.showProgress();
        } else if (devices.get(position).isConnected()) {
            deviceViewHolder.joinButton.setVisibility(View.GONE);
            deviceViewHolder.loadingLayout.setVisibility(View.GONE);
            deviceViewHolder.connectedImage.setVisibility(View.VISIBLE);
            deviceViewHolder.loadingLayout.setIsShow(false);
        } else {
            deviceViewHolder.joinButton.setVisibility(View.VISIBLE);
            deviceViewHolder.loadingLayout.setVisibility(View.GONE);
            deviceViewHolder.connectedImage.setVisibility(View.GONE);
            deviceViewHolder.loadingLayout.setIsShow(false);
        }

        // The first matching name test picks the icon; a name that matches none keeps the icon
        // already set on the recycled view.
        if (deviceName.startsWith("讯飞录音笔A1")) {
            deviceViewHolder.iconImage.setImageResource(R.drawable.icon_device_a1);
        } else if (deviceName.startsWith("讯飞录音笔B1")) {
            deviceViewHolder.iconImage.setImageResource(R.drawable.icon_device_b1);
        } else if (deviceName.contains("XFTJ_")) {
            deviceViewHolder.iconImage.setImageResource(R.drawable.icon_device_m1s);
        } else if(deviceName.startsWith("Hi-IFLYTEK_H1")){
            deviceViewHolder.iconImage.setImageResource(R.drawable.icon_device_h1);
        }

        // The enter label needs both an XFTJ_ name and an online entry; an online A1 device or an
        // offline XFTJ_ device gets the connect label.
        if (!deviceName.contains("XFTJ_") || !devices.get(position).isOnline()) {
            deviceViewHolder.joinButton.setText(R.string.tellador_connect_device);
        } else {
            deviceViewHolder.joinButton.setText(R.string.enter_device);
        }
    }

    @Override
    public int getItemCount() {
        return devices != null ? devices.size() : 0;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    /**
     * 短按条目监听器
     */
    interface OnItemClickListener {
        /**
         * 条目点击事件处理
         *
         * @param v
         *            view
         * @param position
         *            位置
         */
        void onItemClick(View v, int position);
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private Button joinButton;
        private TextView nameText;
        private ImageView iconImage;
        private LoadingAnimLayout loadingLayout;
        private ImageView connectedImage;

        public DeviceViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            iconImage = itemView.findViewById(R.id.img_icon);
            joinButton = itemView.findViewById(R.id.btn_join);
            loadingLayout = itemView.findViewById(R.id.anim);
            connectedImage = itemView.findViewById(R.id.connected_img);
            joinButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_join) {
                // Taps during an attempt stop here, so the listener gets at most one connection
                // start until resetConnectionState runs.
                if (connecting) {
                    AppLogger.debug("TellaDorDeviceAdapter", "other connect is running, return");
                    return;
                }
                // Reads the position at tap time, which stays correct after items move without a
                // rebind.
                clickedPosition = getAdapterPosition();
                listener.onItemClick(v, clickedPosition);
            }
        }
    }
}
