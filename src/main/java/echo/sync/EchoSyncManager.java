/*
 * Downloads periodic reports page by page for one logged-in account scope, merges them into local
 * storage and reports the outcome to main-thread callbacks. It also serves local record lookups,
 * read marking and prompt flags. sync claims the syncing flag and a fresh token. ModeResolveTask
 * then reads the saved cursor on the database thread to pick FULL or INCREMENTAL, and the main
 * thread fires the start callback and begins fetchPage, which chains one request per page.
 * MergeTask writes the collected pages and finishMerge delivers a snapshot. Each stage rechecks
 * currentScope, syncToken and the syncing flag, so work left over from a reset or an older sync
 * drops out, and clearSyncState releases that shared state only for the matching scope and token.
 */
package echo.sync;

import android.os.Handler;
import android.os.Looper;

import app.cache.EchoRecordStore;
import app.cache.EchoUpdateTimeStore;
import com.elsavia.tjapp.ElsaviaTjApplication;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.echo.EchoRecord;
import com.elsavia.tjapp.entity.echo.api.PeriodicReportDto;
import com.elsavia.tjapp.entity.echo.api.PeriodicReportsResponse;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ResultCallback;
import io.reactivex.disposables.Disposable;
import log.AppLogger;
import certification.SharedPrefsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 回声内容同步管理器。
 *
 * 幂等、可重入场景分两层保护：
 * 1. 状态层：synchronized 保证原子检查和置位，每次同步或重置都递增单调 token。
 * 2. 执行层：所有数据库操作进入单线程串行，同步相关的主线程回调都先校验 scope 与 token 是否仍有效。
 */
public final class EchoSyncManager {

    private static final String TAG = "EchoSync";
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile EchoSyncManager instance;

    /**
     * True while one sync owns the manager. It is claimed only by the compareAndSet in sync and
     * released by clearSyncState or resetState, so at most one sync runs at a time.
     */
    private final AtomicBoolean syncing = new AtomicBoolean();
    /**
     * Incremented by both sync and resetState, so after a reset no token handed out earlier can
     * equal a later syncToken.
     */
    private final AtomicLong tokenCounter = new AtomicLong();
    private final Object syncLock = new Object();
    private final EchoRecordMerger store = new EchoRecordMerger();
    private final EchoRecordStore recordDao = EchoRecordStore.getInstance();
    private final EchoUpdateTimeStore cursorDao = EchoUpdateTimeStore.getInstance();

    /**
     * currentScope and syncToken together identify the owning sync; every posted stage compares
     * its captured pair against them.
     */
    private volatile String currentScope;
    private volatile long syncToken;
    /**
     * Kept only so resetState can dispose the in-flight request and cancel the queued database
     * task.
     */
    private volatile Disposable pendingDisposable;
    private volatile Future<?> pendingFuture;

    /**
     * One thread, so mode lookups, merges, local queries and prompt updates run strictly in
     * submission order; daemon so it does not keep the process alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "echo-database");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Every callback handed to callers is posted here, so callers receive them on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private EchoSyncManager() {
    }

    public interface SyncStartCallback {
        void onSyncStart(String mode);
    }

    public interface SyncResultCallback {
        void onSyncResult(PeriodicReportSnapshot snapshot);
    }

    public interface DetailQueryCallback {
        void onDetailResult(EchoRecord record, boolean needUnreadCountRefresh);
    }

    public interface LocalQueryCallback {
        void onLocalResult(List<EchoRecord> records);
    }

    public static EchoSyncManager getInstance() {
        if (instance == null) {
            synchronized (EchoSyncManager.class) {
                if (instance == null) {
                    instance = new EchoSyncManager();
                }
            }
        }
        return instance;
    }

    /**
     * Called only with both the instance monitor and syncLock held (from logout and clearAll).
     * syncToken becomes 0, which no live token equals because tokens start at 1 via
     * incrementAndGet. cancel(false) does not interrupt a running task; that task's own scope and
     * token checks fail instead.
     */
    private void resetState() {
        tokenCounter.incrementAndGet();
        if (pendingDisposable != null && !pendingDisposable.isDisposed()) {
            pendingDisposable.dispose();
        }
        if (pendingFuture != null) {
            pendingFuture.cancel(false);
        }
        pendingDisposable = null;
        pendingFuture = null;
        currentScope = null;
        syncToken = 0L;
        syncing.set(false);
    }

