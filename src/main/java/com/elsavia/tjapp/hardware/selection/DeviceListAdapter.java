/*
 * Shows scanned devices as rows, each with a connect button, or with a spinning loading indicator
 * on the row whose address matches the connecting address. setDevices takes a new list plus that
 * address. When the old rows keep their place (matched by address), it updates them in place and
 * inserts any new rows at the end, queuing those new addresses for a one-time fade-in that
 * onViewAttachedToWindow plays. Otherwise it replaces the whole list. connectingAddress is read
 * both when binding and on click: while it is non-null, every connect button is dimmed and
 * disabled, and clicks are ignored.
 */
package com.elsavia.tjapp.hardware.selection;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import ble.scan.RecognizedDevice;

public final class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.DeviceViewHolder> {

    /**
     * Owned by the adapter and changed only in setDevices; it is a copy of the caller's list.
     */
    private final List<RecognizedDevice> devices = new ArrayList<>();
    /**
     * Normalized addresses of rows that were appended but have not yet been attached; each entry
     * is used once and then removed.
     */
    private final Set<String> pendingFadeIns = new HashSet<>();
    private boolean fadeInEnabled = true;
    private OnConnectClickListener connectListener;
    /**
     * Null when no connection is in progress.
     */
    private String connectingAddress;

    public interface OnConnectClickListener {
        void onConnect(RecognizedDevice device);
    }

    static final class DeviceViewHolder extends RecyclerView.ViewHolder {

        final ImageView deviceIcon;
        final TextView nameText;
        final TextView connectButton;
        final IflyLoopSearchLoadingView loadingView;

