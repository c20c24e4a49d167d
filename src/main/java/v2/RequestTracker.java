/*
 * Serializes outgoing requests. dispatchNext takes queued frames one at a time, registers each
 * with PendingRequests and hands it to the sender; once the sender accepts it, the request moves
 * to the in-flight set so the next can go. Requests whose command is in a fixed query set and that
 * have no post-send action are limited to one outstanding at a time, and later ones wait while
 * other requests pass them. Outcomes arrive through PendingRequests callbacks into finish, which
 * frees the request's slots and dispatches again. State is guarded by this object's monitor;
 * caller callbacks run outside it.
 */
package v2;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Queue;
import java.util.Set;
import java.util.function.BooleanSupplier;

import frame.Frame;
import transfer.session.CancelHandle;

public final class RequestTracker {
    /**
     * writeFrame is the only required method; the defaults check the guard, write, and report
     * completion synchronously on the calling thread.
     */
    public static interface RequestTrackerCallback {
        boolean writeFrame(Frame frame);
        default boolean canSend(Frame frame, BooleanSupplier checker) {
            return checker.getAsBoolean() && writeFrame(frame);
        }
        /**
         * onWriteComplete runs only when canSend returned true, and it arms the response timer.
         */
        default boolean send(Frame frame, BooleanSupplier checker, Runnable onWriteComplete) {
            boolean sent = canSend(frame, checker);
            if (sent) {
                onWriteComplete.run();
            }
            return sent;
        }
        /**
         * cancelQueued sets the cancelled flag through this; the default runs the action at once
         * on the caller's thread.
         */
        default void execute(Runnable action) {
            action.run();
        }
    }

    private static final String LOG_TAG = "V2CommandQueue";

    /**
     * Requests not yet dispatched, in arrival order; pollNext may take a later item ahead of
     * ordinary queries it skips.
     */
    private final Queue<QueuedRequest> queue = new ArrayDeque<>();

    /**
     * Requests the sender accepted that await an outcome; QueuedRequest has no equals override, so
     * membership is by identity.
     */
    private final Set<QueuedRequest> inFlight = new HashSet<>();
    private final PendingRequests pending;
    private final RequestTrackerCallback sender;

    /**
     * activeRequest is the single request between registration and the end of its send.
     * ordinaryRequest is the outstanding ordinary query, if any, and stays set until finish.
     * dispatching is set alongside activeRequest for one dispatch.
     */
    private QueuedRequest activeRequest;
    private QueuedRequest ordinaryRequest;
    private boolean dispatching;

    public RequestTracker(RequestScheduler scheduler, RequestTrackerCallback sender) {
        if (scheduler == null || sender == null) {
            throw new IllegalArgumentException("scheduler/sender required");
        }
        this.sender = sender;
        this.pending = new PendingRequests(scheduler);
    }

    public synchronized int pendingCount() {
        // Active and in-flight requests are counted through pending, where each stays registered
        // until it completes.
        return queue.size() + pending.size();
    }

    private static void logDebug(String message) {
        try {
            Log.d(LOG_TAG, message);
        } catch (RuntimeException ignored) {
        }
    }

    private static String describe(QueuedRequest item) {
        return "generation=" + item.generation
                + ", cmd=0x" + Integer.toHexString(item.frame.getCmd())
                + ", seq=" + item.frame.getSeqId()
                + ", ordinaryQuery=" + isOrdinaryQuery(item);
    }

    private static boolean isOrdinaryQuery(QueuedRequest item) {
        return item.dispatchAction == null && isQueryCommand(item.frame);
    }

    private static boolean isFinishCommand(Frame frame) {
        // Only this command gets the extra dispatch and finish log lines.
        return frame != null && frame.getCmd() == 0x0705;
    }

    /**
     * Matches on generation and sequence ID only, not command, across the active request,
     * in-flight requests and the queue.
     */
    public synchronized boolean hasRequest(long generation, int seqId) {
        if (activeRequest != null
                && activeRequest.generation == generation
                && activeRequest.frame.getSeqId() == seqId) {
            return true;
        }
        for (QueuedRequest item : inFlight) {
            if (item.generation == generation
                    && item.frame.getSeqId() == seqId) {
                return true;
            }
        }
        for (QueuedRequest item : queue) {
            if (item.generation == generation
                    && item.frame.getSeqId() == seqId) {
                return true;
            }
        }
        return false;
    }

