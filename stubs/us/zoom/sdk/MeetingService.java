// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The engine is not in this build: no meeting can be joined or held, so every query answers
// "not in a meeting" and every action fails with an error code or does nothing.
package us.zoom.sdk;

import java.util.ArrayList;
import java.util.List;

public class MeetingService {
    private final List<MeetingServiceListener> mListeners = new ArrayList<>();

    public void addListener(MeetingServiceListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(MeetingServiceListener listener) {
        mListeners.remove(listener);
    }

    public MeetingStatus getMeetingStatus() {
        return MeetingStatus.MEETING_STATUS_IDLE;
    }

    public void leaveCurrentMeeting(boolean endMeeting) {
    }

    /** No engine: the meeting number is never found. */
    public int joinMeetingWithParams(android.content.Context context, JoinMeetingParams params, JoinMeetingOptions options) {
        return MeetingError.MEETING_ERROR_MEETING_NOT_EXIST;
    }

    /** No engine: the meeting number is never found. */
    public int startMeetingWithParams(android.content.Context context, StartMeetingParamsWithoutLogin params, StartMeetingOptions options) {
        return MeetingError.MEETING_ERROR_MEETING_NOT_EXIST;
    }
}
