/*
 * Tracks requests awaiting a response, keyed by generation, command and sequence ID, and completes
 * each through its RequestCallback at most once. A request ends by a matching response, an
 * explicit failure, a generation-wide failure, cancellation through the handle from register, or
 * the response timer. register adds an entry, and startResponseTimer arms its timeout once the
 * frame is written. recordFragment notes partial response frames for timeout diagnostics. Every
 * path removes the entry under this object's lock before calling back, and callbacks run after the
 * lock is released.
 */
package v2;

import android.util.Log;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import frame.Frame;
import transfer.session.CancelHandle;

public final class PendingRequests {
    private final RequestScheduler scheduler;
    /**
     * Guarded by this object's monitor and holding at most one entry per key.
     */
    private final Map<RequestKey, PendingEntry> pending = new HashMap<>();

    public PendingRequests(RequestScheduler scheduler) {
        if (scheduler == null) {
            throw new IllegalArgumentException("scheduler required");
        }
        this.scheduler = scheduler;
    }

    public CancelHandle register(long generation, int cmd, int seqId, long timeoutMs,
                                 RequestCallback callback) {
        if (callback == null) throw new IllegalArgumentException("callback required");
        // The 16-bit range with zero excluded: for example 0 and 65536 both throw.
        if (seqId <= 0 || seqId > 0xFFFF) {
            throw new IllegalArgumentException("seqId must be in 1..65535");
        }
        if (timeoutMs <= 0L) {
            throw new IllegalArgumentException("timeoutMs must be positive");
        }
        final RequestKey key = new RequestKey(generation, cmd, seqId);
        // The duplicate check and the put share one lock, so two registrations of the same key
        // cannot both succeed.
        synchronized (this) {
            if (pending.containsKey(key)) {
                throw new IllegalStateException("duplicate pending request: " + key);
            }
            final PendingEntry entry = new PendingEntry(key, timeoutMs, callback);
            pending.put(key, entry);
            // The returned handle cancels this entry only. The response timer is not armed here;
            // only startResponseTimer arms it.
            entry.timer = CancelHandle.create(() -> cancelPending(entry));
            return entry.timer;
        }
    }

    public boolean matchResponse(long generation, Frame frame) {
        if (frame == null || frame.getOpCode() != 2) {
            return false;
        }
        final PendingEntry entry;
        synchronized (this) {
            // Removal under the lock means a racing timeout, cancel or failure for the same key
            // finds nothing and returns, so the callback fires once.
            entry = pending.remove(new RequestKey(generation, frame.getCmd(), frame.getSeqId()));
        }
        if (entry == null) {
            logDebug("response_match key=" + new RequestKey(generation, frame.getCmd(), frame.getSeqId())
                    + ", matched=false, reason=no_pending_request");
            return false;
        }
        entry.cancelTimer();
        logDebug("response_match key=" + entry.key
                + ", matched=true, responseWaitMs=" + entry.responseWaitMs());
        // Callbacks run outside this lock because RequestTracker calls register while holding its
        // own monitor; calling back into finish under this lock would take the two locks in the
        // opposite order.
        entry.callback.onResponse(frame);
        return true;
    }

    public boolean failPending(long generation, int cmd, int seqId, Failure failure) {
        final PendingEntry entry;
        synchronized (this) {
            entry = pending.remove(new RequestKey(generation, cmd, seqId));
        }
        if (entry == null) return false;
        entry.cancelTimer();
        // A null failure is replaced, so onFailure always receives a non-null Failure.
        final Failure effective = failure == null
                ? new Failure(Failure.ErrorType.INTERNAL, "request failed", null)
                : failure;
        entry.callback.onFailure(effective);
        return true;
    }

    public void failGeneration(long generation, Failure failure) {
        final Failure effective = failure == null
                ? new Failure(Failure.ErrorType.INTERNAL, "request failed", null)
                : failure;
        final List<PendingEntry> removed = new ArrayList<>();
        // Matches are collected first and removed in a second loop, because removing from a
        // HashMap while iterating its entry set throws ConcurrentModificationException.
        synchronized (this) {
            for (Map.Entry<RequestKey, PendingEntry> item : pending.entrySet()) {
                if (item.getKey().generation() == generation) {
                    removed.add(item.getValue());
                }
            }
            for (PendingEntry item : removed) {
                pending.remove(item.key);
            }
        }
        // Timers are cancelled and callbacks run after the lock is released, in HashMap iteration
        // order, which is unspecified.
        for (PendingEntry item : removed) {
            item.cancelTimer();
            item.callback.onFailure(effective);
        }
    }

    /**
     * The entry stays pending; fragments for a key with no registered request are ignored.
     */
    public synchronized void recordFragment(long generation, Frame frame) {
        if (frame.getOpCode() != 2) return;
        final PendingEntry entry = pending.get(
                new RequestKey(generation, frame.getCmd(), frame.getSeqId()));
        if (entry == null) return;
        final int index = frame.getFrameIndex();
        // Each frame index is counted once, so a repeated fragment inflates neither receivedFrames
        // nor receivedPayloadBytes.
        if (!entry.receivedFrameIndexes.get(index)) {
            entry.receivedFrameIndexes.set(index);
            entry.receivedFrames++;
            entry.receivedPayloadBytes += frame.getPayload().length;
        }
        // Overwritten by every fragment, so the latest frame count wins.
        entry.expectedFrames = frame.getFrameCount();
    }

    public synchronized int size() {
        return pending.size();
    }

