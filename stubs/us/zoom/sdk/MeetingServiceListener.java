// Stand-in for the video-meeting engine (old mobilertc SDK, not served): only what the app calls.
// The engine is not in this build: no meeting can be joined or held, so every query answers
// "not in a meeting" and every action fails with an error code or does nothing.
package us.zoom.sdk;

public interface MeetingServiceListener {
    default void onMeetingStatusChanged(MeetingStatus meetingStatus, int errorCode, int internalErrorCode) {
    }

    /** A meeting event (what 2: connected) with its error code and data; never sent in this build. */
    default void onMeetingEvent(int what, int errorCode, int lParam) {
    }
}
