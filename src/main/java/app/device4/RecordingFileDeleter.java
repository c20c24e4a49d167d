/*
 * A one-shot state machine: start lists the device files, picks the one matching fileName through
 * DeviceFileMatcher, deletes it by name on the device, then removes the local record with
 * deleteRecord. Each state change arms a 30-second timeout through the scheduler, and callbacks
 * arriving in any other state are ignored. Every path ends in complete, which traces the outcome,
 * passes a null or user-facing error message to onFinished and calls ops.finish, at most once per
 * instance.
 */
package app.device4;

import transfer.session.FileRecord;
import transfer.session.ListingCallback;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

/**
 * Lists the device's files and deletes the one matching a recording's file name.
 */
public final class RecordingFileDeleter {
    private enum State {
        IDLE,
        LISTING,
        DELETING,
        FINISHED
    }

    public interface DeviceOps {
        boolean isConnected();

        void listRecords(ListingCallback callback);

        void deleteByName(String name, Consumer<Boolean> callback);

        void deleteRecord(FileRecord file);

        void finish();

        default void traceEvent(
                FileRecord file,
                String result,
                String fromState,
                String warningReason
        ) {
        }
    }

    private final String fileName;
    private final DeviceOps ops;
    /**
     * Supplies the timeout timers armed by setState.
     */
    private final DeviceSyncController.Scheduler scheduler;
    private final Consumer<String> onFinished;
    /**
     * Set when the listing has no match; complete then traces "absent" instead of "success".
     */
    private boolean noFileFound;
    private State state = State.IDLE;
    /**
     * The Runnable returned by scheduler.schedule for the current state; it is run before each new
     * state and on completion.
     */
    private Runnable runnable;
    private FileRecord deviceFile;

    public RecordingFileDeleter(
            String fileName,
            DeviceOps ops,
            DeviceSyncController.Scheduler scheduler,
            Consumer<String> onFinished
    ) {
        this.fileName = fileName;
        this.ops = ops;
        this.scheduler = scheduler;
        this.onFinished = onFinished;
    }

    /**
     * A callback for a stale state returns false with no effect; a lost connection finishes with
     * an error.
     */
    private boolean checkState(State expected) {
        if (state != expected) {
            return false;
        }
        if (ops.isConnected()) {
            return true;
        }
        complete("录音环连接或账号已变化，请重试");
        return false;
    }

    /** Finishes with an error when the device is no longer connected. */
    public void checkConnection() {
        if (state != State.FINISHED && !ops.isConnected()) {
            complete("录音环连接或账号已变化，请重试");
        }
    }

    /**
     * Each timeout captures its own state, so a timer from an earlier state does nothing once the
     * state has moved on.
     */
    private void setState(State newState) {
        if (runnable != null) {
            runnable.run();
        }
        state = newState;
        runnable = scheduler.schedule(() -> onTimeout(newState), 30000L);
    }

    /**
     * Returns early once finished, so duplicate or late callbacks cannot report twice.
     */
    private void complete(String error) {
        if (state == State.FINISHED) {
            return;
        }
        // Captured before switching to FINISHED so the trace shows which step ended the run.
        String fromState = state.name().toLowerCase(Locale.US);
        state = State.FINISHED;
        if (runnable != null) {
            runnable.run();
        }
        // The finally block runs ops.finish even if onFinished throws, and tracing errors are
        // swallowed so they cannot block the callback.
        try {
            try {
                String result = error != null ? "failure" : noFileFound ? "absent" : "success";
                ops.traceEvent(deviceFile, result, fromState, error);
            } catch (RuntimeException | LinkageError ignored) {
                // Tracing failures are ignored.
            }
            onFinished.accept(error);
        } finally {
            ops.finish();
        }
    }

    private void onDeleted(FileRecord file, Boolean success) {
        if (!checkState(State.DELETING)) {
            return;
        }
        if (!success) {
            complete("录音环文件删除失败，请重试");
            return;
        }
        // The local record is removed only after the device confirms deletion.
        ops.deleteRecord(file);
        complete(null);
    }

    private void onTimeout(State timedOutState) {
        if (state != timedOutState) {
            return;
        }
        complete("录音环文件删除超时，请检查连接后重试");
    }

    /**
     * Stored before deleting so the trace names the file even when deletion fails.
     */
    private void deleteFile(FileRecord file) {
        deviceFile = file;
        setState(State.DELETING);
        try {
            ops.deleteByName(
                    file.getName(),
                    deleted -> onDeleted(file, deleted)
            );
        } catch (RuntimeException e) {
            complete("录音环文件删除失败，请重试");
        }
    }

    /**
     * Listing errors, both thrown and reported through onError, end with the same message.
     */
    private void listFiles() {
        setState(State.LISTING);
        try {
            ops.listRecords(new ListingCallback() {
                @Override
                public void onFilesListed(long requestId, List<FileRecord> files) {
                    if (!checkState(State.LISTING)) {
                        return;
                    }
                    FileRecord file;
                    try {
                        // Throws on a missing identity or ambiguous match; both finish with an
                        // error rather than deleting a guessed file.
                        file = DeviceFileMatcher.findMatchingFile(fileName, files);
                    } catch (IllegalArgumentException e) {
                        complete("无法确认录音环中的对应文件，请重试");
                        return;
                    }
                    // No matching file counts as success with a null error.
                    if (file == null) {
                        noFileFound = true;
                        complete(null);
                        return;
                    }
                    deleteFile(file);
                }

                @Override
                public void onError(String error, Throwable throwable) {
                    if (checkState(State.LISTING)) {
                        complete("获取录音环文件失败，请重试");
                    }
                }
            });
        } catch (RuntimeException e) {
            complete("获取录音环文件失败，请重试");
        }
    }

    /**
     * Runs only from IDLE, so later calls are ignored.
     */
    public void start() {
        if (state != State.IDLE) {
            return;
        }
        if (!ops.isConnected()) {
            complete("录音环连接或账号已变化，请重试");
            return;
        }
        listFiles();
    }

}
