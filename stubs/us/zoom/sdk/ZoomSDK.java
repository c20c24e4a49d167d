// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The engine has no media here and its meeting cloud is the app's meeting server replacement (see
// MeetingService); what would need media or control of the others fails or does nothing.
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
