/*
 * Chooses a reaction to a page error. A terminal error shows an error only for the provided URL.
 * Other-URL errors restart an active preheat on the report page. Provided-URL errors retry in the
 * foreground on the report page, and otherwise wait for the render or show an error.
 */
package com.elsavia.tjapp.audio.ai.dailyreport;

final class ErrorPolicy {

    enum ErrorAction {
        IGNORE, RESTART_PREHEAT, RETRY_FOREGROUND, WAIT_FOR_RENDER, SHOW_ERROR
    }

    static ErrorAction decideError(boolean providedUrlMatches, boolean reportPage, boolean renderSucceeded,
                                   boolean terminalError, boolean preheatActive) {
        if (terminalError) return providedUrlMatches ? ErrorAction.SHOW_ERROR : ErrorAction.IGNORE;
        if (!providedUrlMatches) {
            return preheatActive && reportPage ? ErrorAction.RESTART_PREHEAT : ErrorAction.IGNORE;
        }
        if (reportPage) return ErrorAction.RETRY_FOREGROUND;
        return renderSucceeded || preheatActive ? ErrorAction.WAIT_FOR_RENDER : ErrorAction.SHOW_ERROR;
    }
    static boolean differs(int actualVersion, int expectedVersion) {
        return actualVersion != expectedVersion;
    }
}
