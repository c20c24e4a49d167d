// Stand-in for the xiot device-cloud client SDK (com.iflytek.xiot.client), which is not served.
// The device cloud cannot be reached from here: only the members the app calls, behaving as a
// client that is not connected.
package com.iflytek.xiot.client;

public class XIotException extends Exception {
    public XIotException(String message) {
        super(message);
    }

    public XIotException(Throwable cause) {
        super(cause);
    }
}
