// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// A user of the meeting as the engine's cloud names it (see MeetingService); no media: no video is
// sent and the microphone is muted.
package us.zoom.sdk;

public class InMeetingUserInfo {
    private long mUserId;
    private String mUserName;
    private boolean mRaisedHand;

    InMeetingUserInfo(long userId, String userName) {
        mUserId = userId;
        mUserName = userName;
    }

    public long getUserId() {
        return mUserId;
    }

    public String getUserName() {
        return mUserName;
    }

    public boolean isRaisedHand() {
        return mRaisedHand;
    }

    private final VideoStatus mVideoStatus = new VideoStatus();
    private final AudioStatus mAudioStatus = new AudioStatus();

    public VideoStatus getVideoStatus() {
        return mVideoStatus;
    }

    public AudioStatus getAudioStatus() {
        return mAudioStatus;
    }

    /** The user's camera: no engine, so it sends no video. */
    public static class VideoStatus {
        public boolean isSending() {
            return false;
        }
    }

    /** The user's microphone: no engine, so it is muted. */
    public static class AudioStatus {
        public boolean isMuted() {
            return true;
        }
    }

    private String mEmail;

    public String getEmail() {
        return mEmail;
    }
}
