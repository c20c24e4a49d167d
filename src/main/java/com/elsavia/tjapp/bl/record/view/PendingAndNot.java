/*
 * True only when a refresh is wanted and no recording is running.
 */
package com.elsavia.tjapp.bl.record.view;

final class PendingAndNot {
    static boolean andNot(boolean shouldRefresh, boolean currentRecording) {
        return shouldRefresh && !currentRecording;
    }
}
