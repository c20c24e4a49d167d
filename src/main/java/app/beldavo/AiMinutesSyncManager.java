/*
 * Syncs AI-generated minutes for recordings into a result cache opened for the current user, one
 * record at a time. syncMinutes first filters records with needsSync. It then uses concatMap so
 * each record's chain finishes before the next one starts: queryTasks lists the tasks, syncTasks
 * picks the summary, infographic and optional mind-map tasks, queryResults zips their fetched
 * results, and finishSync caches them and marks the file in the InitStateStore. Any error on one
 * record becomes a failed SyncTarget, which RetryLimiter counts, and the stream stops once either
 * cap is reached. The syncing flag admits one run at a time and is cleared in doFinally.
 */
package app.beldavo;

import com.elsavia.tjapp.audio.ai.AiResultParser;
import com.elsavia.tjapp.audio.ai.AiTaskUtils;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.ai.AdaptiveSummary;
import com.elsavia.tjapp.entity.ai.ImageTextMinutesBean;
import com.elsavia.tjapp.entity.ai.MindMapBean;
import com.elsavia.tjapp.entity.ai.QueryAITasksRequest;
import com.elsavia.tjapp.entity.ai.QueryAITasksRequestValidator;
import com.elsavia.tjapp.entity.ai.QueryResult;
import com.elsavia.tjapp.entity.ai.QueryResultRequest;
import com.elsavia.tjapp.entity.ai.TaskInfo;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.request.ApiClient;
import com.elsavia.tjapp.request.ResponseData;

import app.outline.OutlineConverter;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

/**
 * AI 听后纪要同步管理器，单例。
 * <p>
 * {@link #syncMinutes(List)} 顺序遍历待同步的录音，逐条拉取结果并写入缓存，
 * 成功数或连续失败数达到上限时停止。
 */
public class AiMinutesSyncManager {

    /**
     * Eagerly created singleton, so the syncing flag and subscription are shared by every caller
     * of getInstance.
     */
    private static final AiMinutesSyncManager instance = new AiMinutesSyncManager();

    /**
     * Task type keys matched against the list from queryAiTasks; the summary and infographic keys
     * send findTask to the template-aware helpers in AiTaskUtils.
     */
    private static final String TASK_TYPE_AI_MINUTES = "HYJY_CBB_ADAPTIVE";
    private static final String TASK_TYPE_IMAGE_TEXT = "INFOGRAPHIC_SUMMARY";
    private static final String TASK_TYPE_MIND_MAP = "MIND_MAP";
    /**
     * Alternate raw type that normalizeTaskType rewrites to MIND_MAP, so both spellings find the
     * mind-map task.
     */
    private static final String TASK_TYPE_MIND_MAP_TASK = "MIND_MAP_TASK";
    /**
     * Compared case-insensitively in isTaskCompleted, so a status of COMPLETED also passes.
     */
    private static final String SYNC_SUCCESS_STATUS = "completed";
    /**
     * Caps successes per session, but RetryLimiter seeds its success count from the store size, so
     * files synced in earlier runs count toward it.
     */
    private static final int SESSION_LIMIT = 10;
    /**
     * A success resets the streak, so only an unbroken run of this many failed records stops the
     * stream.
     */
    private static final int CONSECUTIVE_FAILURE_LIMIT = 10;

    /**
     * These are passed to String.replaceAll in normalizeRegion and so act as regular expressions;
     * the order of those calls matters because the last pattern cleans up what the earlier ones
     * produce.
     */
    private static final String REGION_HK = "\u9999\u6e2f";
    private static final String REGION_CN_HK = "\u4e2d\u56fd\u9999\u6e2f";
    private static final String REGION_TW = "\u53f0\u6e7e";
    private static final String REGION_CN_TW = "\u4e2d\u56fd\u53f0\u6e7e";
    private static final String REGION_MO = "\u6fb3\u95e8";
    private static final String REGION_CN_MO = "\u4e2d\u56fd\u6fb3\u95e8";
    private static final String REGION_DUP = "\u4e2d\u56fd\u4e2d\u56fd";
    private static final String REGION_CN = "\u4e2d\u56fd";

