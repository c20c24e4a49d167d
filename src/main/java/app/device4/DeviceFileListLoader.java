/*
 * Pages through a v2 device's file list and hands the collected records to a listener and to every
 * caller still waiting. Callers for the same device key share one ListingSession held in sessions;
 * only the first caller triggers page requests, and each caller is tracked as its own Waiter.
 * Every read or change of sessions and of session state runs inside a task given to executor, and
 * device callbacks hop back onto it too. A session ends through completeSession, failSession or
 * cancelSession, each of which removes it from sessions, after which isActive drops any late reply
 * for it.
 */
package app.device4;

import log.AppLogger;

import com.ralvafen.hardware.v2.file.ChunkPage;
import com.ralvafen.hardware.v2.file.FileService;

import app.device.V2DeviceService;
import analytics.AnalyticsEvents;
import app.connection.SessionStatus;
import app.connection.TransferSession;
import device.gateway.V2HardwareGateway;
import v2.Failure;
import scheduler.IoScheduler;
import transfer.session.CancelHandle;
import transfer.session.FileRecord;
import transfer.session.ListingCallback;
import transfer.session.TransferProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.LongSupplier;

/**
 * 只负责读取设备原始文件列表，不承载 UI 状态。
 * 按页向设备请求文件列表，每页 20 条，直到收集到的条目数与设备报告的总数一致。
 */
public final class DeviceFileListLoader implements TransferProvider {
    private static final Executor WORKER_EXECUTOR = DeviceFileListLoader::runOnWorker;
    /**
     * Pages are requested with numbers starting at 1; the pageSize() result is only stored and
     * logged as maxFrameBytes, since ListingSession sets its own page size of 20.
     */
    interface PageSource { default int pageSize() { return 20; } CancelHandle fetchPage(int pageNumber, int pageSize,
            V2DeviceService.DeviceCallback<ChunkPage> callback); }
    /**
     * Called once per completed session with the list after exclusions but before filter; an
     * implementation that does not override deliverWithRevision gets deliver without the revision.
     */
    public interface ResultListener {
        void deliver(TransferSession device, List<FileRecord> files);
        default void deliverWithRevision(TransferSession device, List<FileRecord> files, long fileRevision) {
            deliver(device, files);
        }
    }
    private final PageSource pageSource;
    private final FileFilter filter;
    private final ResultListener listener;
    private final Executor executor;
    /**
     * Read when a session opens, again on each page reply and at completion; any change fails the
     * session because the device's files changed mid-listing.
     */
    private final LongSupplier fileRevision;
    /**
     * Holds at most one running session per device key; isActive compares the mapped object by
     * identity.
     */
    private final Map<String, ListingSession> sessions = new HashMap<>();

    /**
     * Builds the page source from the adapter's file service, so a null adapter or a missing
     * service throws before the other arguments are checked.
     */
    public DeviceFileListLoader(V2ConnectionAdapter source, FileFilter filter, ResultListener listener,
                                Executor executor, LongSupplier fileRevision) {
        this(createPageSource(source), filter, listener, executor, fileRevision);
    }

    /**
     * Starts or joins a listing as a silent waiter, which gets the list without filter applied;
     * the returned handle detaches only this waiter.
     */
    public CancelHandle listFiles(TransferSession device, ListingCallback callback) {
        return startListing(device, callback, true);
    }

    /**
     * Joins as a non-silent waiter whose list is narrowed by filter; no handle is returned, so
     * only stop can end it early.
     */
    @Override public void start(TransferSession device, ListingCallback callback) { startListing(device, callback, false); }

    /**
     * Ends the device's whole session, including other callers' waiters, and sends none of them a
     * callback.
     */
    @Override public void stop(TransferSession device) { if (device != null) executor.execute(() -> cancelDevice(device)); }

    @Override public void startAndNotify(TransferSession device, ListingCallback callback) { startListing(device, callback, true); }

    @Override public boolean canHandle(FileRecord file) { return filter.accept(file); }

    @Override public boolean isActive() { return true; }

