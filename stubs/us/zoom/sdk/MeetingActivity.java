// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The base screen of a custom meeting UI. The engine (see MeetingService) tells the screen once
// that the meeting is connected and closes it when the meeting ends; it has no media: audio is
// never connected, nothing is shared, and the other hooks below are never called.
package us.zoom.sdk;

import android.os.Bundle;
import android.view.View;

import com.belrozo.videobox.view.video.AbsVideoScene;

import us.zoom.androidlib.app.ZMActivity;

public class MeetingActivity extends ZMActivity {

    /** The screen's content layout; 0 for none. */
    protected int getLayout() {
        return 0;
    }

    /** Closes the screen when the meeting ends. */
    private final MeetingServiceListener mEndListener = new MeetingServiceListener() {
        @Override
        public void onMeetingStatusChanged(MeetingStatus status, int errorCode, int internalErrorCode) {
            if (status == MeetingStatus.MEETING_STATUS_IDLE) {
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getLayout() != 0) {
            setContentView(getLayout());
        }
        ZoomSDK.getInstance().getMeetingService().addListener(mEndListener);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (isMeetingConnected()) {
            onMeetingConnected();
        }
    }

    @Override
    protected void onDestroy() {
        ZoomSDK.getInstance().getMeetingService().removeListener(mEndListener);
        super.onDestroy();
    }

    /** Clicks the subclass did not consume; the engine's own toolbar has none here. */
    public void onClick(View v) {
    }

    /** Whether this user shares the screen; no share runs in this build. */
    public boolean isSharingScreen() {
        return false;
    }

    /** Called when the engine puts the user in the waiting room; never in this build. */
    public void switchViewToWaitingJoinView() {
    }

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

    /** True while this user shares content; nothing is shared in this build. */
    public boolean isSharingOut() {
        return false;
    }

    public void stopShare() {
    }

    public void muteVideo(boolean mute) {
    }

    private final com.belrozo.videobox.view.video.VideoSceneMgr mVideoSceneMgr = new com.belrozo.videobox.view.video.VideoSceneMgr();

    /** The video wall's scenes. */
    public com.belrozo.videobox.view.video.VideoSceneMgr getVideoSceneMgr() {
        return mVideoSceneMgr;
    }

    /** A tap on the video wall; the engine's own handling does nothing here. */
    public void onVideoViewSingleTapConfirmed(android.view.MotionEvent e) {
    }

    /** A scroll on the video wall; the engine's own handling does nothing here. */
    public void onVideoViewScroll(android.view.MotionEvent e1, android.view.MotionEvent e2, float dx, float dy) {
    }

    /** Whether this user is in a meeting. */
    public boolean isMeetingConnected() {
        return ZoomSDK.getInstance().getInMeetingService().isMeetingConnected();
    }

    /** Whether the host put this user on hold (silent mode); never in this build. */
    public boolean isInSilentMode() {
        return false;
    }

    /** Called when the host puts this user on hold or back; never in this build. */
    protected void onSilentModeChanged(boolean inSilentMode) {
    }

    /** Called when this user's audio source changes; never in this build. */
    protected void onMyAudioSourceTypeChanged() {
    }

    /** Called when this user starts or stops annotating a share; never in this build. */
    protected void onStartShareEdit() {
    }

    protected void onStopShareEdit() {
    }

    /** The user who shares now (0: nobody); never called in this build. */
    public void onShareActiveUser(long userId) {
    }

    public void onShareUserReceivingStatus(long userId) {
    }

    /** Called once this user's own share is up; nothing is shared in this build. */
    protected void onMyShareStarted() {
    }

    public void onClickStopShare() {
    }

    public void onClickStopScreenShare() {
    }

    /** Starts sharing a whiteboard; nothing is shared in this build. */
    public void shareWhiteboard() {
    }

    /** Chooses what to share (10: the screen); nothing is shared in this build. */
    public void selectShareType(int type) {
    }
}
