/*
 * Decides whether to keep waiting for the report. Cancellation, a finishing or destroyed activity,
 * or a page URL that differs from a non-empty expected URL gives STOP; otherwise a ready report
 * gives READY and anything else RETRY.
 */
package com.elsavia.tjapp.audio.ai.dailyreport;

final class RetryPolicy {

    static Decision decide(boolean requestCanceled, boolean activityFinishing, String expectedPageUrl,
                           String currentPageUrl, boolean reportReady, boolean activityDestroyed) {
        if (requestCanceled || activityFinishing || activityDestroyed) {
            return Decision.STOP;
        }
        if (expectedPageUrl != null && !expectedPageUrl.isEmpty()
                && !expectedPageUrl.equals(currentPageUrl)) {
            return Decision.STOP;
        }
        return reportReady ? Decision.READY : Decision.RETRY;
    }

    enum Decision {
        READY, RETRY, STOP
    }
}
