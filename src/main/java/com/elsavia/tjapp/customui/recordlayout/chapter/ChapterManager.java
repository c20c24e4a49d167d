/*
 * Turns a stream of recognition results into paragraphs and, once enough finished text has built
 * up, asks a remote service for chapter summaries. A single worker thread takes DataWrap items
 * from pendingData and passes each one to appendResult, which splits on newlines to grow sentences
 * and open paragraphs, then calls triggerSummary after each break. triggerSummary cuts off the
 * oldest finished paragraphs once their length passes threshold and hands them to requestSummary,
 * which obtains a task id. queryTaskStatus then polls that task, using scheduleRetry for 5-second
 * waits. Outcomes go to the single ChapterListener and to ChapterLog, and errorState drives
 * notifyStatus.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.ChapterTask;
import com.elsavia.tjapp.entity.response.DataWrap;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.entity.response.Sentence;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.iflytek.common.log.WzhLog;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

public class ChapterManager {
    private static volatile ChapterManager instance;


    /**
     * triggerSummary compares this to summed getParaghStr lengths, so here it acts as a
     * text-length limit.
     */
    private static final int threshold = AppConfig.maxDurationSec;


    /**
     * 当前出现的段落
     */

    private Paragraph currentParagraph;
    /**
     * Paragraphs in order; after each append the last entry is the paragraph still being filled.
     * appendResult and the clear in requestSummary hold this instance's monitor while they change
     * it.
     */
    public List<Paragraph> paragraphs = new ArrayList<>();
    /**
     * 持续挂起的
     */
    private LinkedBlockingQueue<DataWrap> pendingData = new LinkedBlockingQueue<>();

    /**
     * Returned by getLanguage and sent as the language of each summary request.
     */
    private String language = "cn";

    /**
     * startWorker replaces this pool with a single-thread executor when the constructor runs.
     */
    private ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Loop condition of consumeResults; once stopWorker clears it, the worker exits, and
     * startWorker is called only from the constructor.
     */
    private volatile boolean running = true;

    /**
     * Number of failure retries per task id, with a missing entry counting as 0. The entry is
     * removed when the task succeeds, fails or runs out of retries.
     */
    private final Map<String, Integer> retryCounts = new ConcurrentHashMap<>();
    /**
     * Holds the request and timer subscriptions; a fired timer deletes itself from this set in
     * scheduleRetry.
     */
    private io.reactivex.disposables.CompositeDisposable disposables
            = new io.reactivex.disposables.CompositeDisposable();
    /**
     * False by default, and while it is false triggerSummary returns at once; requestSummary sets
     * it false again on the 200155 failure.
     */
    boolean summaryEnabled = false;
    /**
     * Error flags read by notifyStatus; setSummaryActive sets or clears flag 8.
     */
    RecordErrorState errorState;
    /**
     * The single listener registered with setListener; it receives the response of a successful
     * task and the status codes from notifyStatus.
     */
    public interface ChapterListener {


        /**
         * http请求的成功
         */
        void onSuccess(ChapterResponse response);

        /**
         * 状态的改变
         */
        void onStatusChanged(int status, String message);
    }

    /**
     * Runs on the worker thread under this instance's monitor. The first result creates paragraph
     * 0; each result then adds a sentence to currentParagraph or, when it holds a newline, may
     * close it and open a new empty one. For example, "Hi" followed by "there.\n\nNext" leaves
     * paragraph 0 with the sentence "Hithere." and paragraph 1 holding "Next".
     */
    private void appendResult(DataWrap paragraph) {
        synchronized (this) {
            if (paragraphs.isEmpty()) {
                currentParagraph = new Paragraph();
                currentParagraph.setIndex(paragraphs.size());
                currentParagraph.setSentences(new ArrayList<>());
                paragraphs.add(currentParagraph);
            }
            String string = paragraph.getResult();
            List<Sentence> sentences = currentParagraph.getSentences();
            // With no newline, the result continues the current paragraph as one more sentence.
            if (!string.contains("\n") && !string.contains("\n\n")) {
                Sentence sentence = new Sentence();
                sentence.setContent(string);
                sentence.setIndex(paragraph.getResultIndex());
                sentence.setStartTime(paragraph.getStartTime());
                sentence.setEndTime(paragraph.getEndTime());
                sentence.setRecordTime(paragraph.getRecordTime());
                sentences.add(sentence);
            } else {
                String[] strings;
                // A double newline is the preferred separator; split drops trailing empty pieces,
                // so "abc\n\n" gives one piece.
                if (string.contains("\n\n")) {
                    strings = string.split("\n\n");
                } else {
                    strings = string.split("\n");
                }
                // One piece means the text closes the current paragraph and a new empty paragraph
                // is opened. Any other piece count except two adds nothing, although the summary
                // check below still runs.
                if (strings.length == 1) {
                    //代表是段落的最后一句话
                    List<Sentence> isList = currentParagraph.getSentences();
                    Sentence sentence = new Sentence();
                    sentence.setContent(strings[strings.length - 1]);
                    //在遇到一个\n\n的情况之后，其实新建了一个段落
                    sentence.setStartTime(paragraph.getStartTime());
                    sentence.setRecordTime(paragraph.getRecordTime());
                    sentence.setEndTime(paragraph.getEndTime());
                    isList.add(sentence);
                    currentParagraph = new Paragraph();
                    currentParagraph.setIndex(paragraphs.size());
                    currentParagraph.setSentences(new ArrayList<>());
                    paragraphs.add(currentParagraph);
                } else if (strings.length == 2) {
                    //代表是段落的最后一句话
                    if (sentences.isEmpty() && (paragraphs.size() > 1)) {
                        Paragraph preParagraph = paragraphs.get(paragraphs.size() - 2);
                        if (preParagraph != null && !preParagraph.getSentences().isEmpty()) {
                            Sentence sentence = preParagraph.getSentences().get(preParagraph.getSentences().size() - 1);
                            sentence.setContent(sentence.getContent() + strings[0]);
                        }
                        Sentence sentence1 = new Sentence();
                        sentence1.setContent(strings[1]);
                        sentence1.setStartTime(paragraph.getStartTime());
                        sentence1.setIndex(paragraph.getResultIndex());
                        sentence1.setRecordTime(paragraph.getRecordTime());
                        sentence1.setEndTime(paragraph.getEndTime());
                        sentences.add(sentence1);
                    } else if (!sentences.isEmpty()) {
                        Sentence sentence = sentences.get(sentences.size() - 1);
                        sentence.setContent(sentence.getContent() + strings[0]);
                        currentParagraph = new Paragraph();
                        currentParagraph.setIndex(paragraphs.size());
                        currentParagraph.setSentences(new ArrayList<>());
                        paragraphs.add(currentParagraph);
                        List<Sentence> isList = currentParagraph.getSentences();
                        Sentence sentence1 = new Sentence();
                        sentence1.setContent(strings[1]);
                        //在遇到一个\n\n的情况之后，其实新建了一个段落
                        sentence1.setStartTime(paragraph.getStartTime());
                        sentence1.setIndex(paragraph.getResultIndex());
                        sentence1.setRecordTime(paragraph.getRecordTime());
                        sentence1.setEndTime(paragraph.getEndTime());
                        isList.add(sentence1);
                    }
                }
                // Only results that contain a newline reach the summary check, on the worker
                // thread and still inside the lock.
                triggerSummary(string);
            }
        }

    }

    /**
     * Index of the paragraph still being filled; triggerSummary counts only the paragraphs before
     * it.
     */
    private int getLastParagraphIndex() {
        if (paragraphs.isEmpty()) {
            return 0;
        }
        return paragraphs.size() - 1;
    }


    public static ChapterManager getInstance() {
        if (instance == null) {
            synchronized (ChapterManager.class) {
                if (instance == null) {
                    instance = new ChapterManager();
                }
            }
        }
        return instance;
    }

    /**
     * Starts the consumer thread as soon as the singleton is built.
     */
    private ChapterManager() {
        startWorker();
        this.errorState = new RecordErrorState();
    }


    /**
     * A single thread means results are appended strictly in the order they leave the queue.
     */
    private void startWorker() {
        executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            consumeResults();
        });

    }

    /**
     * 延迟5秒
     */
    private void retryDelayed(String taskId, Long aLong) throws Exception {
        // Polls the task again; the 5-second wait comes from the timer in scheduleRetry.
        queryTaskStatus(taskId);
    }

    private void consumeResults() {
        while (running) {
            try {
                //阻塞
                DataWrap data = pendingData.take();
                // take blocks until a result arrives. An interrupt, such as the one shutdownNow
                // sends in stopWorker, restores the flag and ends the loop.
                appendResult(data);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
    }


    private void clearParagraphs() {
        // Its caller in requestSummary holds this instance's monitor, so the list is not cleared
        // in the middle of an append.
        paragraphs.clear();
    }

    /**
     * Ends consumeResults in two ways: clearing running stops the loop, and shutdownNow interrupts
     * the blocked take.
     */
    private void stopWorker() {
        WzhLog.e("devuser", "shutdown");
        running = false;
        executor.shutdownNow();
    }


    /**
     * 计算逻辑
     */
    private boolean computing;

    /**
     * Sums getParaghStr lengths from paragraph 0 up to, but not including, the paragraph still
     * being filled. At the first index where the sum passes threshold, it moves paragraphs 0
     * through i into a window for requestSummary. For example, with a threshold of 1000 and
     * finished lengths 400, 500 and 300, the sum passes at i = 2 (1200), so three paragraphs are
     * sent and the paragraph in progress becomes index 0. A call that finds computing set returns
     * without scanning.
     */
    public void triggerSummary(String content) {
        if (!summaryEnabled) {
            return;
        }
        if (computing) {
            return;
        }
        computing = true;
        WzhLog.e("devuser", Thread.currentThread().getName() + "触发计算" + content);
        int lastIndex = getLastParagraphIndex();
        StringBuilder stringBuilder = new StringBuilder();
        List<Paragraph> chapterWindow = new ArrayList<>();
        int len = 0;
        // Stopping before lastIndex means the paragraph still being filled is never sent.
        for (int i = 0; i < lastIndex; i++) {
            Paragraph paragraph = paragraphs.get(i);
            len += paragraph.getParaghStr().length();

            stringBuilder = stringBuilder.append(paragraph.getParaghStr());
            if (len > threshold) {
                WzhLog.e("devuser", "累计了到了阈值" + 0 + "---" + i + "-----total------" + len);

                WzhLog.e("devuser", stringBuilder.toString());
                // The window is removed from paragraphs before the request goes out, so it is not
                // counted again, and a request that fails loses it.
                chapterWindow.addAll(paragraphs.subList(0, i + 1));
                paragraphs.subList(0, i + 1).clear();
                requestSummary(chapterWindow);
                String sTime = DateTimeUtils.formatShortDuration((long) chapterWindow.get(0).getSentences().get(0).getStartTime());

                WzhLog.e("devuser", "累计了到了阈值,目前需要提交字数为：" + len + "    起始字符：" +
                        sTime + "：" + chapterWindow.get(0).getSentences().get(0).getContent() +
                        "-----------" + chapterWindow.get(chapterWindow.size() - 1).getSentences().get(chapterWindow.get(chapterWindow.size() - 1).getSentences().size() - 1).getContent());
                ChapterLog.getInstance().log("累计了到了阈值,目前需要提交字数为：" + len + "    起始字符：" +
                        sTime + "：" + chapterWindow.get(0).getSentences().get(0).getContent() +
                        "-----------" + chapterWindow.get(chapterWindow.size() - 1).getSentences().get(chapterWindow.get(chapterWindow.size() - 1).getSentences().size() - 1).getContent());
                // Only one window is sent per call; the remaining paragraphs wait for the next
                // result that contains a newline.
                break;
            }

        }

        computing = false;
    }


    public String getLanguage() {
        return this.language;
    }


    /**
     * Asks the service for the task's state, and each outcome decides whether polling continues.
     * SUCCESS hands the response to the listener, the two FAILED statuses only log, and any other
     * status does nothing.
     */
    public void queryTaskStatus(String taskId) {
        if (taskId == null) {
            return;
        }
        WzhLog.e("devuser", "请求" + taskId);

        io.reactivex.disposables.Disposable dispose = ElsaviaApiClient.getInstance().getChapterResult(taskId).subscribe(
                new ResultCallback<ChapterResponse>() {
                    @Override
                    protected void onFailure(String code, String message) {
                        // Counts 0 and 1 schedule a retry, and count 2 gives up, so a task gets at
                        // most two retries after failures.
                        int count = retryCounts.getOrDefault(taskId, 0);
                        if (count < 2) {
                            retryCounts.put(taskId, count + 1);
                            scheduleRetry(taskId);
                            ChapterLog.getInstance().log("延迟 5 秒后重试" + taskId);

                        } else {
                            retryCounts.remove(taskId);
                            ChapterLog.getInstance().log("重试次数超过 3 次，处理失败逻辑");
                        }
                    }

                    @Override
                    protected void onSuccess(ChapterResponse response) {
                        String status = response.getTaskStatus();
                        if ("SUCCESS".equals(status)) {
                            retryCounts.remove(taskId);
                            if (listener != null) {
                                listener.onSuccess(response);
                            }
                            // Reads the first chapter for the log, so a SUCCESS response must
                            // carry at least one chapter.
                            WzhLog.e("devuser", "请求SUCCESS" + response.getPs().get(0).getTitle() + "-----" + response.getPs().get(0).getChapterContent());
                            List<Chapter> ps = response.getPs();
                            for (int i = 0; i < ps.size(); i++) {
                                // pg is parsed as a number and formatted as a short duration for
                                // the log line.
                                String sTime = DateTimeUtils.formatShortDuration((long) Double.parseDouble(ps.get(i).getPg()));
                                ChapterLog.getInstance().log("请求SUCCESS" + sTime + response.getPs().get(i).getTitle() + "-----" + response.getPs().get(i).getChapterContent());
                            }
                        } else if ("PROCESS".equals(status)) {
                            // PROCESS schedules a retry without touching retryCounts, so a task
                            // still in progress is polled every 5 seconds with no limit.
                            scheduleRetry(taskId);
                            WzhLog.e("devuser", "PROCESS");
                            ChapterLog.getInstance().log("PROCESS继续请求");

                        } else if ("FAILED".equals(status) || "FAILED_BY_TIMEOUT".equals(status)) {
                            retryCounts.remove(taskId);
                            WzhLog.e("devuser", "FAILED||FAILED_BY_TIMEOUT");
                            ChapterLog.getInstance().log("FAILED||FAILED_BY_TIMEOUT");

                        }
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        // Network errors share the counter with the failures handled in onFailure.
                        int count = retryCounts.getOrDefault(taskId, 0);
                        if (count < 2) {
                            retryCounts.put(taskId, count + 1);
                            scheduleRetry(taskId);
                            ChapterLog.getInstance().log("延迟 5 秒后重试" + taskId);
                        } else {
                            retryCounts.remove(taskId);
                            ChapterLog.getInstance().log("重试次数超过 3 次，处理失败逻辑");
                        }
                    }
                });
        disposables.add(dispose);
    }


    ChapterListener listener;

    public void setListener(ChapterListener listener) {
        this.listener = listener;
    }

    /**
     * Reports 1, the value of ChapterResponse.STATUS_LOADING, when no error flag is set; otherwise
     * it reports 3, STATUS_ERROR, with the primary error message. Without a listener, nothing is
     * reported.
     */
    public void notifyStatus() {
        if (!errorState.hasError()) {
            if (listener != null) {
                listener.onStatusChanged(1, "");
            }
            return;
        }

        if (listener != null) {
            listener.onStatusChanged(3, errorState.getPrimaryErrorMessage());
        }
    }


    /**
     * Clears or sets only flag 8, then tells the listener the combined state.
     */
    public void setSummaryActive(boolean active) {
        if (active) {
            errorState.clearErrorFlags(8);
        } else {
            errorState.addErrorFlags(8);
        }
        notifyStatus();
    }

    /**
     * Calls retryDelayed after 5 seconds. The one-slot array lets the callback reach its own
     * Disposable, which is assigned after subscribe returns, so the callback can delete it from
     * disposables without disposing it; the null check covers a timer that fires before the
     * assignment.
     */
    public void scheduleRetry(String taskId) {
        final Disposable[] timerHolder = new Disposable[1];
        Disposable disposable = Observable.timer(5L, TimeUnit.SECONDS).subscribe(
                i -> {
                    if (timerHolder[0] != null) {
                        disposables.delete(timerHolder[0]);
                    }
                    retryDelayed(taskId, i);
                }
        );
        timerHolder[0] = disposable;
        disposables.add(disposable);
    }

    /**
     * Builds the request from the window: ws is each paragraph's getParaghStr text, prl its getRl,
     * pg its start time and pd its end time, all as strings. A task id in the reply starts polling
     * through queryTaskStatus.
     */
    private void requestSummary(List<Paragraph> chapterWindow) {
        ChapterRequest chapterRequest = new ChapterRequest();
        chapterRequest.setLanguage(getLanguage());
        List<ChapterRequest.ParagraphItem> paragraphItems = new ArrayList<>();
        chapterRequest.setPs(paragraphItems);
        for (int j = 0; j < chapterWindow.size(); j++) {
            Paragraph paragraph = chapterWindow.get(j);
            ChapterRequest.ParagraphItem paragraphItem = new ChapterRequest.ParagraphItem();
            paragraphItem.setWs(paragraph.getParaghStr());
            paragraphItem.setPrl("" + paragraph.getRl());
            paragraphItem.setPg("" + paragraph.getPStartTime());
            paragraphItem.setPd("" + paragraph.getPEndTime());
            paragraphItems.add(paragraphItem);
        }
        WzhLog.e("devuser", "触发一次网络请求");
        Disposable disposable = ElsaviaApiClient.getInstance().getChapterTask(chapterRequest).subscribe(new ResultCallback<ChapterTask>() {
            @Override
            protected void onFailure(String errCode, String errMsg) {
                // Error code 200155 shuts the feature down: the worker stops, queued results and
                // built paragraphs are discarded, flag 8 is raised and summaryEnabled becomes
                // false. Any other failure only drops this window.
                if ("200155".equals(errCode)) {
                    ChapterLog.getInstance().log("当前录音语言不支持自动总结");
                    WzhLog.e("devuser", "当前录音语言不支持自动总结");
                    stopWorker();
                    pendingData.clear();
                    synchronized (ChapterManager.this) {
                        clearParagraphs();
                    }
                    setSummaryActive(false);
                    notifyStatus();
                    summaryEnabled = false;
                } else {
                    WzhLog.e("devuser", errCode + "异常丢弃");
                    ChapterLog.getInstance().log("异常丢弃");
                }
            }

            @Override
            protected void onSuccess(ChapterTask response) {
                if (response != null) {
                    String taskId = response.getTaskId();
                    queryTaskStatus(taskId);
                    ChapterLog.getInstance().log("开始查询章节数据" + taskId);
                }
            }
        }, new ErrorConsumer() {
            @Override
            public void onError() {
                WzhLog.e("devuser", "网络异常丢弃");
                ChapterLog.getInstance().log("异常丢弃");
            }
        });
        disposables.add(disposable);

    }

}