    /**
     * Identity check plus login check; used before any network work and before a response is
     * accepted.
     */
    private boolean isCurrentSync(String scope, long token) {
        return scope != null
                && scope.equals(currentScope)
                && token == syncToken
                && syncing.get()
                && isLoggedInScope(scope);
    }

    /**
     * Identity only, without the login check; stages use it to return quietly when superseded, and
     * then test login separately so they can release state on logout.
     */
    private boolean isActiveSync(String scope, long token) {
        return scope != null
                && scope.equals(currentScope)
                && token == syncToken
                && syncing.get();
    }

    /**
     * Passes only when the scope is exactly "account:" plus the current user id, the visitor flag
     * is false (it defaults to true when unset) and the account reports logged in. Example: with
     * user id "42", "account:42" passes and "account:7" fails; a blank user id fails every scope.
     */
    private boolean isLoggedInScope(String scope) {
        if (!scope.startsWith("account:")) {
            return false;
        }
        boolean visitor = SharedPrefsUtil.getBoolean3(
                ElsaviaTjApplication.getAppContext(), "th_app_visitor", true);
        String userId = AccountManager.getInstance().getmUserid();
        return !visitor
                && AccountManager.getInstance().isLogin()
                && userId != null
                && !userId.trim().isEmpty()
                && scope.equals("account:" + userId);
    }

    /** 仅用于日志，只区分账号与游客，不输出具体 scope。 */
    private static String scopeName(String scope) {
        return scope != null && scope.startsWith("account:") ? "account" : "visitor";
    }

    /**
     * Holds the instance monitor and syncLock in the same order as logout and clearAll, and shares
     * syncLock with the merge step. A null, blank or logged-out scope, or a sync already in
     * progress, is only logged and no callback runs. compareAndSet sits last in the condition, so
     * the flag is claimed only after the scope passes.
     */
    public synchronized void sync(final String scope, final SyncStartCallback startCallback,
                                  final SyncResultCallback resultCallback, final Runnable onDone) {
        synchronized (syncLock) {
            if (scope == null || scope.trim().isEmpty() || !isLoggedInScope(scope)
                    || !syncing.compareAndSet(false, true)) {
                AppLogger.debug(TAG, "sync-skipped, scope=" + scopeName(scope)
                        + ", invalidOrAlreadySyncing=true");
                return;
            }
            AppLogger.debug(TAG, "sync-start, scope=" + scopeName(scope));
            // Example: with the counter at 3, this sync owns token 4; a later resetState moves the
            // counter to 5, and stages still carrying 4 are ignored.
            final long token = tokenCounter.incrementAndGet();
            currentScope = scope;
            syncToken = token;

            try {
                // If the executor rejects the task, postFailure still runs onDone and clears the
                // flag; otherwise syncing would stay true and every later sync would be skipped.
                pendingFuture = executor.submit(new ModeResolveTask(
                        scope, token, startCallback, resultCallback, onDone));
            } catch (RuntimeException e) {
                AppLogger.error(TAG, "database task rejected", e);
                postFailure(scope, token, onDone);
            }
        }
    }

    /**
     * Runs on the database thread and decides the sync mode from the cursor saved for the scope.
     */
    private class ModeResolveTask implements Runnable {
        private final String scope;
        private final long token;
        private final SyncStartCallback startCallback;
        private final SyncResultCallback resultCallback;
        private final Runnable onDone;

        ModeResolveTask(String scope, long token, SyncStartCallback startCallback,
                        SyncResultCallback resultCallback, Runnable onDone) {
            this.scope = scope;
            this.token = token;
            this.startCallback = startCallback;
            this.resultCallback = resultCallback;
            this.onDone = onDone;
        }

