/*
 * Keeps the download task list for one transfer session in step with the device's file listing,
 * and runs the transfer of a single active task. loadSourceSession asks the protocol's
 * TransferProvider for a listing, reconciles it into the TaskRepository on ioExecutor and applies
 * it on mainExecutor; startTask, startTransfer and onTransferResult then run a transfer and may
 * start the next waiting task. Pauses, switches, operation reservations, holds and file
 * reservations all block or delay starting, through state read and written under the instance
 * monitor. Separate epoch counters let each asynchronous callback see that its session, task,
 * pause batch or operation has since changed, and drop itself.
 */
package app.sync2;

import android.util.Log;

import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.response.RecordInfo;

import analytics.AnalyticsEvents;
import analytics.AnalyticsParams;

import app.device4.SyncedRecordFinder;

import device.TransferSession;

import reactive.RxObservables;
import reactive.TaskExecutor;

import transfer.session.CancelHandle;
import transfer.session.FileRecord;
import transfer.session.ListingCallback;
import transfer.session.TransferHandler;
import transfer.session.TransferOutcome;
import transfer.session.TransferPhase;
import transfer.session.TransferProgress;
import transfer.session.TransferProvider;

import scheduling.IoScheduler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Most methods split their work into a locked read of state, an unlocked call into a handler or
 * provider, and a locked re-check of an epoch before anything is written back, so a result that
 * arrives late cannot overwrite newer state.
 */
public final class TransferSyncManager {
    public interface TaskListener {
        /**
         * Receives the task object after a refresh through notifyTaskChanged, which skips tasks no
         * longer in the store.
         */
        void onTaskChanged(DownloadTask task);
    }

    public interface AutoDeleteHandler {
        /**
         * Called after a successful transfer when a next task may follow. done takes true to delay
         * the continuation by 50 ms through the DelayScheduler, or false to continue at once.
         * Calls after the first are ignored by the AtomicBoolean in scheduleAutoDelete.
         */
        void handle(TransferSession session, DownloadTask task, Consumer<Boolean> done);
    }

    public interface DelayScheduler {
        /**
         * Only scheduleAutoDelete uses it, with a delay of 50 ms.
         */
        void schedule(Runnable task, long delayMs);
    }

    /**
     * One caller queued on the shared pause that startSyncInternal runs. deferred marks a caller
     * that is told success instead of failure when the pause fails with a connection error but the
     * active task did end PAUSED.
     */
    private static final class PendingCallback {
        final SyncCallback callback;
        final boolean deferred;

        PendingCallback(SyncCallback callback, boolean deferred) {
            this.callback = callback;
            this.deferred = deferred;
        }
    }
    public interface StateListener {
        /**
         * Receives a fresh snapshot() after each list-level change.
         */
        void onStateChanged(TaskListSnapshot snapshot);
    }
    /**
     * One deduplicated entry from a listing. A new DownloadTask with a random id is built for
     * every entry not complete locally, and syncSourceItems uses it only when the store has no
     * task for that file yet.
     */
    private static final class SourceItem {
        final FileRecord file;
        final boolean localComplete;
        final DownloadTask task;
        SourceItem(FileRecord file, boolean localComplete) {
            this.file = file;
            this.localComplete = localComplete;
            this.task = localComplete ? null : DownloadTask.create(UUID.randomUUID().toString(), file);
        }
    }

    /**
     * keys holds each file's describe() value. It drops duplicates within one listing and is later
     * checked against each stored task's getKey() to find stale tasks. completeSnapshot records
     * whether the provider was active when the batch was built.
     */
    private static final class SourceBatch {
        final boolean completeSnapshot;
        final Set<String> keys = new HashSet<String>();
        final List<SourceItem> items = new ArrayList<SourceItem>();
        SourceBatch(boolean completeSnapshot) {
            this.completeSnapshot = completeSnapshot;
        }
    }

    // A transfer that was still running on the device when its session was cleared.
    private static final class DetachedSync {
        final String session;
        /**
         * taskEpoch when the session was cleared. onTransferResult settles this entry only for a
         * late result whose own epoch equals it and whose session id equals session.
         */
        final long epoch;
        final String stableKey;
        final FileRecord transferInfo;
        /**
         * Completion taken over from an operation that was still finishing; completeDetached runs
         * it once the transfer settles.
         */
        final Runnable onDone;
        /**
         * sessionKey and restartOnDone are filled in by tryStartWaiting when a waiting task for
         * the same file is blocked by this transfer. completeDetached then retries starting in
         * that session, with the recorded network flag.
         */
        String sessionKey;
        boolean restartOnDone;
        DetachedSync(String session, long epoch, String stableKey, FileRecord transferInfo, Runnable onDone) {
            this.session = session;
            this.epoch = epoch;
            this.stableKey = stableKey;
            this.transferInfo = transferInfo;
            this.onDone = onDone;
        }
    }

    public interface SyncCallback {
        void onSuccess();

        void onFailure(String message, Throwable error);
    }

    private final ProtocolRegistry registry;
    private final TaskRepository store;
    /**
     * Session ids whose listing was requested. A second loadSourceSession for the same id only
     * updates session and returns, until restartSession or clearOnDisconnect removes the id.
     */
    private final Set<String> loadingSessions = new HashSet<String>();
    /**
     * Last status reported to analytics for each task id, so notifyTaskState traces only real
     * changes. Cleared on disconnect.
     */
    private final Map<String, DownloadTask.TaskStatus> statesByKey = new HashMap<String, DownloadTask.TaskStatus>();
    private final List<TaskListener> taskListeners = new ArrayList<TaskListener>();
    private final List<StateListener> stateListeners = new ArrayList<StateListener>();
    private TransferSession session;
    /**
     * Bumped for each listing load, disconnect and filtered removal. Listing callbacks that carry
     * an older value are dropped.
     */
    private long sessionEpoch;
    /**
     * Equals sessionEpoch only after the matching listing succeeded, which is how snapshot reports
     * readiness. -1 means not ready.
     */
    private long readyEpoch = -1L;
    private TaskListSnapshot.ListState syncState = TaskListSnapshot.ListState.IDLE;
    /**
     * Read through alwaysTrueSafe before automatic starts and resumes. By default it always allows
     * them.
     */
    private volatile BooleanSupplier networkCheck = () -> alwaysTrue();
    /**
     * True while one pause from startSyncInternal runs for every queued waiter. callbackEpoch
     * names that pause, so a cancelled or superseded pause cannot answer the waiters.
     */
    private boolean callbackPending;
    private long callbackEpoch;
    private final List<PendingCallback> waiters = new ArrayList<PendingCallback>();
    /**
     * Between beginPause and endPause, a finished switch pause is parked in deferredPause and
     * deferredPauseRetain and replayed by endPause.
     */
    private boolean pausing;
    private boolean deferredPause;
    private boolean deferredPauseRetain;
    /**
     * Set by reserveOperation or tryReserveOperation. While non-null, starting, switching and
     * resuming are refused. operationEpoch changes with every grant and release, so late pause
     * results can be matched to their operation.
     */
    private String operationSession;
    private long operationEpoch;
    /**
     * Caller of pauseForOperation whose pause has not settled. Non-null also marks that pause as
     * in flight.
     */
    private SyncCallback pendingPauseCallback;
    private CancelHandle pendingHandle;
    /**
     * Set by finishOperation when it cannot release the task at once. completeOperationPause runs
     * it when the pause settles and clears the reservation then.
     */
    private Runnable pendingCompletion;
    private boolean restartAfterPause;
    private AutoDeleteHandler autoDeleteHandler;
    private DelayScheduler scheduler;
    /**
     * Non-null while the continuation after a completed transfer is outstanding. It blocks every
     * start, and only the matching token may clear it.
     */
    private Object autoDeleteToken;
    /**
     * Runs the results that pauseForOperation's reporter receives. By default they run on the
     * calling thread.
     */
    private volatile Executor callbackExecutor = Runnable::run;
    private volatile TaskExecutor ioExecutor = IoScheduler.defaultExecutor();
    private volatile TaskExecutor mainExecutor = IoScheduler.defaultExecutor();
    /**
     * File names handed over through reserveFiles. Later listings skip these files until a
     * disconnect clears the set.
     */
    private final Set<String> ignoredKeys = new HashSet<String>();
    /**
     * The same DetachedSync indexed by physical task id and by stable file key. startTask refuses,
     * and syncSourceItems keeps, any task found in either map.
     */
    private final Map<String, DetachedSync> detachedByKey = new HashMap<String, DetachedSync>();
    private final Map<String, DetachedSync> detachedByStable = new HashMap<String, DetachedSync>();
    /**
     * File names claimed by reserveSessionFiles for reservedSession. While that is the current
     * session, isReservedTask keeps matching tasks from starting, resuming or being switched to.
     */
    private final Set<String> reservedKeys = new HashSet<String>();
    private String reservedSession;
    /**
     * Set when tryStartWaiting found only reserved tasks waiting, so resetSwitchKeys knows to try
     * again.
     */
    private boolean hasWaiting;
    /**
     * A switch is waiting for the active task to pause. switchTarget is the task to start
     * afterwards.
     */
    private boolean switchPending;
    /**
     * Session id whose next successful listing should resume the active task or start the next
     * waiting one.
     */
    private String deferredSession;
    private String switchTarget;
    // Session whose finished transfer must not start the next waiting task.
    private String suppressedTarget;
    /**
     * Number of nested acquireHold calls. While it is positive, no task starts or resumes.
     */
    private int holdCount;
    private String activeKey;
    private CancelHandle activeHandle;
    /**
     * Bumped whenever the active transfer starts, pauses, stops or is replaced. Progress and
     * result callbacks of an earlier transfer then fail isCurrentTask.
     */
    private long taskEpoch;

    /**
     * Both registry and store are required. No listing is requested and no transfer starts until a
     * session is loaded.
     */
    public TransferSyncManager(ProtocolRegistry registry, TaskRepository store, Object persistence) {
        if (registry == null || store == null) {
            throw new IllegalArgumentException("registry/store required");
        }
        this.registry = registry;
        this.store = store;
    }

    public synchronized void addStateListener(StateListener listener) {
        if (listener != null && !stateListeners.contains(listener)) {
            stateListeners.add(listener);
        }
    }

    public synchronized void removeStateListener(StateListener listener) {
        stateListeners.remove(listener);
    }

    public void setExecutors(TaskExecutor io, TaskExecutor main) {
        if (io == null || main == null) {
            throw new IllegalArgumentException("executors required");
        }
        ioExecutor = io;
        mainExecutor = main;
    }

    /**
     * Lists the current session's tasks by start offset, or none when there is no session.
     * Readiness is true only when the last successful listing belongs to the current sessionEpoch.
     */
    public synchronized TaskListSnapshot snapshot() {
        return TaskListSnapshot.fromSnapshot(
                syncState,
                session,
                activeKey,
                session == null
                        ? Collections.emptyList()
                        : sortByPriority(store.listTasks(session.getProtocol(), resolveDeviceKey(session))),
                session != null && readyEpoch == sessionEpoch);
    }

    /**
     * Decrements the hold count and, when it reaches zero, tries to resume the paused active task
     * after releasing the monitor. A call with no hold does nothing, so the count never goes
     * negative.
     */
    public void releaseHold() {
        boolean released;
        synchronized (this) {
            if (holdCount == 0) {
                return;
            }
            holdCount--;
            released = holdCount == 0;
        }
        if (released) {
            resumePausedTask();
        }
    }

