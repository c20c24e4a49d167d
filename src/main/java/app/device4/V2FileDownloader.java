/*
 * Runs V2 device file downloads for the TransferHandler contract, one TransferTask per fileId. A
 * request can first query remote audio marks, then opens a channel and sink and streams the file
 * through a TransferSession. Opus files with a resolved artifact have any partial file repaired
 * before resuming, and after the transport completes they go through a serial per-fileId audio
 * write before the outcome is reported. All per-fileId maps and finishedIds are guarded by this
 * object's monitor, while callbacks, cancels and channel or sink cleanup run outside it. Once a
 * task exists, isActive gates every late callback, and cancelledFlag lets finishTransfer or
 * markCancelled report at most one outcome per task.
 */
package app.device4;

import android.util.Log;

import com.ralvafen.hardware.v2.file.AudioMarks;
import com.ralvafen.hardware.v2.file.AudioSink;
import com.ralvafen.hardware.v2.file.FileOffer;
import com.ralvafen.hardware.v2.file.FileSink;
import com.ralvafen.hardware.v2.file.OpusPartialRepair;
import com.ralvafen.hardware.v2.file.TransferSession;
import com.ralvafen.hardware.v2.file.WireFileInfo;

import analytics.AnalyticsEvents;
import analytics.AnalyticsParams;

import app.device.V2DeviceService;

import v2.Failure;

import session.DeviceSession;
import app.connection.SessionStatus;

import transfer.session.CancelHandle;
import transfer.session.DeviceEndpoint;
import transfer.session.FileRecord;
import transfer.session.TransferHandler;
import transfer.session.TransferOutcome;
import transfer.session.TransferPhase;
import transfer.session.TransferProgress;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * V2 文件下载适配器。
 */
public final class V2FileDownloader implements TransferHandler {
    /** fileId 到 V2 TransferSession 的映射。 */
    private final Map<String, TransferSession> transfers = new HashMap<>();
    /** fileId 到底层传输 channel 的映射，结束或移除任务时 close。 */
    private final Map<String, TransferSession.TransferChannel> channels = new HashMap<>();
    /** fileId 到传输 sink 的映射，结束或移除任务时 reset/abort。 */
    private final Map<String, AudioSink> transferSinks = new HashMap<>();
    /** 当前 active transfer task。 */
    private final Map<String, TransferTask> tasks = new HashMap<>();
    /** 当前正在后台解码/写业务文件的取消句柄。 */
    private final Map<String, CancelHandle> audioWriteHandles = new HashMap<>();
    /** 打开 transfer 前查询远端 mark 的句柄。 */
    private final Map<String, CancelHandle> markQueryHandles = new HashMap<>();
    /** 主动 pause 回调；transport 回到 PAUSED 或任务结束时 complete。 */
    private final Map<String, TransferHandler.Reporter> pauseCallbacks = new HashMap<>();
    /** 已终态或已取消任务，阻止同一 fileId 迟到事件重新激活。 */
    private final Set<String> finishedIds = new HashSet<>();
    /**
     * Runs audio business writes one at a time per fileId; stopTask drops queued or running work
     * for a fileId through cancelByFileId.
     */
    private final SerialTaskQueue keyedExecutor = new SerialTaskQueue();
    private final ChannelFactory channelFactory;
    private final TransferFactory transferFactory;
    /**
     * Null together with audioWriter, which the constructor enforces; when null, every file takes
     * the plain transferFactory sink path and no Opus repair or audio write happens.
     */
    private final OpusArtifactResolver artifactResolver;
    private final TransferSinkFactory sinkFactory;
    /**
     * When present, a transport COMPLETED on an artifact file is not final: the task becomes
     * importing and the outcome waits for this writer.
     */
    private final FileDownloader audioWriter;
    /**
     * May be null, in which case createTransfer skips the mark query and starts the transfer
     * directly.
     */
    private final MarkQueryRunner markQueryRunner;

    /** 使用 AudioFileStore 打开 Opus artifact 的 transfer sink。 */
    public V2FileDownloader(ChannelFactory channelFactory,
                            TransferFactory transferFactory,
                            OpusArtifactResolver artifactResolver,
                            FileDownloader audioWriter,
                            MarkQueryRunner markQueryRunner) {
        // The default sink factory opens the transfer sink through AudioFileStore on the resolved
        // Opus artifact.
        this(channelFactory,
                transferFactory,
                artifactResolver,
                audioWriter,
                markQueryRunner,
                file -> openAudioFile(file));
    }

    /** 可注入 sink 工厂的构造。 */
    V2FileDownloader(ChannelFactory channelFactory,
                     TransferFactory transferFactory,
                     OpusArtifactResolver artifactResolver,
                     FileDownloader audioWriter,
                     MarkQueryRunner markQueryRunner,
                     TransferSinkFactory sinkFactory) {
        // Channel, transfer and sink factories are required, and the resolver and writer must be
        // both set or both null, because a resolved artifact is only useful if a writer can turn
        // it into the business file.
        if (channelFactory == null
                || transferFactory == null
                || (artifactResolver == null) != (audioWriter == null)
                || sinkFactory == null) {
            throw new IllegalArgumentException("invalid downloader factories");
        }
        this.channelFactory = channelFactory;
        this.transferFactory = transferFactory;
        this.artifactResolver = artifactResolver;
        this.sinkFactory = sinkFactory;
        this.audioWriter = audioWriter;
        this.markQueryRunner = markQueryRunner;
    }

    /**
     * Called once per startTransfer attempt; a null channel or a thrown exception ends the task
     * with a retryable CHANNEL_UNAVAILABLE failure.
     */
    public interface ChannelFactory {
        TransferSession.TransferChannel createChannel(DeviceSession session);
    }

