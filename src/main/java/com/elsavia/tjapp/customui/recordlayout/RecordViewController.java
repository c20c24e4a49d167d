/*
 * Drives the live transcript screen: recognition results are folded into one shared
 * paragraph-and-sentence list, and two RecordAdapters render it in portrait and landscape, while
 * translation results fill a second list shown by two ParagraphAdapters. Each recognition result
 * is applied under the paragraphs lock and recorded as a pending change type and range. That
 * record then becomes a targeted or full adapter notification on the UI thread. Scroll listeners
 * and bottom checks decide whether new text auto-scrolls or a back-to-bottom button appears
 * instead. Notes are queued, matched to a sentence range by searchPendingNote, retried while the
 * text is unfinished, and gathered into a NoteListFragment; setupTranslateAdapters must run before
 * translations are accepted.
 */
package com.elsavia.tjapp.customui.recordlayout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.elsavia.tjapp.bl.record.note.NoteListFragment;
import com.elsavia.tjapp.customui.CustomerRecycleView;
import com.elsavia.tjapp.entity.RspStyle;
import com.elsavia.tjapp.entity.TimeAndIndex;
import com.elsavia.tjapp.entity.response.DataWrap;
import com.elsavia.tjapp.entity.response.Paragraph;
import com.elsavia.tjapp.entity.response.RecordInfo;
import com.elsavia.tjapp.entity.response.Sentence;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.ObservablePool;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.iflytek.common.log.WzhLog;

import app.ui.ProgressListener;
import app.ui.TimeIndexProvider;
import app.ui.TimestampProvider;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.TimeUnit;

/**
 * 录音页管理类
 */

public class RecordViewController {
    private static final String TAG = "BaseRecordViewAdapter";

    /**
     * Held weakly so the controller does not keep a closed activity alive; each use re-reads it
     * and returns early when it is gone, finishing or destroyed.
     */
    private WeakReference<FragmentActivity> activityRef;
    /**
     * The paragraph new recognized text goes into. Each time it is replaced, the new one is
     * appended to paragraphs, so it is normally the last element.
     */
    Paragraph currentParagraph;
    /**
     * Passed as data to both portraitAdapter and landAdapter, so one mutation changes what both
     * show. It is a synchronized list, and code that does several reads or writes in a row locks
     * on the list object itself, which is the same monitor its own methods use.
     */
    List<Paragraph> paragraphs = Collections.synchronizedList(new ArrayList<>());
    /**
     * Translated text, handed to both ParagraphAdapters; onTranslateResult mutates it inside a
     * block locked on the list.
     */
    List<Paragraph> translatedParagraphs = Collections.synchronizedList(new ArrayList<>());
    private RecordAdapter portraitAdapter;
    private RecordAdapter landAdapter;
    /**
     * Both layouts are dereferenced by most methods without null checks, so they must be non-null
     * from construction on.
     */
    RecordPortraitLayout portraitLayout;
    RecordLandLayout landLayout;
    private LinearLayoutManager portraitLayoutManager;
    private LinearLayoutManager landLayoutManager;
    private ParagraphAdapter translatePortraitAdapter;
    // 翻译横屏适配器
    private ParagraphAdapter translateLandAdapter;

    /**
     * Currently shown note list, or null; dismissNoteList and a failed show reset it to null.
     */
    private NoteListFragment noteListFragment;
    /**
     * Receives text typed into the note list; without it, saveLocalNote saves nothing, neither new
     * notes nor edits.
     */
    ProgressListener noteEditCallback;

    /**
     * Converted to pixels once. The bottom checks show the back-to-bottom button only when more
     * than this much of the item before the last is hidden below the footer.
     */
    private int bottomThreshold = DisplayUtil.dpToPx(100); // 底部空白阈值（100dp）

    /**
     * Gates auto-scroll of the original text. A drag upward away from the bottom turns it off, and
     * a bottom check that finds the list within 10px of the end turns it back on. It is volatile
     * because result callbacks and UI callbacks both read and write it.
     */
    volatile boolean autoScrollEnabled = true;
    /**
     * Together with showTranslateBottomBar, decides in updateBottomBarVisibility whether the
     * back-to-bottom controls are shown.
     */
    volatile boolean showBottomBar = false;

    volatile boolean showTranslateBottomBar = false;
    /**
     * Same role as autoScrollEnabled for the translation list. Only the bottom checks turn it off,
     * since the translation scroll listener ignores drags.
     */
    volatile boolean translateAutoScrollEnabled = true;

    /**
     * Supplies the timestamp that getCurrentTime returns to the note list's time providers.
     */
    TimestampProvider timeSource;

    /**
     * Main-looper handler for the debounced scroll and notify runnables, so those run on the UI
     * thread whichever thread scheduled them.
     */
    Handler mainHandler;

    /**
     * Last debounced scroll runnable; scheduleRefreshScroll removes it before posting a new one.
     */
    private Runnable pendingRefreshRunnable;
    /**
     * Trailing notify waiting inside the 100ms window of scheduleNotifyAdapters, or null once it
     * has run.
     */
    private Runnable pendingNotifyRunnable;
    /**
     * One-shot values for the next getTimeIndex call of the provider built in showNoteListAt; -1
     * means nothing is pending.
     */
    int pendingIndex = -1;
    Long pendingTime = -1L;

    /**
     * Time in System.currentTimeMillis milliseconds of the last notify run by
     * scheduleNotifyAdapters. Starting at 0 makes the first call run at once.
     */
    private long lastNotifyTime = 0;

    /**
     * Notes created through addNote, keyed by click time. Edits copy text into the entry found
     * here, and deletes mark it deleted and remove the key.
     */
    private final ConcurrentHashMap<Long, RecordPoint> notesByTime = new ConcurrentHashMap<>();

    // 待刷新信息：记录最近一次数据变化的类型与范围
    private volatile int pendingChangeType = 0;    // 0=无, 1=sentence, 2=newParagraph, 3=merge
    /**
     * Read together with the type by refreshAdapterAfterChange, which resets all three to 0, -1
     * and 1 before notifying.
     */
    private volatile int pendingChangeIndex = -1;  // 需要刷新的起始位置
    /**
     * Matters only for type 3, where applyDataWrap sets it to 2.
     */
    private volatile int pendingChangeCount = 1;   // 需要刷新的item数量

    // 笔记列表显示期间抑制自动滚动
    private boolean suppressScroll = false;


    /**
     * Subscription of the most recent delayed re-queue made by enqueueNoteAndSave.
     */
    private Disposable delayDisposable; // 声明一个 Disposable 对象，用于管理延迟订阅
    /**
     * Collects earlier delayed re-queues that were still live when a newer one replaced
     * delayDisposable, so cancelDelayedSave can dispose them too.
     */
    private final CompositeDisposable delayDisposables = new CompositeDisposable();

    /**
     * Attached to the original-text list of whichever orientation refreshForOrientation last set
     * up. It turns auto-scroll off on an upward drag and runs the bottom check once scrolling
     * stops.
     */
    RecyclerView.OnScrollListener portraitScrollListener = new RecyclerView.OnScrollListener() {

        // Last state from onScrollStateChanged. onScrolled uses it to tell a finger drag from a
        // fling or a programmatic scroll.
        int lastScrollState = 0;


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            lastScrollState = newState;
            RecordPortraitLayout recordPortraitLayout = portraitLayout;
            if (recordPortraitLayout != null) {
                // While the list moves, the portrait insight bubble animation is told to suppress
                // invalidation; at SCROLL_STATE_IDLE it is allowed again.
                recordPortraitLayout.setInsightBubbleAnimationInvalidationSuppressed(newState != RecyclerView.SCROLL_STATE_IDLE);
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 停止滚动后检测底部状态
                checkScrollByOrientation();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 检测用户是否想要看回历史：dy < 0 表示向上滚动（内容往下走），需要 SCROLL_STATE_DRAGGING
            if (dy < 0 && lastScrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                int scrollRange = recyclerView.computeVerticalScrollRange();
                int scrollExtent = recyclerView.computeVerticalScrollExtent();
                int scrollOffset = recyclerView.computeVerticalScrollOffset();
                // Pixels still scrollable below the viewport. With range 5000, extent 1200 and
                // offset 3600, this is 200.
                int remaining = scrollRange - scrollExtent - scrollOffset;
                int deltaMin = DisplayUtil.dpToPx(10);

                // 相对底部超过 10dp 才算主动上滑
                if (remaining > deltaMin) {
                    // This is the only place a drag turns original-text auto-scroll off. It comes
                    // back on through a bottom check at the end of the list, resetScrollState,
                    // resetAndScrollToEnd or removing the listeners.
                    autoScrollEnabled = false;
                }
            }
        }
    };
    /**
     * Attached to the translation list of the active orientation. Unlike portraitScrollListener it
     * does not react to drags, so translation auto-scroll is only switched off by the bottom
     * checks when scrolling stops.
     */
    RecyclerView.OnScrollListener translateScrollListener = new RecyclerView.OnScrollListener() {
        int lastScrollState = 0;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            lastScrollState = newState;
            RecordPortraitLayout recordPortraitLayout = portraitLayout;
            if (recordPortraitLayout != null) {
                recordPortraitLayout.setInsightBubbleAnimationInvalidationSuppressed(newState != RecyclerView.SCROLL_STATE_IDLE);
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 停止滚动后检测底部状态
                checkLandScrollByOrientation();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }
    };

    /**
     * Notes waiting for a text range. addNote and re-queues add at the tail, and searchPendingNote
     * takes from the tail, so the newest note is handled first.
     */
    Deque<RecordPoint> pendingNoteQueue = new ConcurrentLinkedDeque<>();

    /**
     * Failed range lookups per note click time; searchPendingNote gives up on a note after 20
     * re-queues.
     */
    private ConcurrentHashMap<Long, Integer> retryCounts = new ConcurrentHashMap<>();

    /**
     * Wires both original-text lists to the one shared paragraph list through separate adapters
     * and layout managers. It then runs refreshForOrientation so listeners and scroll state match
     * the current orientation. Each layout's getEditTextName view must already exist, since it is
     * dereferenced here.
     */
    public RecordViewController(FragmentActivity activity, RecordPortraitLayout portraitLayout, RecordLandLayout landLayout, TimestampProvider timeSource) {
        activityRef = new WeakReference<>(activity);
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.portraitLayout = portraitLayout;
        this.timeSource = timeSource;
        this.landLayout = landLayout;
        portraitLayoutManager = new LinearLayoutManager(activity);
        this.portraitLayout.getEditTextName().setLayoutManager(portraitLayoutManager);
        landLayoutManager = new LinearLayoutManager(activity);
        this.landLayout.getEditTextName().setLayoutManager(landLayoutManager);
        // 关闭 item 变化动画
        disableItemAnimation(this.portraitLayout.getEditTextName());
        // Both lists need change animations off before any result arrives, because a growing
        // paragraph is re-notified on every partial result.
        disableItemAnimation(this.landLayout.getEditTextName());
        // 确保至少有一个段落
        if (paragraphs.isEmpty()) {
            // The adapters are built on this list right below, so a paragraph is in place for the
            // first result.
            currentParagraph = new Paragraph();
            currentParagraph.setIndex(paragraphs.size());
            ArrayList<Sentence> sentences = new ArrayList<>();
            currentParagraph.setSentences(sentences);
            paragraphs.add(currentParagraph);
        }
        // Both adapters receive the same paragraphs list. A change is applied once, and
        // refreshAdapterAfterChange then notifies only the adapter of the visible orientation.
        portraitAdapter = new RecordAdapter(activity, paragraphs, 164, true);
        landAdapter = new RecordAdapter(activity, paragraphs, 120, false);
        // Long-pressing a note in the portrait list logs an event and opens the note list with
        // auto-scroll suppressed until the list is dismissed.
        portraitAdapter.setOnLongClickListener(new RecordAdapter.OnNoteClickListener() {
            @Override
            public void onNoteLongClick(RecordPoint point) {
                IDataUtils.onEvent(getActivity(), "H030022","H03");
                // 展开笔记面板
                showNoteListAtCurrentTime(point, true, false);
            }
        });
        this.portraitLayout.getEditTextName().setAdapter(portraitAdapter);
        // An empty bottom callback is installed, so reaching the end of the portrait list triggers
        // nothing here.
        this.portraitLayout.getEditTextName().setOnBottomCallback(new CustomerRecycleView.OnBottomCallback() {
            @Override
            public void onBottomReached() {
            }
        });
        this.landLayout.getEditTextName().setAdapter(landAdapter);
        refreshForOrientation();
    }

