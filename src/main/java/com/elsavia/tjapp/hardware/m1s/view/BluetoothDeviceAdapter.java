/*
 * Feeds a RecyclerView with scanned Bluetooth devices, each wrapped in a BluetoothDeviceEntity
 * that carries loading, click and retain flags. setDevices merges each new scan into the held list
 * by device name, so rows already present keep their entity and its flags, then redraws every row.
 * showLoading and resetLoadingState move the rows between one spinner with clicks disabled
 * everywhere and all rows enabled again. A tap on a row's join button reaches the
 * OnDeviceClickListener with that row's position.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import log.AppLogger;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.elsavia.tjapp.hardware.m1s.Entity.BluetoothDeviceEntity;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

public class BluetoothDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnDeviceClickListener listener;
    /**
     * A copy-on-write list lets mergeDevices remove entries inside a loop over it, because each
     * loop walks the snapshot taken when it started.
     */
    private CopyOnWriteArrayList<BluetoothDeviceEntity> devices = new CopyOnWriteArrayList<>();

    public BluetoothDeviceAdapter(List<BluetoothDevice> devices, OnDeviceClickListener listener) {
        this.listener = listener;
        refreshDevices(devices);
    }

    /**
     * An empty scan clears all rows. Anything else, null included, is merged; an exception there
     * is logged and the rows stay as the merge left them, which for null means unchanged.
     */
    private void refreshDevices(List<BluetoothDevice> devices) {
        if (devices != null && devices.size() == 0) {
            this.devices.clear();
        } else {
            try {
                mergeDevices(devices);
            } catch (Exception e) {
                AppLogger.error("  异常，", "", e);
            }
        }
    }

    // Keeps entries whose device name is still present, adds new devices and drops the rest.
    @SuppressLint("MissingPermission")
    private void mergeDevices(List<BluetoothDevice> devices) throws Exception {
        // On a first fill every device is appended, duplicate names included, without touching
        // retain flags.
        if (this.devices.size() == 0) {
            for (BluetoothDevice device : devices) {
                BluetoothDeviceEntity entity = new BluetoothDeviceEntity();
                entity.setBluetoothDevice(device);
                this.devices.add(entity);
            }
        } else {
            // Each scanned device marks the first entry with an equal name as retained (two null
            // names count as equal) or, if none matches, is appended already retained so it
            // survives the removal pass; later devices in the same scan can match it. Example:
            // rows [A, B] and scan [B, C] mark B, append C, then drop A, giving [B, C].
            for (BluetoothDevice device : devices) {
                boolean isAdd = false;
                for (BluetoothDeviceEntity entity : this.devices) {
                    if (Objects.equals(entity.getBluetoothDevice().getName(), device.getName())) {
                        entity.setRetain(true);
                        isAdd = false;
                        break;
                    } else {
                        isAdd = true;
                    }
                }
                if (isAdd) {
                    BluetoothDeviceEntity entity = new BluetoothDeviceEntity();
                    entity.setBluetoothDevice(device);
                    entity.setRetain(true);
                    this.devices.add(entity);
                }
            }
            for (BluetoothDeviceEntity entity : this.devices) {
                if (!entity.isRetain()) {
                    this.devices.remove(entity);
                }
            }
            // Clearing the marks lets the next merge start from nothing; otherwise a device
            // missing from the next scan would still count as retained.
            for (BluetoothDeviceEntity entity : this.devices) {
                entity.setRetain(false);
            }
        }
    }

    public void resetLoadingState() {
        if (devices != null) {
            for (BluetoothDeviceEntity entity : devices) {
                entity.setLoading(false);
                entity.setEnableClick(true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so edits through it change the rows but show only after a notify
     * call.
     */
    public List<BluetoothDeviceEntity> getDevices() {
        return devices;
    }

    @Override
    public int getItemCount() {
        if (devices != null) {
            return devices.size();
        } else {
            return 0;
        }
    }

    public void setDevices(List<BluetoothDevice> devices) {
        refreshDevices(devices);
        notifyDataSetChanged();
    }

    /**
     * Disables clicks on every row and marks only the given row loading; an index outside the list
     * throws from get before any redraw.
     */
    public void showLoading(int position) {
        if (devices != null) {
            for (BluetoothDeviceEntity entity : devices) {
                entity.setLoading(false);
                entity.setEnableClick(false);
            }
            devices.get(position).setLoading(true);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (devices == null) {
            return;
        }
        // A null name becomes an empty string and, like any blank name, is shown as the
        // unknown-device text.
        String name = Objects.toString(devices.get(position).getBluetoothDevice().getName(), "");
        DeviceViewHolder deviceViewHolder = (DeviceViewHolder) holder;
        deviceViewHolder.nameView.setText(name);
        if (StringUtils2.isBlank(name))
            deviceViewHolder.nameView.setText(ResourceUtils.getString(R.string.unknow_devicename));
        // The listener gets the position this row had when it was last bound.
        deviceViewHolder.joinButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, position);
            }
        });
        // A loading row hides its join button behind the spinner; any other row shows the button
        // and hides the spinner.
        if (devices.get(position).isLoading()) {
            deviceViewHolder.loadingLayout.setVisibility(View.VISIBLE);
            deviceViewHolder.joinButton.setVisibility(View.GONE);
            deviceViewHolder.loadingLayout.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_EDEDED));
            deviceViewHolder.loadingLayout.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_99000000));
            deviceViewHolder.loadingLayout.showProgress();
        } else {
            deviceViewHolder.joinButton.setVisibility(View.VISIBLE);
            deviceViewHolder.loadingLayout.setVisibility(View.GONE);
            deviceViewHolder.loadingLayout.setIsShow(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new DeviceViewHolder(inflater.inflate(R.layout.layout_item_bluetooth_m1s, parent, false), listener);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout allLayout;
        private TextView nameView;
        private TextView joinButton;
        private LoadingAnimLayout loadingLayout;

        public DeviceViewHolder(View itemView, OnDeviceClickListener listener) {
            super(itemView);
            allLayout = itemView.findViewById(R.id.all);
            nameView = itemView.findViewById(R.id.name);
            joinButton = itemView.findViewById(R.id.btn_join);
            loadingLayout = itemView.findViewById(R.id.anim);
        }
    }

    interface OnDeviceClickListener {
        void onItemClick(View view, int pos);
    }
}
