package com.elsavia.cloudmeetingsdk.entity;

/**
 * Event: the meeting was locked or unlocked.
 */
public class MeetingLockedEvent {

    private final boolean meetingLocked;

    public MeetingLockedEvent(boolean meetingLocked) {
        this.meetingLocked = meetingLocked;
    }

    public boolean isMeetingLocked() {
        return meetingLocked;
    }
}
