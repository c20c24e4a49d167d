/*
 * Asynchronous contract for obtaining WifiConnectParams or for stopping; results arrive through
 * callbacks, and each call returns a CancelHandle.
 */
package com.ralvafen.hardware.v2.wifi;

import transfer.session.CancelHandle;

public interface WifiBridge {
    CancelHandle connect(ConnectCallback callback);

    CancelHandle stop(StopCallback callback);

    interface ConnectCallback {
        void onConnected(WifiConnectParams params);

        void onError(String code, String message, Throwable cause);
    }

    interface StopCallback {
        void onSuccess();

        void onError(String code, String message, Throwable cause);
    }
}
