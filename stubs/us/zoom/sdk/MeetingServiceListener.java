// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The engine has no media here and its meeting cloud is the app's meeting server replacement (see
// MeetingService); what would need media or control of the others fails or does nothing.
package us.zoom.sdk;

public interface MeetingServiceListener {
    default void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
    }

    /** A meeting event (what 2: connected) with its error code and data; never sent in this build. */
    default void onMeetingEvent(int what, int errorCode, int lParam) {
    }
}
