/*
 * Carries no data, so only its type distinguishes it from other events.
 */
package com.elsavia.tjapp.bl.lone.entity;

public class CloseL1JoinMeetingHistoryDialogEvent {

    public CloseL1JoinMeetingHistoryDialogEvent() {
    }
}
