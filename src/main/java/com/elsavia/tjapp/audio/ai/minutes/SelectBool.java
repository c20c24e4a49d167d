package com.elsavia.tjapp.audio.ai.minutes;

/**
 * Small boolean selection helpers.
 */
final class SelectBool {

    /**
     * @param flag       value used when splitMode is false
     * @param splitMode  selects which value is returned
     * @param fieldValue value used when splitMode is true
     * @return fieldValue when splitMode is true, else flag
     */
    static boolean select(boolean flag, boolean splitMode, boolean fieldValue) {
        // The selector is the middle parameter. fieldValue is returned when it is true, flag when
        // it is false.
        return splitMode ? fieldValue : flag;
    }

    /**
     * @return true only when the first flag is set and the other two are not
     */
    static boolean onlyFirstSet(boolean recordingInProgress, boolean saveDone, boolean recordDone) {
        // True only while recording runs and neither the save nor the recording has finished.
        return recordingInProgress && !saveDone && !recordDone;
    }
}
