/*
 * Coordinates the AI features for one audio item: a chat panel driven by the view model's
 * LiveData, plus three generated views (an adaptive summary, an image-text summary and a mind
 * map), each tracked through a server task list. For each kind, a task-list query picks the
 * matching task. That task's status then decides whether to load the local cache, fetch the
 * result, stream text, show an error, or poll again after a delay. Every asynchronous callback
 * captures requestSeq and drops its result if resetSession has bumped it since, so output for an
 * earlier audio or template never reaches the views. Running subscriptions are kept in three maps
 * so duplicate queries are skipped and everything can be disposed together.
 */
package com.elsavia.tjapp.audio.ai;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.elsavia.tjapp.audio.ai.minutes.AdaptiveMinutesFragment;
import com.elsavia.tjapp.audio.ai.minutes.AiMeetingMinutesV2Fragment;
import com.elsavia.tjapp.audio.ai.minutes.ImageTextMinutesFragment;
import com.elsavia.tjapp.audio.ai.minutes.MindMapFragment;
import com.elsavia.tjapp.entity.ai.AdaptiveSummary;
import com.elsavia.tjapp.entity.ai.GenerateMindMapRequest;
import com.elsavia.tjapp.entity.ai.GenerateRequest;
import com.elsavia.tjapp.entity.ai.ImageTextMinutesBean;
import com.elsavia.tjapp.entity.ai.ImageTextRequest;
import com.elsavia.tjapp.entity.ai.MindMapBean;
import com.elsavia.tjapp.entity.ai.QueryAITasksRequest;
import com.elsavia.tjapp.entity.ai.QueryAITasksRequestValidator;
import com.elsavia.tjapp.entity.ai.QueryResult;
import com.elsavia.tjapp.entity.ai.QueryResultRequest;
import com.elsavia.tjapp.entity.ai.StreamSegment;
import com.elsavia.tjapp.entity.ai.SummaryTemplateList;
import com.elsavia.tjapp.entity.ai.SummaryTemplateQueryRequest;
import com.elsavia.tjapp.entity.ai.TaskBundle;
import com.elsavia.tjapp.entity.ai.TaskInfo;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.greendao.gen.RecordInfoDao;
import com.elsavia.tjapp.request.ResponseData;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import app.cache.RecordInfoManager;
import app.beldavo.AiResultCache;
import app.beldavo.CacheResult;
import app.beldavo.MinutesType;
import app.editor.StringUtil2;
import events.AiResultEvent;
import entity.ShareEvent;
import app.filelist.RecordManager;
import app.markdown.MarkdownListener;
import app.outline.OutlineConverter;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音频详情 AI 生成与聊天的统一编排器。
 */
public class AiGenerationController {
    private final AiBaseLayout layout;
    final AiGenerateViewModel repository;
    private final ChatCallback sessionProvider;
    private final Handler mainHandler;
    /**
     * Created lazily by getContentService; it stays null after a failed creation, so the next call
     * tries again.
     */
    private AiResultCache contentService;
    MindMapFragment mindMapFragment;
    ImageTextMinutesFragment imageTextFragment;
    AdaptiveMinutesFragment adaptiveFragment;
    private int generateStatus;
    private SuggestedQuestions questionList;
    private SummaryTemplateDialog templateDialog;
    private String chatId;
    private boolean requestPending;
    /**
     * Key of the summary request in flight. Together with requestPending it drops a second
     * identical request; onSessionLoaded and onErrorEvent clear it.
     */
    private String pendingKey;
    /**
     * Key whose history last came back empty; requestSummary skips that key until resetController
     * clears it.
     */
    private String lastKey;
    private boolean questionPending;
    private String questionKey;
    private String audioId;
    private String sourceType;
    private String ownerId;
    String summaryTemplateId;
    /**
     * Replayable template query started by loadSummaryTemplate; openTemplateDialog hands it to the
     * dialog for the same key within 5000 ms instead of querying again.
     */
    private Observable<ResponseData<SummaryTemplateList>> templateQuery;
    private String templateQueryKey;
    private long templateQueryTime;
    SummaryTemplateList templateList;
    String selectedTemplateKey;
    private Disposable streamDisposable;
    /**
     * Task of the live stream subscription; disposeGenerateRequest clears it together with
     * streamDisposable.
     */
    private String streamTaskId;
    /**
     * Outlives the stream subscription and is cleared only by resetSession, so handleAdaptiveTask
     * can tell that a stream for this task was already started.
     */
    private String currentStreamTaskId;
    private boolean adaptiveCompleted;
    private boolean adaptiveFailed;
    private String failureMessage;
    /**
     * Set by markAdaptiveFailed and consumed by dispatchPending once retryCount and retryLimit let
     * it decide how to show the failure.
     */
    private boolean pendingFailure;
    private boolean adaptiveSummaryReady;
    private boolean imageTextReady;
    private boolean mindMapReady;
    /**
     * True while a template switch regenerates the mind map; cached mind-map text is not shown
     * until a completed task arrives.
     */
    private boolean mindMapRegenerating;
    /**
     * 0 means dispatchPending reads the limit from sessionProvider, 1 applies retryLimit against
     * the 50 threshold, and any other value shows the error directly.
     */
    private int retryCount = 0;
    private int retryLimit = -1;
    private boolean sessionActive = false;
    /**
     * Cleared by disable; while false, delayed refreshes, new polling and new adaptive streams are
     * skipped.
     */
    private boolean enabled = true;
    private final LastRequestTracker lastRequestTracker = new LastRequestTracker();
    private final SingleItemSource singleItemSource = new SingleItemSource();
    /**
     * Session generation counter: resetSession increments it, and each async callback compares the
     * value it captured and returns early on mismatch. It is volatile because saveIfCurrent reads
     * it on an io thread.
     */
    private volatile int requestSeq;
    /**
     * Values 1 and 6 make refreshOnResume and enableAndRefresh do nothing.
     */
    private int displayState = -1;
    /**
     * Set through setGenerateState; 1 or 6 makes requestSummary return early.
     */
    private int lastGenerateStatus = -1;
    /**
     * Polling timers from scheduleRetry keyed by task type; cancelPolling removes and disposes
     * one, disposeStreams all of them.
     */
    private final Map<String, Disposable> streamTasks = new HashMap<>();
    /**
     * Task-list queries keyed by buildTaskQueryKey, so an identical query that is still running is
     * not sent again.
     */
    private final Map<String, Disposable> taskSubscriptions = new HashMap<>();
    /**
     * Result fetches keyed by buildQueryKey, the mapped type joined with the task id.
     */
    private final Map<String, Disposable> queryTasks = new HashMap<>();
    private String adaptiveTaskId;
    private String imageTextTaskId;
    /**
     * startSession restores this default, applySession sets it to null and handleAdaptiveTask
     * replaces it with the type the server reports; the regenerate methods refuse any value but
     * the default.
     */
    private String adaptiveTaskType = "HYJY_CBB_ADAPTIVE";
    private String imageTextTaskType = "INFOGRAPHIC_SUMMARY";
    /**
     * Package visible so TemplateGenerateCallback can add its generate subscriptions; cleared by
     * resetController and destroy.
     */
    final CompositeDisposable templateDisposables = new CompositeDisposable();
    /**
     * Generate requests; resetSession clears it, which disposes any still running.
     */
    private final CompositeDisposable requestDisposables = new CompositeDisposable();