    /**
     * Set by compareAndSet in syncMinutes and reset in doFinally, so a second call during an
     * active run returns without starting another.
     */
    private final AtomicBoolean syncing = new AtomicBoolean(false);
    /**
     * Holds the latest run's subscription and is overwritten by each new run.
     */
    private Disposable subscription;

    /**
     * Accepts a record only when its order state is "4", both the file id and the order id are
     * present, and the store has not yet recorded that file id.
     */
    private static boolean needsSync(RecordInfo recordInfo, InitStateStore store, String userId) {
        // Computed before the null check, which works because getAudioFileId returns an empty
        // string for a null record.
        String fileId = getAudioFileId(recordInfo);
        if (recordInfo == null) return false;
        if (!"4".equals(recordInfo.getOrderState())) return false;
        if (!QueryAITasksRequestValidator.hasRequiredIds(
                fileId,
                recordInfo.getOrderid(userId)
        )) return false;
        return !store.contains(fileId);
    }

    /**
     * Carries the three result strings combined by the zip in queryResults, in summary,
     * infographic and mind-map order; the mind-map slot is empty when that task is absent or its
     * fetch failed.
     */
    private static final class TaskIds {
        private final String aiMinutesTaskId;
        private final String imageTextTaskId;
        private final String mindMapTaskId;

        private TaskIds(String aiMinutesTaskId, String imageTextTaskId, String mindMapTaskId) {
            this.aiMinutesTaskId = aiMinutesTaskId;
            this.imageTextTaskId = imageTextTaskId;
            this.mindMapTaskId = mindMapTaskId;
        }

        static String getAiMinutesTaskId(TaskIds ids) {
            return ids.aiMinutesTaskId;
        }

        static String getImageTextTaskId(TaskIds ids) {
            return ids.imageTextTaskId;
        }

        static String getMindMapTaskId(TaskIds ids) {
            return ids.mindMapTaskId;
        }
    }

    /**
     * Outcome of one record: its audio file id and whether finishSync cached everything, with
     * errors turned into a target whose flag is false.
     */
    private static final class SyncTarget {
        private final String fileId;
        private final boolean resultFlag;

        private SyncTarget(String fileId, boolean resultFlag) {
            this.fileId = fileId;
            this.resultFlag = resultFlag;
        }

        static String getFileId(SyncTarget syncTarget) {
            return syncTarget.fileId;
        }

        static boolean isResultFlag(SyncTarget syncTarget) {
            return syncTarget.resultFlag;
        }

        /**
         * Used on the error path, so any failure counts as an unsuccessful attempt.
         */
        static SyncTarget fromInfo(RecordInfo recordInfo) {
            return create(recordInfo, false);
        }

        static SyncTarget create(RecordInfo recordInfo, boolean resultFlag) {
            return new SyncTarget(AiMinutesSyncManager.getAudioFileId(recordInfo), resultFlag);
        }
    }

    /**
     * Per-session counters that decide when syncMinutes stops; one instance lives for a single run
     * and is updated from doOnNext one record at a time, because concatMap runs records in
     * sequence.
     */
    static final class RetryLimiter {
        private int successes;
        private int attempts;
        private int consecutiveFailures;

        /**
         * Negative seeds are clamped to zero. Example: with 7 files already in the store, three
         * more successes reach the cap of 10.
         */
        RetryLimiter(int successes, int attempts) {
            this.successes = Math.max(successes, 0);
            this.attempts = Math.max(attempts, 0);
        }

        void recordOutcome(boolean success, String fileId) {
            attempts++;
            if (success) {
                successes++;
                // A success breaks the failure streak; for example 9 failures, 1 success, then 9
                // failures never trips the failure cap.
                consecutiveFailures = 0;
                return;
            }
            consecutiveFailures++;
        }

        boolean isLimitReached() {
            // Checked after every recorded outcome by takeUntil, which still passes on the record
            // that hit the cap before completing.
            return successes >= SESSION_LIMIT || consecutiveFailures >= CONSECUTIVE_FAILURE_LIMIT;
        }
    }

    /**
     * Only null and zero length count as blank; a string of spaces passes, which is why
     * isTaskCompleted and hasTemplateTask also trim.
     */
    private static boolean isBlank(String value) {
        return value == null || value.isEmpty();
    }

