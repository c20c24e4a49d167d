/*
 * Protocol callback covering raw data with a length list and an error value, single frames, parsed
 * ResponseBean2 messages, and requests named by an action string together with a ResponseListener.
 */
package listeners;

import com.sellelia.sdk.common.entity.ResponseBean2;
import java.util.List;

public interface ProtocolListener {
	void onData(byte[] data, int version, List<Integer> lenList, int err);
	void onFrame(byte[] data, int version, int packLen, int st, boolean endFlag, int reason);
	void onMessage(ResponseBean2 response);
	void onRequest(String action, ResponseListener listener);
}