    /**
     * Names are copied now so later edits by the caller cannot race the executor task; only a
     * session already open for deviceKey receives them, and they are matched against record names
     * at completion.
     */
    public void addExcludedIds(String deviceKey, Set<String> names) {
        Set<String> snapshot = new HashSet<>(names);
        executor.execute(() -> addExclusions(deviceKey, snapshot));
    }

    public interface FileFilter { boolean accept(FileRecord record); }

    /**
     * Takes a PageSource directly; all five collaborators must be non-null.
     */
    DeviceFileListLoader(PageSource pageSource, FileFilter filter, ResultListener listener,
                         Executor executor, LongSupplier fileRevision) {
        if (pageSource == null || filter == null || listener == null || executor == null || fileRevision == null) {
            throw new IllegalArgumentException("source/lookup/listener/executor/fileRevision required");
        }
        this.pageSource = pageSource;
        this.filter = filter;
        this.listener = listener;
        this.executor = executor;
        this.fileRevision = fileRevision;
    }

    /**
     * Each page request uses a 30,000 ms timeout; pageSize reports the gateway's max frame bytes
     * when the service session is a V2HardwareGateway, otherwise 20.
     */
    private static PageSource createPageSource(V2ConnectionAdapter source) {
        if (source == null) throw new IllegalArgumentException("adapter required");
        FileService service = source.getFileService();
        if (service == null) throw new IllegalStateException("file service unavailable");
        return new PageSource() {
            @Override public CancelHandle fetchPage(int pageNumber, int pageSize,
                                                    V2DeviceService.DeviceCallback<ChunkPage> callback) {
                return service.queryFileByPair(pageNumber, pageSize, 30_000L, callback);
            }

            @Override public int pageSize() {
                Object session = service.getSession();
                return session instanceof V2HardwareGateway
                        ? ((V2HardwareGateway) session).getMaxFrameBytes() : 20;
            }
        };
    }

    /**
     * The callback is checked on the caller's thread so misuse fails at once; the Waiter exists
     * before the task runs, so the returned handle can cancel even before the session opens.
     */
    private CancelHandle startListing(TransferSession device, ListingCallback callback, boolean silent) {
        if (callback == null) throw new IllegalArgumentException("callback required");
        Waiter waiter = new Waiter(callback, silent);
        executor.execute(() -> openSession(waiter, device, callback));
        return CancelHandle.create(() -> cancelWaiter(waiter));
    }

    /**
     * The cancelled check covers a handle cancelled before this task ran. A device that is null,
     * not READY or not version v2 (ignoring case) gets an error straight away, with no session and
     * no analytics.
     */
    private void openSession(Waiter waiter, TransferSession device, ListingCallback callback) {
        if (waiter.cancelled.get()) return;
        if (device == null || device.getStatus() != SessionStatus.READY
                || !"v2".equalsIgnoreCase(device.getVersion())) {
            callback.onError("\u8bbe\u5907\u672a\u8fde\u63a5", null);
            return;
        }
        // A later caller for the same key joins the running session and receives the same final
        // result; only the creator sends the first page request.
        ListingSession session = sessions.get(device.getKey());
        boolean created = session == null;
        if (created) {
            session = new ListingSession(device, pageSource.pageSize(), fileRevision.getAsLong());
            sessions.put(device.getKey(), session);
        }
        session.waiters.add(waiter);
        waiter.session = session;
        if (created) requestPage(session);
    }