    /**
     * Wires the chat listener and LiveData observers, then registers with EventBus only when not
     * yet registered, since registering the same subscriber twice makes EventBus throw.
     */
    public AiGenerationController(AiBaseLayout layout, AiGenerateViewModel repository, ChatCallback sessionProvider, LifecycleOwner owner) {
        this.layout = layout;
        this.repository = repository;
        this.sessionProvider = sessionProvider;
        this.mainHandler = new Handler(Looper.getMainLooper());
        initChatCallback();
        observeEvents(owner);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Sent questions stream through the view model with the current session and chatId; without a
     * session nothing is sent and the time getters return 0.
     */
    private void initChatCallback() {
        layout.setChatInterface(new AiChatFragment.ChatListener() {
            @Override
            public void onQuestionSent(String text, ChatMessage answer) {
                AudioItemInfo session = sessionProvider.getSession();
                if (session != null) {
                    repository.streamGenerate(text, session.getAuthor(), session.getTitle(), session.getCover(), chatId, answer);
                }
            }

            @Override
            public void onItemSelect(AiContentItem item, String tag) {
                saveChatMessage(item, tag);
            }

            @Override
            public void onItemAction(AiContentItem item, String action) {
            }

            @Override
            public void onStop() {
                repository.cancelStream();
            }

            @Override
            public void retry() {
                retryFromRetry();
            }

            @Override
            public long getTimestamp() {
                AudioItemInfo session = sessionProvider.getSession();
                return session != null ? session.getPosition() : 0L;
            }

            @Override
            public long getFallbackTime() {
                AudioItemInfo session = sessionProvider.getSession();
                return session != null ? session.getDuration() : 0L;
            }
        });
    }

    /**
     * Only text items are forwarded to sessionProvider; null and other item types are ignored.
     */
    private void saveChatMessage(AiContentItem item, String action) {
        if (item == null) return;
        if (item.isTextType()) {
            sessionProvider.onQuestionAsked(item, action);
        }
    }

    /**
     * The observers are bound to owner's lifecycle, so these callbacks only run while it is active
     * and stop once it is destroyed.
     */
    private void observeEvents(LifecycleOwner owner) {
        repository.getSummaryLiveData().observe(owner, this::onSessionLoaded);
        repository.getErrorLiveData().observe(owner, this::onErrorEvent);
        repository.getQuestionsLiveData().observe(owner, this::onQuestionsLoaded);
        repository.getStreamLiveData().observe(owner, this::onResultEvent);
    }

    /**
     * Handles the chat history reply: clears the pending request, adopts a new chat id when given,
     * and turns the history into list items. An empty history gives state 0, items give state 5,
     * and any decode exception gives state 4.
     */
    private void onSessionLoaded(ChatHistory history) {
        requestPending = false;
        String key = pendingKey;
        pendingKey = null;
        // A running server task suppresses the request for new suggested questions in both
        // branches.
        boolean hasActiveTask = history != null && history.isExistCmd();
        if (history != null && !TextUtils.isEmpty(history.getChatId())) {
            chatId = history.getChatId();
        }
        if (history == null || history.getHistoryList() == null || history.getHistoryList().isEmpty()) {
            questionList = null;
            layout.setSuggestedQuestions(null);
            if (!hasActiveTask) {
                requestSummaryTemplate();
            }
            generateStatus = 0;
            // Remembering the key makes requestSummary skip a refetch of this empty history for
            // the same audio.
            lastKey = key;
            layout.updateChatStateNoList(0);
            return;
        }
        try {
            List<Object> list = new ArrayList<>();
            Gson gson = new Gson();
            boolean hasQuestion = false;
            // Each record is decoded by its kind: insights keep their refs, QA answers are
            // normalized, and question records become a SuggestedQuestions item; null records and
            // other kinds are skipped.
            for (ChatMessage2 record : history.getHistoryList()) {
                if (record == null) continue;
                if (record.isInsight()) {
                    AiResultItem item = gson.fromJson(record.getContent(), AiResultItem.class);
                    if (item != null) {
                        item.setRefs(record.getRefs());
                        list.add(item);
                    }
                } else if (record.isQA()) {
                    ChatMessage chat = gson.fromJson(record.getContent(), ChatMessage.class);
                    if (chat != null) {
                        chat.setAnswer(RegionNameNormalizer.normalizeRegionName(chat.getAnswer()));
                        list.add(chat);
                    }
                } else if (record.isQuestion()) {
                    SuggestedQuestions questions = parseQuestions(gson, record.getContent());
                    if (questions != null && questions.getQuestions() != null && !questions.getQuestions().isEmpty()) {
                        list.add(questions);
                        hasQuestion = true;
                    }
                }
            }
            // Suggestions stored in the history are shown as list items, so the separate
            // suggestion area is cleared; fresh suggestions are requested only when none came back
            // and no task runs.
            questionList = null;
            layout.setSuggestedQuestions(null);
            if (!hasActiveTask && !hasQuestion) {
                requestSummaryTemplate();
            }
            if (!list.isEmpty()) {
                generateStatus = 5;
                layout.updateChatState(5, list);
            } else {
                generateStatus = 0;
                layout.updateChatState(0, null);
            }
        } catch (Exception ex) {
            generateStatus = 4;
            layout.updateChatStateNoList(4);
        }
    }

    /**
     * Returns null for empty content, an empty array, or an array whose items all lack text; kept
     * items have their text normalized. Example: two items with texts "" and "a" give a list with
     * one item.
     */
    private SuggestedQuestions parseQuestions(Gson gson, String content) {
        if (gson == null || TextUtils.isEmpty(content)) return null;
        QuestionItem[] items = gson.fromJson(content, QuestionItem[].class);
        if (items == null || items.length == 0) return null;
        ArrayList<QuestionItem> list = new ArrayList<>();
        for (QuestionItem item : items) {
            if (item != null && !TextUtils.isEmpty(item.getText())) {
                item.setText(RegionNameNormalizer.normalizeRegionName(item.getText()));
                list.add(item);
            }
        }
        if (list.isEmpty()) return null;
        SuggestedQuestions questions = new SuggestedQuestions();
        questions.setItems(list);
        return questions;
    }

    /**
     * Clears the in-flight marker set by requestSummaryTemplate, so the same key can be requested
     * again, then shows the suggestions, which may be null.
     */
    private void onQuestionsLoaded(SuggestedQuestions questions) {
        questionPending = false;
        questionKey = null;
        if (questions != null) {
            questions.getQuestions();
        }
        questionList = questions;
        layout.setSuggestedQuestions(questions);
    }

    /**
     * Turns a failed history request into a chat state. Without network it is 4; the listed codes
     * give 7 or 2; anything else gives 4. The pending flags are cleared even when error or session
     * is null.
     */
    private void onErrorEvent(AiGenerateViewModel.RequestStatus error) {
        requestPending = false;
        pendingKey = null;
        if (error == null) return;
        AudioItemInfo session = sessionProvider.getSession();
        if (session == null) return;
        if (!NetworkUtils.isNetworkConnected()) {
            generateStatus = 4;
            layout.updateChatStateNoList(4);
            return;
        }
        if ("000035".equals(error.code) || "000009".equals(error.code)) {
            generateStatus = 7;
            layout.updateChatStateNoList(7);
        } else if ("800001".equals(error.code)) {
            generateStatus = 2;
            layout.updateChatStateNoList(2);
        } else {
            generateStatus = 4;
            layout.updateChatStateNoList(4);
        }
    }

    /**
     * Type 0 streams partial text, 1 finishes the answer and 2 reports an error. Other types, and
     * events without a callback, are ignored.
     */
    private void onResultEvent(AiGenerateViewModel.StreamEvent event) {
        if (event == null || event.callback == null) return;
        switch (event.type) {
            case 0:
                layout.appendStreamChunk(event.callback, event.text);
                break;
            case 1:
                layout.onChatMessageFinished(event.callback);
                break;
            case 2:
                layout.onStreamError(event.callback, event.text);
                break;
        }
    }

    /**
     * Values 1 and 6 count as active in isDisplayStateActive.
     */
    public void setDisplayState(int state) {
        displayState = state;
    }

    /**
     * The value stored here is what isAdaptiveRunning checks.
     */
    public void setGenerateState(int state) {
        lastGenerateStatus = state;
        layout.updateChatStateNoList(state);
    }

    public void bindFragments(MindMapFragment mind, ImageTextMinutesFragment image, AdaptiveMinutesFragment adaptive) {
        // A different image-text fragment resets lastRequestTracker, so the new fragment renders
        // even an unchanged result.
        if (imageTextFragment != image) {
            lastRequestTracker.reset();
        }
        mindMapFragment = mind;
        imageTextFragment = image;
        adaptiveFragment = adaptive;
        if (adaptive != null) {
            adaptive.setCallback(new MarkdownListener() {
                @Override
                public void onTap(String itemData) {
                    onTapWithLabel(itemData, null);
                }

                @Override
                public void onLinkTap(String url, String title) {
                }

                @Override
                public void onLinkTapWithLabel(String url, String label) {
                    if (sessionProvider != null) {
                        sessionProvider.onStatusChanged(url, label);
                    }
                }

                @Override
                public void onTimestampTap(String text, long ms) {
                    // A timestamp tap only animates the layout when its AI state is 0; the tap
                    // time is not used here.
                    if (layout.getAiState() == 0) {
                        layout.animateToSmall();
                    }
                }

                @Override
                public void onImageTap(String url) {
                    // Image taps reuse the status callback with a null label.
                    onLinkTapWithLabel(url, null);
                }

                @Override
                public void onMediaTap(String type, String url) {
                    if (!TextUtils.isEmpty(url)) {
                        sessionProvider.onDataLoaded(url);
                    }
                }

                // Every label goes to onStatusChanged; a numeric label is also reported as an item
                // index. Example: "3" calls onItemStatus(3, action), while "abc" stops after the
                // status callback.
                @Override
                public void onTapWithLabel(String label, String action) {
                    if (sessionProvider != null) {
                        sessionProvider.onStatusChanged(label, action);
                    }
                    if (TextUtils.isEmpty(label)) {
                        return;
                    }
                    try {
                        int index = Integer.parseInt(label);
                        sessionProvider.onItemStatus(index, action);
                    } catch (NumberFormatException ignored) {
                    }
                }

                @Override
                public void onNoteTap(String itemData) {
                }
            });
        }
        // Cached results are reloaded into the new fragments once an audio id is known.
        if (!TextUtils.isEmpty(audioId)) {
            loadMindMapFromCache(audioId);
        }
    }

    /**
     * Opens the template dialog only for a live activity, a valid session and when no dialog is
     * showing.
     */
    public void openTemplateDialog(Activity activity) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        if (!hasValidSession()) return;
        if (templateDialog != null && templateDialog.isShowing()) return;
        AudioItemInfo session = sessionProvider.getSession();
        long id;
        try {
            // The session title must parse as a positive long: a non-number shows a toast, while
            // zero or less returns silently.
            id = Long.parseLong(session.getTitle());
        } catch (NumberFormatException e) {
            ToastUtil.postShortCustomToast("音频标识异常，请重新进入");
            return;
        }
        if (id <= 0) return;
        // Only the source types hj and app are handled, compared case-insensitively.
        if (!"hj".equalsIgnoreCase(session.getCover())
                && !"app".equalsIgnoreCase(session.getCover())) {
            return;
        }
        String key = joinKey(session.getAuthor(), session.getTitle(), session.getCover());
        Observable<ResponseData<SummaryTemplateList>> cacheObservable = null;
        // Reuses the prefetched query only for the same key within 5 s of its start; both fields
        // are cleared afterwards, so one prefetch serves at most one dialog. Example: prefetched
        // at 1000 ms and opened at 4000 ms, it is reused; opened at 7000 ms, the dialog queries
        // itself.
        if (TextUtils.equals(key, templateQueryKey) && SystemClock.elapsedRealtime() - templateQueryTime < 5000L) {
            cacheObservable = templateQuery;
        }
        templateQuery = null;
        templateQueryKey = null;
        templateDialog = new SummaryTemplateDialog(
                activity,
                repository,
                session.getAuthor(),
                id,
                session.getCover(),
                cacheObservable,
                TextUtils.equals(key, selectedTemplateKey) ? templateList : null,
                new TemplateGenerateCallback(this, key, session)
        );
        templateDialog.show();
    }

    /**
     * True only after onSessionLoaded built a non-empty chat list, the only place state 5 is set.
     */
    public boolean hasSummaryList() {
        return generateStatus == 5;
    }

    /**
     * True when a session is active, a polling timer is held, the mind map is at state 1, or the
     * adaptive fragment is past state 0.
     */
    public boolean hasAnyContent() {
        return sessionActive
                || !streamTasks.isEmpty()
                || (mindMapFragment != null && mindMapFragment.getState() == 1)
                || (adaptiveFragment != null && adaptiveFragment.getState() != 0);
    }

    /**
     * Stops only the polling timers; other subscriptions keep running, but the follow-up polling
     * and refreshes they would trigger check enabled.
     */
    public void disable() {
        enabled = false;
        disposeStreams();
    }

    /**
     * Starts tracking one audio. With missing ids it ends the current session instead; otherwise
     * it resets state, starts the template prefetch, loads cached results, and queries all three
     * task lists.
     */
    public void startSession(String id, String type, String owner) {
        if (!QueryAITasksRequestValidator.hasRequiredIds(id, owner)) {
            resetSession();
            sessionActive = false;
            return;
        }
        resetSession();
        adaptiveTaskType = "HYJY_CBB_ADAPTIVE";
        imageTextTaskType = "INFOGRAPHIC_SUMMARY";
        audioId = id;
        sourceType = type;
        ownerId = owner;
        loadSummaryTemplate(id, type, owner);
        // Cleared after the prefetch starts; onTemplateFetched sets it when the reply arrives, and
        // handleTaskList may fill it from a task list first.
        summaryTemplateId = null;
        adaptiveCompleted = false;
        adaptiveFailed = false;
        failureMessage = null;
        pendingFailure = false;
        adaptiveSummaryReady = false;
        imageTextReady = false;
        mindMapReady = false;
        lastRequestTracker.reset();
        // Cached results load before the queries run, so they can appear before the server
        // answers.
        loadMindMapFromCache(id);
        sessionActive = true;
        queryAdaptiveTask();
        queryMindMapTaskIfNeeded();
        queryImageTextTasks();
    }

    /**
     * retryCount 2 makes a pending failure show as an error without the position check.
     */
    public void markSessionRestored() {
        retryCount = 2;
        retryLimit = -1;
        dispatchPending();
    }

