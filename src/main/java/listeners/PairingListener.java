/*
 * Callback reporting a count, a paired device's address and name, and an OtaResult.
 */
package listeners;

import com.sellelia.sdk.common.entity.OtaResult;

public interface PairingListener {
	void onCount(int count);
	void onPair(String address, String name);
	void onResponse(OtaResult rlt);
}
