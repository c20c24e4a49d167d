/*
 * Requests a Wi-Fi network by SSID and passphrase and reports the result through a
 * WifiConnectCallback. A lazily built singleton holds the context set by init, which must run
 * before any other call, and at most one registered network callback. connect replaces that
 * callback, and disconnect drops it and unbinds the process. After a join, the whole process is
 * bound to the joined network, so sockets the process opens later go over it rather than over the
 * default network.
 */
package ota.ble2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;

import java.io.IOException;
import java.net.Socket;

import log.AppLogger;

/**
 * Joins the phone to the H1's own Wi-Fi hotspot (stand-in for the device SDK's Wi-Fi helper). On
 * Android 10+ the hotspot is requested as a local network with WifiNetworkSpecifier; the process
 * is bound to it and the callback gets an unconnected socket of that network.
 */
public class WifiHelper {
    private static final String TAG = "WifiHelper";
    /**
     * volatile, so the double-checked locking in getInstance never hands a half-built object to
     * another thread.
     */
    private static volatile WifiHelper instance;

    private Context context;
    /**
     * Callback of the pending or granted network request; null when none is registered.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    public static WifiHelper getInstance() {
        if (instance == null) {
            synchronized (WifiHelper.class) {
                if (instance == null) {
                    instance = new WifiHelper();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    private WifiManager getWifiManager() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public boolean isWifiEnabled() {
        WifiManager wifi = getWifiManager();
        return wifi != null && wifi.isWifiEnabled();
    }

    /**
     * SSID of the Wi-Fi the phone is on, without the quotes the system adds; null when unknown.
     */
    @SuppressLint("MissingPermission")
    public String getConnectedSsid() {
        WifiManager wifi = getWifiManager();
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        if (info == null || info.getSSID() == null) {
            return null;
        }
        String ssid = info.getSSID();
        // Example: a reported value of "Cam" in quotes becomes Cam; because of the length check, a
        // lone quote character is returned as is.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * Joins ssid. With checkExisted, a phone already on ssid is reported at once with a plain socket.
     */
    public void connect(final String ssid, String password, final WifiConnectCallback callback, boolean checkExisted) {
        // Checked first, so a disabled radio is reported even when the phone is already on ssid.
        if (!isWifiEnabled()) {
            callback.onWifiDisabled();
            return;
        }
        // No process binding is done on this path, and the socket is a plain Socket rather than
        // one from the network's factory.
        if (checkExisted && ssid != null && ssid.equals(getConnectedSsid())) {
            callback.onConnectSuccess(ssid, new Socket());
            return;
        }
        // WifiNetworkSpecifier exists only from API 29, so older systems fail at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            callback.onConnectFailed("wifi specifier needs Android 10");
            return;
        }
        WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid);
        // A null or empty password leaves the specifier without a passphrase, which requests an
        // open network.
        if (password != null && !password.isEmpty()) {
            specifier.setWpa2Passphrase(password);
        }
        // Removing the internet capability lets a hotspot without internet access satisfy the
        // request.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier.build())
                .build();
        // Unregisters any earlier request first, so only the latest request's callbacks reach a
        // caller.
        releaseRequest();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Binding before the socket is created sends all later process traffic over this
                // network.
                getConnectivityManager().bindProcessToNetwork(network);
                try {
                    callback.onConnectSuccess(ssid, network.getSocketFactory().createSocket());
                } catch (IOException e) {
                    callback.onConnectFailed(String.valueOf(e.getMessage()));
                }
            }

            @Override
            public void onUnavailable() {
                callback.onConnectFailed("network unavailable");
            }

            @Override
            public void onLost(Network network) {
                // Loss is reported as a state change, not as a failure, and the request stays
                // registered until releaseRequest runs.
                callback.onConnectionStateChanged(false, ssid);
            }
        };
        getConnectivityManager().requestNetwork(request, networkCallback);
    }

    /**
     * Gives the hotspot back and unbinds the process from it.
     */
    public void disconnect(DisconnectCallback callback) {
        try {
            releaseRequest();
            // Passing null restores the default network for the process.
            getConnectivityManager().bindProcessToNetwork(null);
            if (callback != null) callback.onDisconnected();
        } catch (RuntimeException e) {
            AppLogger.error(TAG, "disconnect failed " + e);
            if (callback != null) callback.onDisconnectFailed();
        }
    }

    private void releaseRequest() {
        if (networkCallback != null) {
            try {
                getConnectivityManager().unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
            networkCallback = null;
        }
    }
}
