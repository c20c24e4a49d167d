/*
 * Immutable progress sample for one transfer: phase, bytes done out of total, speed, retry count
 * and the time it was taken.
 */
package transfer.session;

import worker.FileCopier;

public final class TransferProgress {
    private final long timestamp;
    private final TransferPhase state;
    private final long bytesDone;
    private final long totalBytes;
    private final double speed;
    private final int retries;

    /**
     * Values are stored exactly as given, without range checks.
     */
    public TransferProgress(TransferPhase state, long bytesDone, long totalBytes, double speed,
                            int retries, FileCopier copier, long timestamp) {
        this.timestamp = timestamp;
        this.state = state;
        this.bytesDone = bytesDone;
        this.totalBytes = totalBytes;
        this.speed = speed;
        this.retries = retries;

    }
    public long getBytesDone(){
        return bytesDone;
    }

    public TransferPhase getState() {
        return state;
    }

    public long getTotalBytes() {
        return  totalBytes;
    }
    public long getTimestamp() {
        return  timestamp;
    }
}
