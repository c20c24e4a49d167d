/*
 * Runs one unbind or factory-reset operation at a time against a DevicePort as a state machine,
 * and publishes an immutable StateSnapshot to listeners at each state change and at the end. A
 * timed file check comes first. An unbind with auto-delete then lists files and deletes them in
 * batches. Every other operation reads status under a timeout and rechecks. Both paths then
 * unbind, and a factory reset goes on to reset. Each asynchronous callback passes guard first,
 * which drops it unless its operation is still current and in the state that issued it, so late or
 * repeated results do nothing.
 */
package app.device4;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.function.Consumer;

public final class DeviceSyncController {
    private final Scheduler scheduler;
    private final List<Consumer<StateSnapshot>> listeners = new ArrayList<>();
    /**
     * Initial IDLE snapshot with id 0; real ids start at 1 because start pre-increments
     * operationCounter.
     */
    private StateSnapshot snapshot = new StateSnapshot(0, null, SyncState.IDLE, "", false, false);
    /**
     * Never cleared: after finishing it still holds the last operation, whose FINISHED state makes
     * isCurrent false for all its late callbacks.
     */
    private Operation currentOperation;
    private long operationCounter;
    /**
     * True only while finishOperation calls the port, so a start triggered from cancelPending or
     * applyUnbind is refused before the final snapshot goes out.
     */
    private boolean finishing;

    public DeviceSyncController(Scheduler scheduler) { this.scheduler = Objects.requireNonNull(scheduler, "scheduler"); }

    /**
     * Returns false with no side effects while an operation is active or finishing, or when the
     * port is not ready or not connected; a successful CHECKING device check continues into
     * afterCheck.
     */
    public boolean start(OperationKind kind, boolean autoDelete, DevicePort port) {
        Objects.requireNonNull(kind, "kind"); Objects.requireNonNull(port, "port");
        if (snapshot.isActive() || finishing || !port.isReady() || !port.isConnected()) return false;
        Operation operation = new Operation(++operationCounter, kind, autoDelete, port);
        currentOperation = operation;
        runWithTimeout(operation, SyncState.CHECKING, () -> afterCheck(operation)); return true;
    }

    public void cancel() { Operation operation = currentOperation;
        // Setting needsReconnect makes the final snapshot ask for reconnection; nothing happens
        // once the operation is finished.
        if (operation != null && isCurrent(operation, operation.state)) { operation.needsReconnect = true; finishOperation(operation, false, errorMessage(operation)); } }

    public void recheck() { Operation operation = currentOperation;
        // An unready port fails the operation inside guard; otherwise waitForDevice either arms
        // the grace timer during an in-flight unbind or reset, or fails.
        if (operation != null && guard(operation, operation.state)) waitForDevice(operation); }

    public StateSnapshot getSnapshot() { return snapshot; }

    public void addListener(Consumer<StateSnapshot> listener) {
        Objects.requireNonNull(listener, "listener");
        // Duplicates are ignored; a new listener at once receives the current snapshot, and
        // anything it throws is swallowed.
        if (!listeners.contains(listener)) { listeners.add(listener); notifyListener(listener, snapshot); }
    }

    public void removeListener(Consumer<StateSnapshot> listener) { listeners.remove(listener); }

    private void afterCheck(Operation operation) {
        if (operation.kind == OperationKind.UNBIND && operation.autoDelete) listFiles(operation); else pause(operation);
    }

    private void listFiles(Operation operation) {
        beginState(operation, SyncState.LISTING);
        // beginState has just notified listeners, which may cancel the operation, so the state is
        // checked again before calling the port.
        if (!isCurrent(operation, SyncState.LISTING)) return;
        try { operation.port.requestFileList(files -> onFileList(operation, files)); }
        catch (RuntimeException ignored) { if (guard(operation, SyncState.LISTING)) finishOperation(operation, false, errorMessage(operation)); }
    }

