// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// Holds the SIP service's one manager; initMainboard brings up the stand-in Mainboard.
package com.belrozo.videobox;

import android.content.Context;

import com.belrozo.videobox.mainboard.Mainboard;

public class SipServiceManager {
    private static SipServiceManager instance;

    public static SipServiceManager getInstance() {
        return instance;
    }

    public static synchronized void initialize(Context context, boolean isMainProcess, int processType) {
        if (instance == null) {
            instance = new SipServiceManager();
        }
    }

    public void initMainboard() {
        Mainboard.init();
    }

    public void release() {
        instance = null;
    }
}