    public CancelHandle submitOrdinary(long generation, Frame frame, long timeoutMs,
                                       RequestCallback callback) {
        // A null dispatch action makes a query command an ordinary query.
        return enqueue(generation, frame, timeoutMs, null, callback);
    }

    public CancelHandle submitWithDispatch(long generation, Frame frame, long timeoutMs,
                                           Runnable dispatchAfterSend,
                                           RequestCallback callback) {
        // The action runs after the sender accepts the frame, and its presence exempts the request
        // from the one-ordinary-query limit.
        if (dispatchAfterSend == null) {
            throw new IllegalArgumentException("dispatch callback required");
        }
        return enqueue(generation, frame, timeoutMs, dispatchAfterSend, callback);
    }

    public void failGeneration(long generation, Failure failure) {
        final ArrayList<QueuedRequest> removed = new ArrayList<>();
        // Only queued items are removed here; active and in-flight ones are failed through
        // pending, whose callbacks reach finish.
        synchronized (this) {
            for (QueuedRequest item : queue) {
                if (item.generation == generation) {
                    removed.add(item);
                }
            }
            queue.removeAll(removed);
        }
        // Pending entries are failed first, then queued ones, all outside this lock; the last
        // dispatchNext resumes the queue with requests of other generations.
        pending.failGeneration(generation, failure);
        for (QueuedRequest item : removed) {
            failRequest(item, failure);
        }
        dispatchNext();
    }

    public boolean handleResponse(long generation, Frame response) {
        // Returns true only when a registered request matched; its callback then completes the
        // request through finish.
        return pending.matchResponse(generation, response);
    }

    public void onResponseFrame(long generation, Frame frame) {
        // Records the fragment for timeout diagnostics only; nothing completes here.
        pending.recordFragment(generation, frame);
    }

    private CancelHandle enqueue(long generation, Frame frame, long timeoutMs,
                                 Runnable dispatchAfterSend, RequestCallback callback) {
        if (frame == null || callback == null) {
            throw new IllegalArgumentException("frame/callback required");
        }
        final QueuedRequest item = new QueuedRequest(
                generation, frame, timeoutMs, dispatchAfterSend, callback);
        // The returned handle cancels through cancelQueued, whatever stage the request has
        // reached.
        item.timeoutHandle = CancelHandle.create(() -> cancelQueued(item));
        synchronized (this) {
            queue.add(item);
        }
        logDebug("request_enqueue " + describe(item));
        // Dispatches at once if nothing is active; otherwise the request waits for a later
        // dispatchNext.
        dispatchNext();
        return item.timeoutHandle;
    }