    private void onFileList(Operation operation, List<String> files) {
        if (!guard(operation, SyncState.LISTING)) return;
        // A null list or any blank name fails the whole operation before anything is deleted.
        if (files == null || files.stream().anyMatch(DeviceSyncController::isBlank)) { finishOperation(operation, false, errorMessage(operation)); return; }
        // Duplicates are dropped in first-seen order, so [a, b, a] becomes [a, b]; pendingFiles is
        // set before checkReady so the device file list is compared from now on.
        operation.pendingFiles = new ArrayList<>(new LinkedHashSet<>(files)); if (checkReady(operation)) runWithTimeout(operation, SyncState.RECHECKING, () -> retryRecheck(operation));
    }

    private void retryRecheck(Operation operation) { deleteNext(operation); }

    private void deleteNext(Operation operation) {
        if (!checkReady(operation)) return;
        // Batches that reported failure still count as processed, so unbinding follows; an empty
        // list unbinds right away.
        if (operation.deletedCount == operation.pendingFiles.size()) { unbind(operation); return; }
        int start = operation.deletedCount;
        // At most 20 names per batch, copied out of the list: 45 files give [0,20), [20,40) and
        // [40,45).
        List<String> batch = new ArrayList<>(operation.pendingFiles.subList(start, Math.min(start + 20, operation.pendingFiles.size())));
        beginState(operation, SyncState.DELETING); runStep(operation, SyncState.DELETING, callback -> deleteFiles(operation, batch, callback), (success, reconnect) -> onDeleteBatch(operation, start, batch, success, reconnect));
    }

    private void onDeleteBatch(Operation operation, int start, List<String> batch, boolean success, boolean reconnect) {
        // Comparing start with deletedCount drops a stale or repeated batch result, since the
        // count has already moved past it.
        if (!guard(operation, SyncState.DELETING) || operation.deletedCount != start) return;
        // DELETING is neither UNBINDING nor RESETTING, so a disconnect here fails the operation at
        // once.
        if (reconnect || !operation.port.isConnected()) { waitForDevice(operation); return; }
        // A failed batch is still counted as done and only changes the final unbind success
        // message.
        if (!success) operation.hasDeleteFailure = true; operation.deletedCount += batch.size(); deleteNext(operation);
    }

    private void pause(Operation operation) {
        beginState(operation, SyncState.PAUSING);
        if (!isCurrent(operation, SyncState.PAUSING)) return;
        Runnable timeout = scheduler.schedule(() -> onPauseTimeout(operation), 30_000L);
        // If the operation stopped being current while the timer was scheduled, the timer is
        // cancelled at once instead of being stored.
        if (!isCurrent(operation, SyncState.PAUSING)) { timeout.run(); return; }
        operation.timeoutCancel = timeout;
        runStep(operation, SyncState.PAUSING, callback -> readStatus(operation, callback), (success, reconnect) -> onPauseResult(operation, success, reconnect));
    }

    private void onPauseTimeout(Operation operation) { if (guard(operation, SyncState.PAUSING)) finishOperation(operation, false, errorMessage(operation)); }
    private void retryPause(Operation operation) { unbind(operation); }

    private void onPauseResult(Operation operation, boolean success, boolean reconnect) {
        // The pause timeout is cancelled as soon as any result arrives.
        if (!guard(operation, SyncState.PAUSING)) return; cancelTimeout(operation);
        // A reconnect also fails here, because waitForDevice only waits in UNBINDING or RESETTING;
        // a good status goes through a timed recheck to unbind.
        if (reconnect || !operation.port.isConnected()) waitForDevice(operation);
        else if (!success) finishOperation(operation, false, errorMessage(operation));
        else runWithTimeout(operation, SyncState.RECHECKING, () -> retryPause(operation));
    }