    /**
     * Sends the request for session.pageNumber; both outcomes are re-posted to executor and tagged
     * with this page so replies for an older page can be recognised.
     */
    private void requestPage(ListingSession session) {
        if (!isActive(session)) return;
        int page = session.pageNumber;
        try {
            logV2("file_list_page_request session=" + session.device.getKey() + ", page=" + page
                    + ", pageSize=" + session.pageSize + ", initialMaxFrameBytes="
                    + session.maxFrameBytes + ", currentMaxFrameBytes=" + pageSource.pageSize()
                    + ", timeoutMs=30000");
            CancelHandle request = pageSource.fetchPage(page, session.pageSize,
                    new V2DeviceService.DeviceCallback<ChunkPage>() {
                        @Override public void onSuccess(ChunkPage response) {
                            executor.execute(() -> handlePageResponse(session, page, response));
                        }

                        @Override public void onFailure(Failure error) {
                            executor.execute(() -> handleFailure(session, page, error));
                        }
                    });
            // The handle is kept only if the session is still current and still on this page; if
            // an inline executor already handled the reply, the session may have moved on and
            // cancelSession must not cancel a finished request.
            if (isActive(session) && session.pageNumber == page) session.request = request;
        } catch (RuntimeException error) {
            if (isActive(session)) {
                failSession(session, "\u83b7\u53d6\u8bbe\u5907\u6587\u4ef6\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", error);
            }
        }
    }

    /**
     * Ignores failures for an ended session or an older page. lastError feeds the analytics
     * events; a timeout picks its own message, and the device failure is wrapped with its message
     * and cause for the waiters.
     */
    private void handleFailure(ListingSession session, int page, Failure error) {
        if (!isActive(session) || session.pageNumber != page) return;
        session.lastError = error;
        logV2("file_list_page_failure page=" + page + ", pageSize=" + session.pageSize
                + ", kind="
                + (error == null ? "unknown" : error.getErrorType())
                + ", detail=" + (error == null ? "unknown" : error.getMessage()));
        String reason = error != null && error.getType() == Failure.ErrorType.TIMEOUT
                ? "\u8bbe\u5907\u6587\u4ef6\u54cd\u5e94\u8d85\u65f6\uff0c\u8bf7\u91cd\u8bd5"
                : "\u83b7\u53d6\u8bbe\u5907\u6587\u4ef6\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5";
        failSession(session, reason, error == null ? null : new IllegalStateException(
                error.getMessage(), error.getCause()));
    }

    private void handlePageResponse(ListingSession session, int page, ChunkPage data) {
        if (!isActive(session) || session.pageNumber != page) return;
        session.request = null;
        // 文件版本或设备报告的总数变化，说明列表在读取过程中被修改
        if (session.revision != fileRevision.getAsLong() || data == null
                || (session.expectedCount >= 0 && session.expectedCount != data.getTotalChunks())) {
            failSession(session, "\u8bbe\u5907\u6587\u4ef6\u5df2\u53d8\u5316\uff0c\u8bf7\u91cd\u65b0\u8fdb\u5165\u5237\u65b0", null);
            return;
        }
        // The first reply fixes expectedCount; it starts at -1, so the first total is always
        // accepted.
        session.expectedCount = data.getTotalChunks();
        logV2("file_list_page_response page=" + page + ", pageSize=" + session.pageSize
                + ", returnedFiles=" + data.getChunks().size() + ", totalFiles="
                + session.expectedCount);
        // before lets the check below tell whether this page added any new ids.
        int before = session.filesById.size();
        for (com.ralvafen.hardware.v2.file.FileRecord raw : data.getChunks()) {
            logV2("device file raw name session=" + session.device.getKey() + ", page=" + page
                    + ", fileId=" + raw.getFileId() + ", fileName=" + raw.getFileName());
            // putIfAbsent keeps the first record seen for a fileId, so a file repeated across
            // pages counts once and keeps its first position in the LinkedHashMap; flags become
            // null when the device sent none.
            session.filesById.putIfAbsent(raw.getFileId(), new FileRecord(
                    raw.getFileId(), raw.getFileName(), raw.getFileSize(), raw.getFileType(),
                    raw.getCreatedMs(), raw.getDurationMs(), resolveDeviceName(session.device),
                    session.device.getDeviceType().name(), session.device.getVersion(),
                    raw.hasFlags() ? Long.valueOf(raw.getFlags()) : null));
        }
        boolean complete = session.filesById.size() == session.expectedCount;
        // 未完成时只有本页已满且带来了新条目才继续翻页
        boolean missingAll = session.filesById.size() <= session.expectedCount
                && (complete || (data.getChunks().size() >= session.pageSize
                && session.filesById.size() != before && session.pageNumber != 65_535));
        if (!missingAll) {
            failSession(session, "\u8bbe\u5907\u6587\u4ef6\u5217\u8868\u4e0d\u5b8c\u6574\uff0c\u8bf7\u91cd\u8bd5", null);
        } else if (complete) {
            completeSession(session);
        } else {
            // Only this branch advances pageNumber, which makes any reply still tagged with the
            // previous page stale.
            session.pageNumber++;
            requestPage(session);
        }
    }