    /**
     * Supplies the sink for files without an artifact; shouldAccept also calls it only to find an
     * existing FileSink target to delete.
     */
    public interface TransferFactory {
        AudioSink createSink(DeviceSession session,
                             FileRecord fileInfo,
                             String fileId);
    }

    /**
     * Returns the local Opus artifact for a file; a null result for an Opus file makes
     * startTransfer fail with AUDIO_SINK_UNAVAILABLE.
     */
    public interface OpusArtifactResolver {
        File resolve(DeviceSession session,
                     FileRecord fileInfo,
                     String fileId);
    }

    /**
     * Starts an asynchronous mark lookup by file name; the returned handle is kept in
     * markQueryHandles so a pause or cancel can stop it.
     */
    public interface MarkQueryRunner {
        CancelHandle run(String fileName,
                         V2DeviceService.ResultCallback<AudioMarks> callback);
    }

    interface TransferSinkFactory {
        /**
         * Opens a sink on the artifact file; any exception is reported as CHANNEL_UNAVAILABLE by
         * startTransfer.
         */
        AudioSink create(File opusFile) throws Exception;
    }

    /** 从下载请求到所有后续回调的任务内存状态。 */
    static final class TransferTask {
        final DeviceSession session;
        final FileRecord fileInfo;
        final String fileId;
        final TransferHandler.ProgressListener progressCallback;
        final TransferHandler.OutcomeListener completionCallback;
        /**
         * One-element array shared with the transport listener and audio write callbacks; set to
         * true when the outcome is reported so any later report for this task does nothing.
         */
        final boolean[] cancelledFlag = new boolean[]{false};
        /**
         * True only while the mark query is outstanding; resolveSession and onFinished clear it to
         * park the task as PAUSED, which makes the query result be ignored.
         */
        volatile boolean markQueryActive;
        /**
         * Mirrors the last TransferSession state seen by the listener, or PAUSED when parked
         * during the mark query.
         */
        volatile TransferSession.TransferState state = TransferSession.TransferState.IDLE;
        /**
         * True after the transport reached COMPLETED on an artifact with a writer; while set,
         * shouldSkip blocks new requests and removeTask refuses to drop the task.
         */
        volatile boolean importing;
        /**
         * Marks that passed checkDuration; handed to the audio writer.
         */
        volatile AudioMarks validation;
        /**
         * Failure type name from the mark query, sent as error_kind in the result analytics event.
         */
        volatile String validationError;

        TransferTask(DeviceSession session,
                     FileRecord fileInfo,
                     String fileId,
                     TransferHandler.ProgressListener progressCallback,
                     TransferHandler.OutcomeListener completionCallback) {
            this.session = session;
            this.fileInfo = fileInfo;
            this.fileId = fileId;
            this.progressCallback = progressCallback;
            this.completionCallback = completionCallback;
        }
    }

    /**
     * Refuses a file while its transfer or audio write is still registered. Otherwise it clears
     * stale local output first: AudioFileStore artifacts for an Opus file with a resolver (true
     * when no artifact path resolves), or the existing FileSink file for other files. A false
     * return means the old output could not be removed.
     */
    @Override
    public synchronized boolean shouldAccept(DeviceSession session,
                                             FileRecord fileInfo,
                                             String fileId) {
        if (session == null || fileInfo == null || fileId == null || fileId.isEmpty()) return false;
        if (transfers.containsKey(fileId)) return false;
        if (audioWriteHandles.containsKey(fileId)) return false;
        if (isOpus(fileInfo)
                && artifactResolver != null) {
            File artifact = artifactResolver.resolve(session, fileInfo, fileId);
            return artifact == null || new AudioFileStore(artifact).clearArtifacts();
        }
        AudioSink sink = transferFactory.createSink(session, fileInfo, fileId);
        return !(sink instanceof FileSink) || deleteFile(((FileSink) sink).getFile());
    }

    // ============ TransferHandler 入口 ============

    /** 创建 V2 传输任务；需要时先查询远端 mark。 */
    @Override
    public CancelHandle createTransfer(DeviceSession session,
                                       FileRecord fileInfo,
                                       String fileId,
                                       TransferHandler.ProgressListener progressCallback,
                                       TransferHandler.OutcomeListener completionCallback) {
        // Every failure path below is reported only through this callback, so it cannot be absent.
        if (completionCallback == null) {
            throw new IllegalArgumentException("completion required");
        }
        // Only a READY session whose protocol is "v2", ignoring case, with a non-empty fileId, is
        // served; anything else fails permanently before a task exists.
        if (session == null
                || session.getStatus() != SessionStatus.READY
                || !"v2".equalsIgnoreCase(session.getProtocol())
                || fileInfo == null
                || fileId == null
                || fileId.isEmpty()) {
            completionCallback.onOutcome(transferFailure(
                    "INVALID_REQUEST",
                    false,
                    "V2 session/file is not ready"
            ));
            return CancelHandle.cancelled();
        }
        // Refused while a previous task for the same fileId is still importing, so a new transfer
        // cannot overwrite the artifact being written.
        if (shouldSkip(fileId)) {
            completionCallback.onOutcome(transferFailure(
                    "LOCAL_IMPORT_PENDING",
                    false,
                    "Local import is still running"
            ));
            return CancelHandle.cancelled();
        }

        TransferTask task = new TransferTask(session, fileInfo, fileId, progressCallback, completionCallback);
        // Clearing finishedIds lets a reused fileId pass isActive again, and replacing the map
        // entry makes any older task for the same id inactive, so its late callbacks are ignored.
        synchronized (this) {
            finishedIds.remove(fileId);
            tasks.put(fileId, task);
        }
        // The mark query runs first only when a runner exists and isResumable holds; its result
        // then decides whether startTransfer runs.
        if (markQueryRunner != null && isResumable(fileInfo)) {
            startMarkQuery(task);
        } else {
            startTransfer(task);
        }
        // The handle is bound to this task instance, so cancelling it after a newer task took the
        // fileId does nothing, because stopTask checks isActive.
        return CancelHandle.create(() -> cancelTask(task));
    }