    /**
     * Grants exclusive access only for the current session id, and only when no other operation,
     * switch, pause batch or hold is in progress. Each grant bumps operationEpoch, so results of
     * earlier operation pauses are recognised as stale.
     */
    public synchronized boolean tryReserveOperation(String key) {
        if (key == null || session == null || !key.equals(session.getSessionId())
                || operationSession != null || switchPending || callbackPending || holdCount > 0) {
            return false;
        }
        operationSession = key;
        operationEpoch++;
        return true;
    }

    /**
     * Looser than tryReserveOperation: it ignores switch, pause batch and hold state and refuses
     * only a different session id or an existing reservation.
     */
    public synchronized boolean reserveOperation(String key) {
        if (key == null || session == null || !key.equals(session.getSessionId()) || operationSession != null) return false;
        operationSession = key;
        operationEpoch++;
        return true;
    }

    /**
     * Joins the shared pause as a deferred waiter with retainFailure true, so a
     * session-unavailable error fails the active task instead of releasing it as stale.
     */
    public CancelHandle startSyncDeferred(SyncCallback callback) {
        return startSyncInternal(callback, true, false, true);
    }

    /**
     * Puts the caller at the head of the waiter queue, with retainFailure false, so a
     * session-unavailable error releases the active task as stale.
     */
    public CancelHandle startSyncPrepend(SyncCallback callback) {
        return startSyncInternal(callback, false, true, true);
    }

    public CancelHandle startSyncRetained(SyncCallback callback) {
        return startSyncInternal(callback, true, false, true);
    }

    /**
     * Batches callers behind one pause of the active transfer. The first caller starts the pause
     * under a new callbackEpoch; callers arriving while it runs are only queued. When the pause
     * settles, every queued caller is answered in queue order, outside the monitor.
     */
    private CancelHandle startSyncInternal(
            SyncCallback callback,
            boolean finishRetained,
            boolean urgent,
            boolean deferred) {
        if (callback == null) {
            throw new IllegalArgumentException("callback required");
        }
        PendingCallback pending = new PendingCallback(callback, deferred);
        long epoch;
        synchronized (this) {
            // A reserved operation owns the transport, so the caller is failed at once, on its own
            // thread.
            if (isOperationPending()) {
                callback.onFailure("Device transport is busy", null);
                return CancelHandle.cancelled();
            }
            boolean firstCallback = !callbackPending;
            if (urgent) {
                waiters.add(0, pending);
            } else {
                waiters.add(pending);
            }
            // A pause is already running. This caller rides along, and its handle only withdraws
            // it from the queue.
            if (!firstCallback) {
                return CancelHandle.create(() -> removeWaiter(pending));
            }
            callbackPending = true;
            epoch = ++callbackEpoch;
        }
        CancelHandle handle = pauseActiveTransfer(new SyncCallback() {
            // Answers each waiter in queue order with success.
            private void notifyAll(List<PendingCallback> callbacks) {
                for (PendingCallback item : callbacks) {
                    item.callback.onSuccess();
                }
            }

            // When the active task ended PAUSED and the error looks like a lost connection,
            // deferred waiters count the pause as done and get success. Every other waiter gets
            // the failure.
            private void failAll(List<PendingCallback> callbacks, String message, Throwable error, boolean paused) {
                for (PendingCallback item : callbacks) {
                    if (paused && isConnectionError(message, error) && item.deferred) {
                        item.callback.onSuccess();
                    } else {
                        item.callback.onFailure(message, error);
                    }
                }
            }

            @Override
            public void onSuccess() {
                List<PendingCallback> snapshot;
                synchronized (TransferSyncManager.this) {
                    // A cancel or disconnect has moved callbackEpoch on, so this late result is
                    // dropped and the queue is left alone.
                    if (epoch != callbackEpoch) {
                        return;
                    }
                    callbackPending = false;
                    // Copying and then clearing the queue lets callers that arrive after this
                    // point start a fresh pause.
                    snapshot = new ArrayList<PendingCallback>(waiters);
                    waiters.clear();
                }
                notifyAll(snapshot);
            }

            @Override
            public void onFailure(String message, Throwable error) {
                boolean paused;
                List<PendingCallback> snapshot;
                synchronized (TransferSyncManager.this) {
                    if (epoch != callbackEpoch) {
                        return;
                    }
                    callbackPending = false;
                    // The PAUSED check is made under the lock, before failAll runs outside it.
                    DownloadTask active = activeKey == null ? null : store.get(activeKey);
                    paused = active != null && active.getStatus() == DownloadTask.TaskStatus.PAUSED;
                    snapshot = new ArrayList<PendingCallback>(waiters);
                    waiters.clear();
                }
                failAll(snapshot, message, error, paused);
            }
        }, finishRetained);
        // Cancelling clears the batch only if it is still the current one, then cancels the
        // underlying pause.
        return CancelHandle.create(() -> cancelOperation(epoch, handle));
    }

    private void removeWaiter(PendingCallback pending) {
        synchronized (this) {
            waiters.remove(pending);
        }
    }

    /**
     * Bumps callbackEpoch so the pause's result is ignored. Queued waiters are dropped without any
     * callback.
     */
    private void cancelOperation(long epoch, CancelHandle handle) {
        synchronized (this) {
            if (epoch == callbackEpoch) {
                callbackPending = false;
                ++callbackEpoch;
                waiters.clear();
            }
        }
        if (handle != null) {
            handle.cancel();
        }
    }

    public void releaseReservation(String key, boolean enabled) {
        finishOperation(key, enabled, null);
    }

    /**
     * Ends the reservation held for key. If a pauseForOperation pause has not answered, the active
     * task is released through tryHandle and the pending hardware handle is cancelled. When
     * tryHandle refuses, the reservation, completion and restart flag stay stored and
     * completeOperationPause finishes later. A key that does not own the reservation just runs
     * done.
     */
    public void finishOperation(String key, boolean enabled, Runnable done) {
        TransferHandler transferHandler;
        CancelHandle hardwareHandle;
        String pausedKey;
        long epoch;
        boolean currentEpoch;
        synchronized (this) {
            if (key == null || !key.equals(operationSession)) {
                if (done != null) {
                    done.run();
                }
                return;
            }
            currentEpoch = isCurrentEpochSession(key);
            // Only an operation pause that has not answered leaves a task that must be released
            // here.
            pausedKey = currentEpoch && pendingPauseCallback != null ? activeKey : null;
            transferHandler = pausedKey == null ? null : registry.getDownloader(session.getProtocol());
            hardwareHandle = pendingHandle;
            epoch = operationEpoch;
            pendingPauseCallback = null;
            pendingHandle = null;
            // A non-null completion is always stored, because completeOperationPause uses it to
            // tell that the operation is finishing.
            pendingCompletion = done == null ? () -> noop() : done;
            restartAfterPause = enabled;
            // Ending without restart while a pause was in flight keeps the transfer result of this
            // session from starting the next waiting task.
            if (pausedKey != null && !enabled) suppressedTarget = key;
        }
        // With no task to release there is no handler, and the pause counts as done.
        boolean paused = transferHandler == null || transferHandler.tryHandle(pausedKey);
        if (paused && hardwareHandle != null) hardwareHandle.cancel();
        synchronized (this) {
            // Another reservation or finish changed the operation while the handler ran.
            if (epoch != operationEpoch || !key.equals(operationSession)) return;
            if (!paused) return;
            // The session must be current both before and after the unlocked calls. Otherwise only
            // the completion runs and no task state is touched.
            boolean sequentialStop = currentEpoch && isCurrentEpochSession(key);
            ++operationEpoch;
            operationSession = null;
            Runnable stopped = pendingCompletion;
            pendingCompletion = null;
            restartAfterPause = false;
            if (!sequentialStop) {
                if (stopped != null) stopped.run();
                return;
            }
            if (pausedKey != null && pausedKey.equals(activeKey)) {
                ++taskEpoch;
                activeHandle = null;
                store.updateStatus(pausedKey, DownloadTask.TaskStatus.PAUSED);
                syncState = TaskListSnapshot.ListState.PAUSED;
                notifyAndRefresh(pausedKey);
            }
            // Resumes or starts the next task only when enabled is true.
            resumeAfterClear(enabled);
            if (stopped != null) stopped.run();
        }
    }

    /**
     * Pending means a completion continuation, an active task, or any unfinished task stored for
     * this session.
     */
    public synchronized boolean hasPendingWork() {
        return session != null && (autoDeleteToken != null || activeKey != null
                || !store.listUnfinished(session.getProtocol(), resolveDeviceKey(session)).isEmpty());
    }

    public synchronized void setNetworkCheck(BooleanSupplier check) {
        // A null check restores the default that always allows starts.
        networkCheck = check == null ? () -> alwaysTrue() : check;
    }

    public synchronized void setHandlers(AutoDeleteHandler handler, DelayScheduler delayScheduler) {
        if (handler == null || delayScheduler == null) {
            throw new IllegalArgumentException("handler/scheduler required");
        }
        autoDeleteHandler = handler;
        scheduler = delayScheduler;
    }

    public void setCallbackExecutor(Executor executor) {
        if (executor == null) {
            throw new IllegalArgumentException("executor required");
        }
        callbackExecutor = executor;
    }

    /**
     * For the v2 protocol with no hold and the network allowed, this switches to the first other
     * unreserved WAITING or PAUSED task by start offset. Otherwise it ends the transfer through
     * onFinished and marks the task PAUSED, keeping it as the active key.
     */
    public boolean pauseOrSwitchTask(String taskKey) {
        String nextKey = null;
        TransferHandler transferHandler;
        String currentSession;
        long epoch;
        synchronized (this) {
            if (isOperationPending() || taskKey == null || !taskKey.equals(activeKey)
                    || session == null || switchPending || callbackPending) {
                return false;
            }
            // The network check runs under the monitor, so a slow check delays every other caller.
            if (holdCount == 0 && alwaysTrueSafe() && "v2".equalsIgnoreCase(session.getProtocol())) {
                List<DownloadTask> visibleTasks = sortByPriority(
                        store.listUnfinished(session.getProtocol(), resolveDeviceKey(session)));
                for (DownloadTask item : visibleTasks) {
                    if (taskKey.equals(item.getTaskId()) || isReservedTask(item)) continue;
                    if (item.getStatus() == DownloadTask.TaskStatus.WAITING || item.getStatus() == DownloadTask.TaskStatus.PAUSED) {
                        nextKey = item.getTaskId();
                        break;
                    }
                }
            }
            transferHandler = registry.getDownloader(session.getProtocol());
            currentSession = session.getSessionId();
            epoch = taskEpoch;
        }
        if (nextKey != null) {
            return switchTo(nextKey);
        }
        if (transferHandler != null) transferHandler.onFinished(taskKey);
        synchronized (this) {
            // Any start, stop or pause while onFinished ran bumps taskEpoch and makes this pause
            // void.
            if (!isCurrentTask(currentSession, epoch, taskKey)) return false;
            DownloadTask active = store.get(taskKey);
            // Only a SYNCING or already PAUSED task is paused. A FAILED or COMPLETED active task
            // is left as it is.
            if (active == null || (active.getStatus() != DownloadTask.TaskStatus.SYNCING
                    && active.getStatus() != DownloadTask.TaskStatus.PAUSED)) return false;
            ++taskEpoch;
            activeHandle = null;
            store.updateStatus(taskKey, DownloadTask.TaskStatus.PAUSED);
            syncState = TaskListSnapshot.ListState.PAUSED;
            notifyAndRefresh(taskKey);
            return true;
        }
    }

