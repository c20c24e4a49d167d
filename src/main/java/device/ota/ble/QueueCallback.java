/*
 * Hook fired when a write queue loads a new command ready to send.
 */
package device.ota.ble;

public abstract  class QueueCallback {
    abstract void onReadyToWrite();
}