    @Override
    public synchronized boolean shouldSkip(String fileId) {
        TransferTask task = tasks.get(fileId);
        return task != null && task.importing && !finishedIds.contains(fileId);
    }

    @Override
    public boolean tryHandle(String fileId) {
        // Returns false without removing anything while the task is importing.
        return removeTask(fileId);
    }

    /** 为切换传输暂停任务；transport 确认 PAUSED 后回调 reporter。 */
    @Override
    public CancelHandle resolveSession(String fileId, TransferHandler.Reporter reporter) {
        // Snapshots the transfer, task state and importing flag under the lock and decides on the
        // pause there; the reporter and handles are called only after the lock is released.
        if (reporter == null) throw new IllegalArgumentException("callback required");
        TransferSession transfer;
        TransferSession.TransferState state = null;
        boolean importing;
        boolean markPaused = false;
        CancelHandle markHandle = null;
        synchronized (this) {
            transfer = transfers.get(fileId);
            TransferTask task = tasks.get(fileId);
            if (task != null) state = task.state;
            importing = task != null && task.importing;
            // During the mark query no session exists yet, so the task is parked as PAUSED and the
            // query cancelled; validateMark and handleMarkQueryResult then discard its result.
            if (transfer == null && task != null && task.markQueryActive) {
                task.markQueryActive = false;
                task.state = TransferSession.TransferState.PAUSED;
                state = task.state;
                markHandle = markQueryHandles.remove(fileId);
                markPaused = true;
            }
            // The reporter waits only while an answer is still to come: either the audio write is
            // running, or the transport is in a non-terminal, non-paused state and will report
            // PAUSED. Because && binds tighter than ||, importing alone is enough.
            if (transfer != null
                    && (importing
                    || state != TransferSession.TransferState.PAUSED
                    && state != TransferSession.TransferState.COMPLETED
                    && state != TransferSession.TransferState.CANCELLED
                    && state != TransferSession.TransferState.FAILED)) {
                pauseCallbacks.put(fileId, reporter);
            }
        }
        Log.d("V2FileDownloader", "pauseForTransportSwitch task=" + fileId
                + ", state=" + state
                + ", transfer=" + (transfer == null ? "null" : transfer.getTransport())
                + ", importing=" + importing
                + ", markPaused=" + markPaused);
        // Cancelled outside the lock so the runner's cancel cannot re-enter this object while it
        // is held.
        if (markHandle != null) markHandle.cancel();
        if (markPaused) {
            reporter.onDone();
            return CancelHandle.cancelled();
        }
        if (transfer == null) {
            reporter.onError("V2 transfer session unavailable", null);
            return CancelHandle.cancelled();
        }
        // Already paused: the reporter is answered at once and nothing is registered.
        if (state == TransferSession.TransferState.PAUSED) {
            reporter.onDone();
            return CancelHandle.cancelled();
        }
        // The transport is already complete; the parked reporter gets onDone from finishTransfer
        // when the audio write ends.
        if (importing) return pauseHandle(fileId, reporter);
        if (state == TransferSession.TransferState.COMPLETED
                || state == TransferSession.TransferState.CANCELLED
                || state == TransferSession.TransferState.FAILED) {
            reporter.onError("V2 transfer is already terminal", null);
            return CancelHandle.cancelled();
        }
        // The parked reporter is answered by onState once the transport reports PAUSED, or by
        // finishTransfer or stopTask if the task ends first.
        transfer.pause();
        return pauseHandle(fileId, reporter);
    }

    @Override
    public void onStarted(String fileId) {
        // Stops whatever task is currently mapped to fileId, through the same stopTask path as the
        // cancel handle.
        TransferTask task;
        synchronized (this) {
            task = tasks.get(fileId);
        }
        if (task != null) stopTask(task);
    }

    @Override
    public void onPaused(String fileId) {
        // Drops the task and its resources without reporting an outcome, unless it is importing.
        removeTask(fileId);
    }

    @Override
    public void onFinished(String fileId) {
        TransferSession transfer;
        CancelHandle markHandle = null;
        // Same mark query parking as resolveSession, but no reporter is involved; an open transfer
        // is paused instead.
        synchronized (this) {
            transfer = transfers.get(fileId);
            TransferTask task = tasks.get(fileId);
            if (transfer == null && task != null && task.markQueryActive) {
                task.markQueryActive = false;
                task.state = TransferSession.TransferState.PAUSED;
                markHandle = markQueryHandles.remove(fileId);
            }
        }
        if (markHandle != null) markHandle.cancel();
        if (transfer != null) transfer.pause();
    }

    @Override
    public void onFailed(String fileId) {
        TransferTask task;
        synchronized (this) {
            task = tasks.get(fileId);
        }
        // Restarts a parked task with its original callbacks; createTransfer builds a fresh
        // TransferTask and replaces this one in the map.
        if (task != null && task.state == TransferSession.TransferState.PAUSED) {
            createTransfer(task.session, task.fileInfo, fileId, task.progressCallback, task.completionCallback);
        }
    }

    /**
     * Returns file names, not fileIds, of tasks on the device that are not finished and are either
     * importing or not parked as PAUSED.
     */
    public synchronized Set<String> getActiveTaskIds(String deviceId) {
        Set<String> result = new HashSet<>();
        for (TransferTask task : tasks.values()) {
            if (task.session != null && task.session.getDeviceId().equals(deviceId)
                    && !finishedIds.contains(task.fileId)
                    && (task.importing || task.state != TransferSession.TransferState.PAUSED)) {
                result.add(task.fileInfo.getName());
            }
        }
        return result;
    }