        @Override
        public void run() {
            // A superseded sync returns silently; a sync that is still owned but whose account
            // logged out releases the state so later syncs can start.
            if (!isActiveSync(scope, token)) {
                return;
            }
            if (!isLoggedInScope(scope)) {
                clearSyncState(scope, token);
                return;
            }

            // No saved cursor means FULL, starting from the newest reports with no request cursor;
            // a saved value means INCREMENTAL from that value.
            Long cursor = cursorDao.findNextCompletedTime(scope);
            final String mode = SyncCursor.modeOf(cursor);
            final Long requestCursor = SyncCursor.asCursor(cursor);
            AppLogger.debug(TAG, "sync-mode-resolved, scope=" + scopeName(scope)
                    + ", mode=" + mode
                    + ", cursorPresent=" + (requestCursor != null));

            // Rechecked on the main thread because a reset or logout can land between the database
            // read and this post.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isCurrentSync(scope, token)) {
                        clearIfInactive(scope, token);
                        return;
                    }
                    if (startCallback != null) {
                        startCallback.onSyncStart(mode);
                    }
                    // Starts with an empty accumulator, page 0 and no latest cursor.
                    fetchPage(scope, mode, requestCursor, new ArrayList<PeriodicReportsResponse>(),
                            resultCallback, onDone, 0, token, null);
                }
            });
        }
    }

    /**
     * Called again from onSuccess for each further page, so reports grows by one response per
     * request of up to 20 items; page is the zero-based index of the request about to be made.
     */
    private void fetchPage(final String scope, final String mode, final Long currentCursor,
                           final List<PeriodicReportsResponse> reports,
                           final SyncResultCallback resultCallback, final Runnable onDone,
                           final int page, final long token, final Long currentLatestCursor) {
        if (!isCurrentSync(scope, token)) {
            clearIfInactive(scope, token);
            return;
        }
        // Pages 0 to 99 may be requested, at most 100 requests. Reaching 100 counts as a failure
        // and nothing collected is merged.
        if (page >= 100) {
            postFailure(scope, token, onDone);
            return;
        }

        Long requestCursor = currentCursor;
        // The handle is stored so resetState can dispose this request. In FULL mode every request
        // carries the latest cursor taken from page 0; INCREMENTAL always sends null there.
        pendingDisposable = ApiClient.getInstance()
                .getPeriodicReports(mode, requestCursor, 20,
                        "FULL".equals(mode) ? currentLatestCursor : null)
                .subscribe(new ResultCallback<PeriodicReportsResponse>() {
                    @Override
                    protected void onSuccess(PeriodicReportsResponse response) {
                        AppLogger.debug(TAG, "page-success, mode=" + mode
                                + ", page=" + (page + 1)
                                + ", reports=" + (response != null && response.getPeriodicReports() != null
                                ? response.getPeriodicReports().size() : 0)
                                + ", hasMore=" + (response != null && response.isHasMore())
                                + ", nextCursorPresent=" + (response != null
                                && response.getNextCompletedTime() != null)
                                + ", latestCursorPresent=" + (response != null
                                && response.getLastestCompletedTime() != null));
                        // A stale response or an inconsistent page fails the whole sync and
                        // discards every page gathered so far; postFailure itself ignores syncs
                        // that are no longer active.
                        if (!isCurrentSync(scope, token) || !SyncCursor.isValidPage(response, mode, currentCursor)) {
                            AppLogger.warn(TAG, "response rejected: scope or cursor invalid");
                            postFailure(scope, token, onDone);
                            return;
                        }
                        reports.add(response);
                        // Only FULL page 0 sets the latest cursor; later pages carry it forward.
                        // Example: if page 0 returns latest 500, pages 1 onward send 500.
                        Long nextLatestCursor = "FULL".equals(mode) && page == 0 && response != null
                                ? response.getLastestCompletedTime() : currentLatestCursor;
                        // Continues only while the page has more and its next cursor moves past
                        // the current one. isValidPage already rejected has-more pages that do not
                        // move, so false here means this was the last page.
                        if (SyncCursor.hasNewerThanCursor(response, mode, currentCursor)) {
                            fetchPage(scope, mode, response.getNextCompletedTime(), reports,
                                    resultCallback, onDone, page + 1, token, nextLatestCursor);
                            return;
                        }
                        submitMerge(scope, reports, mode, resultCallback, onDone, token);
                    }

                    @Override
                    protected void onFailure(String code, String message) {
                        AppLogger.warn(TAG, "request failed: " + code + ", " + message);
                        postFailure(scope, token, onDone);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        AppLogger.warn(TAG, "request failed without response");
                        postFailure(scope, token, onDone);
                    }
                });
    }

    /**
     * Copies the accumulator so the merge task gets a fixed list.
     */
    private void submitMerge(String scope, List<PeriodicReportsResponse> reports, String mode,
                             SyncResultCallback resultCallback, Runnable onDone, long token) {
        List<PeriodicReportsResponse> snapshot = new ArrayList<PeriodicReportsResponse>(reports);
        try {
            pendingFuture = executor.submit(new MergeTask(scope, token, snapshot, mode,
                    resultCallback, onDone));
        } catch (RuntimeException e) {
            AppLogger.error(TAG, "database merge task rejected", e);
            postFailure(scope, token, onDone);
        }
    }

    /**
     * Runs on the database thread and writes all collected pages in one merge.
     */
    private class MergeTask implements Runnable {
        private final String scope;
        private final long token;
        private final List<PeriodicReportsResponse> reports;
        private final String mode;
        private final SyncResultCallback resultCallback;
        private final Runnable onDone;

        MergeTask(String scope, long token, List<PeriodicReportsResponse> reports,
                  String mode, SyncResultCallback resultCallback, Runnable onDone) {
            this.scope = scope;
            this.token = token;
            this.reports = reports;
            this.mode = mode;
            this.resultCallback = resultCallback;
            this.onDone = onDone;
        }

        @Override
        public void run() {
            if (!isActiveSync(scope, token)) {
                return;
            }
            if (!isLoggedInScope(scope)) {
                clearSyncState(scope, token);
                return;
            }
            final boolean merged;
            // syncLock keeps the merge from interleaving with resetState and the cursor deletion
            // in logout. The check is repeated inside the lock because a reset may occur while
            // waiting, and the ValidityCheck gives the merger the same condition.
            synchronized (syncLock) {
                if (!isActiveSync(scope, token) || !isLoggedInScope(scope)) {
                    return;
                }
                merged = store.mergePages(scope, reports, mode, new EchoRecordMerger.ValidityCheck() {
                    @Override
                    public boolean isValid() {
                        return isActiveSync(scope, token) && isLoggedInScope(scope);
                    }
                });
            }
            AppLogger.debug(TAG, "sync-merge, mode=" + mode
                    + ", pages=" + reports.size()
                    + ", reports=" + countReports(reports)
                    + ", merged=" + merged);
            // The outcome is handed back to the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    finishMerge(scope, token, mode, reports, merged, resultCallback, onDone);
                }
            });
        }
    }

    /**
     * Total items across pages, used only for logging; null pages and null lists count as zero.
     */
    private static int countReports(List<PeriodicReportsResponse> reports) {
        int count = 0;
        for (PeriodicReportsResponse response : reports) {
            if (response != null && response.getPeriodicReports() != null) {
                count += response.getPeriodicReports().size();
            }
        }
        return count;
    }

    /**
     * Counts non-null records whose local prompt is not consumed; a null list gives 0.
     */
    private static int countUnconsumed(List<EchoRecord> records) {
        if (records == null) {
            return 0;
        }
        int count = 0;
        for (EchoRecord record : records) {
            if (record != null && !record.getLocalPromptConsumed()) {
                count++;
            }
        }
        return count;
    }

    /**
     * When merged is false, only onDone runs and no snapshot is sent. When merged is true, only
     * resultCallback runs, with the reports of every page in page order. Either way the finally
     * block releases the sync, except for a superseded sync, which returns before the try.
     */
    private void finishMerge(String scope, long token, String mode,
                             List<PeriodicReportsResponse> reports, boolean merged,
                             SyncResultCallback resultCallback, Runnable onDone) {
        if (!isActiveSync(scope, token)) {
            return;
        }
        try {
            if (!isLoggedInScope(scope)) {
                clearSyncState(scope, token);
                return;
            }
            if (!merged) {
                if (onDone != null) {
                    onDone.run();
                }
                return;
            }

            if (resultCallback != null) {
                resultCallback.onSyncResult(new PeriodicReportSnapshot(mode, flattenReports(reports)));
            }
        } finally {
            clearSyncState(scope, token);
        }
    }

    /**
     * Concatenates the items of all pages in order, skipping null pages and null lists; null input
     * gives an empty list.
     */
    private static List<PeriodicReportDto> flattenReports(List<PeriodicReportsResponse> responses) {
        List<PeriodicReportDto> reports = new ArrayList<PeriodicReportDto>();
        if (responses == null) {
            return reports;
        }
        for (PeriodicReportsResponse response : responses) {
            if (response != null && response.getPeriodicReports() != null) {
                reports.addAll(response.getPeriodicReports());
            }
        }
        return reports;
    }

    /**
     * Always posts to the main thread. A stale sync is ignored; a logged-out one is released
     * without onDone. Otherwise onDone runs and the finally block releases the state even if
     * onDone throws.
     */
    private void postFailure(final String scope, final long token, final Runnable onDone) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!isActiveSync(scope, token)) {
                    return;
                }
                if (!isLoggedInScope(scope)) {
                    clearSyncState(scope, token);
                    return;
                }
                try {
                    if (onDone != null) {
                        onDone.run();
                    }
                } finally {
                    clearSyncState(scope, token);
                }
            }
        });
    }

    /**
     * Synchronized on the instance like sync. It releases only when both scope and token still
     * match, so a late stage cannot end a newer sync. syncToken is left unchanged and the next
     * sync overwrites it.
     */
    private synchronized void clearSyncState(String scope, long token) {
        if (!scope.equals(currentScope) || token != syncToken) {
            return;
        }
        currentScope = null;
        pendingDisposable = null;
        pendingFuture = null;
        syncing.set(false);
    }

    /**
     * Releases only when this sync still owns the state but its account is no longer logged in;
     * stale syncs are left untouched.
     */
    private void clearIfInactive(String scope, long token) {
        if (isActiveSync(scope, token) && !isLoggedInScope(scope)) {
            clearSyncState(scope, token);
        }
    }

    /**
     * On the database thread, loads the active record and marks it read. needUnreadCountRefresh is
     * true only when the status was not "READ" (case-insensitive) and markRead succeeded. Example:
     * status "unread" with markRead true gives true; status "read" gives false. A rejected task
     * reports null and false.
     */
    public void queryDetail(final String scope, final String completeId,
                            final DetailQueryCallback callback) {
        try {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    final EchoRecord record = recordDao.findActive(scope, completeId);
                    final boolean wasUnread = record != null
                            && !"READ".equalsIgnoreCase(record.getReadStatus());
                    final boolean markedRead;
                    if (record != null) {
                        markedRead = recordDao.markRead(scope, completeId);
                        if (markedRead) {
                            record.setReadStatus("READ");
                        }
                    } else {
                        markedRead = false;
                    }
                    final boolean needUnreadCountRefresh = wasUnread && markedRead;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onDetailResult(record, needUnreadCountRefresh);
                            }
                        }
                    });
                }
            });
        } catch (RuntimeException e) {
            AppLogger.error(TAG, "local detail query task rejected", e);
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onDetailResult(null, false);
                    }
                });
            }
        }
    }

    /**
     * Lists the scope's active records on the database thread; a rejected task reports an empty
     * list instead of nothing.
     */
    public void queryLocal(final String scope, final LocalQueryCallback callback) {
        AppLogger.debug(TAG, "local-query-start, scope=" + scopeName(scope));
        try {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    final List<EchoRecord> records = recordDao.listActiveByAccount(scope);
                    AppLogger.debug(TAG, "local-query-finished, scope=" + scopeName(scope)
                            + ", records=" + (records == null ? 0 : records.size())
                            + ", unconsumed=" + countUnconsumed(records));
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onLocalResult(records);
                            }
                        }
                    });
                }
            });
        } catch (RuntimeException e) {
            AppLogger.error(TAG, "local query task rejected", e);
            if (callback != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLocalResult(new ArrayList<EchoRecord>());
                    }
                });
            }
        }
    }

    /**
     * A blank scope is ignored. It takes the locks in the same order as sync, resets state, then
     * deletes the saved cursor on the calling thread, so the next sync for this scope runs FULL.
     * onDone runs on the caller's thread while both locks are held.
     */
    public void logout(final String scope, final Runnable onDone) {
        if (scope == null || scope.trim().isEmpty()) {
            return;
        }
        synchronized (this) {
            synchronized (syncLock) {
                resetState();
                boolean deleted = cursorDao.deleteByAccount(scope);
                AppLogger.debug(TAG, "logout-clear-cursor, scope=" + scopeName(scope)
                        + ", deleted=" + deleted);
                if (onDone != null) {
                    onDone.run();
                }
            }
        }
    }

    /**
     * Queued behind other database work; a rejected task is only logged, and the caller gets no
     * result.
     */
    public void consumePrompt(final String scope, final String completeId, final boolean consumed) {
        try {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    recordDao.markPromptConsumed(scope, completeId, consumed);
                }
            });
        } catch (RuntimeException e) {
            AppLogger.error(TAG, "prompt consume task rejected", e);
        }
    }

    /**
     * Resets the sync state but keeps saved cursors, so a later sync for the same scope resumes in
     * INCREMENTAL mode.
     */
    public void clearAll() {
        synchronized (this) {
            synchronized (syncLock) {
                resetState();
            }
        }
    }

}
