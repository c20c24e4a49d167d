// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// No meeting runs in this build, so nothing can be shared: selecting a share type is refused.
package com.belrozo.videobox.confapp.component;

public class ZMConfComponentMgr {
    private static final ZMConfComponentMgr INSTANCE = new ZMConfComponentMgr();

    public static ZMConfComponentMgr getInstance() {
        return INSTANCE;
    }

    /** Starts sharing of the given ShareOptionType; false: no meeting to share in. */
    public boolean selectShareType(int shareType) {
        return false;
    }
}
