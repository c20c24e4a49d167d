/*
 * Callback that passes an Ota872Result to the implementer through onDetail.
 */
package listeners;

import com.sellelia.sdk.common.entity.Ota872Result;

public interface DetailListener {
	void onDetail(Ota872Result detail);
}
