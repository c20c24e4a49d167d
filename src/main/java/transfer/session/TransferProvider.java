/*
 * Contract for a source that lists files for a session through a ListingCallback and can be
 * stopped. By default it handles no record and reports itself inactive.
 */
package transfer.session;

import app.connection.TransferSession;

public interface TransferProvider {
    void start(TransferSession session, ListingCallback callback);

    /**
     * By default this only calls start.
     */
    default void startAndNotify(TransferSession session, ListingCallback callback) {
        start(session, callback);
    }

    void stop(TransferSession session);

    default boolean canHandle(FileRecord record) {
        return false;
    }

    default boolean isActive() {
        return false;
    }
}
