package com.elsavia.cloudmeetingsdk.listener;

import us.zoom.sdk.MeetingStatus;

/**
 * Told by MeetingManager how a join or start goes: every status the engine reports, or the error
 * code and message when the meeting cannot be entered.
 */
public interface MeetingListener {

    void onMeetingStatusChanged(MeetingStatus meetingStatus);

    void onJoinFailed(String errorCode, String message);
}
