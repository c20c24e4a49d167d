/*
 * Receives an OpResult through onNotify.
 */
package ota.ble;

public interface NotifyListener {

	void onNotify(OpResult res);
}
