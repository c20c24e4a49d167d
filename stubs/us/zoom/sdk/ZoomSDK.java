// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The engine is not in this build: no meeting can be joined or held, so every query answers
// "not in a meeting" and every action fails with an error code or does nothing.
package us.zoom.sdk;

public class ZoomSDK {
    private static ZoomSDK sInstance;

    private final MeetingService mMeetingService = new MeetingService();
    private final InMeetingService mInMeetingService = new InMeetingService();
    private final MeetingSettingsHelper mMeetingSettingsHelper = new MeetingSettingsHelper();

    public static synchronized ZoomSDK getInstance() {
        if (sInstance == null) {
            sInstance = new ZoomSDK();
        }
        return sInstance;
    }


    public boolean isLoggedIn() {
        return false;
    }

    public boolean logoutZoom() {
        return false;
    }

    public MeetingService getMeetingService() {
        return mMeetingService;
    }

    public InMeetingService getInMeetingService() {
        return mInMeetingService;
    }

    public MeetingSettingsHelper getMeetingSettingsHelper() {
        return mMeetingSettingsHelper;
    }
}
