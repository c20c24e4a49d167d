/*
 * A pair of callbacks: onNotify receives a ResponseBean2, and onError receives an integer code.
 */
package listeners;

import com.sellelia.sdk.common.entity.ResponseBean2;

public interface ResponseListener {
	void onNotify(ResponseBean2 response);
	void onError(int code);
}
