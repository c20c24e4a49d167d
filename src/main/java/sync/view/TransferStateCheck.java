/*
 * Decides from the session state whether a Wi-Fi transfer is busy: every setup and stopping step
 * counts as busy.
 */
package sync.view;

import transfer.session.SessionState;

public final class TransferStateCheck {

    public static boolean isTransferBusy(SessionState sessionState, boolean wifiTransferInProgress) {
        if (sessionState == null) {
            return false;
        }
        switch (sessionState.getState()) {
            case PAUSING_BLE:
            case OPENING_DEVICE_AP:
            case JOINING_DEVICE_NETWORK:
            case CONNECTING_TRANSPORT:
            case AUTHENTICATING:
            case STOPPING:
                return true;
            case WIFI_ACTIVE:
                // While Wi-Fi is active, the caller's flag decides.
                return wifiTransferInProgress;
            default:
                return false;
        }
    }
}
