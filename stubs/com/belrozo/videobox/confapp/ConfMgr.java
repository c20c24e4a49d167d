// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// No conference runs in this build: ConfMgr only keeps the "allow anonymous questions" setting
// that the Q&A dialog toggles (command 106 turns it on, 107 turns it off).
package com.belrozo.videobox.confapp;

public class ConfMgr {
    private static final ConfMgr INSTANCE = new ConfMgr();

    private boolean mAllowAskQuestionAnonymously;

    public static ConfMgr getInstance() {
        return INSTANCE;
    }

    public boolean isAllowAskQuestionAnonymously() {
        return mAllowAskQuestionAnonymously;
    }

    public boolean handleConfCmd(int cmd) {
        if (cmd == 106) {
            mAllowAskQuestionAnonymously = true;
        } else if (cmd == 107) {
            mAllowAskQuestionAnonymously = false;
        } else {
            return false;
        }
        return true;
    }
}
