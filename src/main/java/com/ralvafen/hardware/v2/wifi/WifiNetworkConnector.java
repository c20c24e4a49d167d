/*
 * Joins the phone to a device's Wi-Fi network and hands out a socket provider bound to that
 * network. connect tears down any earlier session and takes a fresh generation. On Android 10 and
 * later it files a NetworkRequest with a Wi-Fi specifier; on older releases it adds or reuses a
 * saved configuration and polls every 500 ms for the SSID and a route to the endpoint. Both paths
 * reach onNetworkAvailable, which waits 2000 ms before delivering a NetworkSocketProvider. Each
 * callback checks its generation and does nothing once that generation is stale. Failure, loss,
 * cancel and disconnect all end in resetSession under the object lock.
 */
package com.ralvafen.hardware.v2.wifi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.RouteInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import transfer.session.CancelHandle;

import java.net.InetAddress;
import java.util.List;

/** Wi-Fi network lifecycle owner. */
public final class WifiNetworkConnector implements WifiTransport {
    /**
     * Used for requestNetwork, callback unregistering, and the route and capability lookups.
     */
    private final ConnectivityManager connectivityManager;
    /**
     * Legacy path only for joining, apart from the enabled check in connect: it saves
     * configurations, enables networks and reads the current connection.
     */
    private final WifiManager wifiManager;
    /**
     * Main-looper handler; the timeout, the legacy poll and the stabilization delay all run on it.
     */
    private final Handler mainHandler;
    /**
     * Generation source; a callback whose captured number is no longer current is ignored.
     */
    private final ConnectionSequence generations = new ConnectionSequence();

    /**
     * Registered only on the modern path, and unregistered by resetSession.
     */
    private ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Listener of the current session. failSession and onNetworkLost copy it before resetSession
     * clears it.
     */
    private WifiTransport.ConnectListener connectCallback;
    private WifiTransport.ConnectListener pendingCallback;
    /**
     * Non-null once a network has been delivered; while it is set, later availability events are
     * ignored.
     */
    private NetworkSocketProvider activeHandle;
    /**
     * Network waiting out the 2000 ms stabilization delay; cleared when delivery happens.
     */
    private Network network;
    /**
     * Volatile because the capabilities callback writes it; the network-lost log reads it.
     */
    private volatile String lastCapabilities = "";
    /**
     * Join timeout, scheduled only on the modern path; the legacy poll keeps its own deadline.
     */
    private Runnable timeoutTask;
    private Runnable stabilizeTask;
    private Runnable pollTask;
    /**
     * Legacy network ids; -1 means none. resetSession uses them to disable the device network and
     * restore the earlier one.
     */
    private int targetNetworkId = -1;
    private int previousNetworkId = -1;

    public WifiNetworkConnector(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context required");
        }
        // Only the application context is used to look up the system services.
        Context appContext = context.getApplicationContext();
        connectivityManager =
                (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
        mainHandler = new Handler(Looper.getMainLooper());
        // Both services are required; a missing one fails construction instead of failing later
        // calls.
        if (connectivityManager == null || wifiManager == null) {
            throw new IllegalStateException("Wi-Fi system services unavailable");
        }
    }

    @Override
    public synchronized CancelHandle connect(
            WifiConnectParams endpoint, WifiTransport.ConnectListener callback) {
        if (endpoint == null) throw new IllegalArgumentException("endpoint required");
        if (callback == null) throw new IllegalArgumentException("callback required");
        // Builds a diagnostic message only; logEvent discards it.
        logEvent("connect begin" +
                        " endpoint=" + endpointToString(endpoint) +
                        ", wifiEnabled=" + wifiManager.isWifiEnabled() +
                        ", activeHandle=" + (activeHandle == null ? "null" : activeHandle.getNetwork()) +
                        ", thread=" + Thread.currentThread().getName());
        // Ends any earlier session first. Its listener is dropped without an error call, and on
        // older releases its network ids are restored.
        resetSession(true);
        long generation = generations.nextSequence();
        connectCallback = callback;
        // Cleared so that a loss log does not show the previous session's capabilities.
        lastCapabilities = "";
        int sdk = Build.VERSION.SDK_INT;
        logEvent("network request generation=" + generation + ", sdk=" + sdk +
                        ", endpoint=" + endpoint.getIpAddress() + ":" + endpoint.getTcpPort());
        if (!wifiManager.isWifiEnabled()) {
            logEvent("connect rejected generation=" + generation + ", reason=WIFI_DISABLED");
            // The listener gets WIFI_DISABLED synchronously, before connect returns an
            // already-cancelled handle.
            failSession(generation, "WIFI_DISABLED", "Wi-Fi is disabled", null);
            return CancelHandle.cancelled();
        }
        try {
            if (sdk >= Build.VERSION_CODES.Q) {
                startModernRequest(generation, endpoint);
            } else {
                startLegacyJoin(generation, endpoint);
            }
        } catch (RuntimeException error) {
            // A platform exception while starting either path is reported as NETWORK_UNAVAILABLE
            // instead of escaping connect.
            failSession(generation, "NETWORK_UNAVAILABLE", "Unable to request device Wi-Fi network", error);
        }
        // Cancelling has an effect only while this generation is still current. After a failure or
        // a newer connect, it does nothing.
        return CancelHandle.create(() -> onConnectCancelled(generation));
    }