    /**
     * A negative limit clamps to 0, which passes the 50 threshold. Example: resumeWithLimit(-3)
     * with a pending failure calls resetAllStates instead of showing the error.
     */
    public void resumeWithLimit(int limit) {
        retryCount = 1;
        retryLimit = Math.max(limit, 0);
        dispatchPending();
    }

    public void notifyMindMapReady() {
        layout.refreshChatList();
    }

    /**
     * Re-enables work and re-queries all three task lists, but only for an active session with an
     * inactive display state, a network connection and both ids.
     */
    public void enableAndRefresh() {
        enabled = true;
        if (sessionActive && !isDisplayStateActive() && NetworkUtils.isNetworkConnected() && QueryAITasksRequestValidator.hasRequiredIds(audioId, ownerId)) {
            queryAdaptiveTask();
            queryImageTextTasks();
            queryMindMapTaskIfNeeded();
        }
    }

    /**
     * Restarts the session from the provider's current item unless the display is active, the
     * device is offline, ids are missing, or the same audio still has work in flight.
     */
    public void refreshOnResume() {
        if (isDisplayStateActive()) return;
        if (!NetworkUtils.isNetworkConnected()) return;
        AudioItemInfo session = sessionProvider.getSession();
        if (session == null) return;
        if (!QueryAITasksRequestValidator.hasRequiredIds(session.getTitle(), session.getAuthor())) return;
        // The key is id|type|owner, the same order isSameRunningTask builds from the stored
        // fields.
        String key = buildKey(session.getTitle(), session.getCover(), session.getAuthor());
        if (isSameRunningTask(key)) return;
        startSession(session.getTitle(), session.getCover(), session.getAuthor());
    }

    /**
     * Asks the view model for chat history with state 3 shown. It is skipped for the same pending
     * key, for a key whose history was empty last time, and while setGenerateState marked 1 or 6.
     */
    public void requestSummary() {
        AudioItemInfo session = sessionProvider.getSession();
        if (session == null) return;
        if (TextUtils.isEmpty(session.getTitle())) return;
        String key = joinKey(session.getAuthor(), session.getTitle(), session.getCover());
        if (requestPending && TextUtils.equals(key, pendingKey)) return;
        if (TextUtils.equals(key, lastKey)) return;
        if (isAdaptiveRunning()) return;
        generateStatus = 3;
        layout.updateChatStateNoList(3);
        requestPending = true;
        pendingKey = key;
        repository.requestSummary(session.getAuthor(), session.getTitle(), session.getCover());
    }

    public boolean hasValidSession() {
        AudioItemInfo session = sessionProvider.getSession();
        return session != null && AiRequestChecks.canQueryTasks(session.isReady(), session.getTitle(), session.getAuthor());
    }

    /**
     * Requests suggested questions. questionPending and questionKey stop a duplicate request for
     * the same audio until onQuestionsLoaded answers.
     */
    public void requestSummaryTemplate() {
        AudioItemInfo session = sessionProvider.getSession();
        if (session == null) return;
        if (TextUtils.isEmpty(session.getTitle())) return;
        String key = joinKey(session.getAuthor(), session.getTitle(), session.getCover());
        if (questionPending && TextUtils.equals(key, questionKey)) return;
        questionPending = true;
        questionKey = key;
        repository.requestQuestions(session.getTitle(), session.getAuthor(), session.getCover());
    }

    /**
     * Returns to a blank state for the next audio while staying registered on EventBus.
     * resetSession bumps requestSeq so late callbacks are dropped, then the fragments and the
     * middle fragment's tab are reset.
     */
    public void resetController() {
        dismissTemplateDialog();
        templateQuery = null;
        templateQueryKey = null;
        templateList = null;
        selectedTemplateKey = null;
        templateDisposables.clear();
        repository.cancelStream();
        layout.resumeChat();
        generateStatus = 3;
        questionList = null;
        chatId = null;
        requestPending = false;
        pendingKey = null;
        lastKey = null;
        questionPending = false;
        questionKey = null;
        lastGenerateStatus = -1;
        resetSession();
        resetFragments();
        AiMeetingMinutesV2Fragment middle = layout.getMiddleFragment();
        if (middle != null) {
            middle.resetToFirstTab();
        }
        audioId = null;
        sourceType = null;
        ownerId = null;
        summaryTemplateId = null;
        sessionActive = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShareEvent event) {
        // A share event adopts its ids when no audio is set yet. After that only events for the
        // current audio count, and the mind map is regenerated unless one is already showing.
        if (event == null || TextUtils.isEmpty(event.getAudioId())) return;
        if (TextUtils.isEmpty(audioId)) {
            audioId = event.getAudioId();
            ownerId = event.getOwnerId();
            sourceType = event.getSourceType();
            loadMindMapFromCache(audioId);
        }
        if (!TextUtils.equals(event.getAudioId(), audioId)) return;
        if (isMindMapShowing()) return;
        regenerateMindMap();
    }

    /**
     * Unlike resetController, also unregisters from EventBus and removes every posted Handler
     * runnable, which covers delayed refreshes and the delayed image-text request.
     */
    public void destroy() {
        dismissTemplateDialog();
        templateQuery = null;
        templateQueryKey = null;
        templateList = null;
        selectedTemplateKey = null;
        templateDisposables.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mainHandler.removeCallbacksAndMessages(null);
        requestPending = false;
        pendingKey = null;
        questionPending = false;
        questionKey = null;
        resetSession();
        audioId = null;
        sourceType = null;
        ownerId = null;
        summaryTemplateId = null;
        sessionActive = false;
    }

    /**
     * Back to the state where dispatchPending reads the limit from sessionProvider again.
     */
    public void resetRetry() {
        retryCount = 0;
        retryLimit = -1;
        pendingFailure = false;
    }

    public void dismissTemplateDialog() {
        SummaryTemplateDialog dialog = templateDialog;
        if (dialog != null) {
            dialog.dismiss();
            templateDialog = null;
        }
    }

    public void regenerateAll() {
        // Allowed only while both task types hold their defaults; after a template switch they
        // hold server types and the user is sent to the template panel instead.
        if ("HYJY_CBB_ADAPTIVE".equals(adaptiveTaskType) && "INFOGRAPHIC_SUMMARY".equals(imageTextTaskType)) {
            if (TextUtils.isEmpty(audioId)) return;
            clearTypes(MinutesType.AI_MINUTES, MinutesType.IMAGE_TEXT_MINUTES, MinutesType.MIND_MAP);
            // resetSession runs before the three requests, so each captures the new requestSeq.
            resetSession();
            resetForGenerate();
            GenerateRequest request = new GenerateRequest(audioId, sourceType, ownerId);
            int seq = requestSeq;
            // The reply goes through handleAdaptiveBundle, which then streams, loads or fails
            // according to the returned task's status.
            requestDisposables.add(repository.generateTask(request)
                    .subscribe(response -> onGenerateResult(seq, response),
                            throwable -> onAdaptiveGenerateError(seq, throwable)));
            // The image-text request is sent 3 s later, while the mind map is requested at once.
            regenerateImageText();
            regenerateMindMap();
            return;
        }
        ToastUtil.postShortCustomToast("请在纪要模板面板中重新生成");
    }

    /**
     * Regenerates the adaptive summary with the current template id after clearing its cache,
     * stream and polling. disposeAll drops pending result fetches of all three kinds, not only
     * this one.
     */
    public void regenerateAdaptive() {
        if (!"HYJY_CBB_ADAPTIVE".equals(adaptiveTaskType)) {
            ToastUtil.postShortCustomToast("请在纪要模板面板中重新生成");
            return;
        }
        if (TextUtils.isEmpty(audioId)) return;
        clearTypes(MinutesType.AI_MINUTES);
        clearPendingUi();
        cancelPolling("HYJY_CBB_ADAPTIVE");
        disposeAll(queryTasks);
        adaptiveCompleted = false;
        adaptiveFailed = false;
        failureMessage = null;
        if (adaptiveFragment != null && adaptiveFragment.getView() != null) {
            adaptiveFragment.reset();
        }
        GenerateRequest request = new GenerateRequest(audioId, sourceType, ownerId, summaryTemplateId);
        int seq = requestSeq;
        requestDisposables.add(repository.generateTask(request)
                .subscribe(response -> onAdaptiveGenerated(seq, response),
                        throwable -> onGenerateError(seq, throwable)));
    }

    /**
     * Clears the cached result and the stored thumbnail, then sends the request after 3 s; the
     * delayed runnable returns without sending if requestSeq changed meanwhile.
     */
    public void regenerateImageText() {
        if (!"INFOGRAPHIC_SUMMARY".equals(imageTextTaskType)) {
            ToastUtil.postShortCustomToast("请在纪要模板面板中重新生成");
            return;
        }
        if (TextUtils.isEmpty(audioId)) return;
        clearTypes(MinutesType.IMAGE_TEXT_MINUTES);
        refreshThumbnail();
        cancelPolling("INFOGRAPHIC_SUMMARY");
        disposeAll(queryTasks);
        if (imageTextFragment != null) {
            imageTextFragment.setState(0);
        }
        ImageTextRequest request = new ImageTextRequest(audioId, sourceType, ownerId, "INFOGRAPHIC_SUMMARY", summaryTemplateId);
        int seq = requestSeq;
        mainHandler.postDelayed(() -> {
            if (seq != requestSeq) return;
            requestDisposables.add(repository.generateImageText(request)
                    .subscribe(response -> onImageTextGenerated(seq, response),
                            throwable -> onImageTextGenerateError(seq, throwable)));
        }, 3000L);
    }

    /**
     * Clears the cache and the record's mind-map flag, resets the fragment, and requests a new
     * map; a successful reply triggers a task-list refresh 1 s later.
     */
    public void regenerateMindMap() {
        if (TextUtils.isEmpty(audioId)) return;
        clearTypes(MinutesType.MIND_MAP);
        refreshMindMapCache();
        cancelPolling("MIND_MAP");
        disposeAll(queryTasks);
        if (mindMapFragment != null) {
            mindMapFragment.reset();
        }
        GenerateMindMapRequest request = new GenerateMindMapRequest(audioId, sourceType, ownerId, "MIND_MAP", "MIND_MAP_AREA_MIND_MAP");
        int seq = requestSeq;
        requestDisposables.add(repository.generateMindMap(request)
                .subscribe(response -> onMindMapGenerated(seq, response),
                        throwable -> onMindMapGenerateError(seq, throwable)));
    }

    private void queryImageTextTasks() {
        if (TextUtils.isEmpty(audioId)) return;
        List<String> types = singleItemSource.wrapSingle("INFOGRAPHIC_SUMMARY");
        queryTasksByType(audioId, sourceType, ownerId, "INFOGRAPHIC_SUMMARY", types);
    }

