/*
 * Wraps a listing callback so results are passed to it through outer.runOnMainOf. A result is
 * dropped once the request is cancelled or the outer's current session is no longer the one that
 * started it.
 */
package app.device4;

import app.connection.TransferSession;
import transfer.session.FileRecord;
import transfer.session.ListingCallback;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

class GuardedCallback implements ListingCallback {
    final  V2HardwareManager  outer;
    final AtomicBoolean cancelled;
    final TransferSession session;
    final ListingCallback callback;

    GuardedCallback(
            V2HardwareManager outer, AtomicBoolean cancelled, TransferSession session, ListingCallback callback) {
        this.outer = outer;
        this.cancelled = cancelled;
        this.session = session;
        this.callback = callback;
    }

    @Override
    public void onFilesListed(long total, List<FileRecord> records) {
        outer.runOnMainOf(outer, () -> {
            // The check runs inside the Runnable, so a cancel or session change before it executes
            // still blocks delivery; onError uses the same guard.
            if (!cancelled.get() && V2HardwareManager.isSameSession(outer.getCurrentSession(), session)) {
                callback.onFilesListed(total, records);
            }
        });
    }

    @Override
    public void onError(String reason, Throwable cause) {
        outer.runOnMainOf(outer, () -> {
            if (!cancelled.get() && V2HardwareManager.isSameSession(outer.getCurrentSession(), session)) {
                callback.onError(reason, cause);
            }
        });
    }
}
