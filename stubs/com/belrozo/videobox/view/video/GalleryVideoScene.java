// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The video wall's paged scene (pages of video units); no video runs in this build.
package com.belrozo.videobox.view.video;

public class GalleryVideoScene extends AbsVideoScene {

    /** The page shown now, from 0. */
    public int getCurrentPageIndex() {
        return 0;
    }

    /** How many video units the scene has. */
    public int getUnitsCount() {
        return 0;
    }
}
