// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The engine is not in this build: no meeting can be joined or held, so every query answers
// "not in a meeting" and every action fails with an error code or does nothing.
package us.zoom.sdk;

public class MeetingSettingsHelper {
    private boolean mAutoConnectVoIP;
    private boolean mMuteMyMicrophone;
    private boolean m720pEnabled;
    private String mNotificationChannelId;

    public void setNotificationChannelId(String channelId) {
        mNotificationChannelId = channelId;
    }

    public void setAutoConnectVoIPWhenJoinMeeting(boolean enable) {
        mAutoConnectVoIP = enable;
    }

    public void setMuteMyMicrophoneWhenJoinMeeting(boolean mute) {
        mMuteMyMicrophone = mute;
    }

    public void enable720p(boolean enable) {
        m720pEnabled = enable;
    }

    public boolean is720pEnabled() {
        return m720pEnabled;
    }
}
