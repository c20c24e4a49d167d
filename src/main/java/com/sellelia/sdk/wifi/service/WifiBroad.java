/*
 * Receives Android Wi-Fi broadcasts through one lazily created shared instance and forwards them
 * to a single WifiConnectCallback. Radio on and off changes go to onWifiStateChanged, and
 * connection changes go to onConnectionStateChanged. A connection whose SSID matches the one
 * WifiHelper reports also triggers onConnectSuccess. Signal strength broadcasts are only logged.
 */
package com.sellelia.sdk.wifi.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import sdk.core.IflyLogger;
import sdk.core.StringUtils;

import ota.ble2.WifiConnectCallback;

import ota.ble2.WifiHelper;

public class WifiBroad extends BroadcastReceiver {
    /**
     * Only one listener is kept: setting a new one replaces the old, and null silences every
     * callback.
     */
    private WifiConnectCallback listener;
    private volatile static WifiBroad instance = null;

    private WifiBroad() {
    }

    public static WifiBroad getInstance() {
        // The volatile field lets this unlocked read skip the lock once the instance exists, and
        // the second check inside the lock stops two threads from each creating one.
        if (instance == null) {
            synchronized (WifiBroad.class) {
                if (instance == null) {
                    instance = new WifiBroad();
                }
            }
        }
        return instance;
    }

    public void setListener(WifiConnectCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IflyLogger.debug("WifiBroad", intent.getAction());
        if (intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION)) {
        } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            System.out.println("网络状态改变");
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info.getState().equals(NetworkInfo.State.DISCONNECTED)) {
                System.out.println("wifi网络连接断开 ");
                if (listener != null) {
                    listener.onConnectionStateChanged(false, null);
                }
            }
            //连接中...
            if (info.getState().equals(NetworkInfo.State.CONNECTING)) {
                System.out.println("正在连接到wifi网络" + intent.getExtras().toString());
            }
            if (info.getState().equals(NetworkInfo.State.CONNECTED)) {
                info.getExtraInfo();
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                String ssid = connectionInfo.getSSID();
                // SSID without the surrounding quotes
                String name;
                // Android wraps SSIDs in double quotes, so the first and last characters are
                // stripped; a quoted Home becomes Home, and a value of two characters or fewer
                // gives null.
                if (null != ssid && ssid.length() > 2) {
                    name = ssid.substring(1, ssid.length() - 1);
                } else {
                    name = null;
                }
                if (listener != null) {
                    listener.onConnectionStateChanged(true, name);
                }
                if (StringUtils.isEmpty(ssid)) {
                    return;
                }
                // The first character and the last are stripped, so a name shorter than three
                // characters still reaches onConnectionStateChanged but never onConnectSuccess.
                if (ssid.length() < 5) {
                    return;
                }
                if (null != listener
                        && ssid.substring(1, ssid.length() - 1).equals(WifiHelper.getInstance().getConnectedSsid())) {
                    listener.onConnectSuccess(ssid.substring(1, ssid.length() - 1), null);
                }
            }
        } else if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // A missing extra defaults to disabled, and in-between states such as enabling match
            // neither check below, so they notify nothing.
            int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED);
            //监听wifi的打开与关闭，与wifi的连接无关
            if (wifistate == WifiManager.WIFI_STATE_DISABLED) {
                if (listener != null) {
                    listener.onWifiStateChanged(false);
                }
                System.out.println("系统关闭wifi");
            }
            if (wifistate == WifiManager.WIFI_STATE_ENABLED) {
                if (listener != null) {
                    listener.onWifiStateChanged(true);
                }
                System.out.println("系统开启wifi");
            }
        }

    }
}
