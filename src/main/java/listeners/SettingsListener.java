/*
 * Callback that passes a SendResult object to the implementer through onSettings.
 */
package listeners;

import com.sellelia.sdk.common.entity.SendResult;

public interface SettingsListener {
	void onSettings(SendResult info);
}
