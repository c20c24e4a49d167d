/*
 * Shows a list of Wi-Fi entries, one row per WiFiEntity, each with its SSID and either a connected
 * mark or a signal icon. The row whose SSID equals the selectedSsid passed to the constructor gets
 * the connected mark, and every other row gets the signal icon. Each ViewHolder keeps the listener
 * handed to the adapter and forwards taps on its row container to it. A null list yields zero
 * rows.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import log.AppLogger;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.hardware.m1s.Entity.WiFiEntity;

import java.util.List;

import sdk.core.StringUtils;

public class NetworkConfigAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private NetworkConfigAdapter.OnItemClickListener listener;
    /**
     * Held as given, not copied; getItemCount treats null as zero rows, so onBindViewHolder is
     * never asked to read a null list.
     */
    private List<WiFiEntity> entities = null;
    private String selectedSsid = "";

    public void setSelectedSsid(String selectedSsid) {

    }
    interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
    public NetworkConfigAdapter(String selectedSsid, List<WiFiEntity> entities, NetworkConfigAdapter.OnItemClickListener listener) {
        this.listener = listener;
        this.entities = entities;
        this.selectedSsid = selectedSsid;
    }

    @Override
    public int getItemCount() {
        return entities != null ? entities.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WiFiEntity entity = entities.get(position);
        NetworkConfigAdapter.ViewHolder viewHolder = (NetworkConfigAdapter.ViewHolder) holder;
        // Tags the container with the entity now bound; a recycled row's tag is replaced on each
        // rebind.
        viewHolder.container.setTag(entity);
        viewHolder.ssidText.setText(entity.getSsid());

        // An empty selectedSsid matches no row, so every row then shows the signal icon; otherwise
        // each row whose SSID equals it shows the connected mark, e.g. two entries sharing that
        // SSID both get it.
        if (!StringUtils.isEmpty(selectedSsid) && selectedSsid.equals(entity.getSsid())) {
            viewHolder.connectedIcon.setVisibility(View.VISIBLE);
            viewHolder.signalIcon.setVisibility(View.GONE);
            entity.setSelected(false);
        } else {
            viewHolder.connectedIcon.setVisibility(View.GONE);
            viewHolder.signalIcon.setVisibility(View.VISIBLE);
            entity.setSelected(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each new holder receives the adapter's listener, so every row calls back the listener
        // that was passed to the constructor.
        return new NetworkConfigAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_network_config_item, parent, false), listener);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private LinearLayout container;
        private TextView ssidText;
        private TextView connectedIcon;
        private ImageView signalIcon;
        private OnItemClickListener listener;

        public ViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            this.listener = listener;
            container = itemView.findViewById(R.id.ll_container_item);
            ssidText = itemView.findViewById(R.id.tv_ssid);
            connectedIcon = itemView.findViewById(R.id.tv_connect_net);
            signalIcon = itemView.findViewById(R.id.iv_signal);
            // Only the container is made clickable, which is why onClick checks for that id.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.ll_container_item) {
                AppLogger.error("~~" + "点击了某一行", "~~");
                listener.onItemClick(v, getAdapterPosition() - 1);
            }
        }
    }
}