    /**
     * Sends one task-list query per distinct key. Missing ids stop polling for that kind instead,
     * and a query still running under the same key is reused by returning early.
     */
    @SuppressLint("CheckResult")
    private void queryTasksByType(String id, String type, String owner, String key, List<String> types) {
        if (!QueryAITasksRequestValidator.hasRequiredIds(id, owner)) {
            cancelPolling(key);
            return;
        }
        String queryKey = buildTaskQueryKey(id, type, owner, key, types);
        Disposable existing = taskSubscriptions.get(queryKey);
        if (existing != null) {
            if (!existing.isDisposed()) {
                return;
            }
            removeTask(taskSubscriptions, queryKey);
        }
        QueryAITasksRequest request = new QueryAITasksRequest(id, type, owner);
        int seq = requestSeq;
        Disposable disposable = repository.queryTasks(request)
                .subscribe(response -> onTaskListResult(seq, queryKey, key, response),
                        error -> onTaskListError(seq, queryKey, key, error));
        // An already-disposed subscription has finished during subscribe and has nothing left to
        // track, so its entry is removed to keep the map to live work.
        taskSubscriptions.put(queryKey, disposable);
        if (disposable.isDisposed()) {
            removeTask(taskSubscriptions, queryKey);
        }
    }

    /**
     * Drops stale replies; the entry is removed before handling so a follow-up query for the same
     * key is not blocked.
     */
    private void onTaskListResult(int seq, String key, String type, ResponseData<List<TaskInfo>> response) {
        if (seq != requestSeq) return;
        removeTask(taskSubscriptions, key);
        List<TaskInfo> list = response == null ? null : response.getBiz();
        handleTaskList(type, list);
    }

    private void onTypeError(String type, Throwable error) {
        scheduleRefresh(type);
    }

    /**
     * A failed task-list query is retried through scheduleRefresh 1 s later.
     */
    private void onTaskListError(int seq, String key, String type, Throwable error) {
        if (seq != requestSeq) return;
        removeTask(taskSubscriptions, key);
        onTypeError(type, error);
    }

    private void handleTaskList(String type, List<TaskInfo> tasks) {
        // The template id is adopted from the task list only when none is set, so the other kinds
        // then look up tasks for the same template.
        if (TextUtils.isEmpty(summaryTemplateId)) {
            String commonId = AiTaskUtils.getCommonTemplateId(tasks);
            if (!TextUtils.isEmpty(commonId)) {
                summaryTemplateId = commonId;
            }
        }
        if (isAdaptiveType(type)) {
            handleAdaptiveTaskList(tasks);
            return;
        }
        if (isMindMapType(type)) {
            handleMindMapTaskList(tasks);
            return;
        }
        if (isImageTextType(type)) {
            handleImageTextTaskList(tasks);
            return;
        }
    }

    @SuppressLint("CheckResult")
    private void queryMindMapTaskIfNeeded() {
        if (TextUtils.isEmpty(audioId)) return;
        List<String> types = Collections.singletonList("MIND_MAP");
        queryTasksByType(audioId, sourceType, ownerId, "MIND_MAP", types);
    }

    /**
     * With no task for the current template, the list is queried again after 5 s through
     * showStatusMessage.
     */
    private void handleAdaptiveTaskList(List<TaskInfo> tasks) {
        TaskInfo task = AiTaskUtils.findSummaryTaskByTemplate(tasks, summaryTemplateId);
        if (task == null) {
            showStatusMessage("HYJY_CBB_ADAPTIVE", "未找到对应TaskInfo");
            return;
        }
        handleAdaptiveTask(task);
    }

    /**
     * Records the task's type and id, then acts on its normalized status: completed loads cache or
     * fetches, processing streams, failed marks failure, and anything else polls again.
     */
    private void handleAdaptiveTask(TaskInfo task) {
        if (task == null) return;
        adaptiveTaskType = task.getTaskType();
        adaptiveTaskId = task.getTaskId();
        String status = normalizeStatus(task.getTaskStatus());
        String taskId = task.getTaskId();
        // The provider hears about a terminal status only while the type is the default adaptive
        // type.
        if ("HYJY_CBB_ADAPTIVE".equals(adaptiveTaskType) && TaskStatusUtils.isTerminalStatus(status)) {
            notifyAdaptiveTaskFinished();
        }
        if ("completed".equals(status)) {
            cancelPolling("HYJY_CBB_ADAPTIVE");
            adaptiveCompleted = true;
            adaptiveFailed = false;
            failureMessage = null;
            // A cache hit for this task ends here; otherwise the full result is fetched.
            if (loadAdaptiveFromCache(taskId)) {
                return;
            }
            queryTask("HYJY_CBB_ADAPTIVE", taskId);
            return;
        }
        if ("processing".equals(status)) {
            // While disabled, a processing task is left alone, with neither stream nor polling.
            if (!enabled) return;
            cancelPolling("HYJY_CBB_ADAPTIVE");
            adaptiveCompleted = false;
            adaptiveFailed = false;
            failureMessage = null;
            // A stream for this task was already opened, so the list is polled again instead of
            // reopening it.
            if (TextUtils.equals(currentStreamTaskId, taskId)) {
                showStatusMessage("HYJY_CBB_ADAPTIVE", "流式任务已启动，等待服务端终态");
                return;
            }
            startAdaptiveStream(taskId, sourceType);
            return;
        }
        if ("failed".equals(status)) {
            markAdaptiveFailed(defaultIfEmpty(task.getFailReason(), "生成失败"));
            return;
        }
        showStatusMessage("HYJY_CBB_ADAPTIVE", "任务状态未完成，当前状态=" + status);
    }

    private void notifyAdaptiveTaskFinished() {
        if (sessionProvider != null && !TextUtils.isEmpty(audioId)) {
            sessionProvider.onAdaptiveFinished(audioId, sourceType);
        }
    }

    /**
     * Records the failure, stops polling and any stream, and lets dispatchPending decide between
     * resetAllStates and showing the error.
     */
    private void markAdaptiveFailed(String reason) {
        String text = defaultIfEmpty(reason, "生成失败");
        adaptiveCompleted = false;
        adaptiveFailed = true;
        failureMessage = text;
        pendingFailure = true;
        cancelPolling("HYJY_CBB_ADAPTIVE");
        clearPendingUi();
        dispatchPending();
    }

    private void handleImageTextTaskList(List<TaskInfo> tasks) {
        TaskInfo task = AiTaskUtils.findInfographicTaskByTemplate(tasks, summaryTemplateId);
        if (task == null) {
            showStatusMessage("INFOGRAPHIC_SUMMARY", "image-text TaskInfo missing");
            return;
        }
        handleImageTextTask(task);
    }

    private void handleImageTextTask(TaskInfo task) {
        if (task == null) return;
        if (imageTextFragment != null) {
            // The fragment title is refreshed from every task it receives, before the status is
            // checked.
            imageTextFragment.setTitle(AiTaskUtils.getGeneratingMessage(task, summaryTemplateId));
        }
        imageTextTaskType = task.getTaskType();
        imageTextTaskId = task.getTaskId();
        String status = normalizeStatus(task.getTaskStatus());
        if ("completed".equals(status)) {
            cancelPolling("INFOGRAPHIC_SUMMARY");
            // A cache hit is enough only when the record already has a thumbnail URL; otherwise
            // the result is fetched so updateImageTextThumbnail can store one.
            if ((loadImageTextResult(task.getTaskId()) && !isThumbnailMissing())) return;
            queryTask("INFOGRAPHIC_SUMMARY", task.getTaskId());
            return;
        }
        if ("failed".equals(status)) {
            cancelPolling("INFOGRAPHIC_SUMMARY");
            showGenerateError("INFOGRAPHIC_SUMMARY", defaultIfEmpty(task.getFailReason(), "生成失败"));
            return;
        }
        showStatusMessage("INFOGRAPHIC_SUMMARY", "任务状态未完成，当前状态=" + status);
    }

    private void handleMindMapTaskList(List<TaskInfo> tasks) {
        // Without a mind-map task, polling stops and a loading state is shown unless a map is
        // ready.
        TaskInfo task = findTaskInfo(tasks, "MIND_MAP");
        if (task == null) {
            refreshMindMapState();
            return;
        }
        handleMindMapTask(task);
    }

    private void handleMindMapTask(TaskInfo task) {
        if (task == null) return;
        // Before the status check, an idle fragment is filled from cache when the map counts as
        // showing.
        if (!mindMapRegenerating && mindMapFragment != null
                && mindMapFragment.getState() == 0 && isMindMapShowing()) {
            String local = getMindMapText();
            if (!TextUtils.isEmpty(local)) {
                mindMapFragment.onMindMapResult(local);
            }
        }
        String status = normalizeStatus(task.getTaskStatus());
        if (TextUtils.isEmpty(status)) {
            refreshMindMapState();
            return;
        }
        if ("completed".equals(status)) {
            cancelPolling("MIND_MAP");
            // A completed task ends regeneration; the ready flag is dropped so the new map is
            // fetched rather than taken from cache.
            boolean regenerating = mindMapRegenerating;
            mindMapRegenerating = false;
            if (regenerating) {
                mindMapReady = false;
            }
            // Cache counts only outside regeneration, when it matches this task and the record
            // still has its mind-map flag; a fragment already at state 1 needs nothing more.
            if (!regenerating
                    && hasCachedContent(MinutesType.MIND_MAP, task.getTaskId())
                    && !isMindMapMissing()) {
                if (mindMapFragment != null && mindMapFragment.getState() == 1) return;
                String local = getMindMapText();
                if (mindMapFragment != null && OutlineConverter.isValid(local)) {
                    mindMapReady = true;
                    mindMapFragment.onMindMapResult(local);
                    return;
                }
            }
            // Any path not served from cache fetches the map from the server.
            queryTask("MIND_MAP", task.getTaskId());
            return;
        }
        if ("failed".equals(status)) {
            cancelPolling("MIND_MAP");
            if (mindMapRegenerating) {
                mindMapRegenerating = false;
                mindMapReady = false;
            }
            showGenerateError("MIND_MAP", defaultIfEmpty(task.getFailReason(), "生成失败"));
            return;
        }
        showStatusMessage("MIND_MAP", "任务状态未完成，当前状态=" + status);
    }

    /**
     * Fetches one result per mapped type and task id, skipping a fetch still running. Image text
     * and mind map have their own fetches; other types fetch the summary result by audio, so
     * onAdaptiveQuery checks the returned task id.
     */
    @SuppressLint("CheckResult")
    private void queryTask(String type, String taskId) {
        String key = buildQueryKey(type, taskId);
        Disposable existing = queryTasks.get(key);
        if (existing != null) {
            if (!existing.isDisposed()) {
                return;
            }
            removeTask(queryTasks, key);
        }
        if (isImageTextType(type)) {
            queryImageTextResult(taskId, key);
            return;
        }
        if (isMindMapType(type)) {
            queryMindMapResult(taskId, key);
            return;
        }
        QueryResultRequest request = new QueryResultRequest(ownerId, audioId, sourceType);
        int seq = requestSeq;
        Disposable disposable = repository.queryResult(request)
                .subscribe(response -> onAdaptiveQuery(seq, taskId, key, type, response),
                        error -> onAdaptiveQueryFailed(seq, taskId, key, type, error));
        queryTasks.put(key, disposable);
        // Removed when the subscription is already disposed, as in queryTasksByType.
        if (disposable.isDisposed()) {
            removeTask(queryTasks, key);
        }
    }

