package app.device4;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.elsavia.tjapp.entity.AccountManager;

import app.auth.ConnectionState;
import app.connection.DeviceStateListener;
import app.connection.TransferSession;
import ble.scan.RecognizedDevice;
import device.gateway.V2HardwareGateway;

/**
 * Process-wide owner of the V2 ring connection. It keeps the gateway of the current connection, the
 * account the connection was opened for and the last Wi-Fi state seen, and forwards to the gateway.
 */
public final class V2HardwareManager {
    private static final String TAG = "V2HardwareManager";
    private static volatile V2HardwareManager instance;

    public static V2HardwareManager getInstance(Context context) {
        if (instance == null) {
            synchronized (V2HardwareManager.class) {
                if (instance == null) {
                    instance = new V2HardwareManager(context);
                }
            }
        }
        return instance;
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Gateway of the current connection; null while no ring connection is open. */
    private V2HardwareGateway gateway;
    /** Session of the current connection; null while no ring connection is open. */
    private TransferSession currentSession;
    /** Account that was signed in when the current connection was opened. */
    private String connectionAccount;
    /** Last Wi-Fi state read by pollWifiStatus; null before the first poll. */
    private Boolean wifiEnabled;
    /** Listeners of connection attempts, each registered once. */
    private final java.util.List<DeviceStateListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    private V2HardwareManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Takes over the gateway and session of a newly opened connection for the signed-in account. */
    public synchronized void attachGateway(V2HardwareGateway gateway, TransferSession session) {
        this.gateway = gateway;
        this.currentSession = gateway == null ? null : session;
        this.connectionAccount = gateway == null ? null : currentAccount();
    }

    /** Session of the current ring connection, or null when none is open. */
    public synchronized TransferSession getCurrentSession() {
        return currentSession;
    }

    /** True when both sessions are there and have the same session id. */
    static boolean isSameSession(TransferSession a, TransferSession b) {
        return a != null && b != null && a.getSessionId() != null
                && a.getSessionId().equals(b.getSessionId());
    }

    /** True once the session on the ring connection is bound and active. */
    public synchronized boolean isReady() {
        return gateway != null && gateway.getSessionState() == ConnectionState.ACTIVE;
    }

    /** True while the connection is being opened, handshaked or bound. */
    public synchronized boolean isConnecting() {
        if (gateway == null) return false;
        ConnectionState state = gateway.getSessionState();
        return state == ConnectionState.CONNECTING
                || state == ConnectionState.HANDSHAKING
                || state == ConnectionState.BINDING;
    }

    /** True while the ring waits for the user to confirm binding. */
    public synchronized boolean isBindingRequired() {
        return gateway != null && gateway.getSessionState() == ConnectionState.BINDING_REQUIRED;
    }

    /**
     * Called when the app returns to the foreground. If another account signed in since the
     * connection was opened, the ring's keys belong to the old account and the connection is closed.
     */
    public void onAccountSwitch(boolean foreground) {
        V2HardwareGateway closing;
        synchronized (this) {
            if (!foreground || gateway == null) return;
            String account = currentAccount();
            if (account == null ? connectionAccount == null : account.equals(connectionAccount)) return;
            logDebug("account switched, closing ring connection");
            closing = gateway;
            gateway = null;
            currentSession = null;
            connectionAccount = null;
        }
        closing.closeTransport();
    }

    /** Registers a listener of connection attempts; one already registered is not added twice. */
    public void addListener(DeviceStateListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(DeviceStateListener listener) {
        listeners.remove(listener);
    }

    /** Closes the ring connection unless its session is bound and active. */
    public void disconnectIfIdle() {
        V2HardwareGateway closing;
        TransferSession session;
        synchronized (this) {
            if (gateway == null || isReady()) return;
            closing = gateway;
            session = currentSession;
            gateway = null;
            currentSession = null;
        }
        closing.closeTransport();
        for (DeviceStateListener listener : listeners) listener.onDisconnected(session);
    }

    /** Ends an attempt that is still connecting, handshaking or binding; reason goes to the log. */
    public void cancelInFlightConnect(String reason) {
        V2HardwareGateway closing;
        synchronized (this) {
            if (!isConnecting()) return;
            logDebug("cancel connect: " + reason);
            closing = gateway;
        }
        closing.closeTransport();
    }

    /**
     * Reopens the link of the gateway kept from an earlier connection to device. Returns false when
     * no gateway is kept or it refuses the address, so the caller moves on.
     */
    public boolean reconnectIfCached(RecognizedDevice device, String credential) {
        V2HardwareGateway cached;
        synchronized (this) {
            cached = gateway;
        }
        if (cached == null || device == null) return false;
        logDebug("reconnect cached ring for " + credential);
        for (DeviceStateListener listener : listeners) listener.onConnecting(currentSession);
        return cached.connect(device.getAddress());
    }

    /** Reads the phone's Wi-Fi state and records it; a change is logged. */
    public void pollWifiStatus() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) return;
        boolean enabled = wifi.isWifiEnabled();
        synchronized (this) {
            if (wifiEnabled != null && wifiEnabled == enabled) return;
            wifiEnabled = enabled;
        }
        logDebug("wifi enabled=" + enabled);
    }

    /** Last Wi-Fi state seen by pollWifiStatus, false before the first poll. */
    public synchronized boolean isWifiEnabled() {
        return wifiEnabled != null && wifiEnabled;
    }

    /** Runs action on owner's main thread. */
    void runOnMainOf(V2HardwareManager owner, Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            owner.mainHandler.post(action);
        }
    }

    private static String currentAccount() {
        return AccountManager.getInstance().getmUserid();
    }

    private static void logDebug(String message) {
        try {
            Log.d(TAG, message);
        } catch (RuntimeException ignored) {
            // Log is not available in plain JVM tests.
        }
    }
}