    /** 传输前查询远端 mark。 */
    private void startMarkQuery(TransferTask task) {
        // Set before run so a callback delivered synchronously from run already sees the query as
        // active.
        task.markQueryActive = true;
        CancelHandle handle;
        try {
            handle = markQueryRunner.run(task.fileInfo.getName(),
                    new V2DeviceService.ResultCallback<AudioMarks>() {
                        @Override public void onSuccess(AudioMarks marks) {
                            validateMark(task, marks == null ? AudioMarks.empty() : marks);
                        }

                        @Override public void onFailure(Failure error) {
                            handleMarkQueryResult(task, error);
                        }
                    });
        } catch (RuntimeException error) {
            // A runner that throws ends the task with a retryable failure instead of leaving it
            // waiting.
            task.markQueryActive = false;
            finishTransfer(task, task.cancelledFlag, transferFailure(
                    "V2_MARK_QUERY_FAILED",
                    true,
                    errorMessage(null, error)
            ), false);
            return;
        }
        // The handle is kept only if the query is still pending; if the result already came back
        // synchronously, or the task was paused or replaced, the handle is cancelled instead.
        synchronized (this) {
            if (isActive(task.fileId, task) && task.markQueryActive) {
                markQueryHandles.put(task.fileId, handle);
            } else if (handle != null) {
                handle.cancel();
            }
        }
    }

    private void validateMark(TransferTask task, AudioMarks marks) {
        // Results for a task that is no longer current, already resolved, or parked as PAUSED are
        // dropped.
        synchronized (this) {
            if (!isActive(task.fileId, task)
                    || !task.markQueryActive
                    || task.state == TransferSession.TransferState.PAUSED) {
                return;
            }
            task.markQueryActive = false;
            markQueryHandles.remove(task.fileId);
        }
        try {
            // Checks the marks against the file's modified time; a thrown exception is a permanent
            // failure, so the transfer is not retried with the same marks.
            marks.checkDuration(task.fileInfo.getModifiedAt());
            task.validation = marks;
        } catch (RuntimeException error) {
            finishTransfer(task, task.cancelledFlag, transferFailure(
                    "V2_MARK_VALIDATION_FAILED",
                    false,
                    error.getMessage()
            ), false);
            return;
        }
        startTransfer(task);
    }

    private void handleMarkQueryResult(TransferTask task, Failure failure) {
        // The same staleness check as validateMark guards this path.
        synchronized (this) {
            if (!isActive(task.fileId, task)
                    || !task.markQueryActive
                    || task.state == TransferSession.TransferState.PAUSED) {
                return;
            }
            task.markQueryActive = false;
            markQueryHandles.remove(task.fileId);
            // A null failure records no error kind, and isTransportError then treats it as
            // retryable.
            task.validationError = failure == null ? null : failure.getType().name();
        }
        String message = failure == null ? "V2 mark query failed" : failure.getMessage();
        Throwable throwable = failure == null ? null : failure.getCause();
        // A CANCELLED failure type becomes a plain CANCELLED outcome; any other type becomes
        // V2_MARK_QUERY_FAILED, retryable only for transport-type errors.
        if (failure != null && failure.getType() == Failure.ErrorType.CANCELLED) {
            finishTransfer(task,
                    task.cancelledFlag,
                    new TransferOutcome(TransferOutcome.Status.CANCELLED, null, null),
                    false);
        } else {
            finishTransfer(task,
                    task.cancelledFlag,
                    transferFailure(
                            "V2_MARK_QUERY_FAILED",
                            isTransportError(failure),
                            errorMessage(message, throwable)
                    ),
                    false);
        }
    }

