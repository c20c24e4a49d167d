/*
 * Keeps the expected version once a SUCCESS snapshot whose attempt id equals it is recorded;
 * matchesSuccess then tells whether a successful snapshot is that attempt. A mismatch leaves the
 * earlier value.
 */
package app.recorder.ota;

final class SucceededVersionCache {
    private volatile String succeededVersion;

    void recordSuccess(UpdateAttempt.Snapshot snapshot, String expectedVersion) {
        if (snapshot != null && snapshot.getStatus() == UpdateAttempt.Status.SUCCESS
                && snapshot.getAttemptId().equals(expectedVersion)) {
            succeededVersion = expectedVersion;
        }
    }

    boolean matchesSuccess(UpdateAttempt.Snapshot snapshot) {
        return snapshot != null && snapshot.getStatus() == UpdateAttempt.Status.SUCCESS
                && snapshot.getAttemptId().equals(succeededVersion);
    }
}
