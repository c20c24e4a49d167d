/*
 * Callback that passes a SignalInfo object to the implementer through onSignal.
 */
package listeners;

import com.sellelia.sdk.common.entity.SignalInfo;

public interface SignalListener {
	void onSignal(SignalInfo info);
}