    private void startTransfer(TransferTask task) {
        // A task replaced or finished while its mark query ran must not open a channel.
        if (!isActive(task.fileId, task)) return;
        DeviceSession session = task.session;
        FileRecord fileInfo = task.fileInfo;
        String fileId = task.fileId;
        TransferHandler.ProgressListener progressCallback = task.progressCallback;

        TransferSession.TransferChannel channel = null;
        AudioSink sink;
        File artifact;
        AudioFileStore store;
        try {
            channel = channelFactory.createChannel(session);
            artifact = isOpus(fileInfo)
                    && artifactResolver != null
                    ? artifactResolver.resolve(session, fileInfo, fileId)
                    : null;
            // An artifact left on disk from an earlier attempt is cut back to its valid length
            // before resuming; a changed length is only logged.
            if (artifact != null && artifact.exists()) {
                long originalLength = artifact.length();
                long validLength = OpusPartialRepair.repairPartialOpus(artifact);
                if (validLength != originalLength) {
                    Log.w("V2FileDownloader", "repaired V2 Opus partial before resume"
                            + " fileId=" + fileInfo.getName()
                            + ", originalLength=" + originalLength
                            + ", validLength=" + validLength);
                }
            }
            // Files without an artifact use transferFactory directly; artifact files use
            // sinkFactory on the artifact, and AudioFileStore only supplies the WAV target for the
            // later audio write.
            if (artifact == null) {
                store = null;
                sink = transferFactory.createSink(session, fileInfo, fileId);
            } else {
                store = new AudioFileStore(artifact);
                sink = sinkFactory.create(artifact);
            }
        } catch (Exception error) {
            closeChannel(channel);
            finishTransfer(task, task.cancelledFlag, transferFailure(
                    "CHANNEL_UNAVAILABLE",
                    true,
                    errorMessage("V2 transfer channel unavailable", error)
            ), false);
            return;
        }
        // An Opus file needs its artifact when a resolver exists, so a null artifact ends the task
        // rather than falling back to a generic sink.
        if (isOpus(fileInfo)
                && artifactResolver != null
                && artifact == null) {
            closeChannel(channel);
            finishTransfer(task, task.cancelledFlag, transferFailure(
                    "AUDIO_SINK_UNAVAILABLE",
                    true,
                    "V2 audio artifact sink unavailable"
            ), false);
            return;
        }
        // A sink opened without a channel is aborted so it does not stay half-open.
        if (channel == null || sink == null) {
            closeChannel(channel);
            if (sink != null) sink.abort();
            finishTransfer(task, task.cancelledFlag, transferFailure(
                    "CHANNEL_UNAVAILABLE",
                    true,
                    "V2 transfer channel unavailable"
            ), false);
            return;
        }
        Log.d("V2FileDownloader", "startTransfer task=" + fileId
                + ", file=" + fileInfo.getName()
                + ", channel=" + channel.getTransport());

        // Each attempt gets a new TransferSession over the new channel.
        TransferSession transfer = new TransferSession(channel);
        TransferSession.TransferChannel oldChannel;
        AudioSink oldSink;
        // Rechecked under the lock because the task may have been cancelled while the factories
        // ran; in that case the fresh channel and sink are discarded.
        synchronized (this) {
            if (!isActive(fileId, task)) {
                closeChannel(channel);
                sink.abort();
                return;
            }
            transfers.put(fileId, transfer);
            oldChannel = channels.put(fileId, channel);
            oldSink = transferSinks.put(fileId, sink);
        }
        // A channel or sink left by an earlier attempt for the same fileId is released; the old
        // sink is reset, not aborted.
        if (oldChannel != channel) closeChannel(oldChannel);
        if (oldSink != null && oldSink != sink) oldSink.reset();
        // Sends a state event with stage transport_start and the channel's transport name.
        Map<String, String> stateParams = AnalyticsEvents.buildAudioEventParams(
                session, fileInfo, fileId, "sync", null);
        stateParams.put("stage", "transport_start");
        stateParams.put("transport", channel.getTransport().name());
        AnalyticsEvents.sendEvent("Z020038", "state", stateParams);
        // A file without a start offset is sent with a null offset.
        WireFileInfo wireFileInfo = new WireFileInfo(
                fileInfo.getName(),
                fileInfo.getPath(),
                fileInfo.getSize(),
                fileInfo.getFlags(),
                fileInfo.getCreatedAt(),
                fileInfo.getModifiedAt(),
                fileInfo.hasStartOffset() ? fileInfo.getStartOffset() : null
        );
        // The WAV target passed to the audio write is null when there is no artifact store.
        File artifactFile = store == null ? null : store.getWavFile();
        File capturedArtifact = artifact;
        File capturedArtifactFile = artifactFile;
        // The task's flag is captured so listener reports go through the same once-only check as
        // every other path.
        boolean[] capturedFlag = task.cancelledFlag;
        // 最近一次传输错误，FAILED 时用于判定 transport lost 和失败信息。
        String[] pauseError = new String[]{null};
        // Filled by onError and read when the FAILED state arrives.
        Throwable[] pauseCause = new Throwable[]{null};
        transfer.startReceiving(wireFileInfo, sink, new TransferSession.TransferListener() {
            @Override
            public void onOffer(FileOffer offer) {
                Log.d("V2FileDownloader", "TransferSend matched"
                        + " task=" + fileId
                        + ", fileId=" + offer.getFileId()
                        + ", fileName=" + offer.getFileName()
                        + ", channel=" + transfer.getTransport());
            }

            @Override
            public void onState(TransferSession.TransferState state) {
                // State and importing are recorded even when the task is no longer active, so
                // resolveSession and shouldSkip see the latest transport state.
                task.state = state;
                task.importing = state == TransferSession.TransferState.COMPLETED
                        && capturedArtifact != null
                        && audioWriter != null;
                if (!isActive(fileId, task)) return;
                // A completed transport that still needs the audio write is shown as VERIFYING,
                // not COMPLETED.
                TransferPhase uiState = state == TransferSession.TransferState.COMPLETED
                        && capturedArtifact != null
                        && audioWriter != null
                        ? TransferPhase.VERIFYING
                        : toUiState(state);
                TransferHandler.ProgressListener pl = progressCallback;
                if (pl != null) {
                    pl.onProgress(new TransferProgress(uiState,
                            transfer.getOffset(), fileInfo.getSize(), 0.0, 0, null, transfer.getWrittenBytes()));
                }
                // transport 已确认暂停，完成挂起的 pause 回调。
                if (state == TransferSession.TransferState.PAUSED) {
                    // Taken from the map under the lock so the reporter is answered once, even if
                    // finishTransfer races for it.
                    Reporter reporter;
                    synchronized (V2FileDownloader.this) {
                        reporter = pauseCallbacks.remove(fileId);
                    }
                    if (reporter != null) reporter.onDone();
                    return;
                }
                // After the outcome has been reported, later transport states are ignored.
                if (capturedFlag[0]) return;
                if (state == TransferSession.TransferState.COMPLETED) {
                    // Without an artifact or writer, COMPLETED is final; otherwise the audio write
                    // decides the outcome.
                    if (capturedArtifact == null || audioWriter == null) {
                        finishTransfer(task, capturedFlag,
                                new TransferOutcome(TransferOutcome.Status.COMPLETED, null, null), true);
                    } else {
                        startAudioWrite(task, capturedArtifact, capturedArtifactFile, capturedFlag);
                    }
                } else if (state == TransferSession.TransferState.CANCELLED) {
                    finishTransfer(task, capturedFlag,
                            new TransferOutcome(TransferOutcome.Status.CANCELLED, null, null), false);
                } else if (state == TransferSession.TransferState.FAILED) {
                    // FAILED is classified from the last onError: a lost transport gives a
                    // TRANSPORT_LOST outcome, anything else a retryable V2_TRANSFER_FAILED. Both
                    // pass completePartial so the received data is kept.
                    boolean transportLost = isTransportLost(pauseError[0], pauseCause[0]);
                    if (transportLost) {
                        Log.d("V2FileDownloader", "transfer transport lost; retaining partial"
                                + " task=" + fileId
                                + ", fileId=" + fileInfo.getName());
                    }
                    finishTransfer(task, capturedFlag, transportLost ? transportLostError(pauseError[0], pauseCause[0])
                            : transferFailure(
                            "V2_TRANSFER_FAILED",
                            true,
                            errorMessage(pauseError[0], pauseCause[0])
                    ), true);
                }
            }

            @Override
            public void onProgress(long offset, long totalSize) {
                // Progress for an inactive task is dropped; the listener receives the received
                // offset and total along with the sink's written bytes.
                if (!isActive(fileId, task)) return;
                TransferHandler.ProgressListener pl = progressCallback;
                if (pl != null) {
                    pl.onProgress(new TransferProgress(TransferPhase.TRANSFERRING, offset, totalSize, 0.0, 0, null, transfer.getWrittenBytes()));
                }
            }

            @Override
            public void onError(String error, Throwable t) {
                // 只记录错误，由随后的 FAILED 状态处理。
                pauseError[0] = error;
                pauseCause[0] = t;
            }
        });
    }