    /**
     * Starts the protocol response timer for a request whose exact frame has finished writing.
     */
    public synchronized boolean startResponseTimer(long generation, int cmd, int seqId) {
        final PendingEntry entry = pending.get(new RequestKey(generation, cmd, seqId));
        // A missing entry or an already armed timer returns false, so a second write-complete
        // notice cannot arm a second timer.
        if (entry == null || entry.cancelHandle != null) {
            return false;
        }
        // Recorded so responseWaitMs measures from write completion rather than from register.
        entry.responseStartNanos = System.nanoTime();
        // The task captures this entry, not just its key, so expireEntry can tell it apart from a
        // later entry under the same key.
        entry.cancelHandle = scheduler.schedule(() -> onTimerFired(entry), entry.timeoutMs);
        logDebug("response_timer_start key=" + entry.key
                + ", timeoutMs=" + entry.timeoutMs);
        return true;
    }

    private void onTimerFired(PendingEntry expected) {
        expireEntry(expected);
    }

    /**
     * Runs when the handle returned by register is cancelled.
     */
    private void cancelPending(PendingEntry removed) {
        final RequestKey key = removed.key;
        synchronized (this) {
            // Like the timer, a handle kept past completion must not cancel a newer entry that
            // was registered under the same key.
            if (pending.get(key) != removed) {
                return;
            }
            pending.remove(key);
        }
        try {
            Log.e("V2PendingRequests", "request cancelled key=" + key);
        } catch (RuntimeException ignored) {
        }
        // This only saves a needless firing: expireEntry would find the entry gone and return.
        removed.cancelTimer();
        removed.callback.onFailure(new Failure(
                Failure.ErrorType.CANCELLED, "request cancelled: " + key, null));
    }

    /**
     * The identity guard keeps a timer left over from a finished request from expiring a newer
     * entry with the same key.
     */
    private void expireEntry(PendingEntry expected) {
        final String fragmentDiagnostics;
        synchronized (this) {
            if (pending.get(expected.key) != expected) {
                return;
            }
            pending.remove(expected.key);
            // The fragment counters are read inside the lock because recordFragment updates them
            // under the same lock.
            fragmentDiagnostics = ", receivedFrames=" + expected.receivedFrames
                    + ", expectedFrames=" + expected.expectedFrames
                    + ", receivedPayloadBytes=" + expected.receivedPayloadBytes
                    + ", missingFrameIndexes=" + expected.missingFrameIndexes();
        }
        try {
            Log.e("V2PendingRequests", "request timeout key=" + expected.key
                    + ", source=response_timer, timeoutMs=" + expected.timeoutMs
                    + ", responseWaitMs=" + expected.responseWaitMs()
                    + fragmentDiagnostics);
        } catch (RuntimeException ignored) {
        }
        // No cancelTimer here, since this code runs from the timer itself.
        expected.callback.onFailure(new Failure(
                Failure.ErrorType.TIMEOUT,
                "request timed out: " + expected.key + fragmentDiagnostics, null));
    }

    /**
     * Swallows RuntimeException from android.util.Log so logging can never stop request
     * completion.
     */
    private static void logDebug(String message) {
        try {
            Log.d("V2PendingRequests", message);
        } catch (RuntimeException ignored) {
        }
    }

    private static final class RequestKey {
        private final long generation;
        private final int command;
        private final int sequence;

        private RequestKey(long generation, int command, int sequence) {
            this.generation = generation;
            this.command = command;
            this.sequence = sequence;
        }

        long generation() {
            return generation;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof RequestKey)) return false;
            final RequestKey that = (RequestKey) other;
            return generation == that.generation
                    && command == that.command
                    && sequence == that.sequence;
        }

        @Override
        public int hashCode() {
            // Combines the same three fields that equals compares, so equal keys hash alike.
            int result = Long.hashCode(generation);
            result = 31 * result + command;
            return 31 * result + sequence;
        }

        @Override
        public String toString() {
            // For example: generation=3,cmd=0x0301,seq=7.
            return String.format(Locale.US, "generation=%d,cmd=0x%04X,seq=%d",
                    generation, command, sequence);
        }
    }

    private static final class PendingEntry {
        final RequestKey key;
        final long timeoutMs;
        final RequestCallback callback;
        final BitSet receivedFrameIndexes = new BitSet();
        /**
         * timer is the handle register returned. cancelHandle is the scheduled response task and
         * stays null until startResponseTimer runs.
         */
        CancelHandle timer;
        RequestScheduler.Cancellable cancelHandle;
        long responseStartNanos;
        int receivedFrames;
        int expectedFrames;
        long receivedPayloadBytes;

        PendingEntry(RequestKey key, long timeoutMs, RequestCallback callback) {
            this.key = key;
            this.timeoutMs = timeoutMs;
            this.callback = callback;
        }

        /**
         * Cancels only the scheduled response task and never touches timer, whose cancel would
         * fail the entry.
         */
        void cancelTimer() {
            if (cancelHandle != null) {
                cancelHandle.cancel();
            }
        }

        long responseWaitMs() {
            // Returns -1 until startResponseTimer has run, and otherwise whole milliseconds since
            // then; for example, 2_500_000 ns elapsed gives 2.
            return responseStartNanos == 0L
                    ? -1L
                    : (System.nanoTime() - responseStartNanos) / 1_000_000L;
        }

        String missingFrameIndexes() {
            // 0 means no fragment has been recorded yet.
            if (expectedFrames == 0) {
                return "unknown";
            }
            final StringBuilder value = new StringBuilder("[");
            for (int i = 0; i < expectedFrames; i++) {
                if (!receivedFrameIndexes.get(i)) {
                    if (value.length() > 1) {
                        value.append(',');
                    }
                    // Printed one-based: with expectedFrames 3 and indexes 0 and 2 received, only
                    // i = 1 is missing, so the result is [2].
                    value.append(i + 1);
                }
            }
            return value.append(']').toString();
        }
    }
}
