/*
 * Callback that passes a FullDiskResult2 object to the implementer through onStatus.
 */
package listeners;

import com.sellelia.sdk.common.entity.FullDiskResult2;

public interface StatusListener {
	void onStatus(FullDiskResult2 status);
}
