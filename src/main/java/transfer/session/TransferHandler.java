/*
 * Contract for running single file transfers. createTransfer starts one and reports progress and a
 * final outcome through its two listeners, and the callbacks mark start, finish and failure by id.
 */
package transfer.session;

import app.connection.TransferSession;

public interface TransferHandler {
    interface ProgressListener {
        void onProgress(TransferProgress progress);
    }

    interface OutcomeListener {
        void onOutcome(TransferOutcome tf);
    }

    interface Reporter {
        void onError(String msg, Throwable t);

        void onDone();
    }

    default CancelHandle resolveSession(String id, Reporter reporter) {
        return null;
    }

    default void onPaused(String id) {

    }

    /**
     * Returns false without calling onPaused when shouldSkip matches the id; otherwise it calls
     * onPaused and returns true, so with the defaults every id is handled.
     */
    default boolean tryHandle(String id) {
        if (shouldSkip(id)) {
            return false;
        }
        onPaused(id);
        return true;

    }

    default boolean shouldSkip(String path) {
        return false;
    }

    default boolean shouldAccept(TransferSession wifiSession, FileRecord record, String providerTag) {
        return true;
    }

    CancelHandle createTransfer(TransferSession WifiSession, FileRecord record, String providerTag, ProgressListener listener, OutcomeListener outcomeListener);

    void onStarted(String id);

    void onFinished(String id);

    void onFailed(String id);
}