    /**
     * Runs inside the serial queue; the listener reports the outcome and then signals the queue's
     * completion so the next job for the fileId can start.
     */
    private CancelHandle startAudioProcessing(TransferTask task, File opusFile, File artifactFile,
                                              boolean[] cancelledFlag,
                                              SerialTaskQueue.Completion completion) {
        return audioWriter.downloadWithTemp(task.session, task.fileInfo,
                task.validation, opusFile, artifactFile,
                new AudioWriteListener(this, task, cancelledFlag, completion, opusFile));
    }

    /** 通过串行队列按 fileId 执行音频业务写入。 */
    private void startAudioWrite(TransferTask task, File opusFile, File artifactFile,
                                 boolean[] cancelledFlag) {
        // The failure callback reports V2_AUDIO_BUSINESS_WRITE_FAILED only if no outcome has been
        // reported yet; a listener error that already finished the task leaves it a no-op.
        CancelHandle handle = keyedExecutor.enqueue(task.fileId,
                completion -> startAudioProcessing(task, opusFile, artifactFile, cancelledFlag,
                        completion),
                new SerialTaskQueue.Completion() {
                    @Override public void onSuccess() {
                    }

                    @Override public void onFailure(Throwable error) {
                        if (!cancelledFlag[0]) {
                            finishTransfer(task, cancelledFlag, transferFailure(
                                    "V2_AUDIO_BUSINESS_WRITE_FAILED",
                                    true,
                                    error == null
                                            ? "audio processing failed"
                                            : error.getMessage()
                            ), true);
                        }
                    }
                });
        // The handle is kept only while the task is active, so a write that finished synchronously
        // leaves nothing behind to cancel.
        synchronized (this) {
            if (!cancelledFlag[0] && isActive(task.fileId, task)) {
                audioWriteHandles.put(task.fileId, handle);
            }
        }
    }

    /**
     * Cancels a task in whatever phase it is in. Handles are collected under the lock and
     * cancelled outside it. A running audio write is reported CANCELLED here; an open transfer is
     * asked to cancel and reports through onState; a task without a transfer is ended by
     * markCancelled.
     */
    private void stopTask(TransferTask task) {
        TransferSession transfer;
        CancelHandle writeHandle;
        CancelHandle markHandle;
        Reporter pauseReporter;
        synchronized (this) {
            if (!isActive(task.fileId, task)) return;
            transfer = transfers.get(task.fileId);
            writeHandle = audioWriteHandles.remove(task.fileId);
            task.markQueryActive = false;
            markHandle = markQueryHandles.remove(task.fileId);
            pauseReporter = pauseCallbacks.remove(task.fileId);
        }
        // Drops queued or running audio work for the fileId even if no handle was stored yet.
        keyedExecutor.cancelByFileId(task.fileId);
        if (markHandle != null) markHandle.cancel();
        if (writeHandle != null) {
            writeHandle.cancel();
            finishTransfer(task, task.cancelledFlag,
                    new TransferOutcome(TransferOutcome.Status.CANCELLED, null, null), true);
        }
        if (transfer != null) transfer.requestCancel();
        else markCancelled(task);
        // A pause still waiting on the task is answered with an error, because the task will not
        // pause.
        if (pauseReporter != null) pauseReporter.onError("V2 transfer cancelled", null);
    }

    private void cancelTask(TransferTask task) {
        stopTask(task);
    }

    private CancelHandle pauseHandle(String fileId, Reporter reporter) {
        // Cancelling the pause only forgets the reporter if it is still the one registered, so a
        // newer pause request for the fileId is left intact.
        return CancelHandle.create(() -> removePauseCallback(fileId, reporter));
    }

    /**
     * Drops a task without reporting any outcome. Marking the id finished makes later transport
     * events inactive, and the sink is reset rather than aborted. Returns false while importing.
     */
    private boolean removeTask(String fileId) {
        TransferSession.TransferChannel channel;
        AudioSink sink;
        CancelHandle writeHandle;
        CancelHandle markHandle;
        synchronized (this) {
            if (shouldSkip(fileId)) return false;
            finishedIds.add(fileId);
            transfers.remove(fileId);
            channel = channels.remove(fileId);
            sink = transferSinks.remove(fileId);
            tasks.remove(fileId);
            pauseCallbacks.remove(fileId);
            writeHandle = audioWriteHandles.remove(fileId);
            markHandle = markQueryHandles.remove(fileId);
        }
        closeChannel(channel);
        if (sink != null) sink.reset();
        if (writeHandle != null) writeHandle.cancel();
        if (markHandle != null) markHandle.cancel();
        return true;
    }

    private void removePauseCallback(String fileId, Reporter reporter) {
        synchronized (this) {
            if (pauseCallbacks.get(fileId) == reporter) pauseCallbacks.remove(fileId);
        }
    }