    private void startModernRequest(long generation, WifiConnectParams endpoint) {
        logEvent("modern network request generation=" + generation +
                        ", ssid=" + endpoint.getSsid() + ", timeoutMs=60000");
        // Pins the request to the endpoint SSID with a WPA2 passphrase.
        WifiNetworkSpecifier specifier = WifiNetworkSpecifierBuilders.newSpecifierBuilder()
                .setSsid(endpoint.getSsid())
                .setIsHiddenSsid(false)
                .setWpa2Passphrase(endpoint.getPassword())
                .build();
        // With the INTERNET capability removed, a device network without internet access can still
        // satisfy the request.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier)
                .build();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network value) {
                logEvent("network available generation=" + generation +
                        ", network=" + value + ", capabilities=" + describeNetwork(value) +
                        ", thread=" + Thread.currentThread().getName());
                onNetworkAvailable(generation, value);
            }
            @Override
            public void onLosing(Network value, int maxMsToLive) {
                // The losing, capability, link and blocked callbacks only log. Apart from the
                // lastCapabilities update, they change no session state.
                if (!generations.isCurrent(generation)) return;
                logEvent("network losing generation=" + generation +
                        ", network=" + value + ", maxMsToLive=" + maxMsToLive +
                        ", capabilities=" + describeNetwork(value));
            }
            @Override
            public void onCapabilitiesChanged(Network value, NetworkCapabilities value2) {
                if (!generations.isCurrent(generation)) return;
                String capabilities = describeCapabilities(value2);
                lastCapabilities = capabilities;
                logEvent("network capabilities changed generation=" + generation +
                        ", network=" + value + ", capabilities=" + capabilities);
            }

            @Override
            public void onLinkPropertiesChanged(Network value, LinkProperties linkProperties) {
                if (!generations.isCurrent(generation)) return;
                logEvent("network link properties changed generation=" + generation +
                        ", network=" + value + ", properties=" + describeLinkProperties(linkProperties));
            }