    /**
     * Replacing a different session first runs the full disconnect cleanup for the old one. The
     * new session then becomes current even if its listing is already loading, in which case
     * nothing more happens. Otherwise the provider lists the files, and every later step is
     * checked against the sessionEpoch captured here.
     */
    public void loadSourceSession(TransferSession current) {
        if (current == null || current.getSessionId() == null) return;
        TransferSession previous;
        synchronized (this) {
            previous = session;
        }
        if (previous != null && !isSameSession(previous, current)) {
            clearOnDisconnect(previous);
        }
        TransferProvider dataProvider;
        long epoch;
        synchronized (this) {
            session = current;
            // The session is switched even when its listing is in flight, so the in-flight listing
            // still matches it.
            if (loadingSessions.contains(current.getSessionId())) return;
            dataProvider = registry.getProtocol(current.getProtocol());
            // With no provider for the protocol, the session is set but the list state stays as it
            // was.
            if (dataProvider == null) return;
            loadingSessions.add(current.getSessionId());
            syncState = TaskListSnapshot.ListState.LIST_LOADING;
            // Every listing gets a new epoch, so results of an older listing for the same session
            // are discarded.
            epoch = ++sessionEpoch;
            notifyStateListeners();
        }
        dataProvider.start(current, new ListingCallback() {
            private List<String> loadItems(TransferSession item, long id, TransferProvider v, List<FileRecord> fs) throws Exception {
                return TransferSyncManager.this.collectSourceItems(item, id, v, fs);
            }

            private void loadedItems(TransferSession item, long id, List<String> changed) throws Exception {
                TransferSyncManager.this.onSourceLoaded(item, id, changed);
            }

            private void loadFailed(TransferSession item, long id, Throwable cause) throws Exception {
                writeTrace("sync_source_failed,session=" + item.getSessionId() + ",error=" + cause);
                TransferSyncManager.this.onSourceFailed(item, id);
            }

            private void failSource(TransferSession item, long id) {
                TransferSyncManager.this.onSourceFailed(item, id);
            }

            @Override
            public void onFilesListed(long totalSize, List<FileRecord> files) {
                // Reconciliation runs on ioExecutor and the list of changed task ids is applied on
                // mainExecutor. An error in reconciliation is traced and ends in onSourceFailed.
                RxObservables.fromCallable(() -> loadItems(current, epoch, dataProvider, files))
                        .subscribeOn(ioExecutor)
                        .observeOn(mainExecutor)
                        .subscribe(items -> loadedItems(current, epoch, items),
                                cause -> loadFailed(current, epoch, cause));
            }

            @Override
            public void onError(String message, Throwable cause) {
                // A listing error is applied on mainExecutor, like a success.
                mainExecutor.schedule(() -> failSource(current, epoch));
            }
        });
    }

    /**
     * Checks the epoch before and after building the batch, so work done outside the lock,
     * including the provider's canHandle calls, is discarded if the session changed. A null list
     * still passes both checks but changes nothing.
     */
    private List<String> collectSourceItems(
            TransferSession current,
            long epoch,
            TransferProvider dataProvider,
            List<FileRecord> files) {
        synchronized (this) {
            if (epoch != sessionEpoch || !isSameSession(session, current)) return Collections.emptyList();
        }
        SourceBatch source = new SourceBatch(dataProvider.isActive());
        if (files != null) {
            for (FileRecord item : files) {
                // Null entries are skipped, and a repeated describe() value keeps only its first
                // entry.
                if (item == null || !source.keys.add(item.describe())) continue;
                // A file counts as complete locally only when the provider is active and accepts
                // it. With an inactive provider every entry becomes a candidate task.
                boolean complete = source.completeSnapshot && dataProvider.canHandle(item);
                source.items.add(new SourceItem(item, complete));
            }
        }
        synchronized (this) {
            if (epoch != sessionEpoch || !isSameSession(session, current)) return Collections.emptyList();
            return files == null ? Collections.emptyList() : syncSourceItems(current, source);
        }
    }

    /**
     * Marks the list ready for this epoch and notifies each changed task. Only if switchToSession
     * or rebuildSession asked for this session does it go on to resume the active task or start
     * the next waiting one.
     */
    private synchronized void onSourceLoaded(
            TransferSession current,
            long epoch,
            List<String> changedKeys) {
        if (epoch != sessionEpoch || !isSameSession(session, current)) return;
        // deferredSession is cleared here in every case, so the auto-start applies to one listing
        // only.
        boolean autoStart = isSameValue(deferredSession, current.getSessionId());
        deferredSession = null;
        readyEpoch = epoch;
        syncState = TaskListSnapshot.ListState.LIST_READY;
        for (String key : changedKeys) notifyTaskChanged(key);
        notifyStateListeners();
        if (!autoStart) return;
        if (activeKey != null) {
            resumePausedTask();
        } else {
            tryStartNext();
        }
    }

    /**
     * Clears readiness and any pending auto-start. Tasks already stored remain.
     */
    private synchronized void onSourceFailed(TransferSession current, long epoch) {
        if (epoch != sessionEpoch || !isSameSession(session, current)) return;
        deferredSession = null;
        readyEpoch = -1L;
        syncState = TaskListSnapshot.ListState.FAILED;
        notifyStateListeners();
    }

    /**
     * If this session's listing was already requested, rebuildSession reloads it with auto-start.
     * Otherwise the session is marked for auto-start and loaded.
     */
    public void switchToSession(TransferSession current) {
        if (current == null || current.getSessionId() == null) return;
        synchronized (this) {
            if (session != null && isSameSession(session, current)
                    && loadingSessions.contains(current.getSessionId())) {
                rebuildSession();
                return;
            }
            deferredSession = current.getSessionId();
        }
        loadSourceSession(current);
    }

    /**
     * Adopts the session without requesting a listing and reports the list as PAUSED. A different
     * session already loaded, or any reservation, switch, pause batch or hold, makes it refuse.
     */
    public boolean startSession(TransferSession current) {
        synchronized (this) {
            if (current == null || current.getSessionId() == null || operationSession != null
                    || switchPending || callbackPending || holdCount > 0) {
                return false;
            }
            if (session != null && !isSameSession(session, current)) {
                return false;
            }
            session = current;
            syncState = TaskListSnapshot.ListState.PAUSED;
            notifyStateListeners();
            return true;
        }
    }

    /**
     * Tears down everything tied to a session. A null argument clears the current session, and a
     * non-null one is ignored unless it is current. An active task is kept as a DetachedSync
     * because its transfer may still run on the device. All tasks of the session are removed,
     * every epoch is bumped, and after the lock is released the provider is stopped and removed
     * tasks are passed to tryHandle.
     */
    public void clearOnDisconnect(TransferSession disconnected) {
        List<String> physicalKeys;
        TransferHandler transferHandler;
        TransferProvider sessionProvider;
        DownloadTask detachedTask;
        Runnable detachedDone;
        DetachedSync detached;
        TransferSession current;
        synchronized (this) {
            // A non-null session that is not current leaves state untouched.
            if (disconnected != null && !isSameSession(session, disconnected)) return;
            current = disconnected == null ? session : disconnected;
            statesByKey.clear();
            detachedTask = activeKey == null ? null : store.get(activeKey);
            transferHandler = current == null ? null : registry.getDownloader(current.getProtocol());
            sessionProvider = current == null ? null : registry.getProtocol(current.getProtocol());
            // An operation that was still finishing is closed here. Its completion runs when the
            // detached transfer settles, or at the end when nothing was active.
            detachedDone = pendingCompletion;
            if (detachedDone != null) {
                ++operationEpoch;
                operationSession = null;
                pendingPauseCallback = null;
                pendingHandle = null;
                pendingCompletion = null;
                restartAfterPause = false;
            }
            detached = detachedTask == null ? null : new DetachedSync(
                    current == null ? null : current.getSessionId(), taskEpoch, detachedTask.getKey(),
                    detachedTask.getFile(), detachedDone);
            if (detached != null) {
                detachedByKey.put(detachedTask.getTaskId(), detached);
                detachedByStable.put(detachedTask.getKey(), detached);
            }
            // Bumping each epoch turns every listing, transfer and pause callback still in flight
            // into a stale one.
            ++sessionEpoch;
            readyEpoch = -1L;
            ++taskEpoch;
            callbackPending = false;
            ++callbackEpoch;
            waiters.clear();
            pausing = false;
            deferredPause = false;
            switchPending = false;
            switchTarget = null;
            reservedSession = null;
            reservedKeys.clear();
            ignoredKeys.clear();
            hasWaiting = false;
            physicalKeys = new ArrayList<String>();
            // With no session, current is also null, so every task in the store is removed.
            if (current == null) {
                for (DownloadTask item : new ArrayList<DownloadTask>(store.listAll())) {
                    physicalKeys.add(item.getTaskId());
                    store.remove(item.getTaskId());
                }
            } else {
                for (DownloadTask item : new ArrayList<DownloadTask>(store.listTasks(current.getProtocol(), resolveDeviceKey(current)))) {
                    physicalKeys.add(item.getTaskId());
                    store.remove(item.getTaskId());
                }
            }
            writeTrace("sync_state_cleared_on_disconnect,session="
                    + (current == null ? "null" : current.getSessionId())
                    + ",taskCount=" + physicalKeys.size()
                    + ",detachedImport=" + (detached != null));
            String currentSession = current == null ? null : current.getSessionId();
            loadingSessions.remove(currentSession);
            if (isSameValue(deferredSession, currentSession)) deferredSession = null;
            // Detached transfers that were waiting to restart tasks in this session lose that
            // link, since the session is gone.
            for (DetachedSync item : detachedByKey.values()) {
                if (isSameValue(item.sessionKey, currentSession)) item.sessionKey = null;
            }
            activeKey = null;
            activeHandle = null;
            session = null;
            autoDeleteToken = null;
            syncState = TaskListSnapshot.ListState.IDLE;
            notifyStateListeners();
        }
        if (sessionProvider != null && current != null) sessionProvider.stop(current);
        for (String key : physicalKeys) {
            // The detached task is released once, in the step below, rather than in this loop.
            if (transferHandler != null && key != null && key.equals(detachedTask == null ? null : detachedTask.getTaskId())) continue;
            if (transferHandler != null) transferHandler.tryHandle(key);
        }
        if (detachedTask != null) {
            // If the handler releases the detached transfer now, it is settled at once with no
            // outcome. Otherwise a late onTransferResult with the recorded epoch settles it.
            if (transferHandler == null || transferHandler.tryHandle(detachedTask.getTaskId())) {
                synchronized (this) { completeDetached(detachedTask.getTaskId(), detached, null); }
            }
        } else if (detachedDone != null) {
            detachedDone.run();
        }
    }

    /**
     * Pause used by switchTo: a non-deferred waiter in the shared batch, with retainFailure true.
     */
    private CancelHandle pauseActive(SyncCallback callback) {
        return startSyncInternal(callback, true, false, false);
    }