    /**
     * The revision is checked again because it may have changed after the last page arrived.
     */
    private void completeSession(ListingSession session) {
        if (session.revision != fileRevision.getAsLong()) {
            failSession(session, "\u8bbe\u5907\u6587\u4ef6\u5df2\u53d8\u5316\uff0c\u8bf7\u91cd\u65b0\u8fdb\u5165\u5237\u65b0", null);
            return;
        }
        List<FileRecord> files = new ArrayList<>();
        // Drops records whose name is in excludedNames or whose flags value is in excludedIds.
        for (FileRecord record : session.filesById.values()) {
            if (!session.excludedNames.contains(record.getName())
                    && !session.excludedIds.contains(record.getFlags())) files.add(record);
        }
        // The session is removed before any callback, so a listener or waiter that starts a new
        // listing gets a fresh session rather than this finished one.
        sessions.remove(session.device.getKey());
        List<FileRecord> immutableFiles = Collections.unmodifiableList(files);
        List<FileRecord> authorizedFiles = null;
        // The reported count is taken after exclusions, and that same count goes to every waiter
        // even when filter shortens a non-silent waiter's list.
        reportListResult(session, "success", files.size(), null);
        listener.deliverWithRevision(session.device, immutableFiles, session.revision);
        // Iterating a copy guards against changes made during callbacks. Silent waiters share
        // immutableFiles; the filtered list for non-silent waiters is built once, on the first
        // such waiter, and then reused.
        for (Waiter waiter : new ArrayList<>(session.waiters)) {
            if (waiter.cancelled.get()) continue;
            List<FileRecord> result = waiter.silent ? immutableFiles : authorizedFiles;
            if (!waiter.silent && authorizedFiles == null) {
                List<FileRecord> copy = new ArrayList<>();
                for (FileRecord record : files) {
                    if (filter.accept(record)) copy.add(record);
                }
                authorizedFiles = Collections.unmodifiableList(copy);
                result = authorizedFiles;
            }
            waiter.callback.onFilesListed(files.size(), result);
        }
    }

    /**
     * Guarded by isActive so a second failure for an ended session is ignored; analytics count the
     * files gathered so far, and cancelled waiters get no error.
     */
    private void failSession(ListingSession session, String reason, Throwable cause) {
        if (!isActive(session)) return;
        reportListResult(session, "failure", session.filesById.size(), reason);
        reportFailure(session, reason);
        sessions.remove(session.device.getKey());
        for (Waiter waiter : new ArrayList<>(session.waiters)) {
            if (!waiter.cancelled.get()) waiter.callback.onError(reason, cause);
        }
    }

    /**
     * Cancels the in-flight page request and drops all waiters without calling any of them back.
     */
    private void cancelSession(ListingSession session) {
        if (!isActive(session)) return;
        reportListResult(session, "cancelled", session.filesById.size(), null);
        sessions.remove(session.device.getKey());
        CancelHandle request = session.request;
        if (request != null) request.cancel();
        session.waiters.clear();
    }

    private void cancelDevice(TransferSession device) {
        ListingSession session = sessions.get(device.getKey());
        if (session != null) cancelSession(session);
    }

    /**
     * Removing the last waiter cancels the session, so one caller cancelling does not stop a
     * listing that others still wait for.
     */
    private void detachWaiter(Waiter waiter) {
        ListingSession session = waiter.session;
        if (session != null && isActive(session)) {
            session.waiters.remove(waiter);
            if (session.waiters.isEmpty()) cancelSession(session);
        }
    }

