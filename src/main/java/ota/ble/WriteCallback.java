/*
 * Invoked by WriteQueue each time a new head entry is ready to send.
 */
package ota.ble;

public abstract class WriteCallback {
    abstract void onWriteReady();
};
