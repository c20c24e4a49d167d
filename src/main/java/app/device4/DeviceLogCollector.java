/*
 * Collects device logs over a v2 gateway and saves them to app-specific external storage. It first
 * pages through the diagnostics log list, keyed by log id, and stops once every configured type is
 * present or the pages run out. It then walks the types in order: for each one it sends a pull
 * command, receives the file into a ".partial" file, and renames that file when the transfer
 * completes. Every step after start runs on one single-thread executor, and each client callback
 * posts its work there. Shared run state (started, cancelled, currentTask, logDir, callback) is
 * reset by start and cleared by finish, which delivers the results and shuts the executor down.
 */
package app.device4;

import android.content.Context;

import com.ralvafen.hardware.v2.file.FileOffer;
import com.ralvafen.hardware.v2.file.FileRecord;
import com.ralvafen.hardware.v2.file.FileSink;
import com.ralvafen.hardware.v2.file.TransferSession;
import com.ralvafen.hardware.v2.file.V2TransferChannel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicReference;

import app.connection.SessionStatus;
import device.gateway.V2HardwareGateway;

import app.diagnostics.DiagnosticsClient;
import app.diagnostics.LogInfo;
import app.diagnostics.LogPage;
import app.diagnostics.LogPull;

import transfer.session.CancelHandle;

/**
 * 设备日志管理器：拉取日志列表后按类型依次下载设备日志并落盘
 */
public final class DeviceLogCollector {

    /**
     * Page size for listLogs; it is also used by hasMorePages to decide whether more entries
     * remain.
     */
    private static final int PAGE_SIZE = 20;
    private static final long REQUEST_TIMEOUT_MS = 10000L;
    /**
     * The order of this list fixes both the download order and the order of results; each key is
     * matched against log ids from the device list.
     */
    private static final List<LogType> logTypes = Arrays.asList(
            new LogType("log-v2-new-m01", "业务日志", ".log"),
            new LogType("log-v2-new-m02", "Panic", ".panic"),
            new LogType("log-v2-new-m04", "RAMDump", ".ramdump")
    );

    private final Context appContext;
    private final V2HardwareGateway config;

    /**
     * Created anew by each start; finish shuts it down, after which posts are rejected and the
     * rejections are ignored.
     */
    private ExecutorService executor;
    private LogCollectCallback callback;
    /**
     * Guards against a second concurrent run; it is only changed under the monitor, by start and
     * finish.
     */
    private boolean started;

    /**
     * Written by cancel under the monitor and read without a lock on the executor thread, so it
     * must stay volatile.
     */
    private volatile boolean cancelled;

    /**
     * The per-run output directory, created lazily on the first download and cleared by start and
     * finish, so one run shares one timestamped folder.
     */
    private File logDir;

    /**
     * The transfer in flight, or null. Set before pullLog is sent, so a cancel that arrives while
     * the pull is pending can still see it.
     */
    private volatile TransferSession currentTask;

    /**
     * 构造日志管理器。
     *
     * @param context 应用上下文（仅使用 applicationContext）
     * @param config 当前连接的 v2 网关（用于诊断请求和日志传输）
     */
    public DeviceLogCollector(Context context, V2HardwareGateway config) {
        this.appContext = context.getApplicationContext();
        this.config = config;
    }