    private void unbind(Operation operation) {
        // checkReady revalidates the port error, the connection and, after listing, the device
        // file list before unbinding.
        if (!checkReady(operation)) return; beginState(operation, SyncState.UNBINDING);
        runStep(operation, SyncState.UNBINDING, callback -> unbindDevice(operation, callback), (success, reconnect) -> onUnbindResult(operation, success, reconnect));
    }

    private void onUnbindResult(Operation operation, boolean success, boolean reconnect) {
        if (!guard(operation, SyncState.UNBINDING)) return;
        if (!success) { retryOrFail(operation, reconnect); return; }
        // runCancelAction stops any grace timer armed by an earlier reconnect report, so a late
        // success still wins.
        operation.unbound = true; operation.needsReconnect |= reconnect; runCancelAction(operation);
        // An unbind ends here with a different message when any delete batch failed; a reset
        // continues only if checkReady passes, which now skips the port error check because
        // unbound is set.
        if (operation.kind == OperationKind.UNBIND) finishOperation(operation, true, operation.hasDeleteFailure ? "解绑成功，部分设备文件删除失败或结果未确认" : "解除绑定成功");
        else if (checkReady(operation)) reset(operation);
    }

    private void reset(Operation operation) {
        beginState(operation, SyncState.RESETTING); runStep(operation, SyncState.RESETTING, callback -> resetDevice(operation, callback), (success, reconnect) -> onResetResult(operation, success, reconnect));
    }

    private void onResetResult(Operation operation, boolean success, boolean reconnect) {
        if (!guard(operation, SyncState.RESETTING)) return;
        if (success) finishOperation(operation, true, "恢复出厂设置成功"); else retryOrFail(operation, reconnect);
    }

    private void waitForDevice(Operation operation) {
        operation.needsReconnect = true;
        // Only a request already sent in UNBINDING or RESETTING gets a one-second grace period for
        // a later result; every other case fails at once.
        if (operation.inProgress && (operation.state == SyncState.UNBINDING || operation.state == SyncState.RESETTING)) {
            // warned allows one timer per operation, so repeated reconnect reports do not stack
            // timers.
            if (operation.warned) return; operation.warned = true; SyncState state = operation.state;
            Runnable pair = scheduler.schedule(() -> onUnbindTimeout(operation, state), 1_000L);
            // pendingAction holds the canceller, which a later success or finishOperation runs.
            if (isCurrent(operation, state)) operation.pendingAction = pair; else pair.run();
        } else finishOperation(operation, false, errorMessage(operation));
    }

    /**
     * If the grace period ends with no newer result, the operation fails; after a successful
     * unbind the message says the reset result awaits reconnection.
     */
    private void onUnbindTimeout(Operation operation, SyncState state) { if (guard(operation, state)) finishOperation(operation, false, operation.unbound ? "设备已解绑，但恢复结果待设备重连确认" : errorMessage(operation)); }

    private void retryOrFail(Operation operation, boolean reconnect) {
        if (reconnect) waitForDevice(operation); else finishOperation(operation, false, errorMessage(operation));
    }

    private void runStep(Operation operation, SyncState state, Consumer<ResultCallback> action, ResultCallback callback) {
        if (!guard(operation, state)) return; operation.inProgress = true;
        // A throwing action becomes a failed result, with reconnect reported when the port has
        // lost its connection.
        try { action.accept(callback); } catch (RuntimeException ignored) { callback.onResult(false, !operation.port.isConnected()); }
    }

    private void runWithTimeout(Operation operation, SyncState state, Runnable action) {
        beginState(operation, state); if (!isCurrent(operation, state)) return;
        Runnable timeout = scheduler.schedule(() -> onTimeout(operation, state), 30_000L);
        if (!isCurrent(operation, state)) { timeout.run(); return; }
        operation.timeoutCancel = timeout;
        // checkFiles reports null on success and an error message otherwise, and its answer drives
        // onDeviceResponse.
        try { operation.port.checkFiles(message -> onDeviceResponse(operation, state, action, message)); }
        catch (RuntimeException ignored) { if (guard(operation, state)) finishOperation(operation, false, errorMessage(operation)); }
    }