    /**
     * Rejects a fetched infographic result whose task id differs from the listed task, turning the
     * mismatch into an error that syncOne maps to a failed target.
     */
    private ObservableSource<String> fetchImageText(TaskInfo taskInfo, ResponseData response)
            throws Exception {
        if (!isImageTextIdMatch(response, taskInfo.getTaskId()))
            return Observable.error(
                    new IllegalStateException("image-text task identity changed"));
        // RxJava 2 rejects null in just, so a response without a result also ends as an error.
        return Observable.just(extractImageTextResult(response));
    }

    /**
     * Same identity check as fetchImageText, made against the adaptive summary's task id.
     */
    private ObservableSource<String> fetchAdaptive(TaskInfo taskInfo, ResponseData response)
            throws Exception {
        if (!isAdaptiveIdMatch(response, taskInfo.getTaskId()))
            return Observable.error(
                    new IllegalStateException("adaptive task identity changed"));
        return Observable.just(extractAdaptiveResult(response));
    }

    /**
     * Picks tasks from the list and emits false without further requests when a required template
     * cannot be resolved or either mandatory task is not completed.
     */
    private ObservableSource<Boolean> syncTasks(String fileId, String orderId, String from,
                                   AiResultCache cache, InitStateStore store, ResponseData response)
            throws Exception {
        String templateId = getCommonTemplateId(response);
        // Once any summary or infographic task carries a template id, results must match a common
        // template; without a common id the record cannot be synced yet.
        if (hasTemplateTask(response) && isBlank(templateId))
            return Observable.just(false);
        TaskInfo adaptiveTaskInfo = findTask(response, TASK_TYPE_AI_MINUTES, templateId);
        TaskInfo imageTextTaskInfo = findTask(response, TASK_TYPE_IMAGE_TEXT, templateId);
        // Null unless a mind-map task exists and is completed, in which case queryResults skips
        // that request.
        TaskInfo mindMapTask = findMindMapTask(response);
        if (!hasRequiredTasks(response, templateId)) {
            return Observable.just(false);
        }
        // Reached only when both mandatory tasks are completed, so the task objects used
        // downstream are non-null.
        return queryResults(
                fileId, orderId, from, adaptiveTaskInfo, imageTextTaskInfo,
                mindMapTask, cache, store
        );
    }

    private static SyncTarget toSyncTarget(RecordInfo recordInfo, Boolean success)
            throws Exception {
        return SyncTarget.create(recordInfo, success);
    }

    private static SyncTarget fallbackTarget(RecordInfo recordInfo, Throwable error)
            throws Exception {
        return SyncTarget.fromInfo(recordInfo);
    }

    /**
     * Never emits an error: a failure in any request becomes a target with the flag false, so one
     * bad record does not end the concatMap chain.
     */
    private Observable<SyncTarget> syncOne(AiResultCache cache,
                               InitStateStore store, RecordInfo recordInfo) throws Exception {
        return queryTasks(recordInfo, cache, store)
                .map(success -> toSyncTarget(recordInfo, success))
                .onErrorReturn(error -> fallbackTarget(recordInfo, error));
    }

    private static void recordOutcome(RetryLimiter retry, SyncTarget target)
            throws Exception {
        retry.recordOutcome(SyncTarget.isResultFlag(target), SyncTarget.getFileId(target));
    }

    private static boolean isLimitReached(RetryLimiter retry, SyncTarget target)
            throws Exception {
        return retry.isLimitReached();
    }

    /**
     * Runs from doFinally on completion, error or disposal, so the next syncMinutes call can
     * start.
     */
    private void clearSyncing() throws Exception {
        syncing.set(false);
    }

    private static void onSyncSuccess(SyncTarget target) throws Exception {
    }

    private static void onSyncError(Throwable error) throws Exception {
    }

    /**
     * False for a missing response, a missing body or a blank expected id, so an absent id never
     * counts as a match.
     */
    static boolean isImageTextIdMatch(
            ResponseData<ImageTextMinutesBean> response,
            String expectedTaskId) {
        if (response == null || response.getBiz() == null || isBlank(expectedTaskId)) {
            return false;
        }
        return Objects.equals(expectedTaskId, response.getBiz().getTaskId());
    }

