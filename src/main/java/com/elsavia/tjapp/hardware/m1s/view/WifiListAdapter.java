/*
 * Lists Wi-Fi networks in a RecyclerView, one row per WiFiEntity showing its SSID, and reports row
 * taps to a listener. The SSID given at construction marks which row is the connected network:
 * that row shows a connected label in place of the selection icon.
 */
package com.elsavia.tjapp.hardware.m1s.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.hardware.m1s.Entity.WiFiEntity;
import com.elsavia.tjapp.utils.system.StringUtils2;

import java.util.List;

public class WifiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<WiFiEntity> wifiList;

    private OnWifiClickListener listener;

    /**
     * Compared by exact, case-sensitive string equality with each entry's SSID; a null or blank
     * value marks no row as connected.
     */
    private String connectedSsid;
    
    public WifiListAdapter(String connectedSsid, List<WiFiEntity> wifiList, OnWifiClickListener listener) {
        this.listener = listener;
        this.wifiList = wifiList;
        this.connectedSsid = connectedSsid;
    }

    public void setConnectedSsid(String ssid){
    }

    @Override
    public int getItemCount() {
        if (wifiList != null) {
            return wifiList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates WifiViewHolder instances.
        final WiFiEntity wifi = wifiList.get(position);
        WifiViewHolder wifiViewHolder = (WifiViewHolder) holder;
        wifiViewHolder.itemLayout.setTag(wifi);
        // A fresh listener is set on every bind so a recycled row reports the entry it now shows
        // rather than the one it was first bound to; a null listener makes taps do nothing.
        wifiViewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onWifiClick(wifi);
                }
            }
        });
        wifiViewHolder.nameView.setText(wifi.getSsid());

        // The blank check runs first so a null SSID never reaches equals.
        if(!StringUtils2.isBlank(connectedSsid) && connectedSsid.equals(wifi.getSsid())){
            wifiViewHolder.connectedView.setVisibility(View.VISIBLE);
            wifiViewHolder.selectedIcon.setVisibility(View.GONE);
            // The selected flag is cleared in both branches, so binding a row always resets its
            // entry's selection state.
            wifi.setSelected(false);
        }else {
            wifiViewHolder.connectedView.setVisibility(View.GONE);
            wifiViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            wifi.setSelected(false);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_network_item, parent, false);
        return new WifiViewHolder(view);
    }

    public class WifiViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout itemLayout;
        private TextView nameView, connectedView;
        private ImageView selectedIcon;

        public WifiViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.all);
            nameView = view.findViewById(R.id.name);
            connectedView = view.findViewById(R.id.txt_connected);
            selectedIcon = view.findViewById(R.id.img);
        }


    }

    interface OnWifiClickListener{
        void onWifiClick(WiFiEntity wifiEntity);
    }
}
