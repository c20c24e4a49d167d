/*
 * Callback that delivers a BatteryStateEvent object to the implementer through onResult.
 */
package listeners;

import sdk.core.BatteryStateEvent;

public interface ResultListener {
    void onResult(BatteryStateEvent result);
}
