/*
 * Coordinates deleting a set of device files one request at a time, and tells listeners about each
 * change through an immutable, versioned DeleteState. Public entry points copy their input and run
 * the real work on the executor. A delete first validates, starts deleteFiles and schedules a
 * timeout. It then waits for the recording-state reply before issuing deleteFilesAsync. The
 * activeTask field is the shared guard: timeout, lost connection, gateway result and failure paths
 * all go through finishTask, and only the first one for the current task takes effect.
 */
package app.device4;

import analytics.AnalyticsEvents;
import transfer.session.CancelHandle;
import transfer.session.FileRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

/** Serializes device file delete requests and publishes the shared delete state. */
public final class FileDeleteCoordinator {
    /**
     * A new snapshot is published on every change; version starts at 0 and rises by one per
     * publish, so listeners and acceptSeq can tell snapshots apart.
     */
    public static final class DeleteState {
        private final String deviceId;
        private final boolean deleting;
        private final boolean success;
        private final String message;
        private final long version;

        DeleteState(String deviceId, boolean deleting, boolean success, String message, long version) {
            this.deviceId = deviceId;
            this.deleting = deleting;
            this.success = success;
            this.message = message;
            this.version = version;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public boolean isDeleting() {
            return deleting;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getMessage() {
            return message;
        }

        public long getVersion() {
            return version;
        }
    }

    public interface DeviceGateway {
        boolean isDeviceConnected(String deviceId);

        boolean filesExist(String deviceId, Set<String> fileIds);

        /**
         * The default reports no syncing files, so for such gateways only the getBusyFiles check
         * in validate can reject busy files.
         */
        default Set<String> getSyncingFiles(String deviceId) {
            return Collections.emptySet();
        }

        Set<String> getBusyFiles(String deviceId);

        /**
         * This class reads the callback's string as a blocking error message, and null as
         * permission to go on.
         */
        CancelHandle queryRecordingState(String deviceId, Set<String> fileIds, Consumer<String> callback);

        /** Returns null when the device is busy with another operation. */
        CancelHandle deleteFiles(String deviceId, Set<String> fileIds);

        CancelHandle deleteFilesAsync(String deviceId, Set<String> fileIds, Consumer<String> callback);

        void removeFiles(String deviceId, Set<String> fileIds);

        void refreshDevice();
    }

    public interface StateListener {
        void onStateChanged(DeleteState newState);
    }

    private final DeviceGateway device;
    private final Executor executor;
    private final DeviceSyncController.Scheduler store;
    private final EventReporter reporter;
    private final List<StateListener> listeners = new CopyOnWriteArrayList<>();

    private DeleteState state = new DeleteState(null, false, false, null, 0L);
    /**
     * Non-null while a delete is in flight; startDelete drops new requests and precheck reports
     * busy until finishTask clears it.
     */
    private DeleteTask activeTask;
    /**
     * Highest sequence acceptSeq has accepted; equal or lower sequences are rejected.
     */
    private long lastSeq;

    FileDeleteCoordinator(
            DeviceGateway device,
            Executor executor,
            DeviceSyncController.Scheduler store,
            EventReporter reporter) {
        this.device = device;
        this.executor = executor;
        this.store = store;
        this.reporter = reporter;
    }

    public FileDeleteCoordinator(
            DeviceGateway device, Executor executor, DeviceSyncController.Scheduler store) {
        this(device, executor, store, AnalyticsEvents::sendEvent);
    }

    public void addListener(StateListener listener) {
        if (listener != null) listeners.add(listener);
    }

    public void removeListener(StateListener listener) {
        listeners.remove(listener);
    }

    public DeleteState getState() {
        return state;
    }

    /**
     * The callback gets null when deletion may proceed, otherwise the error message.
     */
    public void precheckDelete(String deviceId, List<FileRecord> files, Consumer<String> callback) {
        List<FileRecord> safeFiles = files == null ? Collections.emptyList() : new ArrayList<>(files);
        Set<String> ids = toDeviceIds(safeFiles);
        executor.execute(() -> precheck(deviceId, ids, safeFiles, callback));
    }

    /**
     * Accepts each sequence once, only if it equals the current version and no delete is running.
     * Example: after the first publish (version 1, not deleting), acceptSeq(1) returns true; a
     * repeat acceptSeq(1) returns false.
     */
    public boolean acceptSeq(long sequence) {
        if (sequence <= lastSeq || sequence != state.version || state.deleting) return false;
        lastSeq = sequence;
        return true;
    }

    public void startDeleteAsync(String deviceId, List<FileRecord> files) {
        Set<String> ids = toDeviceIds(files);
        List<FileRecord> safeFiles = files == null ? Collections.emptyList() : new ArrayList<>(files);
        executor.execute(() -> startDelete(deviceId, ids, safeFiles));
    }

    /**
     * If the active task's device is no longer connected, the task ends with the disconnected
     * message.
     */
    public void checkConnectionAsync() {
        executor.execute(this::checkConnection);
    }

    private void startDelete(String deviceId, Set<String> files, List<FileRecord> callbackFiles) {
        // A second request while one is active is dropped without a report or published state.
        if (activeTask != null) return;
        String error = validate(deviceId, files);
        if (error != null) {
            report(callbackFiles, deviceId, "blocked", error, "validate", "result");
            publishState(deviceId, false, false, error);
            return;
        }
        DeleteTask task = new DeleteTask(deviceId, files, callbackFiles);
        // activeTask is set before any gateway call, so finishTask can end this task from any
        // later path.
        activeTask = task;
        report(callbackFiles, deviceId, null, null, "delete", "request");
        publishState(deviceId, true, false, null);
        try {
            task.deleteCall = device.deleteFiles(deviceId, files);
            // Null means the device is busy with another operation, which ends the task as a
            // published failure.
            if (task.deleteCall == null) {
                finishTask(task, "设备正在执行其他操作，请稍后重试", false);
                return;
            }
            // The timeout is armed only after deleteFiles accepted the request; its Runnable is
            // kept in cleanup and run by finishTask.
            task.cleanup = store.schedule(() -> onTimeout(task), 40000L);
            // The recording-state reply is re-posted to the executor and drives continueDelete;
            // the handle is tracked so finishTask cancels it.
            track(task, device.queryRecordingState(deviceId, files, message -> postFinish(task, message)));
        } catch (RuntimeException exception) {
            finishTask(task, "删除失败，请重试", false);
        }
    }

    /**
     * Runs on the executor and fails the task only if it is still active; a task that already
     * finished is left alone.
     */
    private void onTimeout(DeleteTask task) {
        executor.execute(() -> {
            if (activeTask == task) finishTask(task, "删除失败，请重试", false);
        });
    }

    private void checkConnection() {
        DeleteTask task = activeTask;
        if (task != null && !device.isDeviceConnected(task.deviceId)) {
            finishTask(task, "设备未连接", false);
        }
    }

    private void postFinish(DeleteTask task, String lockError) {
        executor.execute(() -> continueDelete(task, lockError));
    }

    private void continueDelete(DeleteTask task, String lockError) {
        if (activeTask != task) return;
        // An error from the reply wins; otherwise the files are validated again, because their
        // state may have changed while waiting.
        String error = lockError == null ? validate(task.deviceId, task.fileIds) : lockError;
        if (error != null) {
            finishTask(task, error, false);
            return;
        }
        try {
            // The result goes back onto the executor; null is taken as success.
            track(task, device.deleteFilesAsync(task.deviceId, task.fileIds,
                    result -> executor.execute(() -> finishTask(task, result, result == null))));
        } catch (RuntimeException exception) {
            finishTask(task, "删除失败，请重试", false);
        }
    }

    /**
     * Single exit for a task. The identity check makes it idempotent: whichever of timeout,
     * disconnect, gateway result or exception comes first finishes the task, and later calls do
     * nothing.
     */
    private void finishTask(DeleteTask task, String error, boolean device4Success) {
        if (activeTask != task) return;
        activeTask = null;
        String message = error;
        boolean success = device4Success;
        // A lost connection overrides any outcome, success included, with the same message
        // validate gives for a disconnected device.
        if (!device.isDeviceConnected(task.deviceId)) {
            message = "设备未连接";
            success = false;
        }
        try {
            if (success) {
                // Files are removed locally only on success; if removal throws, the result becomes
                // a failure with a refresh message.
                try {
                    device.removeFiles(task.deviceId, task.fileIds);
                } catch (RuntimeException exception) {
                    success = false;
                    message = "删除失败，请重新进入刷新";
                }
            }
        } finally {
            // The finally block runs the timeout cleanup and cancels every tracked handle and
            // deleteCall, even when removeFiles throws an Error.
            if (task.cleanup != null) task.cleanup.run();
            for (CancelHandle cancelable : task.cancelables) {
                cancelable.cancel();
            }
            if (task.deleteCall != null) task.deleteCall.cancel();
        }
        report(task.callbacks, task.deviceId, success ? "success" : "failure", message,
                "delete", "result");
        // Published after cleanup, so deleting=false is seen only once the handles are released;
        // the device is refreshed only after a success.
        publishState(task.deviceId, false, success, message);
        if (success) device.refreshDevice();
    }

    private void precheck(String deviceId, Set<String> files, List<FileRecord> callbackFiles,
                          Consumer<String> callback) {
        String error = validate(deviceId, files);
        // A running delete overrides any validation result with the busy-deleting message.
        if (activeTask != null) error = "设备正在删除文件，请稍后重试";
        if (error != null) {
            report(callbackFiles, deviceId, "blocked", error, "precheck", "result");
            callback.accept(error);
            return;
        }
        try {
            device.queryRecordingState(deviceId, files,
                    message -> notifyPrecheck(deviceId, files, callbackFiles, callback, message));
        } catch (RuntimeException exception) {
            report(callbackFiles, deviceId, "failure", "无法获取录音状态，请重试",
                    "precheck", "result");
            callback.accept("无法获取录音状态，请重试");
        }
    }

    private void notifyPrecheck(String deviceId, Set<String> files, List<FileRecord> callbackFiles,
                                Consumer<String> callback, String queryError) {
        executor.execute(() -> precheckAndNotify(deviceId, files, queryError, callbackFiles, callback));
    }

    private void precheckAndNotify(String deviceId, Set<String> files, String queryError,
                                   List<FileRecord> callbackFiles, Consumer<String> callback) {
        String error = validate(deviceId, files);
        // A validation error beats the query's message; when both are null the callback gets null,
        // and no report is sent.
        String result = error != null ? error : queryError;
        if (result != null) {
            report(callbackFiles, deviceId, "blocked", result, "precheck", "result");
        }
        callback.accept(result);
    }

    /**
     * Returns the first failing check, or null. An empty id set counts as changed files, the same
     * as files missing on the device.
     */
    private String validate(String deviceId, Set<String> files) {
        if (!device.isDeviceConnected(deviceId)) return "设备未连接";
        if (files.isEmpty() || !device.filesExist(deviceId, files)) return "设备文件已变化，请刷新后重试";
        if (!Collections.disjoint(files, device.getSyncingFiles(deviceId))) return "正在同步中";
        if (!Collections.disjoint(files, device.getBusyFiles(deviceId))) return "正在录音或同步的文件无法删除";
        return null;
    }

    /**
     * A handle that arrives after its task finished is cancelled at once instead of kept.
     */
    private void track(DeleteTask task, CancelHandle cancelHandle) {
        if (cancelHandle == null) return;
        if (activeTask == task) {
            task.cancelables.add(cancelHandle);
        } else {
            cancelHandle.cancel();
        }
    }

    /**
     * Sends two events per distinct file name and skips nulls and repeated names, but file_count
     * is the full list size. Example: names a, a, b send events for a and b, each with file_count
     * 3.
     */
    private void report(List<FileRecord> files, String sessionId, String status,
                        String reason, String stage, String eventType) {
        if (files == null) return;
        Set<String> reported = new LinkedHashSet<>();
        for (FileRecord file : files) {
            if (file == null || !reported.add(file.getName())) continue;
            HashMap<String, String> values =
                    AnalyticsEvents.buildAudioEventParams(null, file, null, "delete", status);
            values.put("session_id", sessionId == null ? "" : sessionId);
            values.put("delete_type", "user_device");
            values.put("entry", "device_storage");
            values.put("stage", stage);
            values.put("file_count", String.valueOf(files.size()));
            if (reason != null) values.put("reason", reason);
            try {
                reporter.report("AH20002", eventType, values);
                HashMap<String, String> legacy = new HashMap<>(values);
                legacy.put("operation", "delete_file");
                reporter.report("AR010004", eventType, legacy);
            } catch (RuntimeException | LinkageError ignored) {
            }
        }
    }

    private void publishState(String deviceId, boolean deleting, boolean success, String message) {
        state = new DeleteState(deviceId, deleting, success, message, state.version + 1);
        // The copy-on-write list lets a listener add or remove listeners during this loop.
        for (StateListener listener : listeners) listener.onStateChanged(state);
    }

    interface EventReporter {
        void report(String eventId, String eventType, HashMap<String, String> values);
    }

    /**
     * Keeps order and drops duplicate names; one null record or empty name makes the whole result
     * empty, which validate rejects. Example: names x, "", y give an empty set.
     */
    private static Set<String> toDeviceIds(List<FileRecord> files) {
        Set<String> result = new LinkedHashSet<>();
        if (files == null) return result;
        for (FileRecord file : files) {
            if (file == null || file.getName() == null || file.getName().isEmpty()) {
                return Collections.emptySet();
            }
            result.add(file.getName());
        }
        return Collections.unmodifiableSet(result);
    }

    /**
     * Per-delete context; its cancelables, deleteCall and cleanup are released together in
     * finishTask.
     */
    private static final class DeleteTask {
        final String deviceId;
        final Set<String> fileIds;
        final List<FileRecord> callbacks;
        final List<CancelHandle> cancelables = new ArrayList<>();
        CancelHandle deleteCall;
        Runnable cleanup;

        DeleteTask(String deviceId, Set<String> fileIds, List<FileRecord> callbacks) {
            this.deviceId = deviceId;
            this.fileIds = fileIds;
            this.callbacks = callbacks;
        }
    }
}
