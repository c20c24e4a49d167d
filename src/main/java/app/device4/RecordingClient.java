/*
 * Adapts a RecordingService to RecordingApi and delivers every service callback on one serial lane
 * built over the caller's executor. The constructor registers a single service listener whose
 * state, audio chunk and error events fan out to the current observers, and command methods
 * forward to the service with callbacks wrapped so their results travel through the same lane.
 * After close(), queued and later events and results are dropped, the listener is cancelled and
 * observers are cleared. Commands that set the profile or resume capture run the beforeRecording
 * hook first and pin OPUS_16K_MONO.
 */
package app.device4;

import com.ralvafen.hardware.v2.recording.AudioProfile;
import com.ralvafen.hardware.v2.recording.CancelToken;
import com.ralvafen.hardware.v2.recording.ControlAction;
import com.ralvafen.hardware.v2.recording.PickupMode;
import com.ralvafen.hardware.v2.recording.RecordingCallback;
import com.ralvafen.hardware.v2.recording.RecordingError;
import com.ralvafen.hardware.v2.recording.RecordingRequest;
import com.ralvafen.hardware.v2.recording.RecordingService;
import com.ralvafen.hardware.v2.recording.RecordingStatus;
import com.ralvafen.hardware.v2.recording.RecordingTarget;

import com.ralvafen.hardware.v2.recording.AudioChunk;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;

public final class RecordingClient implements RecordingApi, AutoCloseable {

    /** 在委托执行器上按提交顺序逐个执行任务。 */
    static final class SerialExecutor implements Executor {
        private final Executor delegate;
        private final ArrayDeque<Runnable> queue = new ArrayDeque<>();
        /**
         * Holds the task handed to the delegate and not yet finished; null means the lane is idle,
         * so the next execute() has to start draining itself. Guarded by this object's monitor.
         */
        private Runnable current;

        SerialExecutor(Executor delegate) {
            this.delegate = delegate;
        }

        @Override
        public synchronized void execute(Runnable command) {
            // Each command is wrapped so that finishing it, normally or by throwing, pulls the
            // next queued task; without the wrapper the queue would stall after its first task.
            queue.addLast(() -> runAndDrain(command));
            // When a task is already in flight its wrapper will reach this one later, so only an
            // idle lane starts a drain here.
            if (current == null) {
                drainNext();
            }
        }

        private void runAndDrain(Runnable command) {
            try {
                command.run();
            } finally {
                // In finally so an exception from one command does not strand the tasks queued
                // behind it; the exception still propagates on the delegate's thread.
                drainNext();
            }
        }

        private synchronized void drainNext() {
            // Polling an empty queue sets current back to null, which marks the lane idle for the
            // next execute().
            current = queue.pollFirst();
            if (current != null) {
                delegate.execute(current);
            }
        }
    }

    private final RecordingService service;
    private final Executor serialExecutor;
    private final Runnable beforeRecording;
    private final CancelToken serviceHandle;
    /**
     * Copy-on-write, so dispatch loops iterate a snapshot: observers added or removed while an
     * event is delivered take effect from the next event.
     */
    private final CopyOnWriteArrayList<RecordingObserver> observers = new CopyOnWriteArrayList<>();
    /**
     * Volatile because close() may run on any thread while the serial lane and addObserver read
     * it.
     */
    private volatile boolean closed;

    public RecordingClient(RecordingService service, Executor callbackExecutor) {
        this(service, callbackExecutor, () -> {});
    }

    public RecordingClient(RecordingService service, Executor callbackExecutor,
                           Runnable beforeRecording) {
        if (service == null || callbackExecutor == null || beforeRecording == null) {
            throw new IllegalArgumentException("service/callbackExecutor/beforeRecording required");
        }
        this.service = service;
        this.beforeRecording = beforeRecording;
        this.serialExecutor = new SerialExecutor(callbackExecutor);
        // The returned token is kept only so close() can unregister this listener. The listener
        // methods may be called on service threads; each only enqueues, and the observer loop runs
        // later on the serial lane.
        this.serviceHandle = service.addListener(new com.ralvafen.hardware.v2.recording.RecordingListener() {
            @Override
            public void onRecordState(RecordingStatus status) {
                runSerialized(RecordingClient.this, () -> dispatchState(status));
            }

            @Override
            public void onEvent(AudioChunk event) {
                runSerialized(RecordingClient.this, () -> dispatchEvent(event));
            }

            @Override
            public void onError(RecordingError error) {
                runSerialized(RecordingClient.this, () -> dispatchError(error));
            }

            private void dispatchState(RecordingStatus status) {
                for (RecordingObserver observer : observersOf(RecordingClient.this)) {
                    observer.onRecordState(status);
                }
            }

            private void dispatchEvent(AudioChunk event) {
                for (RecordingObserver observer : observersOf(RecordingClient.this)) {
                    observer.onEvent(event);
                }
            }

            private void dispatchError(RecordingError error) {
                for (RecordingObserver observer : observersOf(RecordingClient.this)) {
                    observer.onError(error);
                }
            }
        });
    }

