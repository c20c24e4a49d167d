/*
 * Runs one capture at a time for share requests and caches the last successful result under a data
 * key. requestShare and beginCapture both start a capture unless the cached result fits or a
 * capture is already running; completeCapture stores the result and, only if a share was requested
 * in the meantime, says whether to show the share sheet or an error. Every method is synchronized
 * on the instance, so the flags change together.
 */
package com.elsavia.tjapp.audio.ai.minutes;

public class ShareCaptureController {
    public enum ShareRequestResult {
        SHOW_CACHED_SHARE_SHEET,
        START_CAPTURE_FOR_SHARE,
        WAIT_FOR_CAPTURE
    }

    public enum CaptureOutcome {
        NONE,
        SHOW_SHARE_SHEET,
        SHOW_CAPTURE_ERROR
    }

    private boolean cachedSuccess;
    private String cachedKey = "";
    private boolean captureInProgress;
    private boolean shareRequested;
    private String pendingKey = "";

    /**
     * A cache hit needs an earlier success, image data now, and the same key, with null keys
     * turned into empty strings first.
     */
    private boolean matchesCached(boolean hasImageData, String dataKey) {
        return cachedSuccess && hasImageData && cachedKey.equals(dataKey);
    }

    private String normalizeKey(String dataKey) {
        return dataKey == null ? "" : dataKey;
    }

    public synchronized boolean beginCapture(boolean hasImageData, String dataKey) {
        String normalized = normalizeKey(dataKey);
        if (matchesCached(hasImageData, normalized)) {
            return false;
        }
        if (captureInProgress) {
            return false;
        }
        captureInProgress = true;
        pendingKey = normalized;
        return true;
    }

    public synchronized CaptureOutcome completeCapture(boolean success) {
        if (!captureInProgress) {
            return CaptureOutcome.NONE;
        }
        captureInProgress = false;
        cachedSuccess = success;
        // A failed capture clears the key, so it can never be served from the cache.
        cachedKey = success ? pendingKey : "";
        pendingKey = "";

        if (!shareRequested) {
            return CaptureOutcome.NONE;
        }
        shareRequested = false;
        return success ? CaptureOutcome.SHOW_SHARE_SHEET : CaptureOutcome.SHOW_CAPTURE_ERROR;
    }

    public synchronized void reset() {
        cachedSuccess = false;
        cachedKey = "";
        captureInProgress = false;
        shareRequested = false;
        pendingKey = "";
    }

    public synchronized ShareRequestResult requestShare(boolean hasImageData, String dataKey) {
        String normalized = normalizeKey(dataKey);
        if (matchesCached(hasImageData, normalized)) {
            return ShareRequestResult.SHOW_CACHED_SHARE_SHEET;
        }

        // Set before the in-progress check so that a capture already started by beginCapture also
        // ends in a share outcome.
        shareRequested = true;
        if (captureInProgress) {
            return ShareRequestResult.WAIT_FOR_CAPTURE;
        }
        captureInProgress = true;
        pendingKey = normalized;
        return ShareRequestResult.START_CAPTURE_FOR_SHARE;
    }
}
