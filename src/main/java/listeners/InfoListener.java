/*
 * Callback that delivers a DeviceInfo object to the implementer through onInfo.
 */
package listeners;

import com.sellelia.sdk.common.entity.DeviceInfo;

public interface InfoListener {
	void onInfo(DeviceInfo info);
}