    /**
     * Pauses the active transfer for the batch in startSyncInternal. No active task, or a PAUSED
     * one with no handle, succeeds at once, and a missing handler fails. Otherwise taskEpoch is
     * bumped, which makes the running transfer's own callbacks stale, and the handler is asked to
     * pause through resolveSession. A returned handle means the reporter answers later; no handle
     * means the transfer is ended and paused directly.
     */
    private CancelHandle pauseActiveTransfer(SyncCallback callback, boolean retainFailure) {
        if (callback == null) throw new IllegalArgumentException("callback required");
        boolean retained;
        long epoch;
        String key;
        TransferHandler transferHandler;
        synchronized (this) {
            if (session == null || activeKey == null) {
                epoch = taskEpoch;
                key = null;
                transferHandler = null;
                retained = false;
            } else {
                transferHandler = registry.getDownloader(session.getProtocol());
                key = activeKey;
                // From here on the transfer's progress and result callbacks fail isCurrentTask, so
                // only this pause decides the task's state.
                epoch = ++taskEpoch;
                DownloadTask active = store.get(key);
                retained = active != null
                        && active.getStatus() == DownloadTask.TaskStatus.PAUSED
                        && activeHandle == null;
            }
        }
        if (key == null) {
            callback.onSuccess();
            return CancelHandle.cancelled();
        }
        if (retained) {
            callback.onSuccess();
            return CancelHandle.cancelled();
        }
        if (transferHandler == null) {
            callback.onFailure("Hardware downloader unavailable", null);
            return CancelHandle.cancelled();
        }
        String physicalKey = key;
        long physicalEpoch = epoch;
        TransferHandler activeHandler = transferHandler;
        TransferHandler.Reporter reporter = new TransferHandler.Reporter() {
            // A connection error while a deferred waiter is queued still parks the task as PAUSED,
            // but the batch is told of the original failure, which failAll turns into success for
            // deferred waiters. A session-unavailable message without retainFailure releases the
            // task as stale. Every other error marks it FAILED.
            private void finish(String message, Throwable cause) {
                boolean shouldRetain;
                synchronized (TransferSyncManager.this) {
                    shouldRetain = isConnectionError(message, cause)
                            && hasWaitingCallbacks();
                }
                if (shouldRetain) {
                    retainPausedTask(physicalKey, physicalEpoch, activeHandler, new SyncCallback() {
                        @Override
                        public void onSuccess() {
                            callback.onFailure(message, cause);
                        }

                        @Override
                        public void onFailure(String followupMessage, Throwable followupCause) {
                            callback.onFailure(followupMessage, followupCause);
                        }
                    });
                } else if (matchesSessionUnavailable(message) && !retainFailure) {
                    pauseStaleTask(physicalKey, physicalEpoch, activeHandler, callback);
                } else {
                    failActiveTask(physicalKey, physicalEpoch, message, cause, callback);
                }
            }

            @Override public void onDone() {
                retainPausedTask(physicalKey, physicalEpoch, activeHandler, callback);
            }

            @Override public void onError(String message, Throwable cause) {
                finish(message, cause);
            }
        };
        try {
            CancelHandle pauseHandle = transferHandler.resolveSession(key, reporter);
            if (pauseHandle != null) {
                boolean pausedNow;
                synchronized (this) {
                    DownloadTask active = isCurrentEpoch(key, epoch) ? store.get(key) : null;
                    // The handle is stored only while the task is still SYNCING in this epoch.
                    // Otherwise it is cancelled, the callback is answered and it is returned.
                    if (active != null && active.getStatus() == DownloadTask.TaskStatus.SYNCING) {
                        activeHandle = pauseHandle;
                        return pauseHandle;
                    }
                    // A task the reporter already paused answers success. Any other state,
                    // including a task no longer current, answers failure.
                    pausedNow = active != null && active.getStatus() == DownloadTask.TaskStatus.PAUSED;
                }
                pauseHandle.cancel();
                if (pausedNow) {
                    callback.onSuccess();
                } else {
                    callback.onFailure("Unable to pause active sync task", null);
                }
                return pauseHandle;
            }
            // A null handle means the handler offers no asynchronous pause, so the transfer is
            // ended and paused directly and the task is marked PAUSED below.
            transferHandler.onFinished(key);
            transferHandler.onPaused(key);
        } catch (RuntimeException error) {
            // A throwing handler marks the task FAILED and fails the batch.
            failActiveTask(key, epoch, "Unable to pause active sync task", error, callback);
            return CancelHandle.cancelled();
        }
        synchronized (this) {
            if (!isCurrentEpoch(key, epoch)) return CancelHandle.cancelled();
            store.updateStatus(key, DownloadTask.TaskStatus.PAUSED);
            syncState = TaskListSnapshot.ListState.PAUSED;
            activeHandle = null;
            notifyAndRefresh(key);
        }
        callback.onSuccess();
        return CancelHandle.cancelled();
    }

    /**
     * Checks the epoch before calling onPaused and again afterwards, because the handler runs
     * outside the monitor. If either check fails, it returns without calling the callback.
     */
    private void retainPausedTask(String key, long epoch, TransferHandler activeTransferHandler, SyncCallback callback) {
        synchronized (this) { if (!isCurrentEpoch(key, epoch)) return; }
        try {
            activeTransferHandler.onPaused(key);
        } catch (RuntimeException error) {
            failActiveTask(key, epoch, "Unable to retain paused transfer", error, callback);
            return;
        }
        synchronized (this) {
            if (!isCurrentEpoch(key, epoch)) return;
            store.updateStatus(key, DownloadTask.TaskStatus.PAUSED);
            syncState = TaskListSnapshot.ListState.PAUSED;
            activeHandle = null;
            notifyAndRefresh(key);
        }
        callback.onSuccess();
    }

    /**
     * Unlike retainPausedTask, it also clears activeKey, so the task stays PAUSED but is no longer
     * active and tryStartWaiting may pick another one.
     */
    private void pauseStaleTask(String key, long epoch, TransferHandler activeTransferHandler, SyncCallback callback) {
        try {
            activeTransferHandler.onPaused(key);
        } catch (RuntimeException error) {
            failActiveTask(key, epoch, "Unable to release stale sync task", error, callback);
            return;
        }
        synchronized (this) {
            if (!isCurrentEpoch(key, epoch)) return;
            activeHandle = null;
            activeKey = null;
            store.updateStatus(key, DownloadTask.TaskStatus.PAUSED);
            syncState = TaskListSnapshot.ListState.PAUSED;
            notifyAndRefresh(key);
        }
        callback.onSuccess();
    }

    /**
     * activeKey is left pointing at the failed task, so startTask and tryStartWaiting refuse until
     * it is stopped, switched or replaced. A null message becomes a generic one.
     */
    private void failActiveTask(String key, long epoch, String message, Throwable cause, SyncCallback callback) {
        String failure;
        synchronized (this) {
            if (!isCurrentEpoch(key, epoch)) return;
            activeHandle = null;
            store.updateStatus(key, DownloadTask.TaskStatus.FAILED);
            syncState = TaskListSnapshot.ListState.FAILED;
            notifyAndRefresh(key);
            failure = message == null ? "Unable to pause active sync task" : message;
        }
        callback.onFailure(failure, cause);
    }

    public void beginPause() {
        // While set, a finished switch pause is parked until endPause.
        synchronized (this) { pausing = true; }
    }

    /**
     * Clears the pause window and replays a switch result parked during it.
     */
    public void endPause() {
        boolean pending;
        boolean retained;
        synchronized (this) {
            pausing = false;
            pending = deferredPause;
            retained = deferredPauseRetain;
            deferredPause = false;
        }
        if (pending) {
            finishSwitch(retained);
        }
    }

    /**
     * Ends the file reservation held for key. If tryStartWaiting found only reserved tasks waiting
     * and key is still the current session, it tries to start the next task.
     */
    public synchronized void resetSwitchKeys(String key) {
        if (key == null || !key.equals(reservedSession)) return;
        boolean shouldRestart = hasWaiting && session != null && key.equals(session.getSessionId());
        reservedKeys.clear();
        reservedSession = null;
        hasWaiting = false;
        if (shouldRestart) tryStartNext();
    }

    /**
     * Accepts only names already reserved for this session. They go into ignoredKeys so later
     * listings skip them, and every unfinished task for those names is removed. An active one is
     * first dropped from active, and the handler gets onPaused for each removed task.
     */
    public synchronized void reserveFiles(String key, Set<String> names) {
        if (session == null || !session.getSessionId().equals(key)
                || !key.equals(reservedSession) || !reservedKeys.containsAll(names)) {
            return;
        }
        ignoredKeys.addAll(names);
        List<DownloadTask> tasks = new ArrayList<DownloadTask>(store.listTasks(session.getProtocol(), resolveDeviceKey(session)));
        for (DownloadTask task : tasks) {
            if (!names.contains(task.getFile().getName())) continue;
            if (task.getStatus() == DownloadTask.TaskStatus.COMPLETED) continue;
            if (task.getTaskId().equals(activeKey)) {
                ++taskEpoch;
                activeKey = null;
                activeHandle = null;
                syncState = TaskListSnapshot.ListState.IDLE;
            }
            store.remove(task.getTaskId());
            TransferHandler transferHandler = registry.getDownloader(session.getProtocol());
            if (transferHandler != null) transferHandler.onPaused(task.getTaskId());
        }
        notifyStateListeners();
    }

    /**
     * Reserves file names for the current v2 session. It refuses while an operation, switch or
     * pause batch is pending, when the names are empty, or when this session already holds a
     * reservation.
     */
    public synchronized boolean reserveSessionFiles(String key, Set<String> names) {
        if (session == null || !"v2".equalsIgnoreCase(session.getProtocol()) || !session.getSessionId().equals(key)
                || names == null || names.isEmpty() || isOperationPending() || switchPending || callbackPending) {
            return false;
        }
        // A reservation held for another session id is discarded. One already held for this
        // session refuses a second one below.
        if (reservedSession != null && !reservedSession.equals(key)) {
            reservedSession = null;
            reservedKeys.clear();
        }
        if (reservedSession != null) {
            return false;
        }
        DownloadTask active = currentTask();
        // An active task for a reserved name is allowed only when it is already PAUSED and the
        // handler does not report it to be skipped.
        if (active != null && names.contains(active.getFile().getName())) {
            TransferHandler transferHandler = registry.getDownloader(session.getProtocol());
            if (active.getStatus() != DownloadTask.TaskStatus.PAUSED
                    || transferHandler != null && transferHandler.shouldSkip(active.getTaskId())) {
                return false;
            }
        }
        // A detached transfer for the same protocol, device and file name blocks the reservation.
        for (DetachedSync detached : detachedByStable.values()) {
            if (detached != null && detached.transferInfo != null
                    && isSameValue(detached.transferInfo.getProtocol(), session.getProtocol())
                    && isSameValue(detached.transferInfo.getDeviceId(), resolveDeviceKey(session))
                    && names.contains(detached.transferInfo.getName())) {
                return false;
            }
        }
        reservedSession = key;
        hasWaiting = false;
        reservedKeys.addAll(names);
        return true;
    }

    /**
     * Switching to the active task resumes it, and with no active task the target starts directly.
     * Otherwise it records the target, marks a switch pending and pauses the active task through
     * the shared batch, and finishSwitch starts the target afterwards. A second request during a
     * pending switch only replaces the target and returns true.
     */
    public boolean switchTo(String key) {
        Log.d(TRANSFER_TRACE_TAG, "switchTo requested target=" + key);
        boolean direct = false;
        boolean sameTask;
        synchronized (this) {
            if (autoDeleteToken != null || isOperationPending() || holdCount > 0 || key == null || session == null) {
                Log.d(TRANSFER_TRACE_TAG, "switchTo rejected target=" + key
                        + ", active=" + activeKey + ", session=" + (session == null ? "null" : session.getSessionId()));
                return false;
            }
            sameTask = key.equals(activeKey);
            if (!sameTask) {
                DownloadTask target = store.get(key);
                // A reserved, COMPLETED or foreign-device task is refused before any state
                // changes.
                if (target == null || isReservedTask(target) || target.getStatus() == DownloadTask.TaskStatus.COMPLETED
                        || !isTaskForSession(target, session)) {
                    Log.d(TRANSFER_TRACE_TAG, "switchTo rejected target=" + key
                            + ", file=" + (target == null ? "null" : target.getFile().getName())
                            + ", state=" + (target == null ? "null" : target.getStatus())
                            + ", reserved=" + isReservedTask(target)
                            + ", taskDevice=" + (target == null ? "null" : target.getDeviceId())
                            + ", activeDevice=" + resolveDeviceKey(session));
                    return false;
                }
                switchTarget = key;
                if (activeKey == null) {
                    direct = true;
                } else {
                    if (switchPending) return true;
                    switchPending = true;
                }
            }
        }
        if (sameTask) {
            Log.d(TRANSFER_TRACE_TAG, "switchTo resumes current target=" + key);
            return resumeTask(key);
        }
        if (direct) {
            Log.d(TRANSFER_TRACE_TAG, "switchTo starts directly target=" + key);
            return startTask(key);
        }
        Log.d(TRANSFER_TRACE_TAG, "switchTo pauses active before target=" + key);
        // completePause gets true on success. finishSwitch then starts the target, while on
        // failure it only settles the list state.
        pauseActive(new SyncCallback() {
            @Override
            public void onSuccess() {
                completePause(true);
            }

            @Override
            public void onFailure(String message, Throwable error) {
                completePause(false);
            }
        });
        return true;
    }

