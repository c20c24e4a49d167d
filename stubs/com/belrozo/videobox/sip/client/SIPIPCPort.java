// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// No SIP client runs in this build: it keeps the last message it was handed.
package com.belrozo.videobox.sip.client;

public class SIPIPCPort {
    private static final SIPIPCPort INSTANCE = new SIPIPCPort();

    private byte[] lastMessage;

    public static SIPIPCPort getInstance() {
        return INSTANCE;
    }

    public void onMessageReceived(byte[] data) {
        lastMessage = data;
    }
}
