/*
 * Bridges ConnectivityManager's default-network callback to a meeting screen's NetworkCallback.
 * setCallback stores the listener and, only once, checks the current network and registers the
 * system callback. Each system event becomes a state code that post() hands to the main thread.
 * There the callback current at that moment is invoked. stop() unregisters and clears both
 * callbacks, and it runs only from the onDestroy of a LifecycleOwner context.
 */
package com.elsavia.cloudmeetingsdk.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Watches the device's network for a meeting screen and tells its callback, on the main thread:
 * onOffline() when watching starts with no network, onDisconnected() when the network is lost,
 * onOnline() when one is available. Watching stops when the screen (a LifecycleOwner) is
 * destroyed.
 */
public class NetworkWatcher {

    public interface NetworkCallback {
        void onOffline();

        void onDisconnected();

        void onOnline();
    }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectivityManager.NetworkCallback systemCallback;
    private NetworkCallback callback;

    public NetworkWatcher(Context context) {
        this.context = context;
        // A context that is not a LifecycleOwner never triggers stop(), so its registration stays
        // until the process ends.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    stop();
                }
            });
        }
    }

    /**
     * Each call swaps the listener, but later calls skip registration because systemCallback is
     * already set. A null ConnectivityManager leaves the listener stored with nothing to notify
     * it.
     */
    public void setCallback(NetworkCallback networkCallback) {
        callback = networkCallback;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || systemCallback != null) {
            return;
        }
        if (manager.getActiveNetwork() == null) {
            // This is posted before registering. When a default network exists, registration
            // instead reports it through onAvailable, which gives onOnline.
            post(0);
        }
        systemCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                post(2);
            }

            @Override
            public void onLost(@NonNull Network network) {
                post(1);
            }
        };
        // System callbacks arrive off the main thread, which is why every event goes through
        // post().
        manager.registerDefaultNetworkCallback(systemCallback);
    }

    private void stop() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null && systemCallback != null) {
            manager.unregisterNetworkCallback(systemCallback);
        }
        systemCallback = null;
        // Nulling callback makes runnables that are still queued do nothing, since each one reads
        // the field when it runs.
        callback = null;
    }

    /** 0 offline, 1 disconnected, 2 online. */
    private void post(final int state) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reads the field once so that a stop() between the check and the call cannot null
                // it.
                NetworkCallback c = callback;
                if (c == null) {
                    return;
                }
                if (state == 0) {
                    c.onOffline();
                } else if (state == 1) {
                    c.onDisconnected();
                } else {
                    c.onOnline();
                }
            }
        });
    }
}
