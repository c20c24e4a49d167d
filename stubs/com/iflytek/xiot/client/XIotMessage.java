// Stand-in for the xiot device-cloud client SDK (com.iflytek.xiot.client), which is not served.
// The device cloud cannot be reached from here: only the members the app calls, behaving as a
// client that is not connected.
package com.iflytek.xiot.client;

/**
 * A message to or from the device cloud; the callbacks report the delivery outcome.
 */
public class XIotMessage {
    private String stringPayload;
    private String errorMessage;

    public String getStringPayload() {
        return stringPayload;
    }

    public void setStringPayload(String stringPayload) {
        this.stringPayload = stringPayload;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void onSuccess() {
    }

    public void onFailure() {
    }

    public void onTimeout() {
    }
}