    /**
     * The flag is set at once on the caller's thread, so completion or failure tasks already
     * queued skip this callback before detachWaiter runs.
     */
    private void cancelWaiter(Waiter waiter) {
        waiter.cancelled.set(true);
        executor.execute(() -> detachWaiter(waiter));
    }

    /**
     * Identity, not equality: a session that was replaced or removed for its key counts as ended.
     */
    private boolean isActive(ListingSession session) {
        return sessions.get(session.device.getKey()) == session;
    }

    private void addExclusions(String deviceKey, Set<String> names) {
        ListingSession session = sessions.get(deviceKey);
        if (session != null) session.excludedNames.addAll(names);
    }

    /**
     * Logger failures are swallowed so logging can never break a listing.
     */
    private static void logV2(String message) {
        try {
            AppLogger.debug("V2HardwareFileProvider", message);
        } catch (RuntimeException ignored) {
        }
    }

    /**
     * Uses the alias when it is non-empty, otherwise the device id.
     */
    private static String resolveDeviceName(TransferSession device) {
        return device.getAlias() != null && !device.getAlias().isEmpty()
                ? device.getAlias() : device.getId();
    }

    /**
     * Sends the same parameters twice, the second copy with operation set to open_file_list;
     * page_count is the page number reached, and duration is measured from session creation.
     */
    private void reportListResult(ListingSession session, String result, int fileCount,
                                  String reason) {
        Map<String, String> params = AnalyticsEvents.buildAudioEventParams(
                session.device, null, null, "list", result);
        params.put("file_count", String.valueOf(fileCount));
        params.put("expected_file_count", String.valueOf(session.expectedCount));
        params.put("page_count", String.valueOf(session.pageNumber));
        params.put("duration_ms", String.valueOf(
                System.currentTimeMillis() - session.startedAt));
        if (reason != null) {
            params.put("reason", reason);
        }
        AnalyticsEvents.putErrorInfo(params, session.lastError);
        AnalyticsEvents.sendEvent("Z020037", "result", params);
        Map<String, String> visitParams = new HashMap<>(params);
        visitParams.put("operation", "open_file_list");
        AnalyticsEvents.sendEvent("AR010003", "result", visitParams);
    }

    private void reportFailure(ListingSession session, String reason) {
        Map<String, String> params = AnalyticsEvents.buildAudioEventParams(
                session.device, null, null, "error", "failure");
        params.put("entry", "device_storage");
        params.put("stage", "file_list");
        if (reason != null) {
            params.put("reason", reason);
        }
        AnalyticsEvents.putErrorInfo(params, session.lastError);
        AnalyticsEvents.sendEvent("AR010005", "result", params);
    }

    private static void runOnWorker(Runnable task) { IoScheduler.getInstance().execute(task); }

    /**
     * Holds one caller's part in a session; session is set when the caller joins, and cancelled
     * may be set from any thread.
     */
    private static final class Waiter {
        final ListingCallback callback;
        final boolean silent;
        final AtomicBoolean cancelled = new AtomicBoolean();
        ListingSession session;
        Waiter(ListingCallback callback, boolean silent) {
            this.callback = callback;
            this.silent = silent;
        }
    }

    private static final class ListingSession {
        final TransferSession device;
        final long revision;
        /**
         * Holds the page source's pageSize() at session start and is used only for logging.
         */
        final int maxFrameBytes;
        final int pageSize;
        final List<Waiter> waiters = new ArrayList<>();
        final Map<String, FileRecord> filesById = new LinkedHashMap<>();
        final Set<String> excludedNames = new HashSet<>();
        final Set<Integer> excludedIds = new HashSet<>();
        /**
         * Starts at 1 and advances only after a page adds new ids without finishing the list.
         */
        int pageNumber = 1;
        /**
         * Stays -1 until the first reply supplies the device's total.
         */
        long expectedCount = -1L;
        final long startedAt = System.currentTimeMillis();
        CancelHandle request;
        Failure lastError;
        ListingSession(TransferSession device, int maxFrameBytes, long revision) {
            this.device = device; this.revision = revision; this.maxFrameBytes = maxFrameBytes;
            this.pageSize = 20;
        }
    }
}
