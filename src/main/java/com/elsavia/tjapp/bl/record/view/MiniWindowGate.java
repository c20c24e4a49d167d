/*
 * True only when shouldShow is set and no recording is in progress.
 */
package com.elsavia.tjapp.bl.record.view;

final class MiniWindowGate {
    static boolean andNot(boolean shouldShow, boolean isRecording) {
        return shouldShow && !isRecording;
    }
}