            @Override
            public void onBlockedStatusChanged(Network value, boolean blocked) {
                if (!generations.isCurrent(generation)) return;
                logEvent("network blocked status changed generation=" + generation +
                        ", network=" + value + ", blocked=" + blocked);
            }
            @Override public void onLost(Network value) { onNetworkLost(generation, value); }
            // The platform gave up on the request, so the session fails as NETWORK_UNAVAILABLE.
            @Override public void onUnavailable() {
                logEvent("network unavailable generation=" + generation +
                        ", thread=" + Thread.currentThread().getName());
                failSession(generation, "NETWORK_UNAVAILABLE", "Device Wi-Fi network unavailable", null);
            }
        };
        connectivityManager.requestNetwork(request, networkCallback);
        logEvent("modern network request submitted generation=" + generation);
        // If no network is delivered within 60 s, onJoinTimeout fails the session;
        // completeStabilization cancels this timer.
        scheduleTimeout(generation, 60000L);
    }

    @SuppressWarnings("deprecation")
    private void startLegacyJoin(long generation, WifiConnectParams endpoint) {
        WifiInfo current = wifiManager.getConnectionInfo();
        // Remembered so that resetSession can switch back to the network that was active before
        // the join.
        previousNetworkId = current == null ? -1 : current.getNetworkId();
        String configuredSsid = quote(endpoint.getSsid());
        // Reuses a saved configuration whose quoted SSID matches, and only adds a new one when
        // none is found.
        targetNetworkId = findConfiguredNetworkId(configuredSsid);
        logEvent("legacy network prepare generation=" + generation +
                ", ssid=" + endpoint.getSsid() + ", previousNetworkId=" + previousNetworkId +
                ", existingTargetNetworkId=" + targetNetworkId);
        if (targetNetworkId < 0) {
            WifiConfiguration configuration = new WifiConfiguration();
            configuration.SSID = configuredSsid;
            configuration.preSharedKey = quote(endpoint.getPassword());
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            configuration.hiddenSSID = true;
            configuration.status = WifiConfiguration.Status.ENABLED;
            configuration.allowedAuthAlgorithms.clear();
            configuration.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            configuration.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            configuration.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            configuration.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            targetNetworkId = wifiManager.addNetwork(configuration);
            logEvent("legacy network added generation=" + generation +
                    ", targetNetworkId=" + targetNetworkId);
        }
        // Short-circuits: fails if addNetwork returned a negative id, enableNetwork refused, or
        // reconnect returned false.
        if (targetNetworkId < 0 || !wifiManager.enableNetwork(targetNetworkId, true) || !wifiManager.reconnect()) {
            logEvent("legacy network join rejected generation=" + generation +
                    ", targetNetworkId=" + targetNetworkId);
            failSession(generation, "NETWORK_UNAVAILABLE", "Unable to join device Wi-Fi network", null);
            return;
        }
        // Deadline on the elapsed-time clock, so wall-clock changes do not move it.
        long deadline = SystemClock.elapsedRealtime() + 60000L;
        pollTask = new Runnable() {
            @Override public void run() {
                // The poll runs on the main looper, so it takes the same lock as the other state
                // changes.
                synchronized (WifiNetworkConnector.this) {
                    if (!generations.isCurrent(generation)) return;
                    WifiInfo info = wifiManager.getConnectionInfo();
                    String currentSsid = info == null ? "" : unquote(info.getSSID());
                    Network value = findNetworkForAddress(endpoint.getIpAddress());
                    logEvent("legacy network poll generation=" + generation +
                            ", currentSsid=" + currentSsid + ", targetSsid=" + endpoint.getSsid() +
                            ", network=" + value);
                    // Requires both the SSID match and a Wi-Fi network routing to the endpoint IP
                    // before treating the join as done.
                    if (endpoint.getSsid().equals(currentSsid) && value != null) {
                        logEvent("network available generation=" + generation +
                                ", network=" + value + ", capabilities=" + describeNetwork(value) +
                                ", thread=" + Thread.currentThread().getName());
                        onNetworkAvailable(generation, value);
                        return;
                    }
                    if (SystemClock.elapsedRealtime() >= deadline) {
                        logEvent("legacy network poll timeout generation=" + generation);
                        failSession(generation, "NETWORK_JOIN_TIMEOUT", "Timed out joining device Wi-Fi network", null);
                        return;
                    }
                    // Polls again every 500 ms, which is about 120 attempts before the 60 s
                    // deadline.
                    mainHandler.postDelayed(this, 500L);
                }
            }
        };
        mainHandler.post(pollTask);
    }

    private synchronized void onNetworkAvailable(long generation, Network value) {
        // Drops stale generations and repeated availability events, whether a handle is already
        // delivered or a stabilization is pending.
        if (!generations.isCurrent(generation) || activeHandle != null || stabilizeTask != null) {
            logEvent("network available ignored generation=" + generation +
                    ", current=" + generations.isCurrent(generation) + ", activeHandle=" +
                    (activeHandle == null ? "null" : "present") + ", stabilizationPending=" + (stabilizeTask != null));
            return;
        }
        // Stops the legacy poll, since a network has been found.
        cancelPollTask();
        network = value;
        pendingCallback = connectCallback;
        logEvent("network available; scheduling route stabilization generation=" +
                generation + ", network=" + value + ", delayMs=2000");
        // Hand the network out only after its routes had time to settle.
        WifiTransport.ConnectListener listener = pendingCallback;
        // The captured listener lets completeStabilization check that the session has not been
        // replaced meanwhile.
        stabilizeTask = () -> completeStabilization(generation, value, listener);
        mainHandler.postDelayed(stabilizeTask, 2000L);
    }

    private synchronized void completeStabilization(
            long generation,
            Network value,
            WifiTransport.ConnectListener value2) {
        // Skips delivery if the generation, the network or the listener changed during the 2000 ms
        // wait, or a handle already exists.
        if (!generations.isCurrent(generation) || activeHandle != null || stabilizeTask == null
                || network != value || connectCallback != value2) {
            logEvent("route stabilization callback ignored generation=" + generation +
                    ", current=" + generations.isCurrent(generation) + ", sameNetwork=" + (network == value) +
                    ", sameCallback=" + (connectCallback == value2));
            return;
        }
        stabilizeTask = null; network = null; pendingCallback = null;
        // Removes the join timeout, not the stabilization runnable. Otherwise the timeout could
        // later fail a session that has already been delivered.
        cancelStabilizeTask();
        activeHandle = new NetworkSocketProvider(value);
        logEvent("route stabilization complete; network handle delivered generation=" +
                generation + ", network=" + value + ", capabilities=" + describeNetwork(value));
        WifiTransport.ConnectListener callback = value2;
        if (callback != null) callback.onSocketReady(activeHandle);
    }

    private synchronized void onNetworkLost(long generation, Network value) {
        // Reacts only if the lost network is the delivered one or the one being stabilized; other
        // networks are ignored.
        boolean active = activeHandle != null && activeHandle.getNetwork().equals(value);
        boolean stabilizing = network != null && network.equals(value);
        if (!generations.isCurrent(generation) || (!active && !stabilizing)) return;
        WifiTransport.ConnectListener callback = connectCallback;
        logEvent("network lost delivered generation=" + generation +
                ", network=" + value + ", activeHandle=" + active +
                ", stabilizationPending=" + stabilizing + ", lastNetwork=" + lastCapabilities +
                ", thread=" + Thread.currentThread().getName());
        // Invalidates before resetting so that tasks already queued see a stale generation and
        // return.
        generations.invalidate();
        resetSession(true);
        if (callback == null) return;
        if (active) callback.onReady();
        else callback.onError("NETWORK_LOST", "Device Wi-Fi network lost during route stabilization", null);
    }

    /**
     * Reports at most once per generation: the first caller invalidates it, and later calls for it
     * return early.
     */
    private synchronized void failSession(
            long generation,
            String code,
            String message,
            Throwable error) {
        if (!generations.isCurrent(generation)) return;
        logEvent("network failure generation=" + generation +
                ", code=" + code + ", message=" + message +
                ", thread=" + Thread.currentThread().getName());
        WifiTransport.ConnectListener callback = connectCallback;
        generations.invalidate();
        resetSession(true);
        // The listener runs after resources are released, but while this object's lock is still
        // held.
        if (callback != null) callback.onError(code, message, error);
    }

    private synchronized void onConnectCancelled(long generation) {
        if (!generations.isCurrent(generation)) return;
        logEvent("network connect cancelled generation=" + generation);
        generations.invalidate();
        resetSession(true);
    }

    @Override
    public synchronized void disconnect() {
        // Always invalidates, even with no session, so any late platform callback becomes a no-op.
        generations.invalidate();
        resetSession(true);
    }

    private void scheduleTimeout(long generation, long timeoutMs) {
        logEvent("network timeout scheduled generation=" + generation +
                ", timeoutMs=" + timeoutMs);
        timeoutTask = () -> onJoinTimeout(generation);
        mainHandler.postDelayed(timeoutTask, timeoutMs);
    }

    private void onJoinTimeout(long generation) {
        failSession(generation, "NETWORK_JOIN_TIMEOUT", "Timed out joining device Wi-Fi network", null);
    }

    /**
     * Despite its name, this cancels only timeoutTask; cancelAllTasks removes stabilizeTask
     * separately.
     */
    private void cancelStabilizeTask() {
        if (timeoutTask != null) { mainHandler.removeCallbacks(timeoutTask); timeoutTask = null; }
    }
    private void cancelPollTask() { if (pollTask != null) { mainHandler.removeCallbacks(pollTask); pollTask = null; } }
    private void cancelAllTasks() {
        cancelStabilizeTask(); cancelPollTask();
        if (stabilizeTask != null) { mainHandler.removeCallbacks(stabilizeTask); stabilizeTask = null; }
    }

    /**
     * The parameter is checked only on releases before Android 10, where the network ids are
     * switched back. Newer releases only unregister the callback.
     */
    private void resetSession(boolean restorePrevious) {
        cancelAllTasks();
        if (networkCallback != null) {
            try { connectivityManager.unregisterNetworkCallback(networkCallback); }
            catch (RuntimeException ignored) { /* callback may already be unregistered */ }
            networkCallback = null;
        }
        network = null; pendingCallback = null; activeHandle = null; connectCallback = null;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // The device network is disabled only if it differs from the one that was active
            // before.
            if (restorePrevious && targetNetworkId >= 0 && targetNetworkId != previousNetworkId) {
                wifiManager.disableNetwork(targetNetworkId);
            }
            if (restorePrevious && previousNetworkId >= 0 && previousNetworkId != targetNetworkId) {
                wifiManager.enableNetwork(previousNetworkId, true);
                wifiManager.reconnect();
            }
        }
        // Ids are cleared last, so a later reset cannot restore the same pair twice.
        targetNetworkId = -1; previousNetworkId = -1;
    }

    @SuppressWarnings("deprecation")
    private int findConfiguredNetworkId(String ssid) {
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        // A null configuration list is treated as no match.
        if (configurations == null) return -1;
        for (WifiConfiguration configuration : configurations) {
            if (ssid.equals(configuration.SSID)) return configuration.networkId;
        }
        return -1;
    }

    @SuppressWarnings("deprecation")
    private Network findNetworkForAddress(String ipAddress) {
        InetAddress target;
        try {
            target = InetAddress.getByName(ipAddress);
        } catch (Exception error) {
            logEvent("legacy network target address invalid ip=" + ipAddress +
                    ", error=" + error.getClass().getSimpleName());
            return null;
        }

        Network active = connectivityManager.getActiveNetwork();
        if (routesToAddress(active, target)) {
            return active;
        }
        for (Network candidate : connectivityManager.getAllNetworks()) {
            if (routesToAddress(candidate, target)) {
                return candidate;
            }
        }
        return null;
    }

    private boolean routesToAddress(Network candidate, InetAddress target) {
        if (candidate == null) return false;
        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(candidate);
        if (capabilities == null || !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return false;
        }
        LinkProperties properties = connectivityManager.getLinkProperties(candidate);
        if (properties == null) return false;
        for (RouteInfo route : properties.getRoutes()) {
            if (!route.isDefaultRoute() && route.matches(target)) {
                logEvent("legacy target route matched network=" +
                        candidate + ", route=" + route);
                return true;
            }
        }
        return false;
    }

    /**
     * Wraps the value in double quotes, the form compared against WifiConfiguration.SSID.
     */
    private static String quote(String value) { return "\"" + value + "\""; }

    /**
     * Any runtime error from the capability lookup is returned as text, so logging cannot throw.
     */
    private String describeNetwork(Network value) {
        if (value == null) return "null";
        try {
            return describeCapabilities(connectivityManager.getNetworkCapabilities(value));
        } catch (RuntimeException error) {
            return "error:" + error.getClass().getSimpleName();
        }
    }

    /**
     * Strips one surrounding pair of double quotes, so a quoted Cam becomes Cam. A one-character
     * string or null gives back the input or empty.
     */
    private static String unquote(String value) {
        if (value == null) return "";
        return value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")
                ? value.substring(1, value.length() - 1) : value;
    }

    private static String endpointToString(WifiConnectParams endpoint) {
        return endpoint == null ? "null" : endpoint.getSsid() + "@" + endpoint.getIpAddress() + ":" + endpoint.getTcpPort();
    }

    private static String describeCapabilities(NetworkCapabilities value) {
        if (value == null) return "null";
        // Signal strength is read only on Android 10 and later; older releases report
        // Integer.MIN_VALUE.
        return "wifi=" + value.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) +
                ",internet=" + value.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) +
                ",validated=" + value.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) +
                ",notMetered=" + value.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED) +
                ",signal=" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                ? value.getSignalStrength() : Integer.MIN_VALUE);
    }

    /**
     * Reports counts only, not the addresses, routes or DNS servers themselves.
     */
    private static String describeLinkProperties(LinkProperties value) {
        if (value == null) return "null";
        return "interface=" + value.getInterfaceName() +
                ",addresses=" + value.getLinkAddresses().size() +
                ",routes=" + value.getRoutes().size() +
                ",dns=" + value.getDnsServers().size();
    }

    /**
     * Discards every message, although call sites still build the strings and run their capability
     * lookups.
     */
    private static void logEvent(String message) {
        // Diagnostic output is disabled.
    }
}
