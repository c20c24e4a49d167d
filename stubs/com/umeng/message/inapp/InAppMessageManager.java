// Stand-in for the Umeng Push SDK (com.umeng.message; only 6.0.1 is served, without this API): InAppMessageManager.
package com.umeng.message.inapp;

import android.content.Context;

/**
 * Holds one shared instance whose main activity path UmengSplashMessageActivity reads to open the
 * app.
 */
public class InAppMessageManager {
    private static InAppMessageManager instance;
    private String mainActivityPath;
    private boolean debugMode;

    private InAppMessageManager() {
    }

    public static synchronized InAppMessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new InAppMessageManager();
        }
        return instance;
    }

    public void setMainActivityPath(String path) {
        mainActivityPath = path;
    }

    public String getMainActivityPath() {
        return mainActivityPath;
    }

    public void setInAppMsgDebugMode(boolean debug) {
        debugMode = debug;
    }
}