    private void dispatchNext() {
        final QueuedRequest next;
        final boolean ordinary;
        RuntimeException registrationFailure;
        synchronized (this) {
            // While a request is active or a dispatch is running, a later dispatchNext will pick
            // up the queue.
            if (activeRequest != null || dispatching) {
                return;
            }
            next = pollNext();
            if (next == null) {
                return;
            }
            activeRequest = next;
            ordinary = isOrdinaryQuery(next);
            if (ordinary) {
                // Held until finish, so pollNext skips further ordinary queries meanwhile.
                ordinaryRequest = next;
            }
            dispatching = true;
            try {
                // Registered before sending, so a response that arrives during the send already
                // finds its entry.
                pending.register(
                        next.generation,
                        next.frame.getCmd(),
                        next.frame.getSeqId(),
                        next.timeoutMs,
                        new RequestCallback() {
                            @Override
                            public void onResponse(Frame response) {
                                completeFromCallback(RequestTracker.this, next, response, null);
                            }

                            @Override
                            public void onFailure(Failure failure) {
                                completeFromCallback(RequestTracker.this, next, null, failure);
                            }
                        });
                registrationFailure = null;
            } catch (RuntimeException ex) {
                // Registration throws on a sequence ID outside 1..65535, a non-positive timeout or
                // a key already pending; rolling back the slots keeps the queue from stalling.
                registrationFailure = ex;
                activeRequest = null;
                if (ordinaryRequest == next) {
                    ordinaryRequest = null;
                }
                dispatching = false;
            }
            if (isFinishCommand(next.frame)) {
                logDebug("dispatch registered seq=" + next.frame.getSeqId()
                        + ", generation=" + next.generation
                        + ", timeoutMs=" + next.timeoutMs);
            }
        }

        if (registrationFailure != null) {
            // The request never became pending, so its callback is called directly here, then the
            // next request is tried.
            next.callback.onFailure(new Failure(
                    Failure.ErrorType.INTERNAL, "V2 request registration failed", registrationFailure));
            dispatchNext();
            return;
        }

        logDebug("request_dispatch " + describe(next)
                + ", queueWaitMs="
                + ((System.nanoTime() - next.enqueuedNanos) / 1_000_000L));
        boolean sent;
        RuntimeException sendFailure = null;
        try {
            // The guard lets the sender skip writing a request cancelled or finished since
            // dequeue; onWriteComplete arms the response timer.
            sent = sender.send(
                    next.frame,
                    () -> isActive(next),
                    () -> onWriteComplete(next));
        } catch (RuntimeException ex) {
            // A throwing sender counts as not sent, and its exception becomes the failure cause.
            sent = false;
            sendFailure = ex;
        }
        logDebug("request_send_result " + describe(next)
                + ", accepted=" + sent);
        if (isFinishCommand(next.frame)) {
            logDebug("dispatch sendResult seq=" + next.frame.getSeqId()
                    + ", generation=" + next.generation
                    + ", sent=" + sent
                    + ", cause=" + (sendFailure == null
                            ? "null"
                            : sendFailure.getClass().getSimpleName()));
        }

        final boolean stillActive;
        synchronized (this) {
            dispatching = false;
            // A cancel, failure or response during the send may already have run finish and
            // cleared activeRequest.
            stillActive = activeRequest == next;
            if (sent && stillActive) {
                // Moving the request to inFlight frees activeRequest, so the next request can be
                // sent while this one awaits its response.
                inFlight.add(next);
                activeRequest = null;
            }
        }

        try {
            if (!sent && stillActive) {
                // Failing through pending routes the outcome to finish like any other, which
                // clears activeRequest.
                pending.failPending(
                        next.generation,
                        next.frame.getCmd(),
                        next.frame.getSeqId(),
                        new Failure(Failure.ErrorType.SEND_FAILED,
                                "V2 frame send failed", sendFailure));
            }
            if (sent && next.dispatchAction != null) {
                next.dispatchAction.run();
            }
        } finally {
            // Always advance the queue, even if dispatchAction throws.
            dispatchNext();
        }
    }

    /**
     * Example: with an ordinary query outstanding and the queue holding query Q1, non-query W and
     * query Q2, W is returned and both queries stay queued.
     */
    private QueuedRequest pollNext() {
        final Iterator<QueuedRequest> iterator = queue.iterator();
        while (iterator.hasNext()) {
            final QueuedRequest item = iterator.next();
            if (ordinaryRequest == null || !isOrdinaryQuery(item)) {
                iterator.remove();
                return item;
            }
        }
        return null;
    }

    private void onWriteComplete(QueuedRequest item) {
        logDebug("request_write_complete " + describe(item));
        try {
            // Response timeout starts only after the frame has been written.
            pending.startResponseTimer(item.generation, item.frame.getCmd(), item.frame.getSeqId());
        } catch (RuntimeException ex) {
            // If arming throws, for instance because the scheduler was shut down, the request
            // fails with INTERNAL instead of waiting with no timeout.
            pending.failPending(
                    item.generation,
                    item.frame.getCmd(),
                    item.frame.getSeqId(),
                    new Failure(Failure.ErrorType.INTERNAL,
                            "V2 response timer failed", ex));
        }
    }

    private boolean isActive(QueuedRequest item) {
        return !item.cancelled && !item.finished;
    }

