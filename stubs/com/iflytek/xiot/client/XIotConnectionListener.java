// Stand-in for the xiot device-cloud client SDK (com.iflytek.xiot.client), which is not served.
// The device cloud cannot be reached from here: only the members the app calls, behaving as a
// client that is not connected.
package com.iflytek.xiot.client;

/**
 * Told of each change of the connection: errCode 0 means connected.
 */
public abstract class XIotConnectionListener {
    public abstract void onConnectionStatus(int errCode, String errMessage);
}
