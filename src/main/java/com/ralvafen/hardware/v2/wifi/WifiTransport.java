/*
 * Contract for opening a transport to WifiConnectParams; the listener may receive a socket
 * provider, readiness or an error.
 */
package com.ralvafen.hardware.v2.wifi;

import transfer.session.CancelHandle;

public interface WifiTransport {
    interface ConnectListener {
        void onSocketReady(NetworkSocketProvider socketProvider);

        void onReady();

        void onError(String code, String message, Throwable cause);
    }

    CancelHandle connect(WifiConnectParams params, ConnectListener listener);

    void disconnect();
}
