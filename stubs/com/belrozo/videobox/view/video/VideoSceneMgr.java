// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// Holds the scenes of the meeting video wall; no video runs in this build, so no scene is active.
package com.belrozo.videobox.view.video;

public class VideoSceneMgr {

    /** The scene shown now; none in this build. */
    public AbsVideoScene getActiveScene() {
        return null;
    }
}
