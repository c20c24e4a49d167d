// Stand-in for the xiot device-cloud client SDK (com.iflytek.xiot.client), which is not served.
// The device cloud cannot be reached from here: only the members the app calls, behaving as a
// client that is not connected.
package com.iflytek.xiot.client;

/**
 * Answer to a command sent to a device (over the cloud or the LAN).
 */
public interface RequestCommandCallBack {
    void onSuccess(String response, int status);

    void onError(String message, int code);
}