    /**
     * 延迟刷新适配器
     */
    private void refreshAdaptersDelayed() {
        // Restores the one-paragraph rule at once, on the calling thread, and defers a full notify
        // of both original-text adapters by 100ms. resetContent relies on the paragraph being back
        // before refreshAdaptersOnUi reads the size.
        try {
            // 确保至少有一个段落
            if (paragraphs.isEmpty()) {
                currentParagraph = new Paragraph();
                currentParagraph.setIndex(0);
                ArrayList<Sentence> sentences = new ArrayList<>();
                currentParagraph.setSentences(sentences);
                paragraphs.add(currentParagraph);
            }

            // The deferred notify reads the data as it is 100ms later, so it also covers changes
            // made in between.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 执行延迟刷新
                        if (portraitAdapter != null) {
                            portraitAdapter.notifyDataSetChanged();
                        }
                        if (landAdapter != null) {
                            landAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        WzhLog.e(TAG, "延迟刷新适配器失败: " + e.getMessage());
                    }
                }
            }, 100); // 延迟100ms

        } catch (Exception e) {
            WzhLog.e(TAG, "安全恢复失败: " + e.getMessage());
        }
    }

    /**
     * 在UI线程中安全刷新适配器
     *
     * @param originalSize 原始数据大小，用于判断是清空操作还是插入新数据
     */
    private void refreshAdaptersOnUi(int originalSize) {
        // Example from resetContent: five paragraphs cleared and one fresh paragraph re-added give
        // originalSize 5 and size 1. The portrait adapter then gets a full notify in either
        // orientation. The landscape adapter is notified only in landscape with its list visible,
        // and any exception falls back to forceNotifyAdapters.
        FragmentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (portraitAdapter != null) {
                        List<Paragraph> contentList = paragraphs;
                        if (contentList != null) {
                            int size = contentList.size();
                            // originalSize 0 with one paragraph skips this branch and refreshes
                            // the portrait adapter only in portrait.
                            if ((originalSize > 0 && size == 1)) {
                                portraitAdapter.notifyDataSetChanged();
                            } else if (size > 0 && isPortrait(activity)) {
                                notifyPortraitAdapter();
                            }
                        }
                    }
                    if (!isPortrait(activity)) {
                        if (landLayout.getEditTextName().getVisibility() == View.VISIBLE) {
                            if (landAdapter != null) {
                                landAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                } catch (Exception e) {
                    WzhLog.e(TAG, "安全刷新适配器失败: " + e.getMessage());
                    // 如果主刷新策略失败，使用兜底机制
                    forceNotifyAdapters();
                }
            }
        });
    }


    /**
     * 从段落列表收集所有笔记到 allNotes
     */
    private void collectNotesFromParagraphs() {
        // Copies every paragraph's notes into allNotes so showNoteList can still reach them after
        // resetContent clears the paragraphs. Entries are appended as they are, and
        // removeDuplicateNotes drops repeats by click time when the list opens.
        for (int i = 0; i < paragraphs.size(); i++) {
            Paragraph paragraph = paragraphs.get(i);
            if (paragraph.getNotes() != null && !paragraph.getNotes().isEmpty()) {
                // 收集到内存列表
                allNotes.addAll(paragraph.getNotes());
            }
        }
    }


    /**
     * Scrolls the portrait lists to their last item when the matching auto-scroll flag is on, the
     * note list is not suppressing scroll and the list is idle. The translation list also has to
     * be visible, with its scroll container laid out to a non-zero height.
     */
    private void autoScrollIfNeeded() {
        if (portraitLayout == null) return;

        if (autoScrollEnabled && !suppressScroll && portraitLayout.getEditTextName().getScrollState() == RecyclerView.SCROLL_STATE_IDLE && portraitAdapter != null) {
            if (needsScrollToBottom(portraitLayout.getEditTextName())) {
                // The app bar is collapsed first when the last item is not fully visible, giving
                // the list more room before the scroll.
                portraitLayout.getAppbar().setExpanded(false);
            }
            scrollToLastItem(portraitLayout.getEditTextName(), portraitAdapter);
        }
        if (translateAutoScrollEnabled && !suppressScroll && translatePortraitAdapter != null && portraitLayout.getTranslateEditTextName().getVisibility() == View.VISIBLE && portraitLayout.getTranslateScrollView().getHeight() != 0 && portraitLayout.getTranslateEditTextName().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            scrollToLastItem(portraitLayout.getTranslateEditTextName(), translatePortraitAdapter);
        }
    }

    /**
     * Places the item so its bottom meets the list's bottom, or its top meets the list's top when
     * the item is taller. The first pass uses the item's current height, or the given height if it
     * is not laid out. One frame later a second pass repeats it with the height measured after
     * that layout.
     */
    private void scrollToPositionCentered(RecyclerView rv,
                                          LinearLayoutManager lm,
                                          int pos,
                                          int height) {
        // 第一次滚动
        View view = lm.findViewByPosition(pos);
        // With a given height of 0 and no view yet, the offset is the whole list height. That puts
        // the item's top at the bottom edge until the second pass corrects it.
        int offset = view != null ? view.getHeight() : height;
        lm.scrollToPositionWithOffset(pos, clampOffset(rv.getHeight(), offset));

        // 等待下一帧再校准
        rv.post(new Runnable() {
            @Override
            public void run() {
                View view1 = lm.findViewByPosition(pos);
                int heightNew = offset;
                if (view1 != null) {
                    heightNew = view1.getHeight();
                }
                lm.scrollToPositionWithOffset(pos, clampOffset(rv.getHeight(), heightNew));
            }
        });
    }

    /**
     * Offset from the list top that makes an item's bottom meet the list bottom, floored at 0. A
     * view of 1000 and an item of 300 give 700; an item of 1200 gives 0.
     */
    static int clampOffset(int viewHeight, int itemHeight) {
        return Math.max(0, viewHeight - itemHeight);
    }

    /**
     * Index of the last item, with 0 for empty counts: 5 gives 4 and 0 gives 0. Callers return
     * before using it when the count is 0 or less.
     */
    static int lastIndexOf(int itemCount) {
        return itemCount > 0 ? Math.max(0, itemCount - 1) : 0;
    }

    /**
     * Two posts in a row: the first jumps to the last position on the next frame. The second, a
     * frame later, calls scrollToPositionCentered to pull that item's bottom to the list's bottom
     * once it is laid out. lastIndex is captured now, so items added before the posts run are not
     * targeted.
     */
    private void scrollToLastItem(RecyclerView recyclerView,
                                  RecyclerView.Adapter<?> adapter) {
        if (recyclerView == null || adapter == null) return;

        int itemCount = adapter.getItemCount();
        if (itemCount <= 0) return;

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        final int lastIndex = lastIndexOf(itemCount);

        if (lm instanceof LinearLayoutManager) {
            final LinearLayoutManager llm = (LinearLayoutManager) lm;

            // 下一帧执行
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    llm.scrollToPosition(lastIndex);

                    // 再等 1 帧校准偏移
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollToPositionCentered(recyclerView, llm, lastIndex, 0);
                        }
                    });
                }
            });
        } else {
            // 非 LinearLayoutManager
            recyclerView.scrollToPosition(lastIndex);
        }
    }


    /**
     * 取出待处理笔记，定位其在段落中的范围
     */
    private void searchPendingNote() {
        // Takes the newest queued note and works out which text range of its paragraph the note
        // belongs to. It writes start, end, resultIndex and recordTime into the note, swaps it
        // into the paragraph's note list and calls NoteStore.removeLastNote. One note is handled
        // per call, so any others wait for the next call from onRecognitionResult or addNote. The
        // work is submitted to ObservablePool, and paragraph lookups are made under the paragraphs
        // lock.
        if (pendingNoteQueue.isEmpty()) {
            return;
        }
        ObservablePool.getInstance().submit(new nh.l_2<RecordPoint>() {
            @Override
            public void a(nh.k_2<RecordPoint> emitter) throws Exception {
                RecordPoint poll;
                if (!pendingNoteQueue.isEmpty()) {
                    // pollLast takes the most recently offered note, since offer adds at the tail.
                    poll = pendingNoteQueue.pollLast();
                    Paragraph paragraph = null;

                    synchronized (paragraphs) {
                        // A missing note or one whose paragraph index is out of range is dropped
                        // from the queue with no range.
                        if (poll == null || poll.index < 0 || poll.index >= paragraphs.size()) {
                            WzhLog.e(TAG, "searchNote: note index out of bounds, index=" + (poll != null ? poll.index : "null") + ", listSize=" + paragraphs.size());
                            return;
                        }
                        // A paragraph other than the last is complete and is copied out here. The
                        // last one is still receiving text and is handled further down while the
                        // lock is held, which is signalled by paragraph staying null.
                        if (poll.index != paragraphs.size() - 1) {
                            paragraph = paragraphs.get(poll.index);
                        }
                    }

                    if (paragraph != null) {
                        List<Sentence> sentences = paragraph.getSentences();
                        if (sentences.isEmpty()) {
                            WzhLog.e(TAG, "searchNote: paragraph sentences empty, index=" + poll.index);
                            return;
                        }
                        // Clicked at or after the paragraph's last sentence: the range runs from
                        // just past the second-to-last sentence end to the paragraph's end, marked
                        // by end -1. The note is tied to the last sentence.
                        if (poll.clickTime >= sentences.get(sentences.size() - 1).getRecordTime()) {
                            int index = NoteStore.getInstance().findSecondLastSentenceEnd(paragraph.getParaghStr());
                            poll.resultIndex = sentences.get(sentences.size() - 1).getIndex();
                            poll.recordTime = sentences.get(sentences.size() - 1).getRecordTime();
                            // -1 means no earlier sentence end was found, so the range starts at
                            // 0.
                            if (index == -1) {
                                poll.start = 0;
                            } else {
                                poll.start = index + 1;
                            }
                            poll.end = -1;

                        } else {
                            // 找出标点处于点击时间之前的句子，获取标点索引
                            int sentencePunctuationIndex = -1;
                            // Keeps the last sentence recorded at or before the click time whose
                            // content has sentence punctuation; later matches overwrite earlier
                            // ones.
                            for (int i = 0; i < paragraph.getSentences().size(); i++) {
                                Sentence s = paragraph.getSentences().get(i);
                                if (s.getRecordTime() <= poll.clickTime) {
                                    if (NoteStore.getInstance().hasSentencePunctuation(s.getContent())) {
                                        sentencePunctuationIndex = i;
                                    } else {
                                        continue;
                                    }
                                }
                            }
                            int start = 0;
                            // start becomes the total length of the sentences before that one plus
                            // the offset findFirstSentenceEnd returns inside it. For example,
                            // sentences of 5 and 7 characters before it and an offset of 3 give
                            // start 15.
                            if (sentencePunctuationIndex != -1) {
                                // 找到start
                                for (int i = 0; i <= sentencePunctuationIndex; i++) {
                                    Sentence sentence = paragraph.getSentences().get(i);
                                    if (i == sentencePunctuationIndex) {
                                        start += NoteStore.getInstance().findFirstSentenceEnd(sentence.getContent());
                                        poll.resultIndex = sentence.getIndex();
                                        poll.recordTime = sentence.getRecordTime();
                                        break;
                                    }
                                    start += sentence.getContent().length();
                                }
                            } else {
                                // No punctuated sentence at or before the click: the note is tied
                                // to the first sentence and start stays 0.
                                poll.resultIndex = sentences.get(0).getIndex();
                                poll.recordTime = sentences.get(0).getRecordTime();
                            }
                            String searchStr = paragraph.getParaghStr();
                            // start must not exceed the paragraph text's length for substring.
                            String subStr = searchStr.substring(start);
                            // Nothing left after start, so the whole paragraph becomes the range.
                            if (TextUtils.isEmpty(subStr)) {
                                poll.start = 0;
                                poll.end = paragraph.getParaghStr().length();
                            } else {
                                poll.start = start;
                                // Otherwise the range ends at the first sentence end after start,
                                // or at the paragraph's end when the rest has no punctuation.
                                if (NoteStore.getInstance().hasSentencePunctuation(subStr)) {
                                    poll.end = start + NoteStore.getInstance().findFirstSentenceEnd(subStr);
                                } else {
                                    poll.end = paragraph.getParaghStr().length();
                                }
                            }
                        }
                        List<RecordPoint> notes = paragraph.getNotes();
                        // The paragraph's copy of the note is replaced by click time; every entry
                        // with that click time is swapped for the updated note.
                        for (int i = 0; i < notes.size(); i++) {
                            if (notes.get(i).getClickTime() == poll.getClickTime()) {
                                notes.set(i, poll);
                            }
                        }
                        paragraph.setNotes(notes);
                        // NoteStore.removeLastNote is called for each note whose handling ends,
                        // whether a range was found or the retries ran out.
                        NoteStore.getInstance().removeLastNote(poll);

                        Activity fragmentActivity = activityRef.get();
                        if (fragmentActivity == null || fragmentActivity.isFinishing() || fragmentActivity.isDestroyed()) {
                            return;
                        }
                        // Both original-text adapters get a full refresh on the UI thread, so the
                        // new range shows in either orientation.
                        fragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                notifyPortraitAdapter();
                                landAdapter.notifyDataSetChanged();
                            }
                        });

                    } else synchronized (paragraphs) {
                        //提取paragraph
                        paragraph = paragraphs.get(poll.index);
                        // 找出标点处于点击时间之前的句子，获取标点索引
                        int sentencePunctuationIndex = -1;
                        // Interim sentences (type 1) are skipped because their text can still
                        // change. The last finished sentence with punctuation at or before the
                        // click time is kept.
                        for (int i = 0; i < paragraph.getSentences().size(); i++) {
                            Sentence s = paragraph.getSentences().get(i);
                            if (s.getType() != 1 && s.getRecordTime() <= poll.clickTime) {
                                if (NoteStore.getInstance().hasSentencePunctuation(s.getContent())) {
                                    sentencePunctuationIndex = i;
                                } else {
                                    continue;
                                }
                            }
                        }
                        // A punctuated sentence exists: start adds up the lengths of the sentences
                        // before it, then moves past the last sentence end inside it. The range
                        // then runs to the next sentence end in the text after that point.
                        if (sentencePunctuationIndex != -1) {
                            poll.start = 0;
                            // 找到end
                            paragraph = paragraphs.get(poll.index);
                            Paragraph newParagraph = null;
                            if (paragraph != null) {
                                newParagraph = paragraph;
                            }
                            if (newParagraph == null) {
                                newParagraph = paragraphs.get(poll.index);
                            }
                            for (int i = 0; i <= sentencePunctuationIndex; i++) {
                                Sentence sentence = paragraph.getSentences().get(i);
                                if (i == sentencePunctuationIndex) {
                                    poll.resultIndex = sentence.getIndex();
                                    poll.recordTime = sentence.getRecordTime();

                                    // end is first set to the end of this sentence. It is
                                    // overwritten below when punctuation follows, and keeps this
                                    // value on the retry path.
                                    int index = NoteStore.getInstance().findLastSentenceEnd(sentence.getContent());
                                    poll.end = poll.start + sentence.getContent().length();
                                    poll.start += index;
                                    String searchStr = newParagraph.getParaghStrWithOutMid();
                                    String subStr = searchStr.substring(poll.start);
                                    // A sentence end after start means the sentence containing the
                                    // click is finished, so the range is final.
                                    if (NoteStore.getInstance().hasSentencePunctuation(subStr)) {
                                        poll.end = NoteStore.getInstance().findFirstSentenceEnd(subStr) + poll.start;
                                        // A range starting at 0 ties the note to the paragraph's
                                        // first sentence instead.
                                        if (poll.start == 0 && !newParagraph.getSentences().isEmpty()) {
                                            poll.resultIndex = newParagraph.getSentences().get(0).getIndex();
                                            poll.recordTime = newParagraph.getSentences().get(0).getRecordTime();
                                        }
                                        List<RecordPoint> notes = newParagraph.getNotes();
                                        for (int j = 0; j < notes.size(); j++) {
                                            if (notes.get(j).getClickTime() == poll.getClickTime()) {
                                                notes.set(j, poll);
                                            }
                                        }
                                        newParagraph.setNotes(notes);
                                        NoteStore.getInstance().removeLastNote(poll);
                                    } else {

                                        // No sentence end yet, so the note goes back to the queue
                                        // after a delay. Counts are kept per click time: the first
                                        // failure stores 1, and each later failure below 20 adds
                                        // one and re-queues. The failure that finds 20 gives up
                                        // with removeLastNote, so a note is re-queued at most 20
                                        // times.
                                        Integer count = retryCounts.get(poll.getClickTime());
                                        if (count == null) {
                                            retryCounts.put(poll.getClickTime(), 1);
                                            enqueueNoteAndSave(poll);
                                        } else {
                                            if (count >= 20) {
                                                NoteStore.getInstance().removeLastNote(poll);
                                            } else {
                                                retryCounts.put(poll.getClickTime(), count + 1);
                                                enqueueNoteAndSave(poll);
                                            }
                                        }
                                    }
                                    break;
                                }
                                poll.start += sentence.getContent().length();
                            }
                            // When no change is pending, changeType is 0 and applyPreciseNotify
                            // falls back to a full notify.
                            refreshAdapterAfterChange();
                        } else {
                            //找不到分割符号
                            paragraph = paragraphs.get(poll.index);
                            // No punctuation at or before the click: the range starts at 0, and
                            // end is first the total length of all finished sentences. For
                            // example, finished sentences of 12 and 8 characters plus an interim
                            // one give end 20.
                            Paragraph newParagraph = null;
                            if (paragraph != null) {
                                newParagraph = paragraph;
                            }
                            if (newParagraph == null) {
                                newParagraph = paragraphs.get(poll.index);
                            }
                            poll.start = 0;
                            int size = paragraph.getSentences().size();
                            int endIndex = 0;
                            if (size > 0) {
                                for (int i = size - 1; i >= 0; i--) {
                                    Sentence sentence = paragraph.getSentences().get(i);
                                    if (sentence.getType() == 1) {
                                        continue;
                                    }
                                    endIndex += sentence.getContent().length();
                                }
                            }
                            poll.end = endIndex;

                            String searchStr = newParagraph.getParaghStrWithOutMid();
                            String subStr = searchStr.substring(poll.start);
                            // Same completion test as above, on the text from position 0; when it
                            // passes, the note is tied to the first sentence.
                            if (NoteStore.getInstance().hasSentencePunctuation(subStr)) {
                                poll.end = NoteStore.getInstance().findFirstSentenceEnd(subStr) + poll.start;
                                if (poll.start == 0 && !newParagraph.getSentences().isEmpty()) {
                                    poll.resultIndex = newParagraph.getSentences().get(0).getIndex();
                                    poll.recordTime = newParagraph.getSentences().get(0).getRecordTime();
                                }
                                List<RecordPoint> notes = newParagraph.getNotes();
                                for (int i = 0; i < notes.size(); i++) {
                                    if (notes.get(i).getClickTime() == poll.getClickTime()) {
                                        notes.set(i, poll);
                                    }
                                }
                                newParagraph.setNotes(notes);
                                NoteStore.getInstance().removeLastNote(poll);
                            } else {
                                // Same limit of 20, but the first failure puts the note straight
                                // back on the queue, while later ones go through the delayed path.
                                Integer count = retryCounts.get(poll.getClickTime());
                                if (count == null) {
                                    retryCounts.put(poll.getClickTime(), 1);
                                    pendingNoteQueue.offer(poll);
                                } else {
                                    if (count >= 20) {
                                        NoteStore.getInstance().removeLastNote(poll);
                                    } else {
                                        retryCounts.put(poll.getClickTime(), count + 1);
                                        enqueueNoteAndSave(poll);
                                    }
                                }
                            }
                            refreshAdapterAfterChange();
                        }
                    }
                }
            }
        });

    }


    /**
     * 精准刷新适配器（增量刷新）
     * 根据变化类型只刷新受影响的 item
     *
     * @param adapter    目标适配器
     * @param changeType 变化类型: 1=sentence变化(刷新单个), 2=newParagraph(刷新两个), 3=merge(刷新范围)
     * @param startIndex 起始索引
     * @param itemCount  刷新数量
     * @param totalCount 当前总数据量（用于越界校验）
     */
    private void applyPreciseNotify(RecyclerView.Adapter<?> adapter,
                                    int changeType, int startIndex, int itemCount, int totalCount) {
        // Nothing is notified when the list is empty. Type 2 example: paragraphs grow from 3 to 4,
        // and pendingChangeIndex was taken as 2 before the add, so item 2 is changed and item 3
        // inserted. An index of 4 or more falls back to a full notify.
        if (adapter == null || totalCount == 0) return;

        try {
            // 类型校验
            if (!isValidChangeType(changeType)) {
                // 无效的变化类型，降级到全量刷新
                adapter.notifyDataSetChanged();
                return;
            }

            // Each case checks its index against totalCount and degrades to notifyDataSetChanged
            // rather than sending a partial notify that does not match the data.
            switch (changeType) {
                case 1:
                    // sentence 变化：只刷新变化的单个 item
                    if (startIndex >= 0 && startIndex < totalCount) {
                        adapter.notifyItemChanged(startIndex);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case 2:
                    // newParagraph 变化：刷新旧段落 + 新插入的段落
                    if (startIndex >= 0 && startIndex < totalCount) {
                        adapter.notifyItemChanged(startIndex);
                        adapter.notifyItemInserted(startIndex + 1);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;

                case 3:
                    // merge 变化：批量刷新范围
                    if (startIndex >= 0 && itemCount > 0 && (startIndex + itemCount) <= totalCount) {
                        adapter.notifyItemRangeChanged(startIndex, itemCount);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;

                default:
                    // 未知类型，降级到全量刷新
                    adapter.notifyDataSetChanged();
                    break;
            }

        } catch (Exception e) {
            // 精准刷新失败，回退到全量刷新
            WzhLog.e(TAG, "applyPreciseNotify 失败，回退全量刷新: " + e.getMessage());
            adapter.notifyDataSetChanged();
        }
    }

    private void setAdapterHeight(RecordAdapter adapter, int height) {
        // Skips the setter when the footer height already matches, so unchanged values never reach
        // setFooterHeight.
        if (adapter != null && adapter.getFooterHeight() != height) {
            adapter.setFooterHeight(height);
        }
    }

    private void setTranslateAdapterHeight(ParagraphAdapter adapter, int height) {
        // Same guard for the translation adapter's empty-space height.
        if (adapter != null && adapter.getEmptyHeight() != height) {
            adapter.setEmptyHeight(height);
        }
    }

    /**
     * 检测并处理横屏底部布局（线程安全版本）
     */
    private synchronized void checkLandLayout() {
        if (paragraphs.isEmpty()) {
            return;
        }


        // Decides among three outcomes for the landscape original list. Within 10px of the end
        // turns auto-scroll on and hides the button. Otherwise auto-scroll goes off, and the
        // button shows only if the item before the last is not laid out or more than
        // bottomThreshold of it is hidden beyond the footer. The method is synchronized on the
        // controller, so two checks never interleave their flag updates.
        try {
            if (landLayout == null || landLayout.getEditTextName() == null) return;
            int paddingBottom = landAdapter.getFooterHeight();
            int needScrollRange = computeScrollRemaining(landLayout.getEditTextName());
            // This threshold is 10 raw pixels, unlike the 10dp used by the drag test in
            // portraitScrollListener.
            int threshold = 10;
            if (needScrollRange <= threshold) {
                autoScrollEnabled = true;
                showBottomBar = false;
            } else {

                // 获取 LayoutManager
                LinearLayoutManager layoutManager = (LinearLayoutManager) landLayout.getEditTextName().getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                // Position itemCount - 2 is measured, not the last adapter position.
                int lastVisiblePosition = landAdapter.getItemCount() - 2; // 倒数第二项的位置
                View lastVisibleView = layoutManager.findViewByPosition(lastVisiblePosition);
                if (lastVisibleView != null) {
                    // 获取该项可见部分的矩形
                    Rect lastVisibleRect = new Rect();
                    Rect recyclerViewRect = new Rect();
                    landLayout.getEditTextName().getGlobalVisibleRect(recyclerViewRect);
                    lastVisibleView.getGlobalVisibleRect(lastVisibleRect);
                    // The item ends above the list's bottom edge, so it is fully in view and no
                    // button is needed.
                    if (lastVisibleRect.bottom < recyclerViewRect.bottom) {
                        autoScrollEnabled = false;
                        showBottomBar = false;
                    } else {
                        // 该项未显示部分的高度（扣除底部留白）
                        int visibleHeight = lastVisibleRect.bottom - lastVisibleRect.top;
                        int totalHeight = lastVisibleView.getHeight();
                        // Example: an item 900px tall with 500px visible and a footer of 120px
                        // after dpToPx leaves 280px hidden. With bottomThreshold at 300px, no
                        // button is shown.
                        int deltaHeight = totalHeight - visibleHeight - DisplayUtil.dpToPx(paddingBottom);
                        if (deltaHeight > bottomThreshold) {
                            autoScrollEnabled = false;
                            showBottomBar = true;
                        } else {
                            autoScrollEnabled = false;
                            showBottomBar = false;
                        }
                    }
                } else {
                    // The item is not currently laid out, meaning it is scrolled out of view, so
                    // the button is shown.
                    autoScrollEnabled = false;
                    showBottomBar = true;

                }
            }
            updateBottomBarVisibility();

        } catch (Exception e) {
            WzhLog.e(TAG, "checkLayout 失败: " + e.getMessage());
        }

    }

    /**
     * 验证变化类型是否合法（边界保护）
     */
    static boolean isValidChangeType(int changeType) {
        // Only 1, 2 and 3 are precise types. 0, left by a reset or by the middle-paragraph loop in
        // applyDataWrap, makes applyPreciseNotify do a full notify.
        return changeType == 1 || changeType == 2 || changeType == 3; // 有效的类型
    }

    /**
     * 横向布局的翻译检测
     */
    private synchronized void checkLandTranslateLayout() {
        // Same three-way decision as checkLandLayout, applied to the landscape translation list
        // and its own flags. It is skipped while there is no translated text or no adapter.
        if (!translatedParagraphs.isEmpty() && translateLandAdapter != null) {
            try {
                int paddingBottom = translateLandAdapter.getEmptyHeight();
                if (landLayout == null || landLayout.getTranslateEditTextName() == null) return;
                int needScrollRange = computeScrollRemaining(landLayout.getTranslateEditTextName());
                int threshold = 10;
                if (needScrollRange <= threshold) {
                    // 已在底部附近
                    translateAutoScrollEnabled = true;
                    showTranslateBottomBar = false;
                } else {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) landLayout.getTranslateEditTextName().getLayoutManager();
                    if (layoutManager == null) return;
                    int lastVisiblePosition = translateLandAdapter.getItemCount() - 2; // 倒数第二项的位置
                    View lastVisibleView = layoutManager.findViewByPosition(lastVisiblePosition);
                    if (lastVisibleView != null) {
                        // 获取该项可见部分的矩形
                        Rect lastVisibleRect = new Rect();
                        Rect recyclerViewRect = new Rect();
                        landLayout.getTranslateEditTextName().getGlobalVisibleRect(recyclerViewRect);

                        lastVisibleView.getGlobalVisibleRect(lastVisibleRect);
                        if (lastVisibleRect.bottom < recyclerViewRect.bottom) {
                            translateAutoScrollEnabled = false;
                            showTranslateBottomBar = false;
                        } else {
                            // 该项未显示部分的高度（扣除底部留白）
                            int visibleHeight = lastVisibleRect.bottom - lastVisibleRect.top;
                            int totalHeight = lastVisibleView.getHeight();
                            int deltaHeight = totalHeight - visibleHeight - DisplayUtil.dpToPx(paddingBottom);
                            if (deltaHeight > bottomThreshold) {
                                translateAutoScrollEnabled = false;
                                showTranslateBottomBar = true;
                            } else {
                                translateAutoScrollEnabled = false;
                                showTranslateBottomBar = false;
                            }
                        }
                    } else {
                        translateAutoScrollEnabled = false;
                        showTranslateBottomBar = true;

                    }
                }
                updateBottomBarVisibility();

            } catch (Exception e) {
                WzhLog.e(TAG, "checkLayout 失败: " + e.getMessage());
            }
        }
    }

    /**
     * 更新底部栏可见性
     */
    private void updateBottomBarVisibility() {
        // One control per orientation serves both lists, so it stays visible while either flag is
        // set; both orientation layouts are updated together.
        if (showBottomBar || showTranslateBottomBar) {
            portraitLayout.prepareBottomButton();
            portraitLayout.bottomButton.setVisibility(View.VISIBLE);
            landLayout.backBottomImg.setVisibility(View.VISIBLE);
        } else {
            portraitLayout.bottomButton.setVisibility(View.GONE);
            landLayout.backBottomImg.setVisibility(View.GONE);
        }
    }


    /**
     * 检测并处理竖屏底部布局（线程安全版本）
     */
    private synchronized void checkPortraitLayout() {
        // 空列表保护 - 列表为空时不需要检测
        if (paragraphs.isEmpty()) {
            return;
        }
        if (portraitAdapter == null) return;


        // Mirror of checkLandLayout for the portrait original-text list, using the portrait
        // adapter's footer height.
        try {
            int paddingBottom = portraitAdapter.getFooterHeight();
            int needScrollRange = computeScrollRemaining(portraitLayout.getEditTextName());
            int threshold = 10;

            if (needScrollRange <= threshold) {
                autoScrollEnabled = true;
                showBottomBar = false;
            } else {

                // 获取 LayoutManager
                LinearLayoutManager layoutManager = (LinearLayoutManager) portraitLayout.getEditTextName().getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int lastVisiblePosition = portraitAdapter.getItemCount() - 2; // 倒数第二项的位置
                View lastVisibleView = layoutManager.findViewByPosition(lastVisiblePosition);
                if (lastVisibleView != null) {
                    // 获取该项可见部分的矩形
                    Rect lastVisibleRect = new Rect();
                    Rect recyclerViewRect = new Rect();
                    portraitLayout.getEditTextName().getGlobalVisibleRect(recyclerViewRect);
                    lastVisibleView.getGlobalVisibleRect(lastVisibleRect);
                    if (lastVisibleRect.bottom < recyclerViewRect.bottom) {
                        autoScrollEnabled = false;
                        showBottomBar = false;
                    } else {
                        // 该项未显示部分的高度（扣除底部留白）
                        int visibleHeight = lastVisibleRect.bottom - lastVisibleRect.top;
                        int totalHeight = lastVisibleView.getHeight();
                        int deltaHeight = totalHeight - visibleHeight - DisplayUtil.dpToPx(paddingBottom);
                        if (deltaHeight > bottomThreshold) {
                            autoScrollEnabled = false;
                            showBottomBar = true;
                        } else {
                            autoScrollEnabled = false;
                            showBottomBar = false;
                        }
                    }
                } else {
                    autoScrollEnabled = false;
                    showBottomBar = true;
                }
            }
            updateBottomBarVisibility();

        } catch (Exception e) {
            WzhLog.e(TAG, "checkLayout 失败: " + e.getMessage());
        }

    }

    /**
     * 竖屏翻译布局检测
     */
    private synchronized void checkPortraitTranslateLayout() {
        // 空列表保护 - 列表为空时不需要检测
        if (!translatedParagraphs.isEmpty() && translatePortraitAdapter != null) {
            // Mirror for the portrait translation list, using the translation adapter's
            // empty-space height as its footer.
            try {
                int paddingBottom = translatePortraitAdapter.getEmptyHeight();
                if (portraitLayout == null) return;
                int needScrollRange = computeScrollRemaining(portraitLayout.getTranslateEditTextName());
                int threshold = 10;
                if (needScrollRange <= threshold) {
                    // 已在底部附近
                    translateAutoScrollEnabled = true;
                    showTranslateBottomBar = false;
                } else {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) portraitLayout.getTranslateEditTextName().getLayoutManager();
                    if (layoutManager == null) return;
                    int lastVisiblePosition = translatePortraitAdapter.getItemCount() - 2; // 倒数第二项的位置
                    View lastVisibleView = layoutManager.findViewByPosition(lastVisiblePosition);
                    if (lastVisibleView != null) {
                        // 获取该项可见部分的矩形
                        Rect lastVisibleRect = new Rect();
                        Rect recyclerViewRect = new Rect();
                        portraitLayout.getTranslateEditTextName().getGlobalVisibleRect(recyclerViewRect);

                        lastVisibleView.getGlobalVisibleRect(lastVisibleRect);
                        if (lastVisibleRect.bottom < recyclerViewRect.bottom) {
                            translateAutoScrollEnabled = false;
                            showTranslateBottomBar = false;
                        } else {
                            // 该项未显示部分的高度（扣除底部留白）
                            int visibleHeight = lastVisibleRect.bottom - lastVisibleRect.top;
                            int totalHeight = lastVisibleView.getHeight();
                            int deltaHeight = totalHeight - visibleHeight - DisplayUtil.dpToPx(paddingBottom);
                            if (deltaHeight > bottomThreshold) {
                                translateAutoScrollEnabled = false;
                                showTranslateBottomBar = true;
                            } else {
                                translateAutoScrollEnabled = false;
                                showTranslateBottomBar = false;
                            }
                        }
                    } else {
                        translateAutoScrollEnabled = false;
                        showTranslateBottomBar = true;
                    }
                }
                updateBottomBarVisibility();

            } catch (Exception e) {
                WzhLog.e(TAG, "checkLayout 失败: " + e.getMessage());
            }
        }
    }


    /**
     * 移除横向布局的滚动监听器
     */
    public void removeLandScrollListeners() {
        // Detaches the shared listeners from the landscape lists and resets original-text
        // auto-scroll to on.
        landLayout.getEditTextName().removeOnScrollListener(portraitScrollListener);
        landLayout.getTranslateEditTextName().removeOnScrollListener(translateScrollListener);
        autoScrollEnabled = true;
    }

    /**
     * 移除纵向布局的滚动监听器
     */
    public void removePortraitScrollListeners() {
        // Portrait counterpart; it also resets original-text auto-scroll to on.
        portraitLayout.getEditTextName().removeOnScrollListener(portraitScrollListener);
        portraitLayout.getTranslateEditTextName().removeOnScrollListener(translateScrollListener);
        autoScrollEnabled = true;
    }


    private void checkScrollByOrientation() {
        // Runs the bottom check for the original-text list of the current orientation; without an
        // activity, nothing is checked.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) return;
        if (isPortrait(fragmentActivity)) {
            checkPortraitLayout();
        } else {
            checkLandLayout();
        }
    }

    /**
     * 根据横竖屏检测翻译滚动状态
     */
    private void checkLandScrollByOrientation() {
        // Same dispatch for the translation lists.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) return;
        if (isPortrait(fragmentActivity)) {
            checkPortraitTranslateLayout();
        } else {
            checkLandTranslateLayout();
        }
    }


    /**
     * 更新适配器高度。
     * <p>
     * 统一处理原文和翻译两种模式的高度设置。
     *
     * @param isTranslateMode 是否为翻译模式
     */
    private void updateHeights(boolean isTranslateMode) {
        // aiHeight is the insight cover height in dp plus 12. Translate mode fixes the
        // original-text footer at 40 and sizes the translation footer through computeCoverHeight.
        // Otherwise the footer is aiHeight but at least 285: a cover of 300dp gives 312, one of
        // 200dp gives 285.
        final int aiHeight = DisplayUtil.pxToDp(portraitLayout.getAiInsightBottomCoverHeight()) + 12;

        if (isTranslateMode) {
            // 翻译模式：设置原文与翻译适配器高度
            setAdapterHeight(portraitAdapter, 40);
            setTranslateAdapterHeight(translatePortraitAdapter, computeCoverHeight(aiHeight));
        } else {
            // 原文模式：设置原文适配器高度（最小285dp）
            setAdapterHeight(portraitAdapter, Math.max(285, aiHeight));
        }
    }

    /**
     * 关闭 RecyclerView 的 item 变化动画
     */
    private void disableItemAnimation(RecyclerView recyclerView) {
        // With change animations off, notifyItemChanged on a growing paragraph redraws in place
        // instead of cross-fading.
        if (recyclerView == null) return;
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
    }

    /**
     * 将识别结果应用到段落和句子列表中。
     *
     * @param wrap 包含识别结果的 DataWrap 对象。
     */
    private void applyDataWrap(DataWrap wrap) {
        // Must be called while holding the paragraphs lock, as onRecognitionResult does. Type "1"
        // results are interim and replace the trailing interim sentence. Other results are final:
        // they drop any interim sentence and are split on blank lines, or else on single newlines,
        // with each break starting a new paragraph. The pendingChange fields record what
        // refreshAdapterAfterChange should notify.
        String result = wrap.getResult();
        String type = wrap.getType();
        List<Sentence> sentences = currentParagraph.getSentences();
        // The interim test compares against the string "1", and Integer.parseInt below stores it
        // as type 1.
        if (String.valueOf(1).equals(type)) {
            // 临时字段：移除旧的，加入新的
            if (sentences.size() > 0 && sentences.get(sentences.size() - 1).getType() == 1) {
                sentences.remove(sentences.size() - 1);
            }
            Sentence s = new Sentence();
            s.setIndex(wrap.getResultIndex());
            s.setContent(result);
            s.setType(Integer.parseInt(type));
            s.setStartTime(wrap.getStartTime());
            s.setRecordTime(wrap.getRecordTime());
            s.setEndTime(wrap.getEndTime());
            sentences.add(s);
            // 记录待刷新信息：sentence变化，刷新最后一个段落
            pendingChangeType = 1;  // sentence 变化
            // The index is the last paragraph, the one being written.
            pendingChangeIndex = paragraphs.size() - 1;
        } else {
            // 最终字段：移除旧的临时字段
            if (sentences.size() > 0 && sentences.get(sentences.size() - 1).getType() == 1) {
                sentences.remove(sentences.size() - 1);
            }

            // Without any newline, the text becomes a plain sentence in the current paragraph.
            if (!result.contains("\n") && !result.contains("\n\n")) {
                Sentence s = new Sentence();
                s.setContent(result);
                s.setIndex(wrap.getResultIndex());
                s.setStartTime(wrap.getStartTime());
                s.setEndTime(wrap.getEndTime());
                s.setRecordTime(wrap.getRecordTime());

                sentences.add(s);
                // 最终字段更新：sentence变化
                pendingChangeType = 1;
                pendingChangeIndex = paragraphs.size() - 1;
            } else {
                String[] split = null;

                //换段逻辑
                if (result.contains("\n\n")) {
                    split = result.split("\n\n");
                } else {
                    split = result.split("\n");
                }

                // One part means the newline was trailing, as in "abc\n", because String.split
                // drops trailing empty strings. The text closes the current paragraph and a fresh
                // empty one is appended. pendingChangeIndex is read before the add, so type 2
                // marks the old index changed and the next one inserted.
                if (split.length == 1) {
                    List<Sentence> sentences1 = currentParagraph.getSentences();
                    Sentence s = new Sentence();
                    s.setContent(split[split.length - 1]);
                    s.setIndex(wrap.getResultIndex());
                    s.setStartTime(wrap.getStartTime());
                    s.setRecordTime(wrap.getRecordTime());
                    s.setEndTime(wrap.getEndTime());
                    sentences1.add(s);

                    // 创建新段落：刷新旧段落(换行) + 新插入的段落
                    pendingChangeType = 2;  // newParagraph 变化
                    pendingChangeIndex = paragraphs.size() - 1;

                    currentParagraph = new Paragraph();
                    currentParagraph.setIndex(paragraphs.size());
                    sentences = new ArrayList<>();
                    currentParagraph.setSentences(sentences);
                    paragraphs.add(currentParagraph);
                } else {
                    if (split.length >= 2) {
                        // 双段处理：需要 synchronized 保护 paragraphs 访问
                        synchronized (paragraphs) {
                            // The current paragraph is empty because a trailing newline just
                            // opened it. The first part belongs to the text before that break, so
                            // it is appended to the last sentence of the paragraph before, and the
                            // last two paragraphs are notified as a range.
                            if (sentences.isEmpty() && paragraphs.size() > 1) {
                                // 当前是新段落的首次写入，内容追加到前一段
                                Paragraph newParagraph = null;
                                if (paragraphs.size() >= 2) {
                                    newParagraph = paragraphs.get(paragraphs.size() - 2);
                                }
                                if (newParagraph != null && newParagraph.getSentences().size() > 0) {
                                    Sentence stenceLast = newParagraph.getSentences().get(newParagraph.getSentences().size() - 1);
                                    stenceLast.setContent(stenceLast.getContent() + split[0]);
                                }
                                pendingChangeType = 3;
                                pendingChangeIndex = paragraphs.size() - 2;
                                pendingChangeCount = 2;
                            } else {
                                // Otherwise the first part completes the current paragraph's last
                                // sentence, and a new paragraph opens for the rest.
                                if (!sentences.isEmpty()) {  // 二次检查
                                    Sentence stenceLast = sentences.get(sentences.size() - 1);
                                    stenceLast.setContent(stenceLast.getContent() + split[0]);
                                    // 创建新段落：merge(刷新旧的) + newParagraph(新段落)
                                    pendingChangeType = 2;  // newParagraph 变化
                                    pendingChangeIndex = paragraphs.size() - 1;

                                    currentParagraph = new Paragraph();
                                    currentParagraph.setIndex(paragraphs.size());
                                    sentences = new ArrayList<>();
                                    currentParagraph.setSentences(sentences);
                                    paragraphs.add(currentParagraph);
                                }
                            }
                        }

                        // 中间部分：每段单独成段
                        for (int k = 1; k < split.length - 1; k++) {
                            Sentence mid = new Sentence();
                            mid.setContent(split[k]);
                            mid.setStartTime(wrap.getStartTime());
                            mid.setIndex(wrap.getResultIndex());
                            mid.setRecordTime(wrap.getRecordTime());
                            mid.setEndTime(wrap.getEndTime());
                            currentParagraph.getSentences().add(mid);
                            currentParagraph = new Paragraph();
                            currentParagraph.setIndex(paragraphs.size());
                            currentParagraph.setSentences(new ArrayList<>());
                            paragraphs.add(currentParagraph);
                            pendingChangeType = 0;
                        }

                        // The last part goes into the newest paragraph, which stays open for the
                        // following text.
                        List<Sentence> sentences1 = currentParagraph.getSentences();
                        Sentence s = new Sentence();
                        s.setContent(split[split.length - 1]);
                        s.setStartTime(wrap.getStartTime());
                        s.setIndex(wrap.getResultIndex());
                        s.setRecordTime(wrap.getRecordTime());
                        s.setEndTime(wrap.getEndTime());
                        sentences1.add(s);
                    }
                }
            }
        }
    }

    private void dismissNoteList() {
        // dismissAllowingStateLoss lets this run even after the activity has saved its state. The
        // field is cleared in finally, so later calls start with no fragment even if the dismiss
        // threw.
        if (noteListFragment == null) return;
        try {
            if (noteListFragment.isAdded() || noteListFragment.getDialog() != null) {
                noteListFragment.dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            WzhLog.e(TAG, "dismiss note list fragment failed: " + e.getMessage());
        } finally {
            noteListFragment = null;
        }
    }

    private void notifyAllAdapters() {
        // Full refresh of every adapter whose list has data. Empty lists are skipped, unlike
        // forceNotifyAdapters, which refreshes every adapter that exists.
        try {
            if (portraitAdapter != null && paragraphs != null && !paragraphs.isEmpty()) {
                portraitAdapter.notifyDataSetChanged();
            }
            if (landAdapter != null && paragraphs != null && !paragraphs.isEmpty()) {
                landAdapter.notifyDataSetChanged();
            }
            if (translatePortraitAdapter != null && translatedParagraphs != null && !translatedParagraphs.isEmpty()) {
                translatePortraitAdapter.notifyDataSetChanged();
            }
            if (translateLandAdapter != null && translatedParagraphs != null && !translatedParagraphs.isEmpty()) {
                translateLandAdapter.notifyDataSetChanged();
            }
        } catch (Exception fallbackE) {
            WzhLog.e(TAG, "全量刷新也失败: " + fallbackE.getMessage());
        }
    }

    private void forceNotifyAdapters() {
        // Last-resort full refresh, used when a targeted notify threw.
        try {
            // 强制刷新竖屏原文适配器
            if (portraitAdapter != null) {
                portraitAdapter.notifyDataSetChanged();
            }

            // 强制刷新横屏原文适配器
            if (landAdapter != null) {
                landAdapter.notifyDataSetChanged();
            }

            // 强制刷新翻译适配器
            if (translatePortraitAdapter != null) {
                translatePortraitAdapter.notifyDataSetChanged();
            }

            if (translateLandAdapter != null) {
                translateLandAdapter.notifyDataSetChanged();
            }

        } catch (Exception e) {
            WzhLog.e(TAG, "强制刷新适配器失败: " + e.getMessage());
        }
    }

    private void scrollToEndStable(RecyclerView recyclerView,
                                   RecyclerView.Adapter<?> adapter) {
        // For a LinearLayoutManager this is the same two-frame sequence as scrollToLastItem. Other
        // layout managers get any fling stopped and a jump to the last position, repeated once a
        // frame later.
        if (recyclerView == null || adapter == null) return;

        int itemCount = adapter.getItemCount();
        if (itemCount <= 0) return;

        // 最后 item 的位置
        final int lastItemPosition = lastIndexOf(itemCount);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        if (layoutManager instanceof LinearLayoutManager) {
            final LinearLayoutManager llm = (LinearLayoutManager) layoutManager;

            recyclerView.post(new Runnable() {
                @Override
                public void run() {

                    // 第一次滚到底部（可能还未最终 layout）
                    llm.scrollToPosition(lastItemPosition);

                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollToPositionCentered(recyclerView, llm, lastItemPosition, 0);
                        }
                    });

                }
            });

        } else {
            // 非 LinearLayoutManager
            recyclerView.stopScroll();

            recyclerView.scrollToPosition(lastItemPosition);

            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.stopScroll();
                    recyclerView.scrollToPosition(lastItemPosition);
                }
            });
        }
    }


    private FragmentActivity getActivity() {
        // Null when the weak reference is gone or was never set.
        return activityRef != null ? activityRef.get() : null;
    }


    public void addNoteIfListShowing(RecordPoint point) {
        // Only while the note list is on screen is the note added both to allNotes and to the
        // fragment; otherwise nothing happens.
        if (noteListFragment != null && noteListFragment.isShowing()) {
            allNotes.add(point);
            noteListFragment.addLocalNote(point);
        }

    }

    public void updateNoteIfListShowing(RecordPoint point) {
        // Forwards to the same fragment method, addLocalNote, but leaves allNotes untouched.
        if (noteListFragment != null && noteListFragment.isShowing()) {
            noteListFragment.addLocalNote(point);
        }
    }

    /**
     * 检测 RecyclerView 是否需要滚动到底部。
     *
     * @param recyclerView 要检测的 RecyclerView。
     * @return 如果最后一项未完全可见则返回 true，否则返回 false。
     */
    private boolean needsScrollToBottom(RecyclerView recyclerView) {
        // The cast assumes a LinearLayoutManager, which the constructor and setupTranslateAdapters
        // install. Example: a 300px last item whose global visible rect shows 200px returns true.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) return false;

        int itemCount = layoutManager.getItemCount();
        if (itemCount == 0) return false;

        int lastVisiblePosition = itemCount - 1; // 最后一项的位置
        View lastVisibleView = layoutManager.findViewByPosition(lastVisiblePosition);

        if (lastVisibleView == null) return true; // 最后一项未渲染，需要滚动

        Rect rvRect = new Rect();
        recyclerView.getGlobalVisibleRect(rvRect);

        // 使用 getGlobalVisibleRect 获取最后一项的全局可见矩形
        Rect lastRect = new Rect();
        boolean isVisible = lastVisibleView.getGlobalVisibleRect(lastRect);
        int itemHeight = lastVisibleView.getHeight();
        // 计算最后一项的可见高度（处理部分可见的情况）
        int visibleHeight = lastRect.bottom - Math.max(rvRect.top, lastRect.top);

        // 不可见或可见高度小于 item 高度时需要滚动
        return !isVisible || visibleHeight < itemHeight;
    }

    /**
     * 计算 RecyclerView 的剩余滚动范围。
     *
     * @param recyclerView 要计算的 RecyclerView。
     * @return 剩余滚动范围，以 px 为单位。
     */
    private int computeScrollRemaining(CustomerRecycleView recyclerView) {
        // Example: range 5000, extent 1200 and offset 3790 leave 10px, which the bottom checks
        // count as being at the bottom.
        return recyclerView.computeVerticalScrollRange()
                - recyclerView.computeVerticalScrollExtent()
                - recyclerView.computeVerticalScrollOffset();
    }

    private void enqueueNote(RecordPoint poll, Long x) throws Exception {
        // Runs when the delayed re-queue fires; it puts the note back at the tail, so the next
        // searchPendingNote call picks it up first.
        pendingNoteQueue.offer(poll);

    }

    /**
     * Error action for that delayed re-queue; it does nothing.
     */
    private static void ignoreError(Throwable ignored) throws Exception {
        // Ignore error
    }

    /**
     * 延迟 1 秒后将笔记重新放回待处理队列
     */
    private void enqueueNoteAndSave(RecordPoint point) {
        // A new call keeps earlier pending re-queues, and cancelDelayedSave disposes them all.
        Disposable disposable = this.delayDisposable;
        // Only live subscriptions are moved into the composite; ones already disposed are left
        // out.
        if (disposable != null && !disposable.isDisposed()) {
            delayDisposables.add(disposable);
        }
        // Each call makes a new subscription for its own note, so several notes can be waiting to
        // return at once.
        this.delayDisposable = nh.j_2.E(1000L, TimeUnit.MILLISECONDS).Y(wh.a_2.c()).a0(1L)
                .U(tick -> enqueueNote(point, tick), error -> ignoreError(error));
    }

    /**
     * 横屏时滚动到底部
     */
    private void scheduleTranslateScroll() {
        // Posts one runnable that scrolls the landscape original-text list and, when it is visible
        // and laid out, the landscape translation list, each under its own flag and idle check.
        // Unlike scheduleRefreshScroll it is not debounced and does not consult suppressScroll.
        Runnable translateScroll = new Runnable() {
            @Override
            public void run() {
                if (autoScrollEnabled && landLayout.getEditTextName().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    if (landAdapter != null)
                        scrollToLastItem(landLayout.getEditTextName(), landAdapter);
                }
                if (translateAutoScrollEnabled && translateLandAdapter != null && landLayout.getTranslateEditTextName().getVisibility() == View.VISIBLE && landLayout.getTranslateScrollView().getHeight() != 0 && landLayout.getTranslateEditTextName().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollToLastItem(landLayout.getTranslateEditTextName(), translateLandAdapter);
                }
            }
        };
        mainHandler.post(translateScroll);
    }


    public void addLandScrollListeners() {
        landLayout.getEditTextName().addOnScrollListener(portraitScrollListener);
        landLayout.getTranslateEditTextName().addOnScrollListener(translateScrollListener);

    }

    /**
     * 将段落内容更新到原文 RecyclerView（安全版本）
     * 竖屏时直接通知适配器刷新
     */
    private void notifyPortraitAdapter() {
        // Full refresh of the portrait adapter; an empty list is logged instead.
        try {
            if (portraitAdapter != null && paragraphs != null) {
                if (paragraphs.size() > 0) {
                    // 安全的全量刷新
                    portraitAdapter.notifyDataSetChanged();
                } else {
                    WzhLog.e(TAG, "pRecordNotify: contentList 为空");
                }
            }
        } catch (Exception e) {
            WzhLog.e(TAG, "pRecordNotify 失败: " + e.getMessage());
        }
    }

    private void notifyAllAdaptersNow() {
        notifyAllAdapters();
    }

    /**
     * 防抖滚动，减少短时间内重复滚动到底部。
     */
    private void scheduleRefreshScroll() {
        // Trailing-edge debounce of 100ms: calls at 0, 50 and 120ms leave a single
        // autoScrollIfNeeded run at 220ms.
        if (pendingRefreshRunnable != null) {
            mainHandler.removeCallbacks(pendingRefreshRunnable);
        }
        pendingRefreshRunnable = new Runnable() {
            @Override
            public void run() {
                autoScrollIfNeeded();
            }
        };
        mainHandler.postDelayed(pendingRefreshRunnable, 100);
    }

    private void updateTranslateUi() {
        // Hands translatedParagraphs to both translation adapters on the UI thread, running inline
        // when already on the main looper.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        Runnable refreshRunnable = new Runnable() {
            @Override
            public void run() {
                if (translatePortraitAdapter != null) {
                    translatePortraitAdapter.setParagraphs(translatedParagraphs);
                }
                if (translateLandAdapter != null) {
                    translateLandAdapter.setParagraphs(translatedParagraphs);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            refreshRunnable.run();
        } else {
            activity.runOnUiThread(refreshRunnable);
        }
    }

    /**
     * 刷新适配器
     * 根据方向和变化类型刷新对应的适配器
     */
    private void refreshAdapterAfterChange() {
        // The pending change is copied and reset before posting, so a change applied while the
        // runnable waits is recorded afresh rather than merged. If the activity is gone, the
        // copied change is dropped. Only the adapter of the visible orientation is notified; the
        // other one catches up through the full notify in refreshForOrientation.
        int changeType = pendingChangeType;
        int changeIndex = pendingChangeIndex;
        int changeCount = pendingChangeCount;
        pendingChangeType = 0;
        pendingChangeIndex = -1;
        pendingChangeCount = 1;
        FragmentActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isPortrait = isPortrait(activity);

                    if (isPortrait) {
                        applyPreciseNotify(portraitAdapter, changeType, changeIndex, changeCount,
                                paragraphs != null ? paragraphs.size() : 0);
                    } else {
                        if (landLayout.getEditTextName().getVisibility() == View.VISIBLE) {
                            applyPreciseNotify(landAdapter, changeType, changeIndex, changeCount,
                                    paragraphs != null ? paragraphs.size() : 0);
                        }
                    }
                } catch (Exception e) {
                    WzhLog.e(TAG, "refreshAdapter 失败: " + e.getMessage());
                    forceNotifyAdapters();
                }
            }
        });
    }

    private ArrayList<RecordPoint> removeDuplicateNotes(ArrayList<RecordPoint> allNotes) {
        // Keeps the first note for each click time, in list order. In showNoteList the entries
        // from allNotes come first, so they take priority over paragraph notes with the same time.
        Set<Long> seenTimes = new HashSet<>();
        ArrayList<RecordPoint> filteredNotes = new ArrayList<>();

        for (RecordPoint note : allNotes) {
            if (seenTimes.add(note.getClickTime())) {
                filteredNotes.add(note);
            }
        }

        return filteredNotes;
    }

    /**
     * 添加竖屏布局的滚动监听器
     */
    public void addPortraitScrollListeners() {
        // Attaching these when the listeners are already present would add them a second time, so
        // refreshForOrientation removes the landscape pair first.
        portraitLayout.getEditTextName().addOnScrollListener(portraitScrollListener);
        portraitLayout.getTranslateEditTextName().addOnScrollListener(translateScrollListener);

    }

    /**
     * 处理识别结果回调
     */
    public void onRecognitionResult(DataWrap wrap) {
        // Entry point for each recognition result; empty text is ignored. A pending note is
        // searched, the result is applied under the paragraphs lock, and a change-specific refresh
        // follows. Interim results stop there. Final ones either schedule an auto-scroll or, when
        // auto-scroll is off and the list is idle, re-run the bottom check so the button reflects
        // the new length.
        if (TextUtils.isEmpty(wrap.getResult())) return;

        // 确保 currentParagraph 不为空（保护代码）
        if (currentParagraph == null) {
            currentParagraph = new Paragraph();
            currentParagraph.setIndex(paragraphs.size());
            currentParagraph.setSentences(new ArrayList<>());
            paragraphs.add(currentParagraph);
        }

        // 将识别结果应用到段落和句子列表

        searchPendingNote();
        // Locking the list's own monitor keeps searchPendingNote's locked sections from seeing a
        // half-applied result.
        synchronized (paragraphs) {
            applyDataWrap(wrap);
        }

        // 精准刷新适配器（增量刷新）

        refreshAdapterAfterChange();

        // Interim results neither scroll nor re-check the layout.
        if ("1".equalsIgnoreCase(wrap.getType())) return;

        FragmentActivity activity = getActivity();
        if (activity == null) return;

        // 自动滚动和布局检测
        if (autoScrollEnabled && !suppressScroll) {
            // 竖屏：如果 RecyclerView 空闲，滚动到底部
            if (isPortrait(activity) && portraitLayout.getEditTextName().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                scheduleRefreshScroll();
            }
            // 横屏：如果 RecyclerView 空闲，滚动到底部
            else if (!isPortrait(activity) && landLayout.getEditTextName().getVisibility() == View.VISIBLE && landLayout.getEditTextName().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                scheduleTranslateScroll();
            }
        } else {
            // 检测布局状态
            boolean isIdle = isPortrait(activity) ? portraitLayout.getEditTextName().getScrollState() == RecyclerView.SCROLL_STATE_IDLE : landLayout.getEditTextName().getVisibility() == View.VISIBLE && landLayout.getEditTextName().getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
            // When the button is already shown, the check is skipped; it is evaluated again when
            // scrolling next stops.
            if (isIdle && !showBottomBar) {
                checkScrollByOrientation();
            }
        }
    }

    /**
     * 创建笔记并添加到缓存
     *
     * @param recordInfo 录音信息
     * @param mTime      标记时间
     * @param index      段落索引
     * @param content    笔记内容
     * @return 创建的笔记对象
     */
    public RecordPoint addNote(RecordInfo recordInfo, long mTime, int index, String content) {
        // A null recordInfo returns null without creating a note. The note is created by NoteStore
        // with the record's file id, but it is attached to a paragraph, queued and indexed by
        // click time only when index names an existing paragraph. searchPendingNote then runs and,
        // since this note is the newest, handles it first.
        if (recordInfo == null) return null;
        this.recordInfo = recordInfo;

        RecordPoint pointInfo = NoteStore.getInstance().addMarkNote(recordInfo.getFileId(), mTime, index, content);

        if (pointInfo != null && index >= 0 && index < paragraphs.size()) {
            Paragraph paragraph = paragraphs.get(index);
            paragraph.getNotes().add(pointInfo);

            pendingNoteQueue.offer(pointInfo);
            notesByTime.put(pointInfo.getClickTime(), pointInfo);
        }

        searchPendingNote();
        return pointInfo;
    }

    /**
     * Set by addNote and loadNotes. When present, resetContent saves notes first, and note edits
     * set the store's file name from it.
     */
    RecordInfo recordInfo;

    /**
     * 处理翻译结果回调
     */
    public void onTranslateResult(DataWrap wrap) {
        // Both translation adapters must exist, via setupTranslateAdapters, or the result is
        // dropped. Interim text replaces the last interim sentence of the last translated
        // paragraph. Final text replaces it with a finished sentence, starting a new paragraph
        // when the existing text plus the result would reach 300 characters.
        if (translatePortraitAdapter == null || translateLandAdapter == null) return;
        String result = wrap.getTransResult();
        boolean isEnd = wrap.isTransEnd();
        synchronized (translatedParagraphs) {
            if (translatedParagraphs.isEmpty()) {
                Paragraph initParagraph = new Paragraph();
                initParagraph.setSentences(new ArrayList<>());
                translatedParagraphs.add(initParagraph);
            }
            Paragraph paragraph = translatedParagraphs.get(translatedParagraphs.size() - 1);
            List<Sentence> sentences = paragraph.getSentences();

            if (!isEnd) {
                // 替换临时翻译
                if (!sentences.isEmpty() && sentences.get(sentences.size() - 1).getType() == 1) {
                    sentences.remove(sentences.size() - 1);
                }
                Sentence tempSentence = new Sentence();
                tempSentence.setContent(result.trim());
                tempSentence.setType(1);
                sentences.add(tempSentence);
            } else {
                // 最终结果处理
                if (!sentences.isEmpty() && sentences.get(sentences.size() - 1).getType() == 1) {
                    sentences.remove(sentences.size() - 1);
                }

                int maxParagraphLength = 300;
                // Example: 280 characters of paragraph text and a 25-character result give 305, so
                // a new paragraph starts. The test uses the untrimmed result, while the stored
                // sentence is trimmed.
                if ((translatedParagraphs.get(translatedParagraphs.size() - 1).getParaghStr() + result).length() < maxParagraphLength) {
                    // 添加到当前段落
                    Sentence finalSentence = new Sentence();
                    finalSentence.setContent(result.trim());
                    finalSentence.setType(0);
                    sentences.add(finalSentence);
                } else {
                    // 创建新段落
                    Sentence newSentence = new Sentence();
                    newSentence.setContent(result.trim());
                    newSentence.setType(0);

                    List<Sentence> newSentences = new ArrayList<>();
                    newSentences.add(newSentence);

                    Paragraph newParagraph = new Paragraph();
                    newParagraph.setSentences(newSentences);
                    translatedParagraphs.add(newParagraph);
                }
            }
        }

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) return;
        // 更新适配器
        updateTranslateUi();

        // 滚动和检测
        if (!isEnd) return;

        // Only final translations scroll. In portrait, the debounced scroll runs
        // autoScrollIfNeeded, which also scrolls the original list under its own flag.
        if (translateAutoScrollEnabled) {
            // 竖屏：如果 RecyclerView 空闲，滚动到底部
            if (isPortrait(fragmentActivity) && portraitLayout.getTranslateEditTextName().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                scheduleRefreshScroll();
            }
            // 横屏：如果 RecyclerView 空闲，滚动到底部
            else if (!isPortrait(fragmentActivity) && landLayout.getTranslateEditTextName().getVisibility() == View.VISIBLE && landLayout.getTranslateEditTextName().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                scheduleTranslateScroll();
            }
        } else {
            // 检测布局状态
            boolean isIdle = isPortrait(fragmentActivity) ? portraitLayout.getTranslateEditTextName().getScrollState() == RecyclerView.SCROLL_STATE_IDLE : landLayout.getTranslateEditTextName().getVisibility() == View.VISIBLE && landLayout.getTranslateEditTextName().getScrollState() == RecyclerView.SCROLL_STATE_IDLE;
            // Skipped while either button flag is set.
            if (isIdle && !showTranslateBottomBar && !showBottomBar) {
                checkLandScrollByOrientation();
            }
        }

    }


    /**
     * 更新适配器高度
     *
     * @param isTranslateMode 是否是翻译模式
     */
    public void updateAdapterHeights(boolean isTranslateMode) {
        // Fixed footers per mode: the portrait original list gets 40 in translate mode and 285
        // otherwise. The landscape lists get 140 when the insight flow is visible and 110 when
        // not, and the portrait translation footer comes from computeCoverHeight with 269. Unlike
        // updateHeights, the setters are called even when the value is unchanged.
        if (portraitLayout == null) {
            return;
        }
        // 翻译模式和原文模式的 footer 高度不同
        if (portraitAdapter != null) {
            if (isTranslateMode) {
                // 翻译模式：footer = 40dp
                portraitAdapter.setFooterHeight(40);
            } else {
                // 原文模式：footer = 285dp
                portraitAdapter.setFooterHeight(285);
            }
        }
        if (landAdapter != null) {
            landAdapter.setFooterHeight(portraitLayout.isInsightFlowVisible() ? 140 : 110);
        }
        if (translatePortraitAdapter != null) {
            translatePortraitAdapter.setEmptyHeight(computeCoverHeight(269));
        }
        if (translateLandAdapter != null) {
            translateLandAdapter.setEmptyHeight(portraitLayout.isInsightFlowVisible() ? 140 : 110);
        }
    }

    /**
     * 重置状态并滚动到底部
     */
    public void resetAndScrollToEnd() {
        // Clears every scroll-blocking state and hides both buttons before scrolling, so the next
        // bottom check starts with auto-scroll on. It scrolls right away through
        // scrollToEndStable, collapsing the portrait app bar without animation, instead of taking
        // the scheduled path of resetScrollState.
        suppressScroll = false;
        autoScrollEnabled = true;
        translateAutoScrollEnabled = true;

        showBottomBar = false;
        showTranslateBottomBar = false;
        portraitLayout.bottomButton.setVisibility(View.GONE);
        landLayout.backBottomImg.setVisibility(View.GONE);

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) return;

        if (isPortrait(fragmentActivity)) {
            portraitLayout.getAppbar().setExpanded(false, false);
            scrollToEndStable(portraitLayout.getEditTextName(), portraitAdapter);
            if (translatePortraitAdapter != null && portraitLayout.getTranslateEditTextName().getVisibility() == View.VISIBLE && portraitLayout.getTranslateScrollView().getHeight() != 0) {
                scrollToEndStable(portraitLayout.getTranslateEditTextName(), translatePortraitAdapter);
            }
        } else {
            scrollToEndStable(landLayout.getEditTextName(), landAdapter);
            if (translateLandAdapter != null && landLayout.getTranslateEditTextName().getVisibility() == View.VISIBLE && landLayout.getTranslateScrollView().getHeight() != 0) {
                scrollToEndStable(landLayout.getTranslateEditTextName(), translateLandAdapter);
            }
        }

    }

    public void setNoteEditCallback(ProgressListener callback) {
        this.noteEditCallback = callback;
    }

    /**
     * 重置滚动状态
     */
    public void resetScrollState() {
        // Same reset as resetAndScrollToEnd, but the scroll is scheduled: debounced in portrait,
        // posted to the handler in landscape.
        suppressScroll = false;
        autoScrollEnabled = true;
        translateAutoScrollEnabled = true;

        showBottomBar = false;
        showTranslateBottomBar = false;
        portraitLayout.bottomButton.setVisibility(View.GONE);
        landLayout.backBottomImg.setVisibility(View.GONE);
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) return;
        if (isPortrait(fragmentActivity)) {
            scheduleRefreshScroll();
        } else {
            scheduleTranslateScroll();
        }
    }

    /**
     * 取消延迟订阅，释放资源 (使用RxJava)
     */
    public void cancelDelayedSave() {
        // Disposes the current delayed re-queue and, through clear, every earlier one held in the
        // composite; after clear the composite can still accept new ones.
        if (delayDisposable != null && !delayDisposable.isDisposed()) {
            delayDisposable.dispose(); // 取消订阅
        }
        delayDisposables.clear();
    }

    /**
     * 更新所有适配器的文字大小
     */
    public void setAdapterTextSize(int textSize) {
        // The original-text adapters exist from construction; the translation ones exist only
        // after setupTranslateAdapters.
        portraitAdapter.setTextSize(textSize);
        landAdapter.setTextSize(textSize);
        if (translatePortraitAdapter != null) translatePortraitAdapter.setTextSize(textSize);
        if (translateLandAdapter != null) translateLandAdapter.setTextSize(textSize);
    }

    /**
     * 根据当前方向刷新界面
     */
    public void refreshForOrientation() {
        // Moves both scroll listeners to the lists of the current orientation and fully refreshes
        // that orientation's adapters. Landscape dismisses the note list first. resetScrollState
        // at the end clears scroll blocks and schedules a scroll to the bottom.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null) return;

        // 根据新配置重置滚动监听
        if (isPortrait(fragmentActivity)) {
            removeLandScrollListeners();
            addPortraitScrollListeners();
            notifyPortraitAdapter();

            if (translatePortraitAdapter != null) {
                translatePortraitAdapter.notifyDataSetChanged();
            }
        } else {
            dismissNoteList();
            removePortraitScrollListeners();
            addLandScrollListeners();
            landAdapter.notifyDataSetChanged();

            if (translateLandAdapter != null) {
                translateLandAdapter.notifyDataSetChanged();
            }

        }
        resetScrollState();
    }

    /**
     * 设置翻译适配器
     */
    public void setupTranslateAdapters(Activity activity, boolean isTransMode) {
        // 初始化竖屏翻译适配器
        if (translatePortraitAdapter == null) {
            // Adapters and layout managers are created only once. Later calls republish the list,
            // apply the heights for the given mode and reset scrolling, and both adapters share
            // translatedParagraphs.
            portraitLayout.getTranslateEditTextName().setLayoutManager(new LinearLayoutManager(activity));
            translatePortraitAdapter = new ParagraphAdapter(activity, translatedParagraphs, 108);
            portraitLayout.getTranslateEditTextName().setAdapter(translatePortraitAdapter);
            disableItemAnimation(portraitLayout.getTranslateEditTextName());

        }
        if (translateLandAdapter == null) {
            landLayout.getTranslateEditTextName().setLayoutManager(new LinearLayoutManager(activity));
            translateLandAdapter = new ParagraphAdapter(activity, translatedParagraphs, 120);
            landLayout.getTranslateEditTextName().setAdapter(translateLandAdapter);
            disableItemAnimation(landLayout.getTranslateEditTextName());
        }
        updateTranslateUi();
        updateAdapterHeights(isTransMode);
        resetScrollState();
    }

    /**
     * 计算底部覆盖高度
     */
    private int computeCoverHeight(int aiPlayerHeight) {
        // The value passed to RecordLayoutMetrics as panelHidden is isInsightFlowVisible. Card
        // presence, tablet detection and the given height also feed the result.
        boolean panelHidden = portraitLayout.isInsightFlowVisible();

        boolean hasInsightFlowContent = portraitLayout.hasInsightCard();
        int panelHeight = RecordLayoutMetrics.getPanelHeight(
                panelHidden,
                hasInsightFlowContent,
                DeviceUtils.isTablet(portraitLayout.getContext()),
                aiPlayerHeight
        );

        return panelHeight;
    }


    /**
     * 滚动到 AI 洞察卡片
     */
    public void scrollToAiInsightCard() {
        // Portrait only, and only while the insight card is visible. Heights are recomputed once
        // the layout is ready, and the scroll is posted to the list afterwards, so
        // autoScrollIfNeeded runs in a later message than the height change.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity == null || portraitLayout == null || !isPortrait(fragmentActivity)) return;

        View aiInsightCard = portraitLayout.getAiInsightBottomCard();
        if (aiInsightCard != null && aiInsightCard.getVisibility() == View.VISIBLE) {
            portraitLayout.postWhenReady(new Runnable() {
                @Override
                public void run() {
                    FragmentActivity fragmentActivity1 = getActivity();
                    if (fragmentActivity1 == null || portraitLayout == null || !isPortrait(fragmentActivity1)) return;

                    updateHeights(portraitLayout.isTranslateMode());
                    View editTextName = portraitLayout.getEditTextName();
                    if (editTextName == null) return;
                    editTextName.post(new Runnable() {
                        @Override
                        public void run() {
                            autoScrollIfNeeded();
                        }
                    });
                }
            });
        }
    }

    public void resetContent() {
        // Order matters here. Notes are saved while recordInfo is known, and paragraph notes are
        // copied into allNotes before the clear so the note list can still show them. originalSize
        // is taken before the clear so refreshAdaptersOnUi can tell content was removed.
        // refreshAdaptersDelayed puts back one empty paragraph synchronously, so the size is 1
        // when refreshAdaptersOnUi reads it.
        if (recordInfo != null) {
            saveNotes(false);
        }

        // Nulled here and recreated by refreshAdaptersDelayed together with the fresh paragraph.
        currentParagraph = null;
        collectNotesFromParagraphs();

        int originalSize = paragraphs.size();
        paragraphs.clear();

        refreshAdaptersDelayed();
        translatedParagraphs.clear();
        refreshAdaptersOnUi(originalSize);
        updateTranslateUi();
        autoScrollEnabled = true;
        translateAutoScrollEnabled = true;
        showBottomBar = false;
        showTranslateBottomBar = false;

        portraitLayout.bottomButton.setVisibility(View.GONE);
        landLayout.backBottomImg.setVisibility(View.GONE);
        // The app bar is expanded again for the empty transcript.
        portraitLayout.getAppbar().setExpanded(true);
    }

    /**
     * 关闭笔记列表 Fragment
     */
    public void dismissNoteListFragment() {
        dismissNoteList();
    }

    /**
     * 获取最后一个文字段落位置
     */
    public int getLastParagraphIndex() {
        // Returns 0 for an empty list, so the note list's time provider gets a non-negative index.
        return paragraphs.isEmpty() ? 0 : paragraphs.size() - 1;
    }

    /**
     * 获取当前时间戳
     */
    public long getCurrentTime() {
        return timeSource.getTimestamp();
    }

    public boolean isPortrait(Context context) {

        // Any orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * 检查笔记列表 Fragment 是否正在显示
     */
    public boolean isNoteListShowing() {
        return noteListFragment != null && noteListFragment.isShowing();
    }

    /**
     * 防抖调度：notifyDataSetChanged 最多每 100ms 执行一次
     */
    @SuppressLint("NotifyDataSetChanged")
    public void scheduleNotifyAdapters() {
        // Throttle with a trailing call. A call at least 100ms after the last run notifies at
        // once, while a call inside the window replaces any waiting runnable with one 100ms later.
        // Example: calls at 0, 30 and 60ms notify at 0 and then once at 160ms.
        long now = System.currentTimeMillis();
        if (now - lastNotifyTime < 100) {
            if (pendingNotifyRunnable != null) {
                mainHandler.removeCallbacks(pendingNotifyRunnable);
            }
            pendingNotifyRunnable = new Runnable() {
                @Override
                public void run() {
                    lastNotifyTime = System.currentTimeMillis();
                    notifyAllAdaptersNow();
                    pendingNotifyRunnable = null;
                }
            };
            mainHandler.postDelayed(pendingNotifyRunnable, 100);
        } else {
            lastNotifyTime = now;
            notifyAllAdaptersNow();
        }
    }

    /**
     * Filled by loadNotes, resetContent and addNoteIfListShowing. It can hold duplicates and
     * deleted notes, which showNoteList filters out.
     */
    public List<RecordPoint> allNotes = new ArrayList<>();

    public void loadNotes(List<RecordPoint> notes, RecordInfo recordInfo) {
        // A null recordInfo keeps the previous one; notes are appended without de-duplication.
        if (recordInfo != null) {
            this.recordInfo = recordInfo;
        }
        if (notes != null && notes.size() > 0) {
            allNotes.addAll(notes);
        }
    }

    /**
     * 立即保存笔记到 NoteStore
     */
    public void flushNotes() {
        saveNotes(true);
    }

    /**
     * 保存笔记到 NoteStore，并取消延迟订阅
     *
     * @param saveRightAway 是否立即保存
     */
    public void saveNotes(boolean saveRightAway) {
        // Cancelling the delayed re-queues after recycleNote means notes still waiting for a range
        // do not return to the queue.
        NoteStore.getInstance().recycleNote(null, saveRightAway);
        cancelDelayedSave();
    }

    /**
     * 打开笔记列表（使用指定的段落索引和时间）
     *
     * @param note 指定高亮的笔记
     * @param idx  段落索引
     * @param tms  时间戳
     */
    public void showNoteListAt(RecordPoint note, int idx, Long tms, boolean suppressScroll, boolean forceKeyboardAtBottom) {
        this.pendingIndex = idx;
        this.pendingTime = tms;

        showNoteList(note, new TimeIndexProvider() {
            @Override
            public TimeAndIndex getTimeIndex() {
                TimeAndIndex timeAndIndex = new TimeAndIndex();
                // Either field being set is enough, so an index with time -1 still takes this
                // branch.
                if (pendingIndex != -1 || pendingTime != -1) {
                    timeAndIndex.setTime(pendingTime);
                    timeAndIndex.setIndex(pendingIndex);
                    timeAndIndex.setClickBottom(true);
                    // 用完重置：之后的回调走 getCurrentTime() 分支
                    pendingIndex = -1;
                    pendingTime = -1L;
                } else {
                    // 使用当前时间和最后段落索引
                    timeAndIndex.setTime(getCurrentTime());
                    timeAndIndex.setIndex(getLastParagraphIndex());
                    timeAndIndex.setClickBottom(false);
                }
                return timeAndIndex;
            }
        }, suppressScroll, forceKeyboardAtBottom);
    }

    /**
     * 打开笔记列表（核心方法）
     * <p>
     * 1. 收集所有笔记（allNotes + paragraphs[].getNotes()）
     * 2. 过滤已删除的笔记 → removeDuplicateNotes 去重
     * 3. 根据 click 定位当前高亮笔记在列表中的位置
     * 4. 创建 NoteListFragment 并设置回调（编辑、删除、关闭）
     * 5. 显示 NoteListFragment
     *
     * @param click                用户点击的笔记，用于高亮定位
     * @param provider             时间/段落索引提供者
     * @param suppressScroll       是否抑制自动滚动
     * @param forceKeyboardAtBottom 是否强制键盘停在底部
     */
    public void showNoteList(RecordPoint click, TimeIndexProvider provider, boolean suppressScroll, boolean forceKeyboardAtBottom) {
        // The local list shadows the field. Deleted notes are left out of both sources before
        // de-duplication.
        ArrayList<RecordPoint> allNotes = new ArrayList<>();
        for (int i = 0; i < this.allNotes.size(); i++) {
            if (!this.allNotes.get(i).isDeleted()) allNotes.add(this.allNotes.get(i));
        }

        for (int i = 0; i < paragraphs.size(); i++) {
            if (paragraphs.get(i) != null && paragraphs.get(i).getNotes() != null && paragraphs.get(i).getNotes().size() > 0) {
                for (int k = 0; k < paragraphs.get(i).getNotes().size(); k++) {
                    if (!paragraphs.get(i).getNotes().get(k).isDeleted()) {
                        allNotes.add(paragraphs.get(i).getNotes().get(k));
                    }

                }
            }
        }

        dismissNoteList();

        ArrayList<RecordPoint> filteredNotes = removeDuplicateNotes(allNotes);

        // Without a clicked note, the index stays -1 and nothing is highlighted.
        int highlightIndex = -1;
        if (click != null) {
            // 未找到时定位到第一项
            highlightIndex = 0;
            for (int i = 0; i < filteredNotes.size(); i++) {
                if (filteredNotes.get(i).getClickTime() == click.clickTime) {
                    highlightIndex = i;
                    break;
                }
            }
        }
        // 根据参数记录是否在本次展示中抑制自动滚动
        this.suppressScroll = suppressScroll;
        noteListFragment = NoteListFragment.newLocalInstance(filteredNotes, highlightIndex, true, false, forceKeyboardAtBottom);


        noteListFragment.setTimeProvider(provider);
        noteListFragment.setListener(new NoteListFragment.NoteActionListener() {
            @Override
            public void saveLocalNote(RecordPoint point, String content, int cursorPosition, long time) {
                ProgressListener callback = noteEditCallback;
                if (callback != null) {
                    // A null point means new text typed in the list, which goes to
                    // noteEditCallback. While that callback is unset, neither new text nor edits
                    // are saved.
                    if (point == null) {
                        callback.onUpdate(content, cursorPosition, time);
                    } else {
                        // 内容有改动
                        long currentTime = System.currentTimeMillis();
                        point.setChangeTime(currentTime);
                        // The entry in notesByTime with the same click time receives the new
                        // change time and text as well.
                        RecordPoint recordPoint1 = notesByTime.get(point.getClickTime());
                        if (recordPoint1 != null) {
                            recordPoint1.setChangeTime(currentTime);
                            recordPoint1.setText(point.text);
                        }

                        if (recordInfo != null) {
                            NoteStore.getInstance().setFileName(recordInfo.getFileId());
                        }
                        NoteStore.getInstance().saveNote(point);
                        scheduleNotifyAdapters();

                        // 上报编辑笔记
                        IDataUtils.onEvent(getActivity(), "H030023","H03");
                    }
                }

            }

            /**
             * 笔记关闭回调：恢复自动滚动
             */
            @Override
            public void dismiss() {
                // 笔记关闭后恢复自动滚动
                RecordViewController.this.suppressScroll = false;
            }

            @Override
            public void saveParagraphNote(int start, int start2, Paragraph paragraph, String finalNewText) {
            }

            /**
             * 笔记删除回调
             * <p>
             * 1. 从 notesByTime 中查找笔记并标记 deleted=true
             * 2. 清除 portraitAdapter 中该笔记的行渲染缓存
             * 3. 从 NoteStore 中删除
             * 4. 更新笔记状态
             * 5. 通知所有适配器刷新UI
             */
            @Override
            public void deleteLocalNote(RecordPoint point) {
                try {
                    // The store delete and the refresh run even when the note was never indexed in
                    // notesByTime.
                    RecordPoint recordPoint1 = notesByTime.get(point.getClickTime());
                    if (recordPoint1 != null) {
                        recordPoint1.setDeleted(true);

                        if (portraitAdapter != null) {
                            portraitAdapter.removeLineCache(recordPoint1.getClickTime());

                        }
                        notesByTime.remove(point.getClickTime());
                    }
                    NoteStore.getInstance().deleteNote(point);

                    // 更新笔记状态
                    portraitLayout.updateNoteState();
                    scheduleNotifyAdapters();
                } catch (Exception e) {
                    WzhLog.e(TAG, "删除笔记失败: " + e.getMessage());
                }
            }

            @Override
            public void onLocalNoteClick(long time) {

            }

            @Override
            public void saveNetStyleNote(RspStyle.ParagraphStyles styles, String label) {

            }

            @Override
            public void deleteNetStyleNote(RspStyle.ParagraphStyles styles) {

            }

            @Override
            public boolean isTranslating() {
                return false;
            }
        });
        noteListFragment.setCancelable(true);
        FragmentActivity fragmentActivity = getActivity();
        // The fragment is shown only with a live, non-finishing activity and when the fragment
        // manager check returns false. Otherwise the field is cleared, so isNoteListShowing
        // reports false.
        if (fragmentActivity != null && !fragmentActivity.isFinishing() && !fragmentActivity.getSupportFragmentManager().i()) {
            noteListFragment.show(fragmentActivity.getSupportFragmentManager(), "noteListFragment");
        } else {
            noteListFragment = null;
        }
    }

    /**
     * 打开笔记列表（使用当前时间和最后段落索引）
     *
     * @param note                 指定高亮的笔记
     * @param suppressScroll       是否抑制自动滚动
     * @param forceKeyboardAtBottom 是否强制键盘停在底部
     */
    public void showNoteListAtCurrentTime(RecordPoint note, boolean suppressScroll, boolean forceKeyboardAtBottom) {

        // Unlike showNoteListAt, this provider reports the current time and last paragraph on
        // every call and never sets the bottom-click flag.
        showNoteList(note, new TimeIndexProvider() {
            @Override
            public TimeAndIndex getTimeIndex() {
                TimeAndIndex timeAndIndex = new TimeAndIndex();
                timeAndIndex.setTime(getCurrentTime());
                timeAndIndex.setIndex(getLastParagraphIndex());
                return timeAndIndex;
            }
        }, suppressScroll, forceKeyboardAtBottom);
    }

    public void closeNoteEditor() {
        // Calls showKeyboard on the visible list; when no list is showing, nothing happens.
        if (noteListFragment != null && noteListFragment.isShowing()) {
            noteListFragment.showKeyboard();
        }
    }

}