    /**
     * A task counts as active only while it is the instance mapped to its fileId and that id is
     * not finished.
     */
    private synchronized boolean isActive(String fileId, TransferTask task) {
        return tasks.get(fileId) == task && !finishedIds.contains(fileId);
    }

    /**
     * Reports a task's outcome: clears its bookkeeping, sends the result event, releases the
     * channel and sink, calls the completion callback and answers any waiting pause.
     * completePartial keeps the sink's data on failure.
     */
    private void finishTransfer(TransferTask task, boolean[] cancelledFlag,
                                TransferOutcome outcome, boolean completePartial) {
        String fileId = task.fileId;
        TransferSession.TransferChannel channel;
        AudioSink sink;
        CancelHandle markHandle;
        Reporter pauseCallback;
        boolean importing;
        synchronized (this) {
            // Setting the flag and finishedIds under the lock makes every path, whether transport,
            // mark query, audio write or cancel, report once.
            if (cancelledFlag[0] || !isActive(fileId, task)) return;
            // Read before cleanup because the pause answer below depends on whether the audio
            // write was running.
            importing = task.importing;
            cancelledFlag[0] = true;
            finishedIds.add(fileId);
            transfers.remove(fileId);
            channel = channels.remove(fileId);
            sink = transferSinks.remove(fileId);
            tasks.remove(fileId);
            pauseCallback = pauseCallbacks.remove(fileId);
            audioWriteHandles.remove(fileId);
            task.markQueryActive = false;
            markHandle = markQueryHandles.remove(fileId);
        }
        // The analytics result label is success for COMPLETED, cancelled for CANCELLED, and
        // failure for every other status.
        Map<String, String> stateParams = AnalyticsEvents.buildAudioEventParams(
                task.session,
                task.fileInfo,
                fileId,
                "sync",
                outcome.getStatus() == TransferOutcome.Status.COMPLETED
                        ? "success"
                        : outcome.getStatus() == TransferOutcome.Status.CANCELLED
                        ? "cancelled"
                        : "failure"
        );
        stateParams.put("stage", "transfer_result");
        stateParams.put("transfer_status", outcome.getStatus().name());
        if (channel != null) stateParams.put("transport", channel.getTransport().name());
        AnalyticsParams.putIfPresent(stateParams, "error_kind", task.validationError);
        if (outcome.getError() != null) {
            AnalyticsParams.putIfPresent(stateParams, "error_code", outcome.getError().getName());
            AnalyticsParams.putIfPresent(stateParams, "error_detail",
                    AnalyticsParams.sanitizeMessage(outcome.getError().getAddress()));
        }
        AnalyticsEvents.sendEvent("Z020038", "state", stateParams);
        if (markHandle != null) markHandle.cancel();
        closeChannel(channel);
        // The sink is aborted only for an outcome that is not COMPLETED and does not keep partial
        // data; otherwise it is reset.
        if (sink != null) {
            if (outcome.getStatus() == TransferOutcome.Status.COMPLETED) {
                sink.reset();
            } else if (completePartial) {
                // Keep the received partial data.
                sink.reset();
            } else {
                sink.abort();
            }
        }
        task.completionCallback.onOutcome(outcome);
        // 任务结束时处理挂起的主动 pause 回调。
        if (pauseCallback != null) {
            // A pause waiting on an importing or completed task is answered onDone, since nothing
            // is left to transfer; any other ending is an error for that pause.
            if (importing
                    || outcome.getStatus() == TransferOutcome.Status.COMPLETED) {
                pauseCallback.onDone();
            } else {
                pauseCallback.onError(outcome.getError() == null
                        ? "V2 transport pause failed"
                        : outcome.getError().getAddress(), null);
            }
        }
    }

    /**
     * Ends a task that has no transfer session; unlike finishTransfer there is no channel, sink or
     * analytics event to handle.
     */
    private void markCancelled(TransferTask task) {
        synchronized (this) {
            if (!isActive(task.fileId, task)) return;
            task.cancelledFlag[0] = true;
            task.markQueryActive = false;
            markQueryHandles.remove(task.fileId);
            tasks.remove(task.fileId);
            finishedIds.add(task.fileId);
        }
        task.completionCallback.onOutcome(new TransferOutcome(TransferOutcome.Status.CANCELLED, null, null));
    }

    private static boolean deleteFile(File target) {
        // A missing file counts as deleted; a SecurityException counts as failure.
        if (target == null || !target.exists()) return true;
        try {
            return target.delete();
        } catch (SecurityException ignored) {
            return false;
        }
    }

    private static boolean isOpus(FileRecord fileInfo) {
        // Decided only by a case-insensitive .opus suffix on the device path.
        return fileInfo != null
                && fileInfo.getPath() != null
                && fileInfo.getPath().toLowerCase(Locale.ROOT).endsWith(".opus");
    }

    /** 是否需要在传输前查询远端 mark。 */
    private static boolean isResumable(FileRecord fileInfo) {
        if (fileInfo == null) return false;
        // With no start offset the query always runs; with one, it runs only when the lowest bit
        // is set, so offset 5 queries and offset 4 starts the transfer directly.
        if (!fileInfo.hasStartOffset()) return true;
        long startOffset = fileInfo.getStartOffset();
        return (startOffset & 0x1L) != 0L;
    }

    private static TransferPhase toUiState(TransferSession.TransferState state) {
        if (state == null) return TransferPhase.IDLE;
        // Both offer-waiting states show as NEGOTIATING; a null state shows as IDLE.
        switch (state) {
            case WAITING_OFFER:
            case WAITING_ACCEPT:
                return TransferPhase.NEGOTIATING;
            case RECEIVING:
                return TransferPhase.TRANSFERRING;
            case COMPLETING:
                return TransferPhase.VERIFYING;
            case COMPLETED:
                return TransferPhase.COMPLETED;
            case FAILED:
                return TransferPhase.FAILED;
            case CANCELLED:
                return TransferPhase.CANCELLED;
            case PAUSED:
                return TransferPhase.PAUSED;
            case IDLE:
            default:
                return TransferPhase.IDLE;
        }
    }

