// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// No audio runs in this build: it keeps the audio switch and the playout state.
package com.belrozo.videobox.sip.client;

public class AssistantAppClientMgr {
    private static final AssistantAppClientMgr INSTANCE = new AssistantAppClientMgr();

    private boolean initialized;
    private boolean audioEnabled;
    private boolean playing;

    public static AssistantAppClientMgr getInstance() {
        return INSTANCE;
    }

    public void init() {
        initialized = true;
    }

    public void unInit() {
        initialized = false;
        playing = false;
    }

    public boolean setAudioEnabled(boolean isEnabled) {
        if (!initialized) {
            return false;
        }
        audioEnabled = isEnabled;
        return true;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }

    public void startPlayout() {
        playing = initialized;
    }

    public void stopPlayout() {
        playing = false;
    }
}