    private void onDeviceResponse(Operation operation, SyncState state, Runnable action, String message) {
        if (!guard(operation, state)) return; cancelTimeout(operation);
        // A non-null message becomes the failure text as is; null continues only after checkReady
        // passes.
        if (message != null) finishOperation(operation, false, message); else if (checkReady(operation)) action.run();
    }

    private void onTimeout(Operation operation, SyncState state) { if (guard(operation, state)) finishOperation(operation, false, errorMessage(operation)); }

    /**
     * Fails the operation on the first problem: a port error (unchecked once unbound), a pending
     * or actual disconnect, or a device file list that changed since listing.
     */
    private boolean checkReady(Operation operation) {
        if (!guard(operation, operation.state)) return false;
        if (!operation.unbound) { String error = operation.port.getErrorMessage(); if (error != null) { finishOperation(operation, false, error); return false; } }
        if (operation.needsReconnect || !operation.port.isConnected()) { operation.needsReconnect = true; finishOperation(operation, false, errorMessage(operation)); return false; }
        if (operation.pendingFiles != null && !operation.port.isFileListUnchanged()) { finishOperation(operation, false, "设备文件已变化，请重试"); return false; }
        return true;
    }

    private boolean guard(Operation operation, SyncState state) {
        if (!isCurrent(operation, state)) return false;
        // An unready port counts as a disconnect, so the failure carries the reconnect flag and
        // message prefix.
        if (!operation.port.isReady()) { operation.needsReconnect = true; finishOperation(operation, false, errorMessage(operation)); return false; }
        return true;
    }

    private boolean isCurrent(Operation operation, SyncState state) { return currentOperation == operation && operation.state == state && state != SyncState.FINISHED; }
    /**
     * Clearing inProgress tells waitForDevice that no request of the new state has been sent;
     * in-progress snapshots always carry success and needsReconnect false.
     */
    private void beginState(Operation operation, SyncState state) { operation.state = state; operation.inProgress = false;
        publish(new StateSnapshot(operation.id, operation.kind, state, operation.kind == OperationKind.UNBIND ? "解除绑定中..." : "恢复出厂设置中...", false, false)); }

    private void finishOperation(Operation operation, boolean success, String message) {
        // The isCurrent check lets finishing happen at most once, and FINISHED is set before any
        // port call so re-entrant callbacks are ignored.
        if (!isCurrent(operation, operation.state)) return; operation.state = SyncState.FINISHED; finishing = true; cancelTimeout(operation); runCancelAction(operation);
        try { if (success && operation.kind == OperationKind.UNBIND && operation.unbound) { try { operation.port.cancelPending(); } catch (RuntimeException ignored) { } }
            // applyUnbind runs on success and failure alike; the finally block publishes the final
            // snapshot even if a port call throws, asking for reconnection whenever the device was
            // unbound or lost.
            operation.port.applyUnbind(operation.unbound); }
        finally { finishing = false; publish(new StateSnapshot(operation.id, operation.kind, SyncState.FINISHED, message, success,
                operation.unbound || operation.needsReconnect)); }
    }

    private String errorMessage(Operation operation) {
        // An unbind finishes as soon as it is unbound, so this case only arises for a factory
        // reset whose later steps failed.
        if (operation.unbound) return "设备已解绑，但恢复出厂设置失败";
        String base = operation.kind == OperationKind.UNBIND ? "解除绑定失败" : "恢复出厂设置失败";
        return operation.needsReconnect ? "设备已断开，" + base : base;
    }

    private void publish(StateSnapshot next) {
        snapshot = next; for (Consumer<StateSnapshot> listener : new ArrayList<>(listeners)) {
            // If a listener triggered a newer publish, which has already reached everyone,
            // delivery of this older snapshot stops.
            if (snapshot != next) break; notifyListener(listener, next);
        }
    }

