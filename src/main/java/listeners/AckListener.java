/*
 * Single-method callback that hands a ConfigModel to the implementer through onAck.
 */
package listeners;

import sdk.core.ConfigModel;

public interface AckListener {
    void onAck(ConfigModel config);
}
