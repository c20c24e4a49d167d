/*
 * Holds the lifecycle of one prewarmed page: IDLE, SCHEDULED, LOADING, READY, then LEASED through
 * claim or RELEASED through release. Each transition returns false instead of changing state when
 * called from the wrong state. Nothing returns to IDLE, so an instance accepts only one schedule.
 * There is no locking; DailyReportPrewarmer calls it only on the main thread.
 */
package com.elsavia.tjapp.audio.ai.dailyreport;

public final class PrewarmState {

    private State state = State.IDLE;
    private String scheduledUrl;

    public State getState() {
        return state;
    }

    public boolean schedule(String url) {
        if (state != State.IDLE || isBlank(url)) {
            return false;
        }
        scheduledUrl = url;
        state = State.SCHEDULED;
        return true;
    }

    public boolean startLoading() {
        if (state != State.SCHEDULED) {
            return false;
        }
        state = State.LOADING;
        return true;
    }

    public boolean markReady() {
        if (state != State.LOADING) {
            return false;
        }
        state = State.READY;
        return true;
    }

    /**
     * The URL must equal the scheduled one (null matches null). Example: with "a" scheduled,
     * claim("b") from READY gives RELEASED and UNAVAILABLE, while claim("a") gives LEASED and
     * READY.
     */
    public ClaimResult claim(String url) {
        if (!equalsNullSafe(scheduledUrl, url)) {
            release();
            return ClaimResult.UNAVAILABLE;
        }
        if (state == State.READY) {
            state = State.LEASED;
            return ClaimResult.READY;
        }
        if (state == State.LOADING) {
            state = State.LEASED;
            return ClaimResult.LOADING;
        }
        if (state == State.SCHEDULED) {
            release();
        }
        return ClaimResult.UNAVAILABLE;
    }

    /**
     * IDLE, LEASED and RELEASED are left as they are, so a leased page is never released here.
     */
    public boolean release() {
        if (state != State.SCHEDULED && state != State.LOADING && state != State.READY) {
            return false;
        }
        state = State.RELEASED;
        return true;
    }

    private static boolean equalsNullSafe(String left, String right) {
        return left == null ? right == null : left.equals(right);
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    public enum ClaimResult {
        READY, LOADING, UNAVAILABLE
    }

    public enum State {
        IDLE, SCHEDULED, LOADING, READY, LEASED, RELEASED
    }
}
