/*
 * Registers the WifiBroad singleton for Wi-Fi state and network state broadcasts and installs a
 * callback that records each call as a string in heard. It then sends a Wi-Fi-enabled broadcast
 * and a disconnected-network broadcast and checks which calls arrived, in order. The receiver is a
 * process-wide singleton, so unregister removes it from the application and clears its listener
 * after each test.
 */
package com.sellelia.sdk.wifi.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import ota.ble2.WifiConnectCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The Wi-Fi receiver tells its one listener when Wi-Fi is switched and when the link drops. */
@RunWith(RobolectricTestRunner.class)
public class WifiBroadTest {

    /**
     * JUnit makes a new instance for each test, so heard starts empty every time.
     */
    private final List<String> heard = new ArrayList<>();

    @After
    public void unregister() {
        RuntimeEnvironment.getApplication().unregisterReceiver(WifiBroad.getInstance());
        WifiBroad.getInstance().setListener(null);
    }

    @Test
    public void reportsWifiSwitchedOnAndTheLinkDropping() {
        IntentFilter filter = new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        RuntimeEnvironment.getApplication().registerReceiver(WifiBroad.getInstance(), filter);
        WifiBroad.getInstance().setListener(new WifiConnectCallback() {
            public void onConnectFailed(String errorMessage) { heard.add("failed"); }
            public void onConnectSuccess(String ssid, Socket socket) { heard.add("success " + ssid); }
            public void onNetworkCallback(String message) { heard.add("network"); }
            public void onWifiStateChanged(boolean enabled) { heard.add("wifi " + enabled); }
            public void onConnectionStateChanged(boolean isConnected, String ssid) { heard.add("link " + isConnected + " " + ssid); }
            public void onWifiDisabled() { heard.add("disabled"); }
        });

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        // A Wi-Fi NetworkInfo that is available but whose state and detailed state are both
        // DISCONNECTED, with subtype 0.
        NetworkInfo lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, lost));
        // Sent broadcasts are queued. This idle delivers both of them, in the order they were
        // sent.
        shadowOf(Looper.getMainLooper()).idle();

        // "wifi true" comes from the enabled state. "link false null" is a connection change with
        // isConnected false and no SSID, since the broadcast names no network. The list holds
        // exactly these two entries, so none of the other callbacks may fire.
        assertEquals(List.of("wifi true", "link false null"), heard);
    }
}