    @SuppressLint("CheckResult")
    private void queryImageTextResult(String taskId, String key) {
        int seq = requestSeq;
        Disposable disposable = repository.getImageTextMinutes(taskId)
                .subscribe(response -> onImageTextQuery(seq, taskId, key, response),
                        error -> onImageTextQueryError(seq, taskId, key, error));
        queryTasks.put(key, disposable);
        if (disposable.isDisposed()) {
            removeTask(queryTasks, key);
        }
    }

    @SuppressLint("CheckResult")
    private void queryMindMapResult(String taskId, String key) {
        int seq = requestSeq;
        // The mind map is fetched by audio id and source type; taskId is only carried on for
        // caching.
        Disposable disposable = repository.getMindMap(audioId, sourceType)
                .subscribe(response -> onMindMapQuery(seq, key, taskId, response),
                        error -> onMindMapQueryError(seq, key, error));
        queryTasks.put(key, disposable);
        if (disposable.isDisposed()) {
            removeTask(queryTasks, key);
        }
    }

    private void onMindMapQuery(int seq, String key, String taskId, ResponseData<MindMapBean> response) {
        if (seq != requestSeq) return;
        removeTask(queryTasks, key);
        MindMapBean data = response == null ? null : response.getBiz();
        // The record's mind-map flag is synced before validation, so an invalid result also clears
        // it.
        syncMindMapTranscript(data);
        if (!hasTranscript(data)) {
            showGenerateError("MIND_MAP", "查询失败");
            return;
        }
        applyMindMapResult(data, taskId);
    }

    /**
     * A failed fetch re-queries the mind-map task list after 1 s.
     */
    private void onMindMapQueryError(int seq, String key, Throwable error) {
        if (seq != requestSeq) return;
        removeTask(queryTasks, key);
        scheduleRefresh("MIND_MAP");
    }

    private void applyMindMapResult(MindMapBean bean, String taskId) {
        String rawResult = bean == null ? null : bean.getTranscriptResult();
        if (!hasTranscript(bean)) {
            showGenerateError("MIND_MAP", "查询失败");
            return;
        }
        if (mindMapFragment == null) return;
        // Three region names gain a prefix, and a doubled prefix is collapsed so names that
        // already had it stay single. Example: "中国香港" first becomes "中国中国香港", then "中国香港".
        String replaceResult = rawResult.replaceAll("香港", "中国香港").replaceAll("台湾", "中国台湾")
                .replaceAll("澳门", "中国澳门").replaceAll("中国中国", "中国");
        // The normalized text is what gets cached and shown.
        cacheResult(MinutesType.MIND_MAP, replaceResult, taskId);
        mindMapFragment.onMindMapResult(replaceResult);
    }

    private void onImageTextQuery(int seq, String taskId, String key, ResponseData<ImageTextMinutesBean> response) {
        if (seq != requestSeq) return;
        // Replies for an image-text task that is no longer current are ignored, and the map entry
        // is kept.
        if (!TextUtils.equals(taskId, imageTextTaskId)) return;
        removeTask(queryTasks, key);
        ImageTextMinutesBean data = response == null ? null : response.getBiz();
        // A reply for another task counts as a failed query.
        if (data == null || !TextUtils.equals(taskId, data.getTaskId())) {
            showGenerateError("INFOGRAPHIC_SUMMARY", "查询失败");
            return;
        }
        handleImageTextResult(data);
        updateImageTextThumbnail(data);
    }

    private void onImageTextQueryError(int seq, String taskId, String key, Throwable error) {
        if (seq != requestSeq) return;
        if (!TextUtils.equals(taskId, imageTextTaskId)) return;
        removeTask(queryTasks, key);
        scheduleRefresh("INFOGRAPHIC_SUMMARY");
    }

    /**
     * Checks a failed status, then an empty raw result, then an empty decoded result, each with
     * its own message. Only valid JSON goes on to the tracker check.
     */
    private void handleImageTextResult(ImageTextMinutesBean data) {
        String result = data == null ? null : data.getAiResult();
        String status = normalizeStatus(data == null ? null : data.getTaskStatus());
        if ("failed".equals(status)) {
            String reason = data == null ? null : toStringOrNull(data.getFailReason());
            showGenerateError("INFOGRAPHIC_SUMMARY", defaultIfEmpty(reason, "生成失败"));
            return;
        }
        if (isEmptyResult(result)) {
            String reason = data == null ? null : toStringOrNull(data.getFailReason());
            showGenerateError("INFOGRAPHIC_SUMMARY", defaultIfEmpty(reason, "查询失败"));
            return;
        }
        String json = decodeAiResult(result);
        if (isEmptyResult(json)) {
            showGenerateError("INFOGRAPHIC_SUMMARY", "数据解析失败");
            return;
        }
        String taskId = data == null ? null : data.getTaskId();
        // When the tracker reports nothing new, the JSON is still posted as an event but is
        // neither cached nor reloaded into the fragment.
        boolean isNewJson = canRenderImageText(taskId, json);
        if (!isNewJson) {
            AiResultEvent aiResultEvent = new AiResultEvent(audioId, ownerId, json);
            EventBus.getDefault().post(aiResultEvent);
            return;
        }
        cacheResult(MinutesType.IMAGE_TEXT_MINUTES, json, taskId);
        if (imageTextFragment != null) {
            String url = "https://www.elsavia.com/twjy/index.html?platform=android";
            imageTextFragment.loadUrlWithContent(url, json, ownerId);
        }
        AiResultEvent aiResultEvent = new AiResultEvent(audioId, ownerId, json);
        EventBus.getDefault().post(aiResultEvent);
    }

    private String decodeAiResult(String aiResult) {
        return AiResultParser.parseResult(aiResult);
    }

    private boolean isEmptyResult(String text) {
        return AiResultParser.isBlank(text);
    }

    /**
     * Passes the task id, the JSON hash, and whether the fragment is at state 2 to
     * lastRequestTracker, whose answer decides whether to render again.
     */
    private boolean canRenderImageText(String taskId, String json) {
        boolean fragmentReady = imageTextFragment != null && imageTextFragment.getState() == 2;
        return lastRequestTracker.updateIfChanged(taskId, json.hashCode(), fragmentReady);
    }

    /**
     * Returns true on a valid cache hit for this task, marking the kind ready, rendering only if
     * the tracker allows, and posting the result event. A miss clears the ready flag.
     */
    private boolean loadImageTextResult(String taskId) {
        AiResultCache service = getContentService();
        if (service == null || imageTextFragment == null || TextUtils.isEmpty(taskId)) return false;
        CacheResult cached = service.getValid(audioId, MinutesType.IMAGE_TEXT_MINUTES, taskId);
        if (!cached.isHit()) {
            clearTypeFlag(MinutesType.IMAGE_TEXT_MINUTES);
            return false;
        }
        imageTextReady = true;
        if (canRenderImageText(taskId, cached.getContent())) {
            imageTextFragment.loadUrlWithContent("https://www.elsavia.com/twjy/index.html?platform=android", cached.getContent(), ownerId);
        }
        AiResultEvent aiResultEvent = new AiResultEvent(audioId, ownerId, cached.getContent());
        EventBus.getDefault().post(aiResultEvent);
        return true;
    }

    /**
     * Ignores replies for a superseded task; a reply lacking an adaptive summary for this exact
     * task shows a query error.
     */
    private void onAdaptiveQuery(int seq, String taskId, String key, String type, ResponseData<QueryResult> response) {
        if (seq != requestSeq) return;
        if (!TextUtils.equals(taskId, adaptiveTaskId)) return;
        removeTask(queryTasks, key);
        if (response == null || response.getBiz() == null
                || response.getBiz().getAdaptiveSummary() == null
                || !TextUtils.equals(taskId, response.getBiz().getAdaptiveSummary().getTaskId())) {
            showGenerateError(type, "查询失败");
            return;
        }
        applyAdaptiveResult(type, response.getBiz());
    }

    /**
     * A failed fetch retries the task list after 1 s, unless the task is no longer current.
     */
    private void onAdaptiveQueryFailed(int seq, String taskId, String key, String type, Throwable error) {
        if (seq != requestSeq) return;
        if (!TextUtils.equals(taskId, adaptiveTaskId)) return;
        removeTask(queryTasks, key);
        scheduleRefresh(type);
    }

    private void applyAdaptiveResult(String type, QueryResult result) {
        if (!isAdaptiveType(type)) return;
        // Any running stream is disposed before the full summary replaces the view.
        clearPendingUi();
        if (!AdaptiveSummaryChecker.hasAdaptiveSummary(result)) {
            showGenerateError("HYJY_CBB_ADAPTIVE", "生成失败");
            return;
        }
        if (adaptiveFragment != null) {
            AdaptiveSummary summary = result.getAdaptiveSummary();
            // The result is cached and shown only when the adaptive fragment is bound.
            cacheResult(MinutesType.AI_MINUTES, summary.getAiResult(), summary.getTaskId());
            adaptiveFragment.setSummary(summary);
        }
    }

    /**
     * Opens the text stream for a processing adaptive task. An empty id is a failure, and a live
     * stream for the same task is kept rather than reopened.
     */
    @SuppressLint("CheckResult")
    private void startAdaptiveStream(String taskId, String type) {
        if (TextUtils.isEmpty(taskId)) {
            showGenerateError("HYJY_CBB_ADAPTIVE", "生成失败");
            return;
        }
        if (TextUtils.equals(streamTaskId, taskId) && streamDisposable != null && !streamDisposable.isDisposed()) {
            return;
        }
        disposeGenerateRequest();
        streamTaskId = taskId;
        boolean sameTask = TextUtils.equals(currentStreamTaskId, taskId);
        currentStreamTaskId = taskId;
        // The fragment is cleared only when switching to a different task, so reopening the same
        // task's stream keeps the text already shown.
        if (!sameTask && adaptiveFragment != null && adaptiveFragment.getView() != null) {
            adaptiveFragment.reset();
        }
        // One-element arrays give the segment and completion lambdas shared flags they can set.
        boolean[] processed = {false};
        boolean[] completed = {false};
        int seq = requestSeq;
        streamDisposable = repository.exportStream(taskId, type).subscribe(
                segment -> onAdaptiveSegment(seq, taskId, processed, completed, segment),
                error -> onAdaptiveQueryError(seq, taskId, error),
                () -> onAdaptiveStreamEnd(seq, taskId, processed, completed));
    }

