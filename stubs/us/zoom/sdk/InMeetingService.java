// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The engine is not in this build: no meeting can be joined or held, so every query answers
// "not in a meeting" and every action fails with an error code or does nothing.
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;

public class InMeetingService {
    private final List<InMeetingServiceListener> mListeners = new ArrayList<>();
    private final InMeetingAudioController mAudioController = new InMeetingAudioController();
    private final InMeetingVideoController mVideoController = new InMeetingVideoController();
    private final InMeetingShareController mShareController = new InMeetingShareController();
    private final InMeetingChatController mChatController = new InMeetingChatController();
    private final InMeetingAnnotationController mAnnotationController = new InMeetingAnnotationController();
    private final InMeetingUIController mUIController = new InMeetingUIController();

    public void addListener(InMeetingServiceListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(InMeetingServiceListener listener) {
        mListeners.remove(listener);
    }

    public InMeetingAudioController getInMeetingAudioController() {
        return mAudioController;
    }

    public InMeetingVideoController getInMeetingVideoController() {
        return mVideoController;
    }

    public InMeetingShareController getInMeetingShareController() {
        return mShareController;
    }

    public InMeetingChatController getInMeetingChatController() {
        return mChatController;
    }

    public InMeetingAnnotationController getInMeetingAnnotationController() {
        return mAnnotationController;
    }

    public InMeetingUIController getInMeetingUIController() {
        return mUIController;
    }

    public boolean isMeetingConnected() {
        return false;
    }

    public boolean isMeetingHost() {
        return false;
    }

    public boolean isMeetingLocked() {
        return false;
    }

    public boolean isMyself(long userId) {
        return false;
    }

    public boolean isHostUser(long userId) {
        return false;
    }

    public boolean canReclaimHost() {
        return false;
    }

    public long getMyUserID() {
        return 0;
    }

    private final InMeetingUserInfo mMyUserInfo = new InMeetingUserInfo();

    /** No meeting: the own user has the defaults (id 0, no name, hand down). */
    public InMeetingUserInfo getMyUserInfo() {
        return mMyUserInfo;
    }

    /** No meeting: no user has this id. */
    public InMeetingUserInfo getUserInfoById(long userId) {
        return null;
    }

    public int getInMeetingUserCount() {
        return 0;
    }

    public List<Long> getInMeetingUserList() {
        return new ArrayList<>();
    }

    public String getCurrentMeetingID() {
        return "";
    }

    public MobileRTCSDKError lockMeeting(boolean lock) {
        return MobileRTCSDKError.SDKERR_WRONG_USAGE;
    }

    public MobileRTCSDKError makeHost(long userId) {
        return MobileRTCSDKError.SDKERR_WRONG_USAGE;
    }

    public boolean changeName(String name, long userId) {
        return false;
    }

    public boolean raiseMyHand() {
        return false;
    }

    public boolean lowerHand(long userId) {
        return false;
    }

    public boolean reclaimHost() {
        return false;
    }

    public void showMeetingOptions() {
    }

    public void leaveCurrentMeeting(boolean endMeeting) {
    }

    private final AudioRawDataHelper mAudioRawDataHelper = new AudioRawDataHelper();
    private final InMeetingChatEvents mChatEvents = new InMeetingChatEvents();

    public AudioRawDataHelper getAudioRawDataHelper() {
        return mAudioRawDataHelper;
    }

    public InMeetingChatEvents getInMeetingChatEvents() {
        return mChatEvents;
    }

    /** Lets the host hand the host role back; no meeting, so it fails. */
    public MobileRTCSDKError allowHostTransfer(boolean allow) {
        return MobileRTCSDKError.SDKERR_WRONG_USAGE;
    }
}