    private void notifyListener(Consumer<StateSnapshot> listener, StateSnapshot value) {
        try { listener.accept(value); } catch (RuntimeException ignored) { }
    }

    /**
     * The action is taken and cleared before it runs, so each stored action runs at most once.
     */
    private void runCancelAction(Operation operation) { Runnable action = operation.pendingAction; operation.pendingAction = null; if (action != null) action.run(); }

    private static boolean isBlank(String text) { return text == null || text.trim().isEmpty(); }

    private static void deleteFiles(Operation operation, List<String> files, ResultCallback callback) {
        operation.port.deleteFiles(files, callback);
    }

    /**
     * Clearing the token first means a timeout is cancelled at most once.
     */
    private void cancelTimeout(Operation operation) { Runnable token = operation.timeoutCancel; operation.timeoutCancel = null; if (token != null) token.run(); }

    private static void unbindDevice(Operation operation, ResultCallback callback) {
        operation.port.unbindWithKeep(operation.kind == OperationKind.UNBIND && operation.autoDelete, callback);
    }

    private static void resetDevice(Operation operation, ResultCallback callback) {
        // Failure to cancel pending work does not stop the reset.
        try { operation.port.cancelPending(); } catch (RuntimeException ignored) { } operation.port.factoryReset(callback);
    }

    private static void readStatus(Operation operation, ResultCallback callback) {
        operation.port.readStatus(callback);
    }

    // The returned runnable cancels the scheduled task.
    public interface Scheduler { Runnable schedule(Runnable task, long delayMillis); }
    public enum OperationKind { UNBIND, FACTORY_RESET }
    public enum SyncState { IDLE, CHECKING, PAUSING, RECHECKING, LISTING, DELETING, UNBINDING, RESETTING, FINISHED }
    public interface ResultCallback { void onResult(boolean success, boolean reconnected); }

    public interface DevicePort {
        boolean isReady();
        boolean isConnected();
        String getErrorMessage();
        boolean isFileListUnchanged();
        void checkFiles(Consumer<String> callback);
        void requestFileList(Consumer<List<String>> callback);
        void deleteFiles(List<String> files, ResultCallback callback);
        void readStatus(ResultCallback callback);
        void unbindWithKeep(boolean keep, ResultCallback callback);
        void factoryReset(ResultCallback callback);
        void applyUnbind(boolean unbound);
        void cancelPending();
    }

    public static final class StateSnapshot {
        private final long id; private final OperationKind kind; private final SyncState state; private final String message; private final boolean success; private final boolean needsReconnect;
        private StateSnapshot(long id, OperationKind kind, SyncState state, String message, boolean success, boolean needsReconnect) {
            this.id=id; this.kind=kind; this.state=state; this.message=message; this.success=success; this.needsReconnect=needsReconnect;
        }
        public long getId() { return id; }
        public String getMessage() { return message; }
        public SyncState getState() { return state; }
        public boolean isActive() { return state != SyncState.IDLE && state != SyncState.FINISHED; }
        public boolean needsReconnect() { return needsReconnect; }
    }

    private static final class Operation {
        final long id; final OperationKind kind; final boolean autoDelete; final DevicePort port;
        /**
         * deletedCount indexes pendingFiles and grows only by whole batches; inProgress marks that
         * the current state's device request was sent.
         */
        SyncState state = SyncState.IDLE; int deletedCount; boolean inProgress; boolean unbound; boolean needsReconnect; boolean warned;
        boolean hasDeleteFailure;
        /**
         * timeoutCancel stops the 30-second timer of the current timed state; pendingAction stops
         * the one-second grace timer.
         */
        Runnable timeoutCancel; Runnable pendingAction; List<String> pendingFiles;
        Operation(long id, OperationKind kind, boolean autoDelete, DevicePort port) {
            this.id=id; this.kind=kind; this.autoDelete=autoDelete; this.port=port;
        }
    }
}
