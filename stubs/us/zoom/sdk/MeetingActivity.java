// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The base screen of a custom meeting UI. No meeting runs in this build: audio is never
// connected, and the hooks below are simply never called by an engine.
package us.zoom.sdk;

import com.belrozo.videobox.view.video.AbsVideoScene;

import us.zoom.androidlib.app.ZMActivity;

public class MeetingActivity extends ZMActivity {

    protected boolean isAlwaysFullScreen() {
        return true;
    }

    protected boolean isSensorOrientationEnabled() {
        return true;
    }

    protected void hideToolbar(boolean isAnimated) {
    }

    protected void onMeetingConnected() {
    }

    protected void onStartShare() {
    }

    protected void onStopShare() {
    }

    protected void onMyAudioStatusChanged() {
    }

    protected void onMyVideoStatusChanged() {
    }

    public void onClickBtnBack() {
        finish();
    }

    public void onVideoSceneChanged(AbsVideoScene oldScene, AbsVideoScene newScene) {
    }

    public boolean isAudioConnected() {
        return false;
    }

    public boolean isAudioMuted() {
        return true;
    }

    public boolean isVideoMuted() {
        return true;
    }

    public boolean connectVoIP() {
        return false;
    }

    public void muteAudio(boolean mute) {
    }

    public void leaveMeeting(int reason) {
        finish();
    }
}