    /**
     * A processing status only sets the processed flag. Otherwise flag "0" clears the fragment,
     * any text is appended, and flag "2" sets completed and ends the input.
     */
    private void onAdaptiveSegment(int seq, String taskId, boolean[] processed, boolean[] completed, StreamSegment segment) {
        if (seq != requestSeq) return;
        if (!TextUtils.equals(taskId, adaptiveTaskId)) return;
        if (segment == null) return;
        String text = segment.getContent();
        String flag = segment.getStatus();
        if (isProcessingStatus(flag)) {
            processed[0] = true;
            return;
        }
        if (adaptiveFragment == null) return;
        if ("0".equals(flag)) {
            adaptiveFragment.reset();
        }
        if (!TextUtils.isEmpty(text)) {
            adaptiveFragment.appendStreamText(text);
        }
        if ("2".equals(flag)) {
            completed[0] = true;
            adaptiveFragment.markInputEnd();
        }
    }

    /**
     * A stream error re-queries the adaptive task list after 1 s.
     */
    private void onAdaptiveQueryError(int seq, String taskId, Throwable error) {
        if (seq != requestSeq) return;
        if (!TextUtils.equals(taskId, adaptiveTaskId)) return;
        scheduleRefresh("HYJY_CBB_ADAPTIVE");
    }

    /**
     * At stream end, any processing segment means the task was not finished, so the task list is
     * checked again in 1 s. A completed stream ends the fragment's input, and every other case
     * also refreshes.
     */
    private void onAdaptiveStreamEnd(int seq, String taskId, boolean[] processed, boolean[] completed) {
        if (seq != requestSeq) return;
        if (!TextUtils.equals(taskId, adaptiveTaskId)) return;
        disposeGenerateRequest();
        if (processed[0]) {
            scheduleRefresh("HYJY_CBB_ADAPTIVE");
            return;
        }
        if (completed[0]) {
            if (adaptiveFragment != null) {
                adaptiveFragment.markInputEnd();
                return;
            }
        }
        scheduleRefresh("HYJY_CBB_ADAPTIVE");
    }

    /**
     * Trims and ignores case, so " Processing " matches.
     */
    private boolean isProcessingStatus(String status) {
        return !TextUtils.isEmpty(status) && "processing".equalsIgnoreCase(status.trim());
    }

    /**
     * Callers pass the audio id as the cache key. Adaptive and image-text results reload too when
     * their task ids are known, and the mind map is shown unless it is being regenerated.
     */
    private void loadMindMapFromCache(String taskId) {
        if (TextUtils.isEmpty(taskId)) return;
        AiResultCache service = getContentService();
        if (service == null) return;
        if (!TextUtils.isEmpty(adaptiveTaskId)) {
            loadAdaptiveFromCache(adaptiveTaskId);
        }
        if (!TextUtils.isEmpty(imageTextTaskId)) {
            loadImageTextResult(imageTextTaskId);
        }
        CacheResult cached = service.lookup(taskId, MinutesType.MIND_MAP);
        if (!mindMapRegenerating && cached.isHit() && mindMapFragment != null) {
            mindMapReady = true;
            mindMapFragment.onMindMapResult(cached.getContent());
        }
    }

    /**
     * A valid cache hit is wrapped in an AdaptiveSummary marked completed and set on the fragment;
     * a miss clears the ready flag and returns false.
     */
    private boolean loadAdaptiveFromCache(String taskId) {
        AiResultCache service = getContentService();
        if (service == null || adaptiveFragment == null || TextUtils.isEmpty(taskId)) return false;
        CacheResult cached = service.getValid(audioId, MinutesType.AI_MINUTES, taskId);
        if (!cached.isHit()) {
            clearTypeFlag(MinutesType.AI_MINUTES);
            return false;
        }
        AdaptiveSummary summary = new AdaptiveSummary();
        summary.setTaskId(taskId);
        summary.setTaskStatus("completed");
        summary.setTaskType(adaptiveTaskType);
        summary.setAiResult(cached.getContent());
        adaptiveSummaryReady = true;
        adaptiveFragment.setSummary(summary);
        return true;
    }

