/*
 * Remembers the attempt id of the last FAILED snapshot passed to recordFailure, so matchesFailure
 * tells whether a failed snapshot is that same attempt; clear forgets it.
 */
package app.recorder.ota;

final class FailedVersionCache {
    private volatile String failedVersion;

    void clear() { failedVersion = null; }

    void recordFailure(UpdateAttempt.Snapshot snapshot) {
        if (snapshot != null && snapshot.getStatus() == UpdateAttempt.Status.FAILED) {
            failedVersion = snapshot.getAttemptId();
        }
    }

    boolean matchesFailure(UpdateAttempt.Snapshot snapshot) {
        return snapshot != null && snapshot.getStatus() == UpdateAttempt.Status.FAILED
                && snapshot.getAttemptId().equals(failedVersion);
    }
}
