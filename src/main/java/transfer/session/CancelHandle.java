/*
 * Defines a handle that can be cancelled once. CancelToken flips an AtomicBoolean and runs its
 * callback only on the first cancel, even when several threads call cancel.
 */
package transfer.session;

import java.util.concurrent.atomic.AtomicBoolean;

public interface CancelHandle {
    void cancel();

    boolean isCancelled();

    final class CancelToken implements CancelHandle {
        private final AtomicBoolean cancelled = new AtomicBoolean();
        private final Runnable onCancel;

        private CancelToken(Runnable onCancel) {
            this.onCancel = onCancel;
        }

        @Override
        public void cancel() {
            // compareAndSet lets exactly one caller win, so onCancel runs at most once; with a
            // null callback the token is only marked.
            if (cancelled.compareAndSet(false, true) && onCancel != null) {
                onCancel.run();
            }
        }

        @Override
        public boolean isCancelled() {
            return cancelled.get();
        }
    }

    static CancelHandle create(Runnable onCancel) {
        return new CancelToken(onCancel);
    }

    static CancelHandle cancelled() {
        // Built without a callback and cancelled at once, so isCancelled is true from the start.
        CancelToken token = new CancelToken(null);
        token.cancel();
        return token;
    }
}