    private void cacheResult(MinutesType type, String result, String taskId) {
        if (TextUtils.isEmpty(audioId) || TextUtils.isEmpty(result)) return;
        String id = audioId;
        int seq = requestSeq;
        String currentTaskId = getTaskIdFor(type);
        // For task-bound kinds the result is written only for the task currently tracked; a mind
        // map has no tracked id, so this check passes it through.
        if (isTaskBoundType(type) && (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(currentTaskId)
                || !TextUtils.equals(taskId, currentTaskId))) {
            return;
        }
        // Content already cached for this task is not written again.
        if (hasCachedContent(type, taskId)) return;
        // Cache writes run off the main thread; failures are ignored.
        Completable.fromAction(() -> saveIfCurrent(seq, id, type, taskId, result))
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                }, error -> {
                });
    }

    /**
     * Runs on an io thread and re-checks requestSeq, the audio id and the tracked task, since any
     * of them may have changed after cacheResult scheduled it.
     */
    private void saveIfCurrent(int seq, String id, MinutesType type, String taskId, String result) throws Exception {
        if (seq == requestSeq && TextUtils.equals(id, audioId)
                && (!isTaskBoundType(type) || TextUtils.equals(taskId, getTaskIdFor(type)))) {
            AiResultCache service = getContentService();
            if (service != null) {
                service.put(id, type, result, taskId);
            }
        }
    }

    /**
     * The mind map and any other kind have no tracked task id here.
     */
    private String getTaskIdFor(MinutesType type) {
        if (type == MinutesType.AI_MINUTES) return adaptiveTaskId;
        if (type == MinutesType.IMAGE_TEXT_MINUTES) return imageTextTaskId;
        return null;
    }

    private boolean isTaskBoundType(MinutesType type) {
        return type == MinutesType.AI_MINUTES || type == MinutesType.IMAGE_TEXT_MINUTES;
    }

    private AiResultCache getContentService() {
        if (contentService != null) return contentService;
        try {
            contentService = AiResultCache.forCurrentUser();
            return contentService;
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * False for missing input or an unavailable cache; otherwise the cache decides whether stored
     * content matches this task.
     */
    private boolean hasCachedContent(MinutesType type, String taskId) {
        if (TextUtils.isEmpty(audioId) || type == null || TextUtils.isEmpty(taskId)) return false;
        AiResultCache service = getContentService();
        return service != null && service.contentMatches(audioId, type, taskId);
    }

    private boolean isAdaptiveType(String type) {
        return AiTaskUtils.isSummaryType(type);
    }

    private boolean isMindMapType(String type) {
        return "MIND_MAP".equals(type);
    }

    private boolean isImageTextType(String type) {
        return AiTaskUtils.isInfographicType(type);
    }

    /**
     * Normalizes type names for keys and lookups. Example: "MIND_MAP_TASK" becomes "MIND_MAP",
     * while an unknown type gives null.
     */
    private String mapTaskType(String type) {
        if ("INFOGRAPHIC_SUMMARY".equals(type)) return "INFOGRAPHIC_SUMMARY";
        if ("MIND_MAP".equals(type) || "MIND_MAP_TASK".equals(type)) return "MIND_MAP";
        if ("HYJY_CBB_ADAPTIVE".equals(type)) return type;
        return null;
    }

    private void cancelPolling(String type) {
        Disposable existing = streamTasks.remove(type);
        if (existing != null && !existing.isDisposed()) {
            existing.dispose();
        }
    }

    /**
     * Returns the first task whose mapped type equals key; null entries map to null and never
     * match.
     */
    private TaskInfo findTaskInfo(List<TaskInfo> tasks, String key) {
        if (tasks == null || tasks.isEmpty()) return null;
        for (TaskInfo task : tasks) {
            String type = task == null ? null : task.getTaskType();
            if (TextUtils.equals(key, mapTaskType(type))) {
                return task;
            }
        }
        return null;
    }

    private boolean isAdaptiveRunning() {
        return lastGenerateStatus == 1
                || lastGenerateStatus == 6;
    }

    private boolean isDisplayStateActive() {
        return displayState == 1 || displayState == 6;
    }

    private boolean isMindMapShowing() {
        return mindMapReady
                || (mindMapFragment != null && mindMapFragment.getState() == 1);
    }

    /**
     * Package visible for TemplateGenerateCallback; compares against author|title|cover of the
     * provider's current item.
     */
    boolean isCurrentAudio(String key) {
        AudioItemInfo session = sessionProvider.getSession();
        return session != null && TextUtils.equals(key, joinKey(session.getAuthor(), session.getTitle(), session.getCover()));
    }

    /**
     * Posts a retry of the type's task list on the main Handler after 1 s. It is not tracked in
     * the maps, so requestSeq, enabled and destroy are what stop it.
     */
    private void scheduleRefresh(String type) {
        int seq = requestSeq;
        mainHandler.postDelayed(() -> onDelayedRefresh(seq, type), 1000L);
    }

    private void onDelayedRefresh(int seq, String type) {
        // 执行刷新的统一入口
        if (enabled && seq == requestSeq && !TextUtils.isEmpty(audioId)) {
            retryByType(type);
        }
    }

    private void onGenerateError(int seq, Throwable error) {
        if (seq != requestSeq) return;
        showGenerateError("HYJY_CBB_ADAPTIVE", "生成失败");
    }

    /**
     * Starts at most one 5 s timer per type; a finished timer is disposed, so it does not block
     * the next one.
     */
    private void scheduleRetry(String type) {
        // 启动轮询入口
        int seq = requestSeq;
        Disposable existing = streamTasks.get(type);
        if (existing != null && !existing.isDisposed()) {
            return;
        }
        Disposable disposable = Observable.timer(5000L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(delay -> onDelayedRetry(seq, type, delay),
                        error -> onPollError(seq, type, error));
        streamTasks.put(type, disposable);
    }

    private void onDelayedRetry(int seq, String type, Long delay) {
        if (seq != requestSeq) return;
        retryByType(type);
    }

    /**
     * A timer error stops polling for the type and shows a polling failure.
     */
    private void onPollError(int seq, String type, Throwable error) {
        if (seq != requestSeq) return;
        cancelPolling(type);
        showGenerateError(type, "轮询失败");
    }

    /**
     * Missing ids stop polling instead of querying; the type is mapped to a step code to pick the
     * task-list query, and unknown codes do nothing.
     */
    private void retryByType(String type) {
        if (!QueryAITasksRequestValidator.hasRequiredIds(audioId, ownerId)) {
            cancelPolling(type);
            return;
        }
        int code = TaskTypeMapper.toTypeCode(type);
        if (code == 1) { // STEP_ADAPTIVE
            queryAdaptiveTask();
            return;
        }
        if (code == 2) { // STEP_MIND_MAP
            queryMindMapTaskIfNeeded();
            return;
        }
        if (code == 3) { // STEP_IMAGE_TEXT
            queryImageTextTasks();
        }
    }

    public void retryMindMap() {
        queryMindMapTaskIfNeeded();
    }

    public void retryImageText() {
        queryImageTextTasks();
    }

    public void retryAdaptive() {
        queryAdaptiveTask();
    }

    /**
     * The chat retry re-sends the history request, with the same duplicate checks.
     */
    private void retryFromRetry() {
        requestSummary();
    }

    /**
     * The message is not used; this only schedules a 5 s poll, and only while enabled.
     */
    private void showStatusMessage(String type, String message) {
        if (!enabled) return;
        scheduleRetry(type);
    }

    /**
     * Shows an error in the kind's fragment after clearing its cache. Adaptive errors also stop
     * the stream and call onError; image-text errors also clear the stored thumbnail and call
     * onChatStart.
     */
    private void showGenerateError(String type, String message) {
        if (isAdaptiveType(type)) {
            clearPendingUi();
            clearTypes(MinutesType.AI_MINUTES);
            if (adaptiveFragment != null) {
                adaptiveFragment.showErrorState(message);
            }
            if (sessionProvider != null) {
                sessionProvider.onError(audioId);
            }
            return;
        }
        if (isImageTextType(type)) {
            clearTypes(MinutesType.IMAGE_TEXT_MINUTES);
            refreshThumbnail();
            if (imageTextFragment != null) {
                imageTextFragment.showError(message);
            }
            if (sessionProvider != null) {
                sessionProvider.onChatStart(audioId);
            }
            return;
        }
        if (isMindMapType(type)) {
            // A mind map already showing is kept over a later error.
            if (mindMapReady) return;
            if (mindMapFragment != null) {
                mindMapFragment.showError(message);
            }
        }
    }

    private void queryAdaptiveTask() {
        if (TextUtils.isEmpty(audioId)) return;
        List<String> types = Collections.singletonList("HYJY_CBB_ADAPTIVE");
        queryTasksByType(audioId, sourceType, ownerId, "HYJY_CBB_ADAPTIVE", types);
    }

    /**
     * Callers pass id, type and owner in that order, so the key is owner|id|type, matching the one
     * openTemplateDialog builds. The observable is cached so the dialog can replay the reply
     * without a second request.
     */
    private void loadSummaryTemplate(String audioId, String cover, String author) {
        templateQuery = null;
        templateQueryKey = null;
        if (!hasValidSession()) return;
        if (!"hj".equalsIgnoreCase(cover) && !"app".equalsIgnoreCase(cover)) return;
        long id;
        try {
            id = Long.parseLong(audioId);
        } catch (NumberFormatException e) {
            // Clears the key again so a leftover prefetch is not reused.
            templateQueryKey = null;
            return;
        }
        if (id <= 0) return;
        String key = joinKey(author, audioId, cover);
        templateQueryKey = key;
        templateQueryTime = SystemClock.elapsedRealtime();
        Observable<ResponseData<SummaryTemplateList>> observable = repository.querySummaryTemplates(
                new SummaryTemplateQueryRequest(author, id, cover)).cache();
        templateQuery = observable;
        templateDisposables.add(
                observable.subscribe(
                        response -> onTemplateFetched(author, audioId, cover, response),
                        error -> onTemplateError(author, audioId, cover, error))
        );
    }

    private void onTemplateFetched(String author, String audioId, String cover,
                                   ResponseData<SummaryTemplateList> response) {
        // Replies from a fetch whose key has since been replaced are ignored; an unsuccessful
        // reply clears the template id.
        if (!TextUtils.equals(templateQueryKey, joinKey(author, audioId, cover))) return;
        SummaryTemplateList data = response != null && response.isOpeSuccess() ? response.getBiz() : null;
        summaryTemplateId = data != null && !TextUtils.isEmpty(data.getCurrentTemplateId())
                ? data.getCurrentTemplateId() : null;
    }

    private void onTemplateError(String author, String audioId, String cover, Throwable error) {
        if (!TextUtils.equals(templateQueryKey, joinKey(author, audioId, cover))) return;
        summaryTemplateId = null;
    }

    /**
     * True when the key names the stored audio and a session is active, any subscription map is
     * non-empty, or a stream is still live.
     */
    private boolean isSameRunningTask(String key) {
        if (!TextUtils.equals(key, buildKey(audioId, sourceType, ownerId))) return false;
        if (sessionActive || !taskSubscriptions.isEmpty() || !queryTasks.isEmpty() || !streamTasks.isEmpty()) {
            return true;
        }
        return streamDisposable != null && !streamDisposable.isDisposed();
    }

    private String buildKey(String id, String type, String owner) {
        return joinKey(id, type, owner);
    }

    private String buildQueryKey(String type, String taskId) {
        return joinKey(mapTaskType(type), taskId);
    }

    /**
     * Maps and trims each type, drops empty ones, and sorts the rest so order does not change the
     * key. Example: id "42", type "app", owner "u1", key "MIND_MAP" and types ["MIND_MAP_TASK"]
     * give "42|app|u1|MIND_MAP|MIND_MAP".
     */
    private String buildTaskQueryKey(String id, String type, String owner, String key, List<String> types) {
        List<String> normalized = new ArrayList<>();
        if (types != null) {
            for (String item : types) {
                String mapped = mapTaskType(item);
                if (TextUtils.isEmpty(mapped)) {
                    mapped = TextUtils.isEmpty(item) ? null : item.trim();
                }
                if (!TextUtils.isEmpty(mapped)) {
                    normalized.add(mapped);
                }
            }
            Collections.sort(normalized);
        }
        return joinKey(id, type, owner, key, normalized.isEmpty() ? "" : TextUtils.join(",", normalized));
    }

    /**
     * Trims parts and turns null or empty ones into "", then joins them with '|'. Example: (" u1
     * ", "42", null) gives "u1|42|"; no parts gives "".
     */
    private String joinKey(String... parts) {
        String[] trimmed = normalizeParts(parts);
        if (trimmed.length == 0) return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < trimmed.length; i++) {
            if (i > 0) {
                builder.append('|');
            }
            builder.append(trimmed[i]);
        }
        return builder.toString();
    }

    private String[] normalizeParts(String... parts) {
        if (parts == null || parts.length == 0) return new String[0];
        String[] result = new String[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = TextUtils.isEmpty(parts[i]) ? "" : parts[i].trim();
        }
        return result;
    }

    private void clearPendingUi() {
        disposeGenerateRequest();
    }

    /**
     * Disposes the live stream and forgets its task, leaving currentStreamTaskId for
     * handleAdaptiveTask.
     */
    private void disposeGenerateRequest() {
        if (streamDisposable != null && !streamDisposable.isDisposed()) {
            streamDisposable.dispose();
        }
        streamDisposable = null;
        streamTaskId = null;
    }

    /**
     * Disposes only the polling timers, as disable and resetSession need.
     */
    private void disposeStreams() {
        for (Disposable disposable : streamTasks.values()) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        streamTasks.clear();
    }

    private void disposeAll(Map<String, Disposable> tasks) {
        for (Disposable disposable : tasks.values()) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        tasks.clear();
    }

    private void removeTask(Map<String, Disposable> tasks, String key) {
        tasks.remove(key);
    }

    private String normalizeStatus(String status) {
        if (status == null) return null;
        return status.trim().toLowerCase(Locale.US);
    }

    private String defaultIfEmpty(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Shows a pending failure once. With retryCount 0 it first reads the provider's default
     * position; retryCount 1 within the limit resets instead of showing the error.
     */
    private void dispatchPending() {
        if (!pendingFailure) return;
        if (retryCount == 0) {
            int limit = sessionProvider == null ? -1 : sessionProvider.getDefaultPosition();
            // Returns with pendingFailure still set, so a later markSessionRestored or
            // resumeWithLimit can deliver it.
            if (limit < 0) return;
            retryCount = 1;
            retryLimit = limit;
        }
        pendingFailure = false;
        if (retryCount == 1 && isPositionEligible()) {
            resetAllStates();
            return;
        }
        String text = defaultIfEmpty(failureMessage, "生成失败");
        showGenerateError("HYJY_CBB_ADAPTIVE", text);
        // The image-text view shows the failure too only when singleItemSource reports support.
        if (singleItemSource.isSupported()) {
            showGenerateError("INFOGRAPHIC_SUMMARY", text);
        }
    }

    /**
     * A negative limit is never eligible. Otherwise limits up to 50 pass: 30 passes, 80 does not.
     */
    private boolean isPositionEligible() {
        int limit = retryLimit;
        if (retryCount == 0 && sessionProvider != null) {
            limit = sessionProvider.getDefaultPosition();
        }
        if (limit < 0) return false;
        return limit <= 50;
    }

    /**
     * Stops image-text and mind-map polling, drops the cached summary, and moves the layout to
     * meeting state 11.
     */
    private void resetAllStates() {
        cancelPolling("INFOGRAPHIC_SUMMARY");
        cancelPolling("MIND_MAP");
        clearTypes(MinutesType.AI_MINUTES);
        layout.updateMeetingState(11, null);
    }

    private void clearTypeFlag(MinutesType type) {
        if (type == MinutesType.AI_MINUTES) {
            adaptiveSummaryReady = false;
            return;
        }
        if (type == MinutesType.IMAGE_TEXT_MINUTES) {
            imageTextReady = false;
            return;
        }
        if (type == MinutesType.MIND_MAP) {
            mindMapReady = false;
        }
    }

    /**
     * Needs an audio id; flags are cleared even when the cache is unavailable, and cached entries
     * are removed only when it is.
     */
    private void clearTypes(MinutesType... types) {
        if (TextUtils.isEmpty(audioId) || types == null || types.length == 0) return;
        for (MinutesType type : types) {
            clearTypeFlag(type);
        }
        AiResultCache service = getContentService();
        if (service == null) return;
        for (MinutesType type : types) {
            if (type != null) {
                service.remove(audioId, type);
            }
        }
    }

    /**
     * Treats the text "null" in any case as missing, so defaultIfEmpty falls back to its default
     * message.
     */
    private String toStringOrNull(Object value) {
        if (value == null) return null;
        String text = String.valueOf(value);
        return "null".equalsIgnoreCase(text) ? null : text;
    }

    /**
     * Bumps requestSeq first so in-flight callbacks are dropped, then disposes every stream, timer
     * and query and clears task ids and failure state. The audio ids are kept.
     */
    private void resetSession() {
        requestSeq++;
        mindMapRegenerating = false;
        requestDisposables.clear();
        currentStreamTaskId = null;
        adaptiveTaskId = null;
        imageTextTaskId = null;
        disposeStreams();
        clearPendingUi();
        disposeAll(taskSubscriptions);
        disposeAll(queryTasks);
        adaptiveCompleted = false;
        adaptiveFailed = false;
        failureMessage = null;
        pendingFailure = false;
        lastRequestTracker.reset();
    }

    /**
     * Switches to a template. Task types are nulled until the server reports them, which blocks
     * the regenerate methods. Summary and image-text caches are cleared, and the mind map is reset
     * only when regenerating. All three task lists are then queried again.
     */
    void applySession(AudioItemInfo info, String templateId, String templateName, boolean regenerating) {
        resetSession();
        mindMapRegenerating = regenerating;
        adaptiveTaskType = null;
        imageTextTaskType = null;
        audioId = info.getTitle();
        ownerId = info.getAuthor();
        sourceType = info.getCover();
        summaryTemplateId = TextUtils.isEmpty(templateId) ? null : templateId;
        clearTypes(MinutesType.AI_MINUTES, MinutesType.IMAGE_TEXT_MINUTES);
        if (adaptiveFragment != null) {
            adaptiveFragment.reset();
        }
        if (imageTextFragment != null) {
            imageTextFragment.setTitle(AiTaskUtils.buildGeneratingText(templateName));
            imageTextFragment.setState(0);
        }
        if (mindMapFragment != null) {
            if (regenerating) {
                mindMapFragment.reset();
            } else {
                mindMapFragment.setState(0);
            }
        }
        layout.updateMeetingState(5, null);
        sessionActive = true;
        sessionProvider.onSessionApplied();
        queryAdaptiveTask();
        queryImageTextTasks();
        queryMindMapTaskIfNeeded();
    }

    /**
     * Restores fragment states captured before a generate attempt that failed.
     */
    void refreshFragmentProgress(int mindMapState, int imageState, int adaptiveState) {
        if (mindMapFragment != null) {
            mindMapFragment.setState(mindMapState);
        }
        if (imageTextFragment != null) {
            imageTextFragment.clearTitle();
            imageTextFragment.setState(imageState);
        }
        if (adaptiveFragment != null) {
            adaptiveFragment.setState(adaptiveState);
        }
    }

    private void resetFragments() {
        if (adaptiveFragment != null) {
            adaptiveFragment.reset();
        }
        if (imageTextFragment != null) {
            imageTextFragment.clearTitle();
            imageTextFragment.setState(0);
        }
        if (mindMapFragment != null) {
            mindMapFragment.setState(0);
        }
    }

    /**
     * Moves the layout to meeting state 3 and clears the views; the adaptive fragment is reset
     * only when it has a view.
     */
    private void resetForGenerate() {
        layout.updateMeetingState(3, null);
        if (mindMapFragment != null) {
            mindMapFragment.setState(0);
        }
        if (imageTextFragment != null) {
            imageTextFragment.setState(0);
        }
        if (adaptiveFragment != null) {
            if (adaptiveFragment.getView() != null) {
                adaptiveFragment.reset();
            }
        }
    }

    private boolean hasTranscript(MindMapBean bean) {
        return bean != null && OutlineConverter.isValid(bean.getTranscriptResult());
    }

    /**
     * Stores on an io thread whether the record has a mind map. The session summary serves as the
     * record's file id, and nothing is done without one.
     */
    @SuppressLint("CheckResult")
    private void syncMindMapTranscript(MindMapBean bean) {
        if (bean == null) return;
        if (TextUtils.isEmpty(audioId)) return;
        AudioItemInfo session = sessionProvider != null ? sessionProvider.getSession() : null;
        if (session == null || TextUtils.isEmpty(session.getSummary())) return;
        String fileId = session.getSummary();
        boolean hasMindMap = OutlineConverter.isValid(bean.getTranscriptResult());
        Schedulers.io().scheduleDirect(() -> syncHasMindMap(fileId, hasMindMap));
    }

    private static void syncHasMindMap(String fileId, boolean hasMindMap) {
        RecordInfo info = RecordInfoManager.getInstance().queryByFileId(fileId);
        if (info == null) return;
        // Writes only when the flag changes, and notifies RecordManager only after a successful
        // update.
        if (info.isHasMindMap() == hasMindMap) return;
        boolean updated = RecordInfoManager.getInstance().updateColumn(fileId, RecordInfoDao.Properties.HasMindMap.columnName, hasMindMap ? 1 : 0);
        if (updated) {
            RecordManager.getInstance().updateThumbnails(fileId, null, null, hasMindMap);
        }
    }

    /**
     * Success only schedules a task-list refresh 1 s later; the result arrives through polling.
     */
    private void onMindMapGenerated(int seq, ResponseData response) {
        if (seq != requestSeq) return;
        scheduleRefresh("MIND_MAP");
    }

    private void onMindMapGenerateError(int seq, Throwable error) {
        if (seq != requestSeq) return;
        showGenerateError("MIND_MAP", "生成失败");
    }

    /**
     * Reaches the same handling as onGenerateResult.
     */
    private void onAdaptiveGenerated(int seq, ResponseData<TaskBundle> response) {
        if (seq != requestSeq) return;
        TaskBundle bundle = response == null ? null : response.getBiz();
        handleAdaptiveBundle(bundle);
    }

    private void onAdaptiveGenerateError(int seq, Throwable error) {
        if (seq != requestSeq) return;
        showGenerateError("HYJY_CBB_ADAPTIVE", "生成失败");
    }

    private void onImageTextGenerated(int seq, ResponseData response) {
        if (seq != requestSeq) return;
        scheduleRefresh("INFOGRAPHIC_SUMMARY");
    }

    private void onImageTextGenerateError(int seq, Throwable error) {
        if (seq != requestSeq) return;
        showGenerateError("INFOGRAPHIC_SUMMARY", "生成失败");
    }

    private void onGenerateResult(int seq, ResponseData<TaskBundle> response) {
        if (seq != requestSeq) return;
        TaskBundle bundle = response == null ? null : response.getBiz();
        handleAdaptiveBundle(bundle);
    }

    /**
     * A missing bundle or adaptive task is a failure; otherwise the task is handled by its status.
     */
    private void handleAdaptiveBundle(TaskBundle bundle) {
        if (bundle == null) {
            showGenerateError("HYJY_CBB_ADAPTIVE", "生成失败");
            return;
        }
        TaskInfo task = bundle.getAdaptiveTask();
        if (task != null) {
            handleAdaptiveTask(task);
        } else {
            showGenerateError("HYJY_CBB_ADAPTIVE", "生成失败");
        }
    }

    @SuppressLint("CheckResult")
    private void updateImageTextThumbnail(ImageTextMinutesBean bean) {
        // Needs a thumbnail URL, an audio id and a session file id. The record update runs on an
        // io thread with the current requestSeq.
        if (bean == null || TextUtils.isEmpty(bean.getInfographicThumbnailUrl())) return;
        if (TextUtils.isEmpty(audioId)) return;
        AudioItemInfo session = sessionProvider != null ? sessionProvider.getSession() : null;
        if (session == null || TextUtils.isEmpty(session.getSummary())) return;
        String fileId = session.getSummary();
        String author = session.getUrl();
        String title = audioId;
        int seq = requestSeq;
        String thumbnailUrl = bean.getInfographicThumbnailUrl();
        Schedulers.io().scheduleDirect(() -> onThumbnailQuery(seq, fileId, title, author, thumbnailUrl));
    }

    /**
     * Skipped if the session changed. StringUtil2 decides from the audio id, URL and both
     * thumbnail values whether the column is updated, and RecordManager is told only after
     * success.
     */
    private void onThumbnailQuery(int seq, String fileId, String audioId, String url, String thumbnailUrl) {
        if (seq != requestSeq) return;
        RecordInfo record = RecordInfoManager.getInstance().queryByFileId(fileId);
        if (record != null) {
            boolean urlChanged = StringUtil2.isUpdateApplicable(audioId, url, record.getInfographicThumbnailUrl(), thumbnailUrl);
            if (urlChanged) {
                boolean updated = RecordInfoManager.getInstance().updateColumn(fileId, RecordInfoDao.Properties.InfographicThumbnailUrl.columnName, thumbnailUrl);
                if (updated) {
                    RecordManager.getInstance().updateInfographicThumbnail(fileId, thumbnailUrl, null);
                }
            }
        }
    }

    /**
     * Clears the record's stored thumbnail URL on an io thread before an image-text regeneration
     * or error.
     */
    private void refreshThumbnail() {
        AudioItemInfo session = sessionProvider != null ? sessionProvider.getSession() : null;
        if (session == null || TextUtils.isEmpty(session.getSummary())) return;
        String fileId = session.getSummary();
        Schedulers.io().scheduleDirect(() -> onChatMessageRemoved(fileId));
    }

    /**
     * Does nothing when the record is missing or already has no thumbnail, and notifies
     * RecordManager only after a successful update.
     */
    private static void onChatMessageRemoved(String fileId) {
        RecordInfo info = RecordInfoManager.getInstance().queryByFileId(fileId);
        if (info == null) return;
        if (TextUtils.isEmpty(info.getInfographicThumbnailUrl())) return;
        boolean updated = RecordInfoManager.getInstance().updateColumn(fileId, RecordInfoDao.Properties.InfographicThumbnailUrl.columnName, "");
        if (updated) {
            RecordManager.getInstance().updateInfographicThumbnail(fileId, "", null);
        }
    }

    private void refreshMindMapCache() {
        AudioItemInfo session = sessionProvider != null ? sessionProvider.getSession() : null;
        if (session == null || TextUtils.isEmpty(session.getSummary())) return;
        String fileId = session.getSummary();
        Schedulers.io().scheduleDirect(() -> clearMindMapFlag(fileId));
    }

    /**
     * Clears the has-mind-map flag only when set, notifying RecordManager after a successful
     * update.
     */
    private static void clearMindMapFlag(String fileId) {
        RecordInfo info = RecordInfoManager.getInstance().queryByFileId(fileId);
        if (info != null && info.isHasMindMap()
                && RecordInfoManager.getInstance().updateColumn(fileId, RecordInfoDao.Properties.HasMindMap.columnName, 0)) {
            RecordManager.getInstance().updateThumbnails(fileId, null, null, Boolean.FALSE);
        }
    }

    /**
     * False without a session file id, so cache is trusted; true when the record is missing or
     * lacks a thumbnail URL.
     */
    private boolean isThumbnailMissing() {
        AudioItemInfo session = sessionProvider != null ? sessionProvider.getSession() : null;
        if (session == null || TextUtils.isEmpty(session.getSummary())) return false;
        RecordInfo info = RecordInfoManager.getInstance().queryByFileId(session.getSummary());
        return info == null || TextUtils.isEmpty(info.getInfographicThumbnailUrl());
    }

    private boolean isMindMapMissing() {
        AudioItemInfo session = sessionProvider != null ? sessionProvider.getSession() : null;
        if (session == null || TextUtils.isEmpty(session.getSummary())) return false;
        RecordInfo info = RecordInfoManager.getInstance().queryByFileId(session.getSummary());
        return info == null || !info.isHasMindMap();
    }

    /**
     * Reads the cached mind-map text by audio id alone, with no task check.
     */
    private String getMindMapText() {
        if (TextUtils.isEmpty(audioId)) return null;
        AiResultCache service = getContentService();
        if (service == null) return null;
        CacheResult cached = service.lookup(audioId, MinutesType.MIND_MAP);
        return cached.isHit() ? cached.getContent() : null;
    }

    /**
     * Stops mind-map polling and shows loading unless a map is ready.
     */
    private void refreshMindMapState() {
        cancelPolling("MIND_MAP");
        if (!mindMapReady && mindMapFragment != null) {
            mindMapFragment.showLoading();
        }
    }
}