    static boolean isAdaptiveIdMatch(
            ResponseData<QueryResult> response,
            String expectedTaskId) {
        // Also requires the adaptive summary inside the body.
        if (response == null || response.getBiz() == null
                || response.getBiz().getAdaptiveSummary() == null || isBlank(expectedTaskId)) {
            return false;
        }
        return Objects.equals(expectedTaskId, response.getBiz().getAdaptiveSummary().getTaskId());
    }

    private String normalizeRegion(String content) {
        // 港澳台地区名前补“中国”，并合并重复的前缀
        return content
                .replaceAll(REGION_HK, REGION_CN_HK)
                .replaceAll(REGION_TW, REGION_CN_TW)
                .replaceAll(REGION_MO, REGION_CN_MO)
                .replaceAll(REGION_DUP, REGION_CN);
    }

    /**
     * Maps null or empty to an empty string and the alternate mind-map spelling to MIND_MAP; other
     * types pass through unchanged.
     */
    private static String normalizeTaskType(String taskType) {
        if (isBlank(taskType)) return "";
        return TASK_TYPE_MIND_MAP_TASK.equals(taskType) ? TASK_TYPE_MIND_MAP : taskType;
    }

    /**
     * Reads the order id for the logged-in user at call time, then lists the record's AI tasks and
     * hands the list to syncTasks.
     */
    private Observable<Boolean> queryTasks(RecordInfo recordInfo,
                                           AiResultCache cache, InitStateStore store) {
        String fileId = getAudioFileId(recordInfo);
        String orderId = recordInfo.getOrderid(AccountManager.getInstance().getmUserid());
        String from = recordInfo.getFileSource();
        AiMinutesSyncManager self = this;
        return ApiClient.getInstance()
                .queryAiTasks(new QueryAITasksRequest(fileId, from, orderId))
                .flatMap(task -> self.syncTasks(fileId, orderId, from, cache, store, task));
    }

    /**
     * Returns the record's first audio file id, or an empty string when the record or the id is
     * null or empty, so callers never get null.
     */
    static String getAudioFileId(RecordInfo recordInfo) {
        if (recordInfo == null) return "";
        if (!isBlank(recordInfo.getFirstAudioFileId()))
            return recordInfo.getFirstAudioFileId();
        return "";
    }

    /**
     * Passes null to AiTaskUtils when the response or its body is missing.
     */
    static String getCommonTemplateId(ResponseData<List<TaskInfo>> response) {
        return AiTaskUtils.getCommonTemplateId(response != null ? response.getBiz() : null);
    }

    /**
     * Keeps input order; records must be non-null, which syncMinutes checks before calling.
     */
    static List<RecordInfo> filterSyncable(
            List<RecordInfo> records,
            InitStateStore store,
            String userId) {
        List<RecordInfo> syncable = new ArrayList<>();
        for (int i = 0; i < records.size(); i++) {
            RecordInfo record = records.get(i);
            if (needsSync(record, store, userId))
                syncable.add(record);
        }
        return syncable;
    }

    /**
     * Returns null at the first missing link, and fetchAdaptive turns that null into an error.
     */
    private String extractAdaptiveResult(ResponseData<QueryResult> response) {
        QueryResult queryResult = response != null ? response.getBiz() : null;
        AdaptiveSummary adaptiveSummary = queryResult != null ? queryResult.getAdaptiveSummary() : null;
        return adaptiveSummary != null ? adaptiveSummary.getAiResult() : null;
    }

    private String extractImageTextResult(
            ResponseData<ImageTextMinutesBean> response) {
        ImageTextMinutesBean imageTextBean = response != null ? response.getBiz() : null;
        // The raw infographic result goes through AiResultParser before it is returned.
        return imageTextBean != null ? AiResultParser.parseResult(imageTextBean.getAiResult()) : null;
    }

    /**
     * Returns null for a transcript that OutlineConverter rejects; in queryResults that null makes
     * map fail, and onErrorReturnItem turns the failure into an empty string.
     */
    private String extractMindMapText(ResponseData<MindMapBean> response) {
        MindMapBean mindMapBean = response != null ? response.getBiz() : null;
        String transcript = mindMapBean != null ? mindMapBean.getTranscriptResult() : null;
        if (!OutlineConverter.isValid(transcript)) return null;
        return normalizeRegion(transcript);
    }