    @Override
    public CancelToken addObserver(RecordingObserver listener) {
        if (listener == null) {
            throw new IllegalArgumentException("observer required");
        }
        // Already closed: the observer gets an error and an already completed token. The error
        // goes straight to serialExecutor rather than through dispatchSerialized, so runIfOpen's
        // closed check does not swallow it.
        if (closed) {
            serialExecutor.execute(() -> failObserverClosed(listener));
            return CancelToken.completed();
        }
        // A duplicate registration is a no-op, and the tokens from both calls remove the same
        // single entry.
        observers.addIfAbsent(listener);
        // Checked again because close() may have cleared the list between the first check and
        // addIfAbsent; without this the observer could stay registered on a closed client.
        if (closed) {
            observers.remove(listener);
            serialExecutor.execute(() -> failObserverClosed(listener));
            return CancelToken.completed();
        }
        return CancelToken.forAction(() -> observers.remove(listener));
    }

    @Override
    public CancelToken startSession(RecordingTarget target, PickupMode pickupMode,
                                    RecordingCallback<RecordingStatus> callback) {
        // Both the request and the wrapped callback are built before the service is called, so a
        // null callback fails without reaching the service; callers choose only target and pickup
        // mode.
        return service.startSession(new RecordingRequest(
                AudioProfile.OPUS_16K_MONO, true, target, pickupMode), wrapCallback(callback));
    }

    @Override
    public CancelToken setProfile(RecordingCallback<Void> callback) {
        // The hook runs before the callback is checked, so a null callback still triggers it
        // before wrapCallback throws.
        beforeRecording.run();
        return service.setProfile(AudioProfile.OPUS_16K_MONO, wrapCallback(callback));
    }

    @Override
    public CancelToken resume(RecordingCallback<RecordingStatus> callback) {
        beforeRecording.run();
        return service.startRecording(ControlAction.RESUME,
                AudioProfile.OPUS_16K_MONO, wrapCallback(callback));
    }

    @Override
    public CancelToken pause(RecordingCallback<RecordingStatus> callback) {
        // Pause and stop pass no profile; only resume supplies one.
        return service.startRecording(ControlAction.PAUSE, null, wrapCallback(callback));
    }

    @Override
    public CancelToken stopAndSave(RecordingCallback<RecordingStatus> callback) {
        return service.startRecording(ControlAction.STOP_SAVE, null, wrapCallback(callback));
    }

    @Override
    public CancelToken getStatus(RecordingCallback<RecordingStatus> callback) {
        return service.getStatus(wrapCallback(callback));
    }

    @Override
    public CancelToken queryPosition(String sessionId, long offsetSeconds,
                                     RecordingCallback<Integer> callback) {
        return service.queryPosition(sessionId, offsetSeconds, wrapCallback(callback));
    }

    @Override
    public void close() {
        // Repeated calls return early. The flag is set before cancelling, so tasks already queued
        // on the lane see it in runIfOpen and are skipped.
        if (closed) {
            return;
        }
        closed = true;
        serviceHandle.cancel();
        observers.clear();
    }

    private static void runSerialized(RecordingClient client, Runnable command) {
        client.dispatchSerialized(command);
    }

    private void dispatchSerialized(Runnable command) {
        // Every service event and callback result takes this path, so after close() they are
        // dropped, including results of commands still in flight.
        serialExecutor.execute(() -> runIfOpen(command));
    }

    private void runIfOpen(Runnable command) {
        if (!closed) {
            command.run();
        }
    }

    /**
     * Null is rejected before any service call. The returned callback moves both outcomes onto the
     * serial lane, ordering them with observer events.
     */
    private <T> RecordingCallback<T> wrapCallback(RecordingCallback<T> callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback required");
        }
        return new RecordingCallback<T>() {
            @Override
            public void onSuccess(T value) {
                runSerialized(RecordingClient.this, () -> deliverSuccess(callback, value));
            }

            @Override
            public void onError(RecordingError error) {
                runSerialized(RecordingClient.this, () -> deliverError(callback, error));
            }

            private void deliverSuccess(RecordingCallback<T> target, T value) {
                target.onSuccess(value);
            }

            private void deliverError(RecordingCallback<T> target, RecordingError error) {
                target.onError(error);
            }
        };
    }

    private static CopyOnWriteArrayList<RecordingObserver> observersOf(RecordingClient client) {
        return client.observers;
    }

    /**
     * An observer registered on a closed client hears an INTERNAL error instead of never being
     * called.
     */
    private static void failObserverClosed(RecordingObserver listener) {
        listener.onError(new RecordingError(
                RecordingError.ErrorCode.INTERNAL, "adapter closed", null));
    }
}
