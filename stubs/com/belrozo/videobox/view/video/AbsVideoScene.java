// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// A scene of the meeting video wall; no video runs in this build.
package com.belrozo.videobox.view.video;

public abstract class AbsVideoScene {
}