    /**
     * 开始获取设备日志。
     *
     * @param savedSession 已就绪的 v2 会话
     * @param callback 日志获取回调
     * @return 可取消句柄
     */
    public synchronized CancelHandle start(final app.connection.TransferSession savedSession, LogCollectCallback callback) {
        // Rejects a missing, unready or non-v2 session, a null callback, or a run that is already
        // active, and returns an already-cancelled handle instead.
        if (savedSession == null
                || savedSession.getStatus() != SessionStatus.READY || !"v2".equalsIgnoreCase(savedSession.getProtocolVersion())
                || callback == null || started) {
            return CancelHandle.cancelled();
        }

        // Resets per-run state from any previous run before new callbacks can arrive.
        started = true;
        cancelled = false;
        logDir = null;
        this.callback = callback;
        // The single worker serialises all run steps; it is a daemon thread named after the
        // session id, so it does not keep the process alive.
        executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "device-log-io-" + savedSession.getSessionId());
                thread.setDaemon(true);
                return thread;
            }
        });

        try {
            // Starts at page 1 with an empty map; a total of -1 means no page has been seen yet.
            requestLogList(savedSession, callback, new DiagnosticsClient(config), 1, new LinkedHashMap<>(), -1);
        } catch (RuntimeException exception) {
            // A failure building the client or sending the first request is reported on the
            // executor, so finish still runs off the caller's thread.
            executor.execute(() -> failServiceUnavailable(callback));
        }

        return CancelHandle.create(DeviceLogCollector.this::cancel);
    }

    /** 取消日志获取任务。 */
    public void cancel() {
        TransferSession task;
        Executor cancelExecutor;
        synchronized (this) {
            if (!started) return;
            cancelled = true;
            task = currentTask;
            cancelExecutor = executor;
        }
        // The executor can be null if this instance was never started.
        if (cancelExecutor == null) return;
        // Stopping is posted onto the run's executor so it is serialised with the run's steps;
        // once finish has shut the executor down, the post is rejected and ignored.
        try {
            cancelExecutor.execute(() -> stopTaskAsync(task));
        } catch (RuntimeException ignored) {
        }
    }

    /** 当前是否已经开始日志获取。 */
    public synchronized boolean isStarted() {
        return started;
    }

    private void requestLogList(final app.connection.TransferSession savedSession,
                                final LogCollectCallback callback,
                                final DiagnosticsClient service,
                                final int pageNum,
                                final Map<String, LogInfo> collected,
                                final long totalCount) {
        service.listLogs(pageNum, PAGE_SIZE, REQUEST_TIMEOUT_MS, new DiagnosticsClient.Callback<LogPage>() {
            @Override
            public void onSuccess(final LogPage data) {
                // A cancel may already have finished the run and shut the executor down; the
                // late response is then dropped.
                try {
                    executor.execute(() -> onLogListResponse(savedSession, callback, service, pageNum, collected, totalCount, data));
                } catch (RuntimeException ignored) {
                }
            }

            @Override
            public void onError(final String message, final Throwable throwable) {
                // A list failure ends the run with NOT_STARTED for every type and the client's
                // message.
                try {
                    executor.execute(() -> finishWithFailure(callback, message));
                } catch (RuntimeException ignored) {
                }
            }
        });
    }

    /**
     * Runs on the executor for each list page and merges that page into the map shared across
     * pages.
     */
    private void onLogListResponse(app.connection.TransferSession savedSession,
                                   LogCollectCallback callback,
                                   DiagnosticsClient service,
                                   int pageNum,
                                   Map<String, LogInfo> collected,
                                   long totalCount,
                                   LogPage data) {
        // A cancel during listing ends the run with NOT_STARTED for every type.
        if (cancelled) {
            finish(callback, buildResults(FetchStatus.NOT_STARTED, "已取消获取设备日志"));
            return;
        }
        if (data == null) {
            finish(callback, buildResults(FetchStatus.NOT_STARTED, "日志列表响应为空"));
            return;
        }

        // The total from the first page is passed along to later requests and held fixed for the
        // rest of the listing.
        final long finalTotal = totalCount >= 0 ? totalCount : data.getTotal();
        // If a later page reports a different total, the paging no longer lines up, so the run
        // stops before any download.
        if (data.getTotal() != finalTotal) {
            finish(callback, buildResults(FetchStatus.NOT_STARTED, "日志列表总数不一致"));
            return;
        }
        // Later entries with the same log id replace earlier ones.
        for (LogInfo log : data.getLogs()) {
            collected.put(log.getLogId(), log);
        }

        // Example with a total of 45: page 1 (20 < 45) and page 2 (40 < 45) ask for more, while
        // page 3 (60 < 45) stops; the listing also stops early if all types are found or a page is
        // empty.
        if (hasMorePages(finalTotal, pageNum, PAGE_SIZE, collected, data.getLogs().size())) {
            requestLogList(savedSession, callback, service, pageNum + 1, collected, finalTotal);
        } else {
            fetchLogType(savedSession, callback, service, collected, 0, new ArrayList<>());
        }
    }

    /**
     * Handles one type per call and then recurses with index + 1, either directly or from a posted
     * callback; the results list accumulates one entry per handled type until the end of the list
     * or a cancel calls finish.
     */
    private void fetchLogType(final app.connection.TransferSession savedSession,
                              final LogCollectCallback callback,
                              final DiagnosticsClient service,
                              final Map<String, LogInfo> logInfoMap,
                              final int index,
                              final List<LogResult> results) {
        // A cancel ends the run with only the results gathered so far, which may be fewer than the
        // number of types.
        if (cancelled || index >= logTypes.size()) {
            finish(callback, results);
            return;
        }

        final LogType logType = logTypes.get(index);
        // The map is keyed by log id, so a type is found only when the device lists an entry whose
        // id equals the type key.
        final LogInfo logInfo = logInfoMap.get(logType.key);
        if (logInfo == null) {
            results.add(new LogResult(logType.label, FetchStatus.NO_NEW_LOG, null, logType.label + "无新增"));
            fetchLogType(savedSession, callback, service, logInfoMap, index + 1, results);
            return;
        }

        final TransferSession fetchSession;
        try {
            // The session is published to currentTask before the pull is sent, so cancel can see
            // it while the pull is pending.
            fetchSession = currentTask = new TransferSession(new V2TransferChannel(config));
        } catch (RuntimeException exception) {
            results.add(new LogResult(logType.label, FetchStatus.FAILED, null, "日志传输初始化失败"));
            fetchLogType(savedSession, callback, service, logInfoMap, index + 1, results);
            return;
        }
        service.pullLog(logInfo.getLogId(), REQUEST_TIMEOUT_MS, new DiagnosticsClient.Callback<LogPull>() {
            @Override
            public void onSuccess(final LogPull data) {
                // Pull responses are handled on the executor, keeping all result and state changes
                // on one thread.
                executor.execute(() -> handlePullResult(data, fetchSession, results, logType,
                        savedSession, callback, service, logInfoMap, index, logInfo));
            }

            @Override
            public void onError(final String message, final Throwable throwable) {
                executor.execute(() -> failPull(fetchSession, results, logType, message,
                        savedSession, callback, service, logInfoMap, index));
            }
        });
    }

    private void handlePullResult(LogPull data,
                                  TransferSession fetchSession,
                                  List<LogResult> results,
                                  LogType logType,
                                  app.connection.TransferSession savedSession,
                                  LogCollectCallback callback,
                                  DiagnosticsClient service,
                                  Map<String, LogInfo> logInfoMap,
                                  int index,
                                  LogInfo logInfo) {
        // 设备返回 0x0A01 表示该类型没有新增日志
        if (data.getStatus() == 0x0A01) {
            releaseTask(fetchSession);
            results.add(new LogResult(logType.label, FetchStatus.NO_NEW_LOG, null, logType.label + "无新增"));
            fetchLogType(savedSession, callback, service, logInfoMap, index + 1, results);
            return;
        }
        // Any other unsuccessful pull status marks this type FAILED and moves on to the next type.
        if (!data.isSuccess()) {
            releaseTask(fetchSession);
            results.add(new LogResult(logType.label, FetchStatus.FAILED, null, "拉取日志指令失败"));
            fetchLogType(savedSession, callback, service, logInfoMap, index + 1, results);
            return;
        }
        // The size reported by the pull response becomes the expected length of the received file.
        downloadLogType(savedSession, callback, service, logInfoMap, index, results, logType,
                logInfo, data.getLogSize(), fetchSession);
    }

    /**
     * Handles a pull error from the client: it releases the session, records the client's message
     * and continues with the next type.
     */
    private void failPull(TransferSession fetchSession,
                          List<LogResult> results,
                          LogType logType,
                          String message,
                          app.connection.TransferSession savedSession,
                          LogCollectCallback callback,
                          DiagnosticsClient service,
                          Map<String, LogInfo> logInfoMap,
                          int index) {
        releaseTask(fetchSession);
        results.add(new LogResult(logType.label, FetchStatus.FAILED, null, message));
        fetchLogType(savedSession, callback, service, logInfoMap, index + 1, results);
    }

    private void downloadLogType(final app.connection.TransferSession savedSession,
                                 final LogCollectCallback callback,
                                 final DiagnosticsClient service,
                                 final Map<String, LogInfo> logInfoMap,
                                 final int index,
                                 final List<LogResult> results,
                                 final LogType logType,
                                 final LogInfo logInfo,
                                 final Long logSize,
                                 final TransferSession fetchSession) {
        // A cancel that arrives while the pull is pending lands here; it releases the session, and
        // the next fetchLogType call sees cancelled and finishes the run.
        if (cancelled || logSize == null) {
            releaseTask(fetchSession);
            results.add(new LogResult(logType.label, FetchStatus.FAILED, null, "日志大小无效"));
            fetchLogType(savedSession, callback, service, logInfoMap, index + 1, results);
            return;
        }

        // getExternalFilesDir returns null when external storage is unavailable.
        final File baseDir = appContext.getExternalFilesDir("device-logs");
        if (baseDir == null) {
            releaseTask(fetchSession);
            results.add(new LogResult(logType.label, FetchStatus.FAILED, null, "日志目录不可用"));
            fetchLogType(savedSession, callback, service, logInfoMap, index + 1, results);
            return;
        }
        // Returns the directory already created for this run, if any, so later types are saved
        // next to earlier ones.
        final File dir = ensureTaskDir(baseDir, savedSession);
        if (dir == null) {
            releaseTask(fetchSession);
            results.add(new LogResult(logType.label, FetchStatus.FAILED, null, "无法创建日志目录"));
            fetchLogType(savedSession, callback, service, logInfoMap, index + 1, results);
            return;
        }
        // Data is written to a ".partial" file and renamed only on completion, so a finished name
        // never points at a truncated log.
        final File tempFile = new File(dir, logType.key + ".partial");

        // The output name defaults to key plus extension; onOffer may replace it before
        // completion.
        final AtomicReference<File> outputRef = new AtomicReference<>(new File(dir, logType.key + logType.extension));
        try {
            // Points cancel at the session that is about to receive, so stopTaskAsync can cancel
            // it once it has left IDLE.
            currentTask = fetchSession;
            fetchSession.startReceiving(new FileRecord(
                    logInfo.getLogId(),
                    logType.key + logType.extension,
                    logSize,
                    4,
                    null,
                    null
            ), new FileSink(tempFile, true), executor, new TransferSession.TransferListener() {
                @Override
                public void onOffer(FileOffer offer) {
                    // Example: an offered name "panic 1.panic" becomes "panic_1.panic" and is used
                    // as given, while "x.txt" for the Panic type falls back to
                    // "log-v2-new-m02.panic".
                    String fileName = offer.getFileName();
                    String safeName = toSafeFileName(fileName);
                    outputRef.set(new File(dir, safeName.endsWith(logType.extension)
                            ? safeName : logType.key + logType.extension));
                }

                @Override
                public void onProgress(long transferred, long total) {
                    callback.onProgress(logType.label, transferred, total);
                }

                @Override
                public void onState(TransferSession.TransferState state) {
                    // Only the terminal states advance to the next type; other states are ignored
                    // here.
                    if (state == TransferSession.TransferState.COMPLETED) {
                        releaseTask(fetchSession);
                        final File file = outputRef.get();
                        // If the rename fails, the type is marked FAILED and no path is reported.
                        if (tempFile.renameTo(file)) {
                            results.add(new LogResult(logType.label, FetchStatus.SUCCESS, file.getAbsolutePath(), null));
                        } else {
                            results.add(new LogResult(logType.label, FetchStatus.FAILED, null, "日志文件提交失败"));
                        }
                        fetchLogType(savedSession, callback, service, logInfoMap, index + 1, results);
                    } else if (state == TransferSession.TransferState.FAILED || state == TransferSession.TransferState.CANCELLED) {
                        releaseTask(fetchSession);
                        deleteIfExists(tempFile);
                        results.add(new LogResult(logType.label, FetchStatus.FAILED, null, "日志传输失败"));
                        fetchLogType(savedSession, callback, service, logInfoMap, index + 1, results);
                    }
                }
            });
        } catch (RuntimeException exception) {
            // startReceiving threw, so no listener state will follow; the step is cleaned up and
            // the walk continues here instead.
            releaseTask(fetchSession);
            deleteIfExists(tempFile);
            results.add(new LogResult(logType.label, FetchStatus.FAILED, null, "日志传输初始化失败"));
            fetchLogType(savedSession, callback, service, logInfoMap, index + 1, results);
        }
    }

    /**
     * The single exit point of a run, called once per started run; it is synchronised so that
     * racing paths cannot deliver twice.
     */
    private synchronized void finish(LogCollectCallback callback, List<LogResult> results) {
        // Late or duplicate callers, such as queued tasks that run after shutdown, return here
        // without calling the callback again.
        if (!started) {
            return;
        }
        started = false;
        currentTask = null;
        logDir = null;
        this.callback = null;
        // The listener gets a copy, so later changes to the working list cannot affect what it
        // received.
        callback.onComplete(new ArrayList<>(results));
        if (executor != null) {
            // Plain shutdown lets tasks already queued run; they then stop at the started check.
            executor.shutdown();
        }
    }

    /**
     * Ends a cancelled run that has no transfer; it uses NoOpCallback if finish has already
     * cleared the callback field.
     */
    private void cancelFetch() {
        LogCollectCallback localCallback;
        synchronized (this) {
            localCallback = callback;
        }
        finish(localCallback == null ? new NoOpCallback() : localCallback,
                buildResults(FetchStatus.NOT_STARTED, "已取消获取设备日志"));
    }

    private void finishWithFailure(LogCollectCallback callback, String message) {
        finish(callback, buildResults(FetchStatus.NOT_STARTED, message));
    }

    /**
     * Runs on the executor; isStarted makes it do nothing if the run ended before this task ran.
     */
    private void stopTaskAsync(TransferSession task) {
        if (!isStarted()) {
            return;
        }
        // No transfer has begun (no task yet, or still IDLE), so no listener state will arrive to
        // end the run. With no task the run is finished here; an IDLE task has its pull pending,
        // and that callback sees cancelled, releases it and finishes with the results so far.
        if (task == null || task.getState() == TransferSession.TransferState.IDLE) {
            if (task != null) {
                return;
            }
            cancelFetch();
            return;
        }
        // If the listener then reports FAILED or CANCELLED, that branch reaches fetchLogType,
        // which sees cancelled and finishes the run.
        task.cancel();
    }

    private void failServiceUnavailable(final LogCollectCallback callback) {
        finish(callback, buildResults(FetchStatus.NOT_STARTED, "诊断服务不可用"));
    }

    /**
     * Clears currentTask only when it still refers to this session, so a newer session stays
     * visible to cancel; the given session is released in every case.
     */
    private synchronized void releaseTask(TransferSession task) {
        if (currentTask == task) {
            currentTask = null;
        }
        task.release();
    }

    /**
     * Builds the path baseDir/<safe device id>/<timestamp> and returns null if it cannot be
     * created.
     */
    private File ensureTaskDir(File baseDir, app.connection.TransferSession savedSession) {
        final File currentDir = logDir;
        if (currentDir != null) return currentDir;
        final String deviceDirectory = toSafeFileName(savedSession.getDeviceId());
        final File dir = new File(new File(baseDir, deviceDirectory), timestampName());
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        logDir = dir;
        return dir;
    }

    /**
     * The millisecond-precision name separates runs for the same device.
     */
    private static String timestampName() {
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
    }

    private static boolean allTypesPresent(Map<String, LogInfo> logInfoMap) {
        for (LogType logType : logTypes) {
            if (!logInfoMap.containsKey(logType.key)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Package-private and static so the paging rule can be called without an instance.
     */
    static boolean hasMorePages(long total, int pageNum, int pageSize,
                                Map<String, LogInfo> logInfoMap, int currentPageSize) {
        // Needs all three conditions: a configured type is still missing, the last page was not
        // empty, and pageNum × pageSize is below the total; the long cast stops the product from
        // overflowing int.
        return !allTypesPresent(logInfoMap) && currentPageSize > 0
                && (long) pageNum * pageSize < total;
    }

    /**
     * Every character outside letters, digits, dot, underscore and hyphen becomes an underscore,
     * so "a b/c.log" becomes "a_b_c.log"; null becomes "unknown".
     */
    private static String toSafeFileName(String fileName) {
        return fileName == null ? "unknown" : fileName.replaceAll("[^a-zA-Z0-9._-]", "_");
    }

    private static void deleteIfExists(File file) {
        if (file.exists()) {
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        }
    }

    /**
     * Builds one entry per configured type with the same status and message; it is used for
     * outcomes that end the whole run before any type is handled.
     */
    private static List<LogResult> buildResults(FetchStatus status, String message) {
        final List<LogResult> defaults = new ArrayList<>();
        for (LogType logType : logTypes) {
            defaults.add(new LogResult(logType.label, status, null, message));
        }
        return defaults;
    }

    /**
     * 日志获取结果项。
     */
    public static final class LogResult {
        private final String logType;
        private final FetchStatus status;
        private final String filePath;
        private final String message;

        LogResult(String logType, FetchStatus status, String filePath, String message) {
            this.logType = logType; this.status = status; this.filePath = filePath; this.message = message;
        }

        /** 展示名 */
        public String getLogType() { return logType; }
        /** 获取状态 */
        public FetchStatus getStatus() { return status; }
        /** 落盘路径（未成功时为null） */
        public String getFilePath() { return filePath; }
        /** 说明信息（成功时为null） */
        public String getMessage() { return message; }
    }

    /** 日志获取状态 */
    public enum FetchStatus {
        /** 成功 */
        SUCCESS,
        /** 无新增日志 */
        NO_NEW_LOG,
        /** 失败 */
        FAILED,
        /** 未开始 */
        NOT_STARTED
    }

    /**
     * 日志获取结果回调。
     */
    public interface LogCollectCallback {
        /**
         * Called from transfer progress with the type's display label.
         */
        void onProgress(String logType, long downloaded, long total);
        /**
         * Called at most once per started run, by finish.
         */
        void onComplete(List<LogResult> results);
    }

    /**
     * key is the expected log id and the base of file names, label is the display name in results
     * and progress, and extension is the file suffix.
     */
    private static final class LogType {
        final String key;
        final String label;
        final String extension;

        LogType(String key, String label, String extension) {
            this.key = key;
            this.label = label;
            this.extension = extension;
        }
    }

    /**
     * Stands in when cancelFetch finds the callback field already cleared, so finish never calls a
     * null callback.
     */
    private static final class NoOpCallback implements LogCollectCallback {
        @Override public void onProgress(String logType, long downloaded, long total) {}
        @Override public void onComplete(List<LogResult> results) {}
    }
}