    /**
     * Starts a transfer for a stored, unreserved, unfinished task of this session when nothing is
     * active. A task with a detached transfer, or one the handler says to skip, is refused. With
     * no handler for the protocol, the task is marked FAILED.
     */
    public synchronized boolean startTask(String key) {
        if (autoDeleteToken != null || isOperationPending() || holdCount > 0 || key == null
                || activeKey != null || session == null) {
            return false;
        }
        DownloadTask task = store.get(key);
        if (task == null || isReservedTask(task) || task.getStatus() == DownloadTask.TaskStatus.COMPLETED
                || !isTaskForSession(task, session)) {
            return false;
        }
        // Sets the throttle reference of shouldReportProgress to this task and to now.
        lastKey = key;
        lastTime = System.currentTimeMillis();
        TransferHandler transferHandler = registry.getDownloader(session.getProtocol());
        if (detachedByKey.containsKey(key) || detachedByStable.containsKey(task.getKey())
                || transferHandler != null && transferHandler.shouldSkip(key)) {
            return false;
        }
        if (transferHandler == null) {
            store.updateStatus(key, DownloadTask.TaskStatus.FAILED);
            notifyAndRefresh(key);
            return false;
        }
        activeKey = key;
        store.updateStatus(key, DownloadTask.TaskStatus.SYNCING);
        syncState = TaskListSnapshot.ListState.SYNCING;
        store.updateProgress(key, task.getProgress(), task.getDownloadedBytes());
        notifyAndRefresh(key);
        // The stored status is SYNCING before the transfer is created, so a synchronous callback
        // from the handler sees the task as running.
        startTransfer(task);
        return true;
    }

    /**
     * For a key that is not active, this delegates to switchTo. For the active key, the handler
     * gets onStarted and the task is marked SYNCING, unless a stop or pause bumped taskEpoch in
     * the meantime. No new transfer is created.
     */
    public synchronized boolean resumeTask(String key) {
        boolean sameTask;
        long epoch;
        TransferHandler transferHandler;
        synchronized (this) {
            if (isOperationPending() || holdCount > 0 || key == null) {
                return false;
            }
            if (isReservedTask(store.get(key))) {
                return false;
            }
            sameTask = key.equals(activeKey);
            transferHandler = sameTask ? registry.getDownloader(session == null
                    ? null : session.getProtocol()) : null;
            epoch = taskEpoch;
        }
        if (!sameTask) {
            return switchTo(key);
        }
        if (transferHandler != null) transferHandler.onStarted(key);
        synchronized (this) {
            if (epoch != taskEpoch || !key.equals(activeKey)) {
                return false;
            }
            store.updateStatus(key, DownloadTask.TaskStatus.SYNCING);
            syncState = TaskListSnapshot.ListState.SYNCING;
        }
        notifyAndRefresh(key);
        return true;
    }

    public synchronized DownloadTask currentTask() {
        return activeKey == null ? null : store.get(activeKey);
    }

    public synchronized TransferSession getSession() {
        return session;
    }

    /**
     * Restarts a PAUSED active task with a fresh transfer, but only when no pause handle is held
     * for it and a handler exists. firstProgress lets the next progress report bypass the
     * throttle.
     */
    public synchronized boolean resumePausedTask() {
        if (isOperationPending() || holdCount > 0 || session == null || activeKey == null
                || activeHandle != null) {
            return false;
        }
        DownloadTask active = store.get(activeKey);
        if (active == null || isReservedTask(active)
                || active.getStatus() != DownloadTask.TaskStatus.PAUSED
                || !isTaskForSession(active, session)
                || registry.getDownloader(session.getProtocol()) == null) return false;
        store.updateStatus(activeKey, DownloadTask.TaskStatus.SYNCING);
        syncState = TaskListSnapshot.ListState.SYNCING;
        firstProgress = true;
        notifyAndRefresh(activeKey);
        startTransfer(active);
        return true;
    }

    /**
     * Marks the active task PAUSED and drops its handle without telling the handler. activeKey
     * stays set.
     */
    public synchronized void markActivePaused() {
        if (activeKey == null) return;
        store.updateStatus(activeKey, DownloadTask.TaskStatus.PAUSED);
        activeHandle = null;
        syncState = TaskListSnapshot.ListState.PAUSED;
        notifyAndRefresh(activeKey);
    }

    /**
     * Forgets that the listing was requested, so loadSourceSession requests it again for the same
     * session.
     */
    public synchronized void restartSession() {
        if (isOperationPending() || session == null) return;
        loadingSessions.remove(session.getSessionId());
        loadSourceSession(session);
    }

    public synchronized void acquireHold() {
        ++holdCount;
    }

    /**
     * On the last release, a v2 active task that sits PAUSED with no handle and no pause batch is
     * dropped from active, so the next task is chosen afresh by priority. The listing is then
     * reloaded with auto-start.
     */
    public synchronized void releaseHoldAndResume() {
        if (holdCount == 0) return;
        if (--holdCount == 0) {
            DownloadTask active = activeKey == null ? null : store.get(activeKey);
            if (session != null && "v2".equalsIgnoreCase(session.getProtocol())
                    && active != null && active.getStatus() == DownloadTask.TaskStatus.PAUSED
                    && activeHandle == null && !callbackPending) {
                ++taskEpoch;
                activeKey = null;
            }
            rebuildSession();
        }
    }

    /**
     * Marks the current session for auto-start and reloads its listing.
     */
    public synchronized void rebuildSession() {
        if (session == null) return;
        deferredSession = session.getSessionId();
        restartSession();
    }

    /**
     * Without a handler only the stored handle is cancelled; with one, the transfer is ended and
     * paused through it. The task then becomes PAUSED and no longer active, unless a newer start
     * or stop changed taskEpoch meanwhile. hasWaiting is cleared even when nothing is active.
     */
    public boolean stopActiveTask() {
        String key;
        long epoch;
        CancelHandle handle;
        TransferHandler transferHandler;
        synchronized (this) {
            hasWaiting = false;
            if (isOperationPending() || activeKey == null) {
                return false;
            }
            key = activeKey;
            epoch = ++taskEpoch;
            handle = activeHandle;
            transferHandler = registry.getDownloader(session == null ? null : session.getProtocol());
        }
        if (transferHandler == null && handle != null) {
            handle.cancel();
        }
        if (transferHandler != null) {
            transferHandler.onFinished(key);
            transferHandler.onPaused(key);
        }
        synchronized (this) {
            if (epoch != taskEpoch || !key.equals(activeKey)) {
                return false;
            }
            store.updateStatus(key, DownloadTask.TaskStatus.PAUSED);
            activeKey = null;
            activeHandle = null;
            syncState = TaskListSnapshot.ListState.PAUSED;
            notifyAndRefresh(key);
        }
        return true;
    }