    private static boolean isTransportError(Failure error) {
        // A null failure counts as a transport error, so it is reported as retryable.
        return error == null
                || error.getType() == Failure.ErrorType.TIMEOUT
                || error.getType() == Failure.ErrorType.DISCONNECTED
                || error.getType() == Failure.ErrorType.SEND_FAILED
                || error.getType() == Failure.ErrorType.SESSION_NOT_READY;
    }

    private static TransferOutcome transferFailure(String code, boolean retryable, String message) {
        // The retryable flag chooses between RETRYABLE_FAILURE and PERMANENT_FAILURE.
        DeviceEndpoint error = new DeviceEndpoint(code, 0, retryable, true, message);
        return new TransferOutcome(
                retryable
                        ? TransferOutcome.Status.RETRYABLE_FAILURE
                        : TransferOutcome.Status.PERMANENT_FAILURE,
                null,
                error
        );
    }

    private static TransferOutcome transportLostError(String message, Throwable cause) {
        // The cause's message is appended only when it adds text: message "send failed" with cause
        // "Broken pipe" gives "send failed: Broken pipe", while a message that already contains
        // the cause text is kept as is.
        String detail = message;
        if (cause != null
                && cause.getMessage() != null
                && !cause.getMessage().isEmpty()
                && (message == null || !message.contains(cause.getMessage()))) {
            if (message == null || message.isEmpty()) {
                detail = cause.getMessage();
            } else {
                detail = message + ": " + cause.getMessage();
            }
        }
        return new TransferOutcome(
                TransferOutcome.Status.TRANSPORT_LOST,
                null,
                new DeviceEndpoint(
                        "TRANSFER_TRANSPORT_LOST",
                        0,
                        true,
                        true,
                        errorMessage(detail, null)
                )
        );
    }

    private static boolean isTransportLost(String error, Throwable throwable) {
        // Matches known phrases in the error text first, then walks the cause chain up to 12
        // levels; for example, a wrapper exception whose cause is a SocketException matches on the
        // class name.
        if (error != null) {
            String lower = error.toLowerCase(Locale.ROOT);
            if (lower.contains("disconnected")
                    || lower.contains("transport lost")
                    || lower.contains("network lost")
                    || lower.contains("connection abort")) {
                return true;
            }
        }
        Throwable current = throwable;
        for (int depth = 0; current != null && depth < 12; depth++, current = current.getCause()) {
            String name = current.getClass().getSimpleName().toLowerCase(Locale.ROOT);
            String message = current.getMessage() == null
                    ? ""
                    : current.getMessage().toLowerCase(Locale.ROOT);
            if (name.contains("socket")
                    || name.contains("disconnect")
                    || message.contains("disconnected")
                    || message.contains("connection abort")) {
                return true;
            }
        }
        return false;
    }

    private static String errorMessage(String error, Throwable throwable) {
        // An empty error string falls back to the throwable's message, then to a fixed text.
        if (error != null && !error.isEmpty()) return error;
        if (throwable != null && throwable.getMessage() != null) return throwable.getMessage();
        return "V2 transfer failed";
    }

    private static void closeChannel(TransferSession.TransferChannel channel) {
        // Close failures are only logged, so cleanup and outcome reporting keep going.
        if (channel == null) return;
        try {
            channel.close();
        } catch (RuntimeException error) {
            Log.w("V2FileDownloader", "Unable to close V2 transfer channel", error);
        }
    }

    private static AudioSink openAudioFile(File target) throws Exception {
        return new AudioFileStore(target).openTransfer();
    }

    /** 音频业务写入结果回调，结束任务并通知串行队列。 */
    private static final class AudioWriteListener
            implements FileDownloader.DownloadListener {
        /**
         * Holds the task and its flag so a result arriving after cancellation is dropped by
         * finishTransfer.
         */
        private final V2FileDownloader owner;
        private final TransferTask task;
        private final boolean[] cancelledFlag;
        private final SerialTaskQueue.Completion completion;
        private final File opusFile;

        AudioWriteListener(V2FileDownloader owner, TransferTask task,
                           boolean[] cancelledFlag,
                           SerialTaskQueue.Completion completion,
                           File opusFile) {
            this.owner = owner;
            this.task = task;
            this.cancelledFlag = cancelledFlag;
            this.completion = completion;
            this.opusFile = opusFile;
        }

        @Override
        public void onDone(File target) {
            // The business file's path becomes the outcome's result, or null when no target was
            // returned.
            owner.finishTransfer(task, cancelledFlag,
                    new TransferOutcome(TransferOutcome.Status.COMPLETED,
                            target == null ? null : target.getPath(), null), true);
            // Signalled after the outcome is reported so the next queued write for the fileId
            // starts only after this task is done.
            completion.onSuccess();
        }

        @Override
        public void onError(String error, Throwable throwable) {
            // Logs the source artifact's path and size for diagnosis before reporting.
            Log.e("V2FileDownloader", "V2 audio business write failed"
                    + " fileId=" + task.fileInfo.getName()
                    + ", source=" + opusFile.getAbsolutePath()
                    + ", bytes=" + opusFile.length()
                    + ", message=" + error, throwable);
            owner.finishTransfer(task, cancelledFlag, transferFailure(
                    "V2_AUDIO_BUSINESS_WRITE_FAILED",
                    true,
                    errorMessage(error, throwable)
            ), true);
            // By now the flag is set, so the queue's failure callback in startAudioWrite reports
            // nothing further.
            completion.onFailure(throwable);
        }
    }
}
