/*
 * Shows scanned Bluetooth devices as rows with a name and a connect action, wrapping each
 * BluetoothDevice in an entity that also carries loading, click and retain flags. updateDevices
 * merges a new scan into the held list by device name, so matching entities keep their flags, and
 * then redraws every row. setLoadingAt puts a spinner on one row and resetLoadingState clears it
 * from all rows. Taps on a row's action view reach the caller's ItemClickListener.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import log.AppLogger;

import android.bluetooth.BluetoothDevice;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.loadanim.LoadingAnimLayout;
import com.elsavia.tjapp.hardware.m1s.Entity.BluetoothDeviceEntity;
import com.elsavia.tjapp.utils.ResourceUtils;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.core.StringUtils;

public class M1SDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * CopyOnWriteArrayList lets mergeDevices remove entries while looping over the list, because
     * each iterator walks a snapshot taken when the loop starts.
     */
    private CopyOnWriteArrayList<BluetoothDeviceEntity> devices = new CopyOnWriteArrayList<BluetoothDeviceEntity>();
    private ItemClickListener listener;

    public M1SDeviceAdapter(List<BluetoothDevice> devices, ItemClickListener listener) {
        this.listener = listener;
        refreshDevices(devices);
    }

    private void refreshDevices(List<BluetoothDevice> devices) {
        // Only a non-null empty list clears everything; a null list is not treated as empty and
        // goes on to the merge.
        if (devices != null && devices.size() == 0) {
            this.devices.clear();
            return;
        }
        try {
            mergeDevices(devices);
        } catch (Exception e) {
            AppLogger.error("  异常，", "", e);
        }
    }

    private void mergeDevices(List<BluetoothDevice> devices) throws Exception {
        // First fill: every device becomes an entity without any name comparison.
        if (this.devices.size() == 0) {
            for (BluetoothDevice device : devices) {
                BluetoothDeviceEntity entity = new BluetoothDeviceEntity();
                entity.setBluetoothDevice(device);
                this.devices.add(entity);
            }
        } else {
            for (BluetoothDevice device : devices) {
                boolean isExist = false;
                // Devices match by name through Objects.equals, so two null names count as equal,
                // and a matched entity keeps its old BluetoothDevice. Example: held [A, B] and
                // scan [B, C] marks B retained and appends C retained, while A stays unretained.
                for (BluetoothDeviceEntity entity : this.devices) {
                    if (Objects.equals(entity.getBluetoothDevice().getName(), device.getName())) {
                        entity.setRetain(true);
                        isExist = true;
                        break;
                    }
                }
                if (!isExist) {
                    BluetoothDeviceEntity entity = new BluetoothDeviceEntity();
                    entity.setBluetoothDevice(device);
                    entity.setRetain(true);
                    this.devices.add(entity);
                }
            }
            // Drops entities that no device in the scan matched; in the example, A is removed and
            // [B, C] remains.
            for (BluetoothDeviceEntity entity : this.devices) {
                if (!entity.isRetain()) {
                    this.devices.remove(entity);
                }
            }
            // Clears every retain flag so the next merge starts fresh; without this, an entity
            // missing from the next scan would be kept.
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

    public List<BluetoothDeviceEntity> getDevices() {
        return devices;
    }

    /**
     * Notifies the whole list because the merge does not record which rows changed.
     */
    public void updateDevices(List<BluetoothDevice> devices) {
        refreshDevices(devices);
        notifyDataSetChanged();
    }

    /**
     * Disables clicks on every row, then marks only the given row as loading; the position must
     * lie inside the list, otherwise get throws IndexOutOfBoundsException.
     */
    public void setLoadingAt(int position) {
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
    public int getItemCount() {
        return devices != null ? devices.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (devices == null) {
            return;
        }
        String rawName = devices.get(position).getBluetoothDevice().getName();
        // A null name becomes empty, and an empty name is then replaced by a string resource.
        String deviceName = rawName == null ? "" : rawName;
        ((ViewHolder) holder).nameText.setText(deviceName);
        if (StringUtils.isEmpty(deviceName)) {
            ((ViewHolder) holder).nameText.setText(ResourceUtils.getString(2131757928));
        }
        // The loading branch shows the spinner and hides the action view, and the other branch
        // does the reverse; since both branches set both views, a recycled holder never keeps the
        // state of another row.
        if (devices.get(position).isLoading()) {
            ((ViewHolder) holder).loadingView.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).actionView.setVisibility(View.GONE);
            ((ViewHolder) holder).loadingView.setProgressWheelBarColor(ResourceUtils.getColor(R.color.color_E9EBEE));
            ((ViewHolder) holder).loadingView.setProgressWheelRimColor(ResourceUtils.getColor(R.color.color_959EAE));
            ((ViewHolder) holder).loadingView.showProgress();
        } else {
            ((ViewHolder) holder).actionView.setVisibility(View.VISIBLE);
            ((ViewHolder) holder).loadingView.setVisibility(View.GONE);
            ((ViewHolder) holder).loadingView.setIsShow(false);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(2131493438, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private LinearLayout container;
        private TextView nameText;
        private TextView actionView;
        private LoadingAnimLayout loadingView;
        private ItemClickListener listener;

        public ViewHolder(@NonNull View itemView, ItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            this.container = itemView.findViewById(R.id.im_container_root);
            this.nameText = itemView.findViewById(R.id.im_device_name);
            this.actionView = itemView.findViewById(R.id.im_conn_action);
            this.loadingView = itemView.findViewById(R.id.im_device_loading);
            // Only the action view listens for clicks, not the whole row.
            actionView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.im_conn_action) {
                listener.onItemClick(v, getAdapterPosition() - 1);
            }
        }
    }
}
