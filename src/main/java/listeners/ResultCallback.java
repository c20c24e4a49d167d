/*
 * Callback that delivers a DeviceStatus object to the implementer through onResult.
 */
package listeners;

import sdk.core.DeviceStatus;

public interface ResultCallback {
    void onResult(DeviceStatus result);
}
