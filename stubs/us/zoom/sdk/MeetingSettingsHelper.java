// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The engine has no media here and its meeting cloud is the app's meeting server replacement (see
// MeetingService); what would need media or control of the others fails or does nothing.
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