    /**
     * Pauses the active task on behalf of the reserved operation. It needs the reservation for key
     * to be current and no other operation pause pending. Results from the reporter are handed to
     * callbackExecutor. A session-unavailable error counts as success, and a null message becomes
     * a generic failure.
     */
    public void pauseForOperation(String key, SyncCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback required");
        }
        long epoch;
        String pausedKey;
        TransferHandler transferHandler;
        synchronized (this) {
            if (!isCurrentEpochSession(key) || pendingPauseCallback != null) {
                // The failure is delivered while the monitor is held.
                callback.onFailure("Device operation session unavailable or pause already pending", null);
                return;
            }
            epoch = operationEpoch;
            pausedKey = activeKey;
            transferHandler = registry.getDownloader(session.getProtocol());
            pendingPauseCallback = callback;
        }
        // With nothing active, the pause succeeds at once and no task is released.
        if (pausedKey == null) {
            completeOperationPause(key, epoch, pausedKey, transferHandler, null, null);
            return;
        }
        if (transferHandler == null) {
            completeOperationPause(key, epoch, pausedKey, null, "Hardware downloader unavailable", null);
            return;
        }
        try {
            CancelHandle pauseHandle = transferHandler.resolveSession(pausedKey, new TransferHandler.Reporter() {
                private void deliverFailure(String message, Throwable cause) {
                    String failure = message;
                    if (matchesSessionUnavailable(failure)) {
                        failure = null;
                    } else if (failure == null) {
                        failure = "Unable to pause active sync task";
                    }
                    completeOperationPause(key, epoch, pausedKey, transferHandler, failure, cause);
                }

                @Override public void onDone() {
                    callbackExecutor.execute(
                            () -> completeOperationPause(key, epoch, pausedKey, transferHandler, null, null));
                }

                @Override public void onError(String message, Throwable cause) {
                    callbackExecutor.execute(() -> deliverFailure(message, cause));
                }
            });
            // A null handle means there is nothing to wait for, so the transfer is ended and the
            // pause completes now.
            if (pauseHandle == null) {
                transferHandler.onFinished(pausedKey);
                completeOperationPause(key, epoch, pausedKey, transferHandler, null, null);
            } else {
                boolean current;
                synchronized (this) {
                    // The handle is kept only if this pause is still the operation's pending one.
                    // finishOperation or a disconnect may have cleared it while resolveSession
                    // ran.
                    current = epoch == operationEpoch && pendingPauseCallback == callback;
                    if (current) {
                        pendingHandle = pauseHandle;
                    }
                }
                if (!current) {
                    pauseHandle.cancel();
                }
            }
        } catch (RuntimeException error) {
            completeOperationPause(key, epoch, pausedKey, transferHandler, "Unable to pause active sync task", error);
        }
    }

    /**
     * Settles an operation pause, either for pauseForOperation's caller or, once finishOperation
     * has run, by ending the operation. The active task is released through tryHandle only on
     * success or when finishing. If tryHandle refuses, all pending state stays as it was. Each
     * step re-checks operationEpoch and the reservation, because the handler runs unlocked.
     */
    private void completeOperationPause(String key, long epoch, String pausedKey,
                                        TransferHandler transferHandler, String message, Throwable error) {
        boolean release;
        boolean finishing;
        synchronized (this) {
            if (epoch != operationEpoch || !isCurrentEpochSession(key)
                    || pendingPauseCallback == null && pendingCompletion == null) {
                return;
            }
            finishing = pendingCompletion != null;
            // A failed pause that is not finishing leaves the task as it is and only reports the
            // failure.
            release = (finishing || message == null) && pausedKey != null && pausedKey.equals(activeKey);
        }
        if (release && !transferHandler.tryHandle(pausedKey)) {
            return;
        }
        SyncCallback callback;
        Runnable completion;
        boolean restart;
        synchronized (this) {
            if (epoch != operationEpoch || !isCurrentEpochSession(key)
                    || pendingPauseCallback == null && pendingCompletion == null) {
                return;
            }
            if (release && pausedKey.equals(activeKey)) {
                ++taskEpoch;
                activeHandle = null;
                store.updateStatus(pausedKey, DownloadTask.TaskStatus.PAUSED);
                syncState = TaskListSnapshot.ListState.PAUSED;
                notifyAndRefresh(pausedKey);
            }
            callback = pendingPauseCallback;
            completion = pendingCompletion;
            restart = restartAfterPause;
            pendingPauseCallback = null;
            pendingHandle = null;
            pendingCompletion = null;
            restartAfterPause = false;
            // Finishing clears the reservation and bumps operationEpoch, so later results for this
            // operation are dropped.
            if (finishing) {
                ++operationEpoch;
                operationSession = null;
            }
        }
        if (finishing) {
            resumeAfterClear(restart);
            if (completion != null) {
                completion.run();
            }
            return;
        }
        if (message == null) {
            callback.onSuccess();
        } else {
            callback.onFailure(message, error);
        }
    }

    /**
     * Ends a pending switch. The old task is dropped from active in every case. The list state
     * becomes LIST_READY when the pause succeeded, and otherwise PAUSED or FAILED from the old
     * task's status. Only a successful pause starts the target, and listeners are notified here
     * whenever startTask did not do it.
     */
    private synchronized void finishSwitch(boolean cancelled) {
        if (!switchPending) return;
        String key = switchTarget;
        switchTarget = null;
        DownloadTask active = activeKey == null ? null : store.get(activeKey);
        activeKey = null;
        activeHandle = null;
        syncState = cancelled ? TaskListSnapshot.ListState.LIST_READY
                : active != null && active.getStatus() == DownloadTask.TaskStatus.PAUSED
                ? TaskListSnapshot.ListState.PAUSED : TaskListSnapshot.ListState.FAILED;
        switchPending = false;
        Log.d(TRANSFER_TRACE_TAG, "switchTo pause complete paused=" + cancelled + ", target=" + key);
        if (!cancelled || key == null || !startTask(key)) {
            notifyStateListeners();
        }
    }

    /**
     * While beginPause is in effect, the result is parked and replayed by endPause. A later result
     * overwrites an earlier parked one.
     */
    private void completePause(boolean retainFailure) {
        synchronized (this) {
            if (pausing) {
                deferredPause = true;
                deferredPauseRetain = retainFailure;
                return;
            }
        }
        finishSwitch(retainFailure);
    }

    /**
     * Clears the task's progress timestamp, bumps taskEpoch and binds the progress and result
     * callbacks to that epoch and session id, so callbacks from an earlier transfer of the same
     * task are ignored. The handle is kept as activeHandle only if the task is still current after
     * createTransfer returns; otherwise it is cancelled.
     */
    private synchronized CancelHandle startTransfer(DownloadTask task) {
        if (isOperationPending() || task == null || session == null
                || !task.getTaskId().equals(activeKey)) return CancelHandle.cancelled();
        TransferHandler transferHandler = registry.getDownloader(session.getProtocol());
        if (transferHandler == null) return CancelHandle.cancelled();
        String currentSession = session.getSessionId();
        String key = task.getTaskId();
        task.updateProgress(-1L);
        long epoch = ++taskEpoch;
        CancelHandle transferHandle = transferHandler.createTransfer(
                session,
                task.getFile(),
                key,
                progress -> onDownloadProgress(currentSession, epoch, key, progress),
                outcome -> onTransferResult(currentSession, epoch, key, outcome));
        if (isCurrentTask(currentSession, epoch, key)) activeHandle = transferHandle;
        else if (transferHandle != null) transferHandle.cancel();
        return transferHandle;
    }

    private synchronized void onDownloadProgress(
            String currentSession,
            long epoch,
            String key,
            TransferProgress progress) {
        // Reports from a stale epoch, session or task are ignored.
        if (progress == null || !isCurrentTask(currentSession, epoch, key)) return;
        DownloadTask task = store.get(key);
        // The timestamp is recorded only while bytes are moving; any other phase stores -1.
        if (task != null) {
            task.updateProgress(progress.getState() == TransferPhase.TRANSFERRING
                    ? progress.getTimestamp() : -1L);
        }
        // The fraction is done over total, for example 250 of 1000 bytes gives 0.25. A total of
        // zero or less gives 0 rather than a division.
        float p = progress.getTotalBytes() > 0L ? (float) progress.getBytesDone() / (float) progress.getTotalBytes() : 0.0F;
        store.updateProgress(key, p, progress.getBytesDone());
        boolean error = progress.getState() == TransferPhase.FAILED;
        // A FAILED phase marks the task failed at once but leaves it active. The final result
        // still arrives through onTransferResult.
        if (error) {
            store.updateStatus(key, DownloadTask.TaskStatus.FAILED);
            syncState = TaskListSnapshot.ListState.FAILED;
        }
        if (error || shouldReportProgress(key, p, progress.getState())) {
            notifyAndRefresh(key);
        }
    }

    /**
     * Applies a transfer's final outcome. A stale result can only settle a matching DetachedSync.
     * A v2 retryable failure restarts the transfer once. Any other outcome sets the final status,
     * frees the active slot except on TRANSPORT_LOST, and may start the next task, after the
     * auto-delete handler when there is one.
     */
    private void onTransferResult(String currentSession, long epoch, String key, TransferOutcome outcome) {
        DownloadTask task;
        boolean retry;
        synchronized (this) {
            if (!isCurrentTask(currentSession, epoch, key)) {
                DetachedSync detached = detachedByKey.get(key);
                if (detached != null && detached.epoch == epoch && isSameValue(detached.session, currentSession)) {
                    completeDetached(key, detached, outcome);
                }
                return;
            }
            task = store.get(key);
            if (task == null) return;
            // Auto-retry needs no reserved operation, no suppression for this session, the v2
            // protocol, a RETRYABLE_FAILURE whose error is retryable, and a retry count of zero.
            // For example, a first retryable failure restarts, and a failure after a recorded
            // retry falls through to FAILED.
            retry = !isOperationPending() && !currentSession.equals(suppressedTarget) && outcome != null
                    && session != null && "v2".equalsIgnoreCase(session.getProtocol())
                    && outcome.getStatus() == TransferOutcome.Status.RETRYABLE_FAILURE
                    && outcome.getError() != null && outcome.getError().isRetryable() && task.getRetryCount() == 0;
            if (retry) {
                task.recordFailure(outcome.getError().getMessage());
                traceTaskEvent(task, "auto_retry", "retrying", "state");
                store.updateProgress(key, 0.0F, 0L);
                store.updateStatus(key, DownloadTask.TaskStatus.SYNCING);
                syncState = TaskListSnapshot.ListState.SYNCING;
                notifyAndRefresh(key);
            }
        }
        if (retry) {
            synchronized (this) {
                if (!isCurrentTask(currentSession, epoch, key)) return;
                // startTransfer bumps taskEpoch again, so callbacks from the failed transfer are
                // dropped. If an operation was reserved meanwhile, the result falls through and
                // the task ends FAILED.
                if (!isOperationPending()) {
                    ++taskEpoch;
                    TransferHandler transferHandler = registry.getDownloader(session.getProtocol());
                    if (transferHandler != null) transferHandler.restartTransfer(key);
                    startTransfer(task);
                    return;
                }
            }
        }
        DownloadTask finished;
        AutoDeleteHandler handler;
        Object token;
        TransferSession currentSessionCopy;
        boolean nextWaiting;
        synchronized (this) {
            if (!isCurrentTask(currentSession, epoch, key)) return;
            finished = store.get(key);
            if (finished == null) return;
            // COMPLETED sets full progress and the output id, TRANSPORT_LOST pauses, and CANCELLED
            // cancels. Every other outcome, including null, fails with the error message when
            // there is one.
            if (outcome != null && outcome.getStatus() == TransferOutcome.Status.COMPLETED) {
                store.updateProgress(key, 1.0F, finished.getFile().getSize());
                store.updateStatus(key, DownloadTask.TaskStatus.COMPLETED);
                finished.setOutput(outcome.getId(), null);
            } else if (outcome != null && outcome.getStatus() == TransferOutcome.Status.TRANSPORT_LOST) {
                store.updateStatus(key, DownloadTask.TaskStatus.PAUSED);
            }
            else if (outcome != null && outcome.getStatus() == TransferOutcome.Status.CANCELLED) {
                store.updateStatus(key, DownloadTask.TaskStatus.CANCELLED);
            }
            else {
                if (outcome != null && outcome.getError() != null) finished.setErrorMessage(outcome.getError().getMessage());
                DownloadTask.TaskStatus status = DownloadTask.TaskStatus.FAILED;
                store.updateStatus(key, status);
            }
            boolean success = outcome != null && outcome.getStatus() == TransferOutcome.Status.COMPLETED;
            if (success && "v2".equalsIgnoreCase(finished.getProtocol())) {
                traceTaskEvent(finished, "complete", "success", "result");
                // Recording COMPLETED first keeps notifyTaskState from reporting this completion
                // again as a reconcile_local change.
                statesByKey.put(key, DownloadTask.TaskStatus.COMPLETED);
                AnalyticsEvents.sendEvent("AH30003", "result", buildTaskLogMap(finished, "sync", "success"));
            }
            boolean lost = outcome != null && outcome.getStatus() == TransferOutcome.Status.TRANSPORT_LOST;
            syncState = success ? TaskListSnapshot.ListState.LIST_READY : lost ?
                    TaskListSnapshot.ListState.PAUSED : TaskListSnapshot.ListState.FAILED;
            // TRANSPORT_LOST keeps the task active and PAUSED so it can resume. Every other
            // outcome frees the active slot.
            if (!lost) activeKey = null;
            activeHandle = null;
            // Only success, permanent failure or retryable failure move on to the next task, and
            // not while an operation is reserved or after finishOperation suppressed this session.
            // CANCELLED and TRANSPORT_LOST do not.
            nextWaiting = !isOperationPending() && !currentSession.equals(suppressedTarget)
                    && (success || outcome != null && (outcome.getStatus() == TransferOutcome.Status.PERMANENT_FAILURE
                    || outcome.getStatus() == TransferOutcome.Status.RETRYABLE_FAILURE));
            // The suppression applies to one result only.
            if (currentSession.equals(suppressedTarget)) suppressedTarget = null;
            handler = success && nextWaiting ? autoDeleteHandler : null;
            currentSessionCopy = session;
            // A token is created when the auto-delete handler must run, or when a next task should
            // start and the network check passes. While it is set, every other start is refused.
            token = handler != null || nextWaiting && alwaysTrueSafe() ? new Object() : null;
            autoDeleteToken = token;
        }
        // Listeners are notified after the monitor is released.
        notifyAndRefresh(key);
        if (handler != null) {
            AtomicBoolean fired = new AtomicBoolean();
            Consumer<Boolean> done = continueScheduling -> scheduleAutoDelete(
                    fired, token, currentSessionCopy, nextWaiting, currentSession, key,
                    continueScheduling);
            try {
                handler.handle(currentSessionCopy, finished, done);
            }
            catch (RuntimeException error) {
                writeTrace("auto_delete_handler_failed task=" + key + ", error=" + error);
                // A throwing handler counts as an answer of false, so the continuation runs at
                // once.
                done.accept(false);
            }
        }
        else if (token != null) {
            // With no handler, the continuation runs now on this thread.
            onAutoDeleteReady(currentSessionCopy, token, nextWaiting);
        }
    }

    /**
     * Runs at most once per completion because of fired. It stops if a newer completion or a
     * session change replaced the token. true from the handler delays the continuation by 50 ms,
     * and a scheduler failure runs it at once.
     */
    private void scheduleAutoDelete(
            AtomicBoolean fired, Object token, TransferSession currentSession, boolean waitingExists, String currentSession1, String key, Boolean continueScheduling) {
        if (!fired.compareAndSet(false, true)) return;
        synchronized (this) {
            if (autoDeleteToken != token || !isSameSession(session, currentSession)) {
                return;
            }
        }
        Runnable continuation = () -> runAutoDelete(currentSession, token, waitingExists);
        if (Boolean.TRUE.equals(continueScheduling)) {
            writeTrace("auto_delete_next_scheduled session=" + currentSession1
                    + ", task=" + key + ", delayMs=50");
            try {
                scheduler.schedule(continuation, 50L);
            }
            catch (RuntimeException error) {
                writeTrace("auto_delete_schedule_failed task=" + key + ", error=" + error);
                continuation.run();
            }
        }
        else continuation.run();
    }

    private void runAutoDelete(TransferSession currentSession, Object token, boolean waitingExists) {
        onAutoDeleteReady(currentSession, token, waitingExists);
    }

    /**
     * Clears the token, then starts the next waiting task when one was expected. If nothing
     * starts, listeners still get a refresh.
     */
    private synchronized void onAutoDeleteReady(TransferSession currentSession, Object token, boolean waitingExists) {
        if (autoDeleteToken != token || !isSameSession(session, currentSession)) return;
        autoDeleteToken = null;
        writeTrace("auto_delete_next_ready session=" + currentSession.getSessionId());
        if (!waitingExists || !tryStartNext()) {
            notifyStateListeners();
        }
    }

    /**
     * Automatic start that also requires the network check to pass.
     */
    public synchronized boolean tryStartNext() {
        return tryStartWaiting(true);
    }

    /**
     * Skips the network check but refuses while a switch or pause batch is pending.
     */
    public synchronized boolean tryStartNextIdle() {
        if (!switchPending && !callbackPending) {
            return tryStartWaiting(false);
        }
        return false;
    }

    /**
     * Walks unfinished tasks by start offset and starts the first unreserved WAITING or PAUSED
     * one. If that file still has a detached transfer, the session and network flag are recorded
     * on it and nothing starts, so completeDetached can retry. hasWaiting ends true only when
     * reserved tasks were the only candidates.
     */
    private boolean tryStartWaiting(boolean useNetwork) {
        if (autoDeleteToken != null
                || isOperationPending() || holdCount > 0
                || useNetwork && !alwaysTrueSafe() || activeKey != null || session == null) {
            return false;
        }
        boolean hasReservedWaiting = false;
        List<DownloadTask> tasks = sortByPriority(store.listUnfinished(session.getProtocol(), resolveDeviceKey(session)));
        for (DownloadTask task : tasks) {
            if (isReservedTask(task) && (task.getStatus() == DownloadTask.TaskStatus.WAITING
                    || task.getStatus() == DownloadTask.TaskStatus.PAUSED)) hasReservedWaiting = true;
            if (isReservedTask(task)) continue;
            if (task.getStatus() != DownloadTask.TaskStatus.WAITING
                    && task.getStatus() != DownloadTask.TaskStatus.PAUSED) continue;
            hasWaiting = false;
            DetachedSync detached = detachedByStable.get(task.getKey());
            if (detached != null) {
                detached.sessionKey = session.getSessionId();
                detached.restartOnDone = useNetwork;
                return false;
            }
            // The first candidate decides: if startTask refuses it, no later task is tried.
            return startTask(task.getTaskId());
        }
        hasWaiting = hasReservedWaiting;
        return false;
    }

    /**
     * Settles a detached transfer once and removes both index entries. If the file's task belongs
     * to the current session, an active provider decides completion with canHandle; otherwise only
     * a COMPLETED outcome counts. A task found not complete but marked COMPLETED is reset. Then
     * onDone runs, and starting is retried if a waiting task in this session was blocked by it.
     */
    private void completeDetached(String physicalKey, DetachedSync detached, TransferOutcome outcome) {
        // A second settlement, or one for an entry that was replaced, is ignored.
        if (detached == null || detachedByKey.get(physicalKey) != detached) return;
        unregisterDetached(physicalKey, detached);
        DownloadTask task = store.findByStableKey(detached.stableKey);
        if (isTaskForSession(task, session)) {
            TransferProvider dataProvider = registry.getProtocol(session.getProtocol());
            boolean completed = dataProvider != null && dataProvider.isActive()
                    ? dataProvider.canHandle(task.getFile())
                    : outcome != null && outcome.getStatus() == TransferOutcome.Status.COMPLETED;
            if (completed) {
                store.updateProgress(task.getTaskId(), 1.0F, task.getFile().getSize());
                store.updateStatus(task.getTaskId(), DownloadTask.TaskStatus.COMPLETED);
                if (outcome != null && outcome.getStatus() == TransferOutcome.Status.COMPLETED) {
                    task.setOutput(outcome.getId(), null);
                }
            } else if (task.getStatus() == DownloadTask.TaskStatus.COMPLETED) {
                task.reset();
            }
            notifyAndRefresh(task.getTaskId());
        }
        if (detached.onDone != null) detached.onDone.run();
        if (session != null && isSameValue(session.getSessionId(), detached.sessionKey)) {
            tryStartWaiting(detached.restartOnDone);
        }
    }

    private void unregisterDetached(String physicalKey, DetachedSync detached) {
        if (physicalKey != null && detachedByKey.get(physicalKey) == detached) {
            detachedByKey.remove(physicalKey);
        }
        if (detached != null && detached.stableKey != null
                && detachedByStable.get(detached.stableKey) == detached) {
            detachedByStable.remove(detached.stableKey);
        }
    }

    public void removeTasksByFile(String currentSession, String outputPath) {
        // A null or empty path removes nothing.
        if (outputPath == null || outputPath.isEmpty()) return;
        removeTasksByFilter(currentSession, -1, outputPath);
    }

    /**
     * Needs the reservation for currentSession to be current. It bumps sessionEpoch so an
     * in-flight listing cannot re-add removed tasks, and drops any pending auto-start. A path
     * matches the exact file name whatever the status; a null path matches unfinished tasks whose
     * file flags equal type. Removed tasks are passed to tryHandle after the lock is released.
     */
    private void removeTasksByFilter(String currentSession, int type, String outputPath) {
        TransferHandler transferHandler;
        List<String> keys = new ArrayList<>();
        synchronized (this) {
            if (!isCurrentEpochSession(currentSession)) return;
            sessionEpoch++;
            deferredSession = null;
            transferHandler = registry.getDownloader(session.getProtocol());
            for (DownloadTask item : new ArrayList<DownloadTask>(store.listTasks(session.getProtocol(), resolveDeviceKey(session)))) {
                boolean matched = outputPath != null
                        ? outputPath.equals(item.getFile().getName())
                        : item.getFile().getFlags() == type && item.getStatus() != DownloadTask.TaskStatus.COMPLETED;
                if (!matched) continue;
                if (item.getTaskId().equals(activeKey)) {
                    ++taskEpoch;
                    activeKey = null;
                    activeHandle = null;
                }
                keys.add(item.getTaskId());
                store.remove(item.getTaskId());
            }
            notifyStateListeners();
        }
        if (transferHandler != null) {
            for (String key : keys) transferHandler.tryHandle(key);
        }
    }

    private static boolean alwaysTrue() {
        return true;
    }

    private static void noop() {
    }

    /**
     * Evaluates networkCheck. A throwing check counts as no network.
     */
    private boolean alwaysTrueSafe() {
        try {
            return networkCheck == null || networkCheck.getAsBoolean();
        } catch (RuntimeException ignored) {
            return false;
        }
    }

    /**
     * Reads waiters without locking, so callers must hold the monitor, as the reporter does.
     */
    private boolean hasWaitingCallbacks() {
        for (PendingCallback waiter : waiters) if (waiter.deferred) return true;
        return false;
    }

    /**
     * With restart requested and the network allowed, resumes the paused active task, or if that
     * fails starts the next waiting one.
     */
    private void resumeAfterClear(boolean restart) {
        if (restart && alwaysTrueSafe() && !resumePausedTask()) {
            tryStartNext();
        }
    }

    /**
     * For non-v2 sessions every report passes. For v2, the first report after resumePausedTask
     * passes. After that a report passes when the phase is not TRANSFERRING, progress reaches 1,
     * the task differs from the last one reported, or 1000 ms have passed. For example, reports
     * 200 and 700 ms after the last are dropped, and one at 1100 ms passes and resets the clock.
     */
    private boolean shouldReportProgress(String taskKey, float progress, TransferPhase state) {
        if (session == null || !"v2".equalsIgnoreCase(session.getProtocol())) return true;
        if (firstProgress) { firstProgress = false; lastKey = taskKey; lastTime = System.currentTimeMillis(); return true; }
        boolean changed = state != TransferPhase.TRANSFERRING || progress >= 1.0F;
        boolean switched = !taskKey.equals(lastKey);
        boolean due = System.currentTimeMillis() - lastTime >= 1000L;
        if (!changed && !switched && !due) return false;
        lastKey = taskKey; lastTime = System.currentTimeMillis();
        return true;
    }

    private void notifyAndRefresh(String key) {
        // A task no longer in the store triggers neither task nor state listeners.
        if (store.get(key) == null) return;
        notifyTaskChanged(key);
        notifyStateListeners();
    }

    private void notifyStateListeners() {
        TaskListSnapshot snapshot = snapshot();
        // Iterating a copy lets a listener add or remove listeners during the call.
        for (StateListener listener : new ArrayList<StateListener>(stateListeners)) {
            listener.onStateChanged(snapshot);
        }
    }

    private void notifyTaskChanged(String key) {
        DownloadTask task = store.get(key);
        if (task == null) {
            return;
        }
        notifyTaskState(task);
        for (TaskListener listener : new ArrayList<TaskListener>(taskListeners)) {
            listener.onTaskChanged(task);
        }
    }

    /**
     * Traces v2 status changes for the current session. A first sighting counts as a change.
     * WAITING reads as enqueue; SYNCING reads as resume after PAUSED and start otherwise;
     * COMPLETED reads as reconcile_local; any other status is its lower-case name. FAILED also
     * sends a failure event.
     */
    private synchronized void notifyTaskState(DownloadTask task) {
        if (session == null || !"v2".equalsIgnoreCase(task.getProtocol())
                || !isTaskForSession(task, session)) return;
        DownloadTask.TaskStatus state = task.getStatus();
        DownloadTask.TaskStatus previous = statesByKey.put(task.getTaskId(), state);
        if (previous == state) return;
        String action = state == DownloadTask.TaskStatus.WAITING ? "enqueue"
                : state == DownloadTask.TaskStatus.SYNCING ? previous == DownloadTask.TaskStatus.PAUSED ? "resume" : "start"
                : state == DownloadTask.TaskStatus.COMPLETED ? "reconcile_local"
                : state.name().toLowerCase(Locale.US);
        traceTaskEvent(task, action, state == DownloadTask.TaskStatus.FAILED ? "failure" : null, "state");
        if (state == DownloadTask.TaskStatus.FAILED) {
            AnalyticsEvents.sendEvent("Z020012", "result", buildTaskLogMap(task, "sync", "failure"));
        }
    }

    /**
     * Sends a UI action event for a v2 task of this session, with the event name chosen by whether
     * action is pause.
     */
    public synchronized void reportUiAction(String key, String action) {
        DownloadTask task = store.get(key);
        if (task == null || session == null || !"v2".equalsIgnoreCase(task.getProtocol())
                || !isTaskForSession(task, session)) return;
        HashMap<String, String> params = buildTaskLogMap(task, "ui_action", null);
        params.put("operation", action);
        params.put("entry", "sync_list");
        params.put("audio_time", TimeTextUtil.formatRecordTime(task.getFile().getCreatedAt(),
                task.getFile().getStartOffset() == null ? 0L : task.getFile().getStartOffset()));
        AnalyticsEvents.sendEvent("pause".equals(action) ? "AH30001" : "AH30002", "action", params);
    }

    /**
     * Sends a stage event for a v2 task. A manual retry action also records the operation and
     * entry.
     */
    private void traceTaskEvent(DownloadTask task, String stage, String result, String type) {
        if (task == null || session == null || !"v2".equalsIgnoreCase(task.getProtocol())) return;
        HashMap<String, String> params = buildTaskLogMap(task, stage, result);
        if ("action".equals(type) && "manual_retry".equals(stage)) {
            params.put("operation", "retry");
            params.put("entry", "sync_list");
        }
        AnalyticsEvents.sendEvent("Z020038", type, params);
    }

    /**
     * Builds the shared analytics parameters for a task. On success it tries to attach the synced
     * record's parameters, and runtime or linkage errors from that lookup are swallowed, so
     * logging does not fail the caller. duration_ms is measured from the task's creation time.
     */
    private HashMap<String, String> buildTaskLogMap(
            DownloadTask task,
            String stage,
            String result) {
        HashMap<String, String> params = AnalyticsEvents.buildAudioEventParams(
                session,
                task.getFile(),
                task.getTaskId(),
                "sync",
                result);
        params.put("audio_time", TimeTextUtil.formatRecordTime(task.getFile().getCreatedAt(),
                task.getFile().getStartOffset() == null ? 0L : task.getFile().getStartOffset()));
        params.put("audio_duration",
                AnalyticsParams.formatDuration(task.getFile().getDuration()));
        if ("success".equals(result)) {
            try {
                RecordInfo record = SyncedRecordFinder.findSyncedRecord(
                        AccountManager.getInstance().getmUserid(),
                        task.getFile());
                if (record != null) params.putAll(AnalyticsEvents.buildRecordEventParams(
                        record, "sync", result));
            } catch (RuntimeException | LinkageError ignored) {
            }
        }
        params.put("stage", stage);
        params.put("downloaded_bytes", String.valueOf(task.getDownloadedBytes()));
        params.put("written_bytes", String.valueOf(task.getTotalBytes()));
        params.put("retry_count", String.valueOf(task.getFailCount()));
        params.put("auto_retry_count", String.valueOf(task.getRetryCount()));
        params.put("duration_ms",
                String.valueOf(System.currentTimeMillis() - task.getCreatedAt()));
        AnalyticsParams.putIfPresent(params, "error_code", task.getErrorMessage());
        return params;
    }

    /**
     * Merges one listing into the store in two passes. The first adds or updates a task for each
     * listed file and marks it COMPLETED when the snapshot is complete, the file is complete
     * locally and the task is not busy. The second removes stored tasks missing from the listing,
     * unless they are active, detached, skipped, or, for an incomplete snapshot, COMPLETED,
     * SYNCING or PAUSED, and only if tryHandle agrees.
     */
    private List<String> syncSourceItems(TransferSession current, SourceBatch source) {
        boolean completeSnapshot = source.completeSnapshot;
        TransferHandler transferHandler = registry.getDownloader(current.getProtocol());
        List<String> changed = new ArrayList<String>();
        for (SourceItem item : source.items) {
            FileRecord sourceFile = item.file;
            // Files handed over through reserveFiles are skipped completely.
            if (ignoredKeys.contains(sourceFile.getName())) continue;
            DownloadTask task = store.findByStableKey(sourceFile.describe());
            boolean localComplete = item.localComplete;
            // A file already complete locally that has no task gets none.
            if (task == null && localComplete) continue;
            if (task == null) {
                task = item.task;
                store.add(task);
            } else {
                task.updateFile(sourceFile);
            }
            // Tasks that are active, detached or skipped by the handler keep their status even
            // when the file is now complete locally.
            boolean accepted = task.getTaskId().equals(activeKey)
                    || detachedByKey.containsKey(task.getTaskId())
                    || detachedByStable.containsKey(task.getKey())
                    || transferHandler != null && transferHandler.shouldSkip(task.getTaskId());
            if (completeSnapshot && !accepted && localComplete) {
                store.updateProgress(task.getTaskId(), 1.0F, sourceFile.getSize());
                store.updateStatus(task.getTaskId(), DownloadTask.TaskStatus.COMPLETED);
            }
            // Every listed task id is returned, whether or not anything about it changed.
            changed.add(task.getTaskId());
        }
        for (DownloadTask stale : new ArrayList<DownloadTask>(store.listTasks(current.getProtocol(), resolveDeviceKey(current)))) {
            if (source.keys.contains(stale.getKey())) continue;
            if (stale.getTaskId().equals(activeKey)
                    || detachedByKey.containsKey(stale.getTaskId())) continue;
            if (transferHandler != null && transferHandler.shouldSkip(stale.getTaskId())) continue;
            // An incomplete snapshot may omit files, so tasks with progress or a result are kept
            // rather than dropped.
            if (!completeSnapshot
                    && (stale.getStatus() == DownloadTask.TaskStatus.COMPLETED
                    || stale.getStatus() == DownloadTask.TaskStatus.SYNCING
                    || stale.getStatus() == DownloadTask.TaskStatus.PAUSED)) continue;
            // A task the handler cannot release stays in the store for the next listing.
            if (transferHandler != null && !transferHandler.tryHandle(stale.getTaskId())) {
                continue;
            }
            store.remove(stale.getTaskId());
            writeTrace("sync_source_removed,session=" + current.getSessionId() + ",stableKey=" + stale.getKey());
        }
        return changed;
    }

    /**
     * Sorts the list it is given by start offset and returns that same list.
     */
    private static List<DownloadTask> sortByPriority(List<DownloadTask> tasks) {
        TimeTextUtil.sortByKey(tasks, task -> priorityOf(task));
        return tasks;
    }

    private static long priorityOf(DownloadTask task) {
        if (task == null || task.getFile() == null || task.getFile().getStartOffset() == null) {
            // Tasks without a file or a start offset get the lowest possible key.
            return Long.MIN_VALUE;
        }
        return task.getFile().getStartOffset();
    }

    /**
     * Reservation is matched by file name, and only while the reserving session is the current
     * one.
     */
    private boolean isReservedTask(DownloadTask task) {
        return task != null && session != null && session.getSessionId().equals(reservedSession)
                && reservedKeys.contains(task.getFile().getName());
    }

    /**
     * A task belongs to a session when protocol and device key both match, and null on both sides
     * counts as a match.
     */
    private static boolean isTaskForSession(DownloadTask task, TransferSession current) {
        return task != null && current != null
                && isSameValue(task.getProtocol(), current.getProtocol())
                && isSameValue(task.getDeviceId(), resolveDeviceKey(current));
    }

    // Prefers the device serial and falls back to the device address.
    private static String resolveDeviceKey(TransferSession current) {
        // An empty serial counts as missing.
        return current.getDeviceSerial() != null && !current.getDeviceSerial().isEmpty()
                ? current.getDeviceSerial() : current.getDeviceAddress();
    }

    /**
     * True only when currentSession owns the operation reservation and is also the current
     * session.
     */
    private boolean isCurrentEpochSession(String currentSession) {
        return currentSession != null && currentSession.equals(operationSession)
                && session != null && currentSession.equals(session.getSessionId());
    }

    public synchronized boolean isOperationPending() {
        return operationSession != null;
    }

    /**
     * Busy while a completion token, switch or pause batch is outstanding, while a handle is held
     * but its task is gone, or while the active task is SYNCING. Otherwise busy only if a detached
     * transfer from this same session is still unsettled.
     */
    public synchronized boolean isBusy() {
        if (session == null) {
            return false;
        }
        DownloadTask active = activeKey == null ? null : store.get(activeKey);
        if (autoDeleteToken == null && !switchPending && !callbackPending && (activeHandle == null || active != null)
                && (active == null || active.getStatus() != DownloadTask.TaskStatus.SYNCING)) {
            for (DetachedSync detached : detachedByKey.values()) {
                if (session.getSessionId().equals(detached.session)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * A callback is current only for its own epoch, session id and task. Any bump of taskEpoch
     * voids it.
     */
    private boolean isCurrentTask(String expectedSession, long epoch, String expectedTask) {
        return epoch == taskEpoch && session != null && expectedSession.equals(session.getSessionId())
                && expectedTask.equals(activeKey);
    }

    private boolean isCurrentEpoch(String expectedTask, long epoch) {
        return epoch == taskEpoch && expectedTask.equals(activeKey);
    }

    private static boolean isSameValue(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }

    private static boolean isSameSession(TransferSession first, TransferSession second) {
        return first != null && second != null && first.getSessionId().equals(second.getSessionId());
    }

    /**
     * Matches the two session-unavailable messages, a few lower-case phrases in the message, or
     * walks up to 12 causes looking at class simple names and messages. For example, a
     * SocketException matches by its name. The depth cap bounds the walk on long or cyclic cause
     * chains.
     */
    private static boolean isConnectionError(String message, Throwable error) {
        if (matchesSessionUnavailable(message)) {
            return true;
        }
        if (message != null) {
            String text = message.toLowerCase(Locale.ROOT);
            if (text.contains("disconnected") || text.contains("transport lost")
                    || text.contains("network lost") || text.contains("connection abort")) {
                return true;
            }
        }
        int depth = 0;
        while (error != null && depth++ < 12) {
            String name = error.getClass().getSimpleName().toLowerCase(Locale.ROOT);
            String current = error.getMessage() == null ? ""
                    : error.getMessage().toLowerCase(Locale.ROOT);
            if (name.contains("disconnect") || name.contains("socket")
                    || current.contains("disconnected") || current.contains("connection abort")) {
                return true;
            }
            error = error.getCause();
        }
        return false;
    }

    /**
     * Exact string comparison; a null message never matches.
     */
    private static boolean matchesSessionUnavailable(String message) {
        return "V2 transfer session unavailable".equals(message)
                || "V2 transfer is already terminal".equals(message);
    }

    public synchronized boolean isSwitchPending() {
        return switchPending;
    }

    public synchronized boolean isHeld() {
        return holdCount > 0;
    }

    /**
     * Retries only a FAILED task of this session, with nothing active, no hold, no reservation and
     * no pending continuation. The handler's shouldAccept must agree, and a throwing check counts
     * as refusal. The task is reset before startTask runs, whatever startTask then decides.
     */
    public synchronized boolean retryFailedTask(String taskKey) {
        if (autoDeleteToken != null || isOperationPending() || holdCount > 0
            || activeKey != null || taskKey == null) return false;
        DownloadTask task = store.get(taskKey);
        if (task == null || isReservedTask(task)) return false;
        if (task.getStatus() != DownloadTask.TaskStatus.FAILED) return false;
        if (session == null || !isTaskForSession(task, session)) return false;
        TransferHandler transferHandler = registry.getDownloader(session.getProtocol());
        if (transferHandler == null) return false;
        try {
            if (!transferHandler.shouldAccept(session, task.getFile(), taskKey)) return false;
        } catch (RuntimeException exception) {
            return false;
        }
        traceTaskEvent(task, "manual_retry", null, "action");
        task.reset();
        return startTask(taskKey);
    }

    private static void writeTrace(String message) {
        // Appends the thread name. A logging failure is swallowed.
        try {
            Log.d(TRANSFER_TRACE_TAG, message + ", thread=" + Thread.currentThread().getName());
        } catch (RuntimeException ignored) {
        }
    }

    private static final String TRANSFER_TRACE_TAG = "V2SyncTrace";
    /**
     * Throttle state for shouldReportProgress, set by resumePausedTask and startTask.
     */
    private boolean firstProgress;
    private String lastKey;
    private long lastTime;
}