    private void cancelQueued(QueuedRequest item) {
        // Once set, a send guard evaluated later refuses to write this request.
        sender.execute(() -> item.cancelled = true);
        final boolean removed;
        synchronized (this) {
            // Only a request still in the queue is removed here; one already taken by pollNext is
            // no longer in it.
            removed = activeRequest != item && queue.remove(item);
        }
        if (removed) {
            failRequest(item, new Failure(
                    Failure.ErrorType.CANCELLED,
                    "V2 request cancelled before dispatch", null));
            return;
        }
        synchronized (this) {
            // A request in neither slot has already finished, so there is nothing left to cancel.
            if (activeRequest != item && !inFlight.contains(item)) {
                return;
            }
        }
        // Active or in-flight requests are failed through pending so that finish handles them.
        pending.failPending(
                item.generation,
                item.frame.getCmd(),
                item.frame.getSeqId(),
                new Failure(Failure.ErrorType.CANCELLED,
                        "V2 request cancelled", null));
    }

    private void finish(QueuedRequest item, Frame response, Failure failure) {
        synchronized (this) {
            // Guards against a second outcome: only a request still active or in flight completes,
            // and the inFlight removal happens in the same check.
            if (activeRequest != item && !inFlight.remove(item)) {
                return;
            }
            // Makes isActive false, so a send not yet written is refused.
            item.finished = true;
            if (activeRequest == item) {
                activeRequest = null;
            }
            // Frees the ordinary-query slot so pollNext can take the next ordinary query.
            if (ordinaryRequest == item) {
                ordinaryRequest = null;
            }
        }
        logDebug("request_terminal " + describe(item)
                + ", result=" + (failure == null ? "response" : failure.getType()));

        if (isFinishCommand(item.frame)) {
            logDebug("finish seq=" + item.frame.getSeqId()
                    + ", generation=" + item.generation
                    + ", result=" + (failure == null ? "response" : failure.getType())
                    + ", message=" + (failure == null ? "" : failure.getMessage()));
        }

        try {
            if (failure != null) {
                item.callback.onFailure(failure);
            } else {
                item.callback.onResponse(response);
            }
        } finally {
            // Always advance the queue, even if the caller's callback throws.
            dispatchNext();
        }
    }

    private static void completeFromCallback(RequestTracker tracker, QueuedRequest item,
                                             Frame response, Failure failure) {
        tracker.finish(item, response, failure);
    }

    /**
     * Used for requests that never reached pending, so there is no slot to clear and no
     * dispatchNext here.
     */
    private void failRequest(QueuedRequest item, Failure failure) {
        item.finished = true;
        final Failure effective = failure == null
                ? new Failure(Failure.ErrorType.INTERNAL, "V2 request failed", null)
                : failure;
        logDebug("request_terminal " + describe(item)
                + ", result=" + effective.getType()
                + ", beforeDispatch=true");
        item.callback.onFailure(effective);
    }

    private static boolean isQueryCommand(Frame frame) {
        final int cmd = frame.getCmd();
        // Membership in this fixed set, together with a null dispatch action, makes a request an
        // ordinary query.
        return cmd == 0x0301
                || cmd == 0x0302
                || cmd == 0x0304
                || cmd == 0x0502
                || cmd == 0x0601
                || cmd == 0x0401
                || cmd == 0x0402;
    }

    private static final class QueuedRequest {
        final long generation;
        final Frame frame;
        final long timeoutMs;
        final Runnable dispatchAction;
        final RequestCallback callback;
        // Stamped at creation; used to log how long the request waited in the queue.
        final long enqueuedNanos = System.nanoTime();
        CancelHandle timeoutHandle;
        /**
         * The flags are volatile because isActive reads them in the sender's guard, and cancelled
         * is written through sender.execute.
         */
        volatile boolean cancelled;
        volatile boolean finished;

        QueuedRequest(long generation, Frame frame, long timeoutMs,
                      Runnable dispatchAction, RequestCallback callback) {
            this.generation = generation;
            this.frame = frame;
            this.timeoutMs = timeoutMs;
            this.dispatchAction = dispatchAction;
            this.callback = callback;
        }
    }
}
