// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The engine's in-meeting chat screen. The engine carries no chat here, so there is none to show.
package com.belrozo.videobox.fragment;

import android.app.Activity;

public class ConfChatFragment {

    /** Opens the meeting chat over the activity; nothing to open without a meeting. */
    public static void show(Activity activity, int requestCode) {
    }
}
