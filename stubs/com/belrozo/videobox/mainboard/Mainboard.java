// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
package com.belrozo.videobox.mainboard;

public class Mainboard {
    private static Mainboard mainboard;
    private boolean initialized;

    public static Mainboard getMainboard() {
        return mainboard;
    }

    public static synchronized void init() {
        if (mainboard == null) {
            mainboard = new Mainboard();
        }
        mainboard.initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
