// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The kinds of content a user can share in a meeting.
package com.belrozo.videobox.confapp.meeting.confhelper;

public class ShareOptionType {
    public static final int SHARE_SCREEN = 1;
    public static final int SHARE_WHITEBOARD = 2;
    public static final int SHARE_CUSTOM_SCREEN = 3;
}