        DeviceViewHolder(View itemView) {
            super(itemView);
            deviceIcon = itemView.findViewById(R.id.iv_device);
            nameText = itemView.findViewById(R.id.tv_device_name);
            connectButton = itemView.findViewById(R.id.btn_connect);
            loadingView = itemView.findViewById(R.id.progress_connecting);
        }
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_ifly_loop_scan_device, parent, false);
        return new DeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, int position) {
        RecognizedDevice device = devices.get(position);
        boolean isConnecting = sameAddress(device.getAddress(), connectingAddress);
        holder.deviceIcon.setImageResource(R.drawable.ifly_loop_scan_device);
        holder.nameText.setText(device.getName());
        holder.connectButton.setVisibility(isConnecting ? View.GONE : View.VISIBLE);
        holder.loadingView.setVisibility(isConnecting ? View.VISIBLE : View.GONE);
        // Disables the buttons on every row, not only the connecting row, so a second connection
        // cannot start while one is pending.
        holder.connectButton.setEnabled(connectingAddress == null);
        holder.connectButton.setAlpha(connectingAddress == null ? 1f : 0.45f);
        // Starts the spinner only if it is not already running, because startAnimation resets the
        // sweep to zero and a rebind would otherwise restart it.
        if (isConnecting) {
            if (!holder.loadingView.isAnimating()) {
                holder.loadingView.startAnimation();
            }
        } else {
            holder.loadingView.stopAnimation();
        }
        // Looks up the device by the holder's current position at click time, not at bind time, so
        // moved or removed rows resolve correctly; a stale or out-of-range position is ignored.
        holder.connectButton.setOnClickListener(v -> {
            int adapterPosition = holder.getAdapterPosition();
            if (connectListener != null
                    && connectingAddress == null
                    && adapterPosition != RecyclerView.NO_POSITION
                    && adapterPosition < devices.size()) {
                connectListener.onConnect(devices.get(adapterPosition));
            }
        });
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    @Override
    public void onViewAttachedToWindow(DeviceViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getAdapterPosition();
        if (position == RecyclerView.NO_POSITION || position >= devices.size()) {
            return;
        }
        String address = normalizeAddress(devices.get(position).getAddress());
        // remove returns true only the first time, so a row fades in once; scrolling it off screen
        // and back shows it immediately.
        if (!pendingFadeIns.remove(address)) {
            return;
        }
        holder.itemView.setAlpha(0f);
        holder.itemView.animate()
                .alpha(1f)
                .setDuration(300L)
                .start();
    }

    @Override
    public void onViewRecycled(DeviceViewHolder holder) {
        // Cancels any running fade and resets the view's properties, so a reused holder never
        // starts half-transparent.
        holder.itemView.animate().cancel();
        holder.itemView.setAlpha(1f);
        holder.itemView.setTranslationY(0f);
        holder.itemView.setScaleX(1f);
        holder.itemView.setScaleY(1f);
        super.onViewRecycled(holder);
    }

    public void setFadeInEnabled(boolean enabled) {
        fadeInEnabled = enabled;
        // Disabling also drops fades that are already queued.
        if (!enabled) {
            pendingFadeIns.clear();
        }
    }

    public void setDevices(List<RecognizedDevice> newDevices, String newConnectingAddress) {
        List<RecognizedDevice> snapshot = newDevices == null
                ? new ArrayList<>()
                : new ArrayList<>(newDevices);
        int oldSize = devices.size();
        // Treated as an append only when the new list is at least as long and its first oldSize
        // entries have the same addresses in the same order. For example, old [A,B] and new
        // [A,B,C] is an append, but new [B,A,C] falls through to a full reset.
        boolean appendStreamingUpdate = snapshot.size() >= oldSize;
        for (int i = 0; appendStreamingUpdate && i < oldSize; i++) {
            appendStreamingUpdate = sameDevice(devices.get(i), snapshot.get(i));
        }
        boolean connectionChanged = !sameAddress(connectingAddress, newConnectingAddress);

        if (appendStreamingUpdate && snapshot.size() > oldSize) {
            for (int i = 0; i < oldSize; i++) {
                RecognizedDevice previous = devices.set(i, snapshot.get(i));
                // A change in connection rebinds every existing row, because the enabled state of
                // every button depends on it. The payload is passed on, but only the two-argument
                // bind is overridden, so a full bind still runs.
                if (connectionChanged || hasDifferentName(previous, snapshot.get(i))) {
                    notifyItemChanged(i, newConnectingAddress);
                }
            }
            devices.addAll(snapshot.subList(oldSize, snapshot.size()));
            if (fadeInEnabled) {
                // Queues the fades before notifyItemRangeInserted, so the addresses are already
                // present when the new views attach.
                for (int i = oldSize; i < snapshot.size(); i++) {
                    pendingFadeIns.add(normalizeAddress(snapshot.get(i).getAddress()));
                }
            }
            notifyItemRangeInserted(oldSize, snapshot.size() - oldSize);
        } else if (appendStreamingUpdate && snapshot.size() == oldSize) {
            for (int i = 0; i < oldSize; i++) {
                RecognizedDevice previous = devices.set(i, snapshot.get(i));
                if (connectionChanged || hasDifferentName(previous, snapshot.get(i))) {
                    notifyItemChanged(i, newConnectingAddress);
                }
            }
        } else {
            // Covers a shorter list, reordered rows or a different device (including a null list,
            // which becomes empty). Rows are redrawn without any fade, and stale fade entries are
            // discarded.
            pendingFadeIns.clear();
            devices.clear();
            devices.addAll(snapshot);
            notifyDataSetChanged();
        }
        // Assigned after the notify calls; the rebinds they request run on a later layout pass and
        // read this new value.
        connectingAddress = newConnectingAddress;
    }

    private static String normalizeAddress(String address) {
        // Key form for pendingFadeIns, consistent with sameAddress's trimmed, case-insensitive
        // comparison; for example, " aa:bb " becomes "AA:BB".
        return address == null ? "" : address.trim().toUpperCase(Locale.US);
    }

    static boolean sameAddress(String first, String second) {
        // Two nulls count as equal, and exactly one null counts as different.
        if (first == null || second == null) return first == second;
        return first.trim().equalsIgnoreCase(second.trim());
    }

    private static boolean sameDevice(RecognizedDevice first, RecognizedDevice second) {
        if (first == null || second == null) return first == second;
        return sameAddress(first.getAddress(), second.getAddress());
    }

    private static boolean hasDifferentName(RecognizedDevice first, RecognizedDevice second) {
        String firstName = first == null ? null : first.getName();
        String secondName = second == null ? null : second.getName();
        // Null-safe name comparison; true when exactly one name is null or when the two texts
        // differ.
        return firstName == null ? secondName != null : !firstName.equals(secondName);
    }

    public void setOnConnectClickListener(OnConnectClickListener listener) {
        this.connectListener = listener;
    }
}