    private Observable<Boolean> queryResults(
            String fileId, String orderId, String from,
            TaskInfo adaptiveTaskInfo, TaskInfo imageTextTaskInfo, TaskInfo mindMapTask,
            AiResultCache cache, InitStateStore store) {
        AiMinutesSyncManager self = this;
        // Subscribes to the three result requests together through zip, which waits for one item
        // from each. An error in the summary or infographic source fails the whole record, while
        // the mind-map source always yields a string. The chain then moves to the io scheduler
        // before finishSync writes to the cache.
        return Observable.zip(
                        ApiClient.getInstance()
                                .queryResult(new QueryResultRequest(orderId, fileId, from))
                                .flatMap(task -> self.fetchAdaptive(adaptiveTaskInfo, task)),
                        ApiClient.getInstance()
                                .getImageTextMinutes(imageTextTaskInfo.getTaskId())
                                .flatMap(task -> self.fetchImageText(imageTextTaskInfo, task)),
                        mindMapTask == null ? Observable.just("") :
                                ApiClient.getInstance()
                                        .getMindMap(fileId, from)
                                        .map(task -> self.extractMindMapText(task))
                                        .onErrorReturnItem(""),
                        (adaptive, imageText, mindMap) ->
                                new TaskIds(adaptive, imageText, mindMap))
                .observeOn(Schedulers.io())
                .map(ids -> finishSync(
                        cache, fileId, adaptiveTaskInfo, imageTextTaskInfo, mindMapTask, store, ids
                ));
    }

    /**
     * Both mandatory results must be non-blank; the mind map is written only when non-empty, and
     * its write result does not affect the return value.
     */
    private static Boolean finishSync(AiResultCache cache,
                                      String fileId, TaskInfo adaptiveTaskInfo, TaskInfo imageTextTaskInfo,
                                      TaskInfo mindMapTask, InitStateStore store, TaskIds ids) throws Exception {
        String adaptiveTaskId = TaskIds.getAiMinutesTaskId(ids);
        String imageTextTaskId = TaskIds.getImageTextTaskId(ids);
        String mindMapTaskId = TaskIds.getMindMapTaskId(ids);
        if (isBlank(adaptiveTaskId) || isBlank(imageTextTaskId)) return false;
        boolean ok = cache.put(fileId, MinutesType.AI_MINUTES,
                adaptiveTaskId, adaptiveTaskInfo.getTaskId());
        // The put comes before && ok so the second write still happens when the first one failed.
        ok = cache.put(fileId, MinutesType.IMAGE_TEXT_MINUTES,
                imageTextTaskId, imageTextTaskInfo.getTaskId()) && ok;
        if (!isBlank(mindMapTaskId)) {
            cache.put(fileId, MinutesType.MIND_MAP,
                    mindMapTaskId, mindMapTask != null ? mindMapTask.getTaskId() : null);
        }
        // Marking the file in the store is what makes needsSync skip it in later runs, so this
        // happens only after both mandatory writes succeed.
        if (ok) store.add(fileId);
        return ok;
    }

    /**
     * Matches MIND_MAP or its alternate spelling under any template, and returns the task only if
     * it is completed.
     */
    static TaskInfo findMindMapTask(ResponseData<List<TaskInfo>> response) {
        TaskInfo mindMapTask = findTaskByType(response, TASK_TYPE_MIND_MAP);
        return isTaskCompleted(mindMapTask) ? mindMapTask : null;
    }

    private static TaskInfo findTaskByType(
            ResponseData<List<TaskInfo>> response, String targetType) {
        return findTask(response, targetType, null);
    }

