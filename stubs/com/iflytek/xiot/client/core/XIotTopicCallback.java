// Stand-in for the xiot device-cloud client SDK (com.iflytek.xiot.client), which is not served.
// The device cloud cannot be reached from here: only the members the app calls, behaving as a
// client that is not connected.
package com.iflytek.xiot.client.core;

import com.iflytek.xiot.client.XIotMessage;
import com.iflytek.xiot.client.param.HashParam;

/**
 * Receives the messages the device cloud sends on the client's topics.
 */
public interface XIotTopicCallback {
    void onEventReply(XIotMessage message);

    void onFireWareDownloaded(int status, String message);

    void onFireWareDownloading(double downloadPct, long totalSize);

    void onPropertyReply(XIotMessage message);

    void onPropertyRequest(XIotMessage message);

    void onPropertySet(XIotMessage message);

    void onServiceSet(XIotMessage message);

    void onRemoteConfig(int configFetchStatus, HashParam params, String errorMsg);
}