    /**
     * Summary and infographic lookups go to AiTaskUtils with the template id. For other types it
     * returns the first entry whose normalized type matches and whose template equals templateId,
     * and a blank templateId matches any template.
     */
    private static TaskInfo findTask(
            ResponseData<List<TaskInfo>> response, String targetType, String templateId) {
        List<TaskInfo> tasks = response != null ? response.getBiz() : null;
        // A null or empty list gives null.
        if (tasks == null || tasks.isEmpty()) return null;
        if (TASK_TYPE_AI_MINUTES.equals(targetType)) {
            return AiTaskUtils.findSummaryTaskByTemplate(tasks, templateId);
        }
        if (TASK_TYPE_IMAGE_TEXT.equals(targetType)) {
            return AiTaskUtils.findInfographicTaskByTemplate(tasks, templateId);
        }
        for (TaskInfo info : tasks) {
            String type = normalizeTaskType(info != null ? info.getTaskType() : null);
            if (Objects.equals(targetType, type)
                    && (isBlank(templateId) || Objects.equals(templateId, info.getTemplateId()))) {
                return info;
            }
        }
        return null;
    }

    public static AiMinutesSyncManager getInstance() {
        return instance;
    }

    /**
     * Repeats the template precondition from syncTasks so it also holds when called directly; both
     * mandatory tasks must have a non-blank id and a completed status.
     */
    static boolean hasRequiredTasks(ResponseData<List<TaskInfo>> response, String templateId) {
        if (hasTemplateTask(response) && isBlank(templateId)) return false;
        TaskInfo adaptiveTaskInfo = findTask(response, TASK_TYPE_AI_MINUTES, templateId);
        TaskInfo imageTextTaskInfo = findTask(response, TASK_TYPE_IMAGE_TEXT, templateId);
        return isTaskCompleted(adaptiveTaskInfo)
                && isTaskCompleted(imageTextTaskInfo);
    }

    /**
     * True as soon as one summary or infographic task carries a template id that is not blank
     * after trimming; null entries are skipped.
     */
    static boolean hasTemplateTask(ResponseData<List<TaskInfo>> response) {
        List<TaskInfo> tasks = response != null ? response.getBiz() : null;
        if (tasks == null) return false;
        for (TaskInfo task : tasks) {
            String templateId = task != null ? task.getTemplateId() : null;
            if (templateId == null || templateId.trim().isEmpty()) continue;
            String taskType = normalizeTaskType(task.getTaskType());
            if (AiTaskUtils.isSummaryType(taskType) || AiTaskUtils.isInfographicType(taskType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Example: an id of " " passes isBlank but fails the trim test, and a status of "Completed"
     * passes the case-insensitive comparison.
     */
    private static boolean isTaskCompleted(TaskInfo taskInfo) {
        return taskInfo != null
                && !isBlank(taskInfo.getTaskId())
                && !taskInfo.getTaskId().trim().isEmpty()
                && SYNC_SUCCESS_STATUS.equalsIgnoreCase(taskInfo.getTaskStatus());
    }

    /**
     * Returns quietly when not logged in, given no records, unable to open the store or cache, the
     * store has no room, nothing is pending, or a run is already active; otherwise it starts one
     * asynchronous run.
     */
    public void syncMinutes(List<RecordInfo> records) {
        if (!AccountManager.getInstance().isLogin()) return;
        if (records == null || records.isEmpty()) return;
        String userId = AccountManager.getInstance().getmUserid();
        InitStateStore store;
        AiResultCache cache;
        try {
            store = InitStateStore.open();
            cache = AiResultCache.forCurrentUser();
        } catch (Exception ignored) {
            return;
        }
        if (!store.hasRoom()) return;
        List<RecordInfo> pending = filterSyncable(records, store, userId);
        if (pending.isEmpty()) return;
        // Claimed only after filtering, so an empty batch never holds the flag, and only doFinally
        // releases it.
        if (!syncing.compareAndSet(false, true)) return;

        RetryLimiter retry = new RetryLimiter(store.size(), 0);
        AiMinutesSyncManager self = this;
        // concatMap runs one record's requests at a time so the limiter sees outcomes in order;
        // takeUntil ends the run, and disposing this subscription cancels the remaining records.
        subscription = Observable.fromIterable(pending)
                .concatMap(recordInfo -> self.syncOne(cache, store, recordInfo))
                .doOnNext(target -> recordOutcome(retry, target))
                .takeUntil((SyncTarget target) -> isLimitReached(retry, target))
                .doFinally(() -> self.clearSyncing())
                .subscribe(target -> onSyncSuccess(target), error -> onSyncError(error));
    }
}
