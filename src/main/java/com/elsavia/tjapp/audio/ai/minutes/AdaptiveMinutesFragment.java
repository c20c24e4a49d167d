/*
 * Shows AI-generated minutes as Markdown blocks in a RecyclerView, either set whole through
 * setText or streamed in with appendStreamText and closed with markInputEnd. Streamed text waits
 * in pendingBuffer, and drainBuffer moves it into fullText one character or one table row at a
 * time every 24 ms. Each step reparses the whole text with MarkdownParser and updates the adapter.
 * After each update, a generation-checked chain of posted runnables scrolls the enclosing
 * NestedScrollView to the bottom, unless a touch has paused following and the user has not come
 * back to the bottom. Inline spans become colored clickable text and trailing reference icons, and
 * their taps reach the host's MarkdownListener through internalCallback. The state code 0 to 3
 * picks the loading, content or error panel, and text, buffer and state are held in fields that
 * outlive onDestroyView.
 */
package com.elsavia.tjapp.audio.ai.minutes;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ai.AiChapterOverviewEmptyViewNew;
import com.elsavia.tjapp.audio.ai.MarkupConverter;
import com.elsavia.tjapp.audio.ai.RegionNameNormalizer;
import com.elsavia.tjapp.entity.ai.AdaptiveSummary;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.markdown.InlineSpan;
import app.markdown.MarkdownBlock;
import app.markdown.MarkdownListener;
import app.markdown.MarkdownParser;
import app.markdown.RichTextHelper;

public class AdaptiveMinutesFragment extends Fragment {

    private static final int linkColor = Color.parseColor("#1E64FF");

    /**
     * Captures the first number of each item or range in a reference target: "3-5,7" yields 3 and
     * 7, and the 4 and 5 inside the range are not listed.
     */
    private static final Pattern referencePattern = Pattern.compile("(\\d+)(?:-\\d+)?");

    // 0 = loading, 1 = streaming, 2 = done, 3 = error
    private int state = 0;

    /**
     * Content handed to setText before the views exist; processPending applies it from
     * onCreateView.
     */
    private String pendingText;

    private RecyclerView contentList;

    private View loadingView;

    /**
     * Host listener; the adapter never receives it directly, only through internalCallback.
     */
    private MarkdownListener spanCallback;

    private MarkdownAdapter adapter;

    private AiChapterOverviewEmptyViewNew errorView;

    private MarkdownParser parser;

    private NestedScrollView scrollView;

    /**
     * All drain, typing-retry and debounce runnables are posted here so they run on the UI thread
     * and can be removed by instance.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Gate shared by the typing and scroll chain. typeNext captures its counter as a generation,
     * resetState and a touch down bump it, and setLockedFlag feeds it the isAtBottom result;
     * together these decide whether auto-scroll steps still run.
     */
    private final FlagGate typewriter = new FlagGate();

    /**
     * Holds the generation for the deferred smooth scroll that refineRunnable runs; cancelPending
     * clears it.
     */
    private final PendingValue scrollScheduler = new PendingValue();

    /**
     * Every character shown so far. It is the whole input to each parse and is kept across
     * onDestroyView, so a new view can redraw it.
     */
    private final StringBuilder fullText = new StringBuilder();

    private final StringBuilder pendingBuffer = new StringBuilder();

    /**
     * The runnables are kept as fields because removeCallbacks matches by instance; a fresh method
     * reference would not cancel what was posted earlier.
     */
    private final Runnable typeRunnable = this::drainBuffer;

    private final Runnable typeTickRunnable = this::typeNextTick;

    private final Runnable refineRunnable = this::scrollToNextItem;

    private final Runnable autoScrollRunnable = this::onAutoScrollEnd;

    private RetryListener retryListener;

    private StateListener stateListener;

    private LongPressListener longPressListener;

    /**
     * Set by the host through setVisible; while it is false, hasContent is false, so typing
     * scrolls stop retrying.
     */
    private boolean visible = false;

    /**
     * True from a touch down until 120 ms pass with no further touch end or scroll movement, when
     * onAutoScrollEnd clears it.
     */
    private boolean touching;

    /**
     * True while a drainBuffer pass is posted or running; it keeps scheduleFlush from starting a
     * second drain loop.
     */
    private boolean streaming;

    /**
     * Set by markInputEnd and cleared by new streamed text. When drainBuffer empties the buffer
     * while this is set, finishStream runs.
     */
    private boolean inputEnded;

    private String errorMessage;

    public interface StateListener {

        void onStateChanged(int state);
    }

    public interface RetryListener {

        void onRetry();
    }

    /**
     * Receives the point of a long press reported by the adapter.
     */
    public interface LongPressListener {

        void onLongPress(Point point);
    }

    public AdaptiveMinutesFragment() {
    }

    /**
     * Builds the view, then catches it up with whatever arrived while no view existed. Without
     * network it goes straight to the error state; otherwise the stored state picks the visible
     * panel. Existing fullText is redrawn, a setText held in pendingText is applied (replacing
     * that text), and a buffer saved by onDestroyView resumes draining. The scroll parent is
     * looked up in a post because the root is not yet attached to its ancestors here.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final long createStartMs = SystemClock.elapsedRealtime();
        final long inflateStartMs = SystemClock.elapsedRealtime();
        View root = inflater.inflate(R.layout.fragment_adaptive_minutes, container, false);
        final long inflateMs = SystemClock.elapsedRealtime() - inflateStartMs;

        contentList = root.findViewById(R.id.rv_content);
        loadingView = root.findViewById(R.id.loading_view);
        errorView = root.findViewById(R.id.error_view);
        errorView.setListener(this::onRetry);
        final long setupStartMs = SystemClock.elapsedRealtime();
        setupRecycler();
        final long setupRecyclerMs = SystemClock.elapsedRealtime() - setupStartMs;
        root.post(this::attachScrollListener);

        parser = new MarkdownParser();

        if (!NetworkUtils.isNetworkConnected()) {
            state = 3;
            showErrorState("文字纪要生成失败");
        } else {
            updateVisibility(state);
        }
        if (fullText.length() > 0) {
            renderParsed(false, false);
        }
        processPending();
        if (pendingBuffer.length() > 0) {
            scheduleFlush();
        }
        return root;
    }

    /**
     * Tears down view-bound state but keeps the unflushed stream. resetState empties pendingBuffer
     * and inputEnded, so both are saved first and put back; this lets onCreateView resume draining
     * and still finish the stream. fullText and state are not touched.
     */
    @Override
    public void onDestroyView() {
        String buffered = pendingBuffer.toString();
        boolean ended = inputEnded;
        resetState();
        pendingBuffer.append(buffered);
        inputEnded = ended;
        detachScrollListener();
        super.onDestroyView();
        contentList = null;
        loadingView = null;
        errorView = null;
        adapter = null;
        parser = null;
    }

    /**
     * The adapter is given internalCallback again, never the host listener, so the URL opening and
     * null checks in internalCallback still apply.
     */
    public void setCallback(MarkdownListener callback) {
        spanCallback = callback;
        if (adapter != null) {
            adapter.setTheme(internalCallback);
        }
    }

    /**
     * Routes taps from spans and the adapter to the host listener. Taps without a label are passed
     * on as the labelled variant with a null label, and image taps become onLinkTapWithLabel.
     * Plain links open here and are then also reported. Media taps open the type value as a URL
     * only when no host listener is set, and timestamp taps are dropped.
     */
    private final MarkdownListener internalCallback = new MarkdownListener() {
        @Override
        public void onTap(String refIds) {
            onTapWithLabel(refIds, null);
        }

        @Override
        public void onImageTap(String ref) {
            onLinkTapWithLabel(ref, null);
        }

        @Override
        public void onLinkTap(String text, String url) {
            openUrl(url);
            if (spanCallback != null) {
                spanCallback.onLinkTap(text, url);
            }
        }

        @Override
        public void onTapWithLabel(String refIds, String text) {
            if (spanCallback != null) {
                spanCallback.onTapWithLabel(refIds, text);
            }
        }

        @Override
        public void onNoteTap(String noteId) {
            if (spanCallback != null) {
                spanCallback.onNoteTap(noteId);
            }
        }

        @Override
        public void onMediaTap(String type, String source) {
            if (spanCallback != null) {
                spanCallback.onMediaTap(type, source);
            } else if (!TextUtils.isEmpty(type)) {
                openUrl(type);
            }
        }

        @Override
        public void onLinkTapWithLabel(String label, String url) {
            if (spanCallback != null) {
                spanCallback.onLinkTapWithLabel(label, url);
            }
        }

        @Override
        public void onTimestampTap(String text, long timeMs) {
        }
    };

    /**
     * Any exception from building or starting the ACTION_VIEW intent is swallowed, for example
     * when no activity can handle the URI, so a bad link does nothing.
     */
    private void openUrl(String url) {
        if (TextUtils.isEmpty(url) || getActivity() == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Nested scrolling is off so the outer NestedScrollView does the scrolling that isAtBottom and
     * doScroll inspect; touches on the list are also fed to handleTouch.
     */
    private void setupRecycler() {
        final long adapterStartMs = SystemClock.elapsedRealtime();
        adapter = new MarkdownAdapter(getContext());
        adapter.setTheme(internalCallback);
        adapter.setLongPressListener(this::onLongPress);
        contentList.setLayoutManager(new LinearLayoutManager(getContext()));
        contentList.setNestedScrollingEnabled(false);
        contentList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        contentList.setAdapter(adapter);
        contentList.setNestedScrollingEnabled(false);
        contentList.setOnTouchListener(this::onRecyclerTouch);
    }

    /**
     * Returns false so the list still handles the event after handleTouch has seen it.
     */
    private boolean onRecyclerTouch(View v, MotionEvent event) {
        handleTouch(event);
        return false;
    }

    /**
     * Long presses are ignored while loading (state 0).
     */
    private void onLongPress(Point point) {
        if (longPressListener != null && state != 0) {
            longPressListener.onLongPress(point);
        }
    }

    public void setLongPressListener(LongPressListener listener) {
        longPressListener = listener;
    }

    /**
     * A touch down stops auto-follow. It drops a pending end check and any deferred scroll, and it
     * calls lockAndIncrement on the gate so that scroll steps already in flight fail their
     * generation check. Lifting or cancelling schedules onAutoScrollEnd 120 ms later, and further
     * scrolling in onScrollChanged pushes that back.
     */
    private void handleTouch(MotionEvent event) {
        if (event == null) {
            return;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                mainHandler.removeCallbacks(autoScrollRunnable);
                cancelPending();
                typewriter.lockAndIncrement();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mainHandler.removeCallbacks(autoScrollRunnable);
                mainHandler.postDelayed(autoScrollRunnable, 120);
                break;
            default:
                break;
        }
    }

    /**
     * Walks up the parent chain and returns the nearest NestedScrollView, or null once a parent
     * that is not a View is reached.
     */
    private NestedScrollView findScrollParent(View view) {
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            if (parent instanceof NestedScrollView) {
                return (NestedScrollView) parent;
            }
        }
        return null;
    }

    /**
     * Called often, from scheduleTyping, scheduleScroll and setVisible, so it returns early when
     * the parent is unchanged and unhooks an old parent before hooking a new one.
     */
    private void attachScrollListener() {
        if (contentList == null) {
            return;
        }
        NestedScrollView found = findScrollParent(contentList);
        if (found == null || found == scrollView) {
            return;
        }
        detachScrollListener();
        scrollView = found;
        scrollView.setOnTouchListener(this::onScrollTouch);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
    }

    /**
     * Also cancels the end-of-touch check and the deferred scroll and clears touching, so nothing
     * scheduled against the old parent runs later.
     */
    private void detachScrollListener() {
        mainHandler.removeCallbacks(autoScrollRunnable);
        cancelPending();
        touching = false;
        if (scrollView == null) {
            return;
        }
        scrollView.setOnTouchListener(null);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) null);
        scrollView = null;
    }

    private boolean onScrollTouch(View v, MotionEvent event) {
        handleTouch(event);
        return false;
    }

    /**
     * While the user moves the content, each change recomputes the follow flag and restarts the
     * 120 ms quiet timer, so a fling keeps touching true until it settles. Changes with no
     * vertical movement, and auto-scrolls made with no touch, are ignored.
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldX, int oldY) {
        if (!touching || scrollY == oldY) {
            return;
        }
        updateAutoScroll();
        mainHandler.removeCallbacks(autoScrollRunnable);
        mainHandler.postDelayed(autoScrollRunnable, 120);
    }

    /**
     * Follow resumes only if the user left the content at the bottom.
     */
    private void onAutoScrollEnd() {
        touching = false;
        updateAutoScroll();
    }

    private void updateAutoScroll() {
        typewriter.setLockedFlag(isAtBottom());
    }

    /**
     * Counts as the bottom when the child's bottom is within 2 px of the visible bottom edge. With
     * scrollY 1000, height 800 and bottom padding 0 the edge is 1800, so a child bottom of 1802
     * counts and 1803 does not. No scroll parent, or no child, also counts as the bottom.
     */
    private boolean isAtBottom() {
        if (scrollView == null || scrollView.getChildCount() == 0) {
            return true;
        }
        View child = scrollView.getChildAt(0);
        int bottom = scrollView.getScrollY() + scrollView.getHeight() - scrollView.getPaddingBottom();
        return child.getBottom() - bottom <= 2;
    }

    public void setStateChangeListener(StateListener listener) {
        stateListener = listener;
    }

    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    /**
     * The listener hears every call, but panels switch only once the views exist; onCreateView
     * applies the stored state later.
     */
    public void setState(int state) {
        this.state = state;
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
        if (loadingView == null) {
            return;
        }
        updateVisibility(state);
    }

    public void setSummary(AdaptiveSummary summary) {
        if (summary == null || summary.getAiResult() == null) {
            return;
        }
        setText(summary.getAiResult());
    }

    /**
     * An empty message falls back to the fixed failure text; showError reads it when state 3 is
     * applied.
     */
    public void showErrorState(String message) {
        errorMessage = StringPicks.firstNonEmpty(message, "文字纪要生成失败");
        setState(3);
    }

    /**
     * Clears the stream, the text and the list items and returns to loading; unlike setText, it
     * also drops a held pendingText.
     */
    public void reset() {
        resetState();
        pendingText = null;
        fullText.setLength(0);
        if (adapter != null) {
            adapter.clearItems();
        }
        setState(0);
    }

    /**
     * Replaces all text at once and marks it done. Before the views exist the content is held in
     * pendingText instead. resetState discards streamed text still in pendingBuffer, and a null
     * content gives an empty list.
     */
    public void setText(String content) {
        if (!isReady()) {
            pendingText = content;
            return;
        }
        resetState();
        fullText.setLength(0);
        if (content != null) {
            fullText.append(content);
        }
        setState(2);
        renderParsed(false, false);
    }

    /**
     * The first chunk moves loading to streaming, and any new chunk cancels an earlier
     * markInputEnd so the stream stays open.
     */
    public void appendStreamText(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (state == 0) {
            setState(1);
        }
        inputEnded = false;
        pendingBuffer.append(text);
        scheduleFlush();
    }

    /**
     * Finishes at once only when no drain is running and nothing is buffered; otherwise
     * drainBuffer calls finishStream after the last chunk.
     */
    public void markInputEnd() {
        inputEnded = true;
        if (!streaming && pendingBuffer.length() == 0) {
            finishStream();
        }
    }

    public int getState() {
        return state;
    }

    /**
     * Builds copyable text from fullText with Markdown and reference markers removed. Code fences
     * are removed before the converter runs. The later replacements keep an order that matters:
     * images go before links are unwrapped, so "![a](b)" does not leave "!a"; table separator rows
     * go before rows are unwrapped, so they vanish instead of leaving dashes; and double-star bold
     * goes before single-star italic. Pipes become spaces, <br> becomes a newline, several Unicode
     * spaces become plain spaces, and runs of three or more newlines shrink to one blank line.
     */
    public String getPlainText() {
        String text = RegionNameNormalizer.normalizeRegionName(fullText.toString());
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return MarkupConverter.toPlainText(text.replaceAll("(?s)```[^`]*```", ""))
                .replaceAll("!\\[[^\\]]*]\\([^)]*\\)", "")
                .replaceAll("\\[([^\\]]*)]\\([^)]*\\)", "$1")
                .replaceAll("\\[ref:[^\\]]*]", "")
                .replaceAll("\\[笔记\\d+(?:、\\d+)*]", "")
                .replaceAll("\\[\\d+(?:[,，-]\\d+)*]", "")
                .replaceAll("(?m)^#{1,6}\\s+", "")
                .replaceAll("(?m)^\\|[\\s|:-]+\\|\\s*$", "")
                .replaceAll("(?m)^\\|(.+)\\|\\s*$", "$1")
                .replaceAll("\\|", " ")
                .replaceAll("(?m)^[-*+]\\s+", "")
                .replaceAll("(?m)^\\d+\\.\\s+", "")
                .replaceAll("(?m)^>\\s*", "")
                .replaceAll("(?m)^[-*]{3,}\\s*$", "")
                .replaceAll("\\*{2}([^*].*?)\\*{2}", "$1")
                .replaceAll("_{2}([^_].*?)_{2}", "$1")
                .replaceAll("\\*([^*]+)\\*", "$1")
                .replaceAll("_([^_]+)_", "$1")
                .replaceAll("`([^`]*)`", "$1")
                .replaceAll("(?i)<br\\s*/?>", "\n")
                .replaceAll("(?i)&nbsp;", " ")
                .replace('\u00A0', ' ')
                .replace('\u2007', ' ')
                .replace('\u202F', ' ')
                .replace('\u3000', ' ')
                .replaceAll("\n{3,}", "\n\n")
                .trim();
    }

    /**
     * Reparses all of fullText each time, not just the new chunk. With preserve set, the list goes
     * to updateItems with the animate flag, as for streamed chunks; otherwise setItems replaces
     * everything. Without a view it does nothing.
     */
    private void renderParsed(boolean preserve, boolean animate) {
        final long startMs = SystemClock.elapsedRealtime();
        if (adapter == null || parser == null) {
            return;
        }
        List<MarkdownBlock> items = parseText(RegionNameNormalizer.normalizeRegionName(fullText.toString()));
        if (preserve) {
            adapter.updateItems(items, animate);
            return;
        }
        adapter.setItems(items, animate);
    }

    private List<MarkdownBlock> parseText(String raw) {
        if (parser == null) {
            return new ArrayList<>();
        }
        final long startMs = SystemClock.elapsedRealtime();
        List<MarkdownBlock> items = parser.parseBlocks(raw);
        fillSpans(items);
        return items;
    }

    /**
     * Only blocks of types 0, 1, 2, 3 and 7 that carry spans get their text replaced by the built
     * spannable; other blocks keep what the parser set. The plain text passed along becomes the
     * label of that block's reference icons.
     */
    private void fillSpans(List<MarkdownBlock> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (MarkdownBlock item : items) {
            if (item == null || item.getSpans() == null || item.getSpans().isEmpty()) {
                continue;
            }
            int type = item.getType();
            if (type == 0
                    || type == 1
                    || type == 2
                    || type == 3
                    || type == 7) {
                item.setText(buildSpannable(item.getSpans(), extractPlainText(item)));
            }
        }
    }

    /**
     * While streaming is true, further appends only add to the buffer that the running loop
     * already reads.
     */
    private void scheduleFlush() {
        if (streaming) {
            return;
        }
        streaming = true;
        mainHandler.post(typeRunnable);
    }

    /**
     * Moves one chunk from pendingBuffer to fullText per pass, every 24 ms. Outside a table row a
     * chunk is one character; inside one it is the rest of the row, so a row appears whole. When
     * the buffer empties, the loop stops and, if markInputEnd was called, the stream is finished.
     */
    private void drainBuffer() {
        if (pendingBuffer.length() == 0) {
            streaming = false;
            if (inputEnded) {
                finishStream();
            }
            return;
        }
        String snapshot = fullText.toString() + pendingBuffer;
        int count = Math.min(pendingBuffer.length(), computeChunkSize(snapshot));
        String chunk = pendingBuffer.substring(0, count);
        pendingBuffer.delete(0, count);
        appendText(chunk, true);
        if (pendingBuffer.length() > 0) {
            mainHandler.postDelayed(typeRunnable, 24);
            return;
        }
        streaming = false;
        if (inputEnded) {
            finishStream();
        }
    }

    /**
     * Redraws the whole list without animation, then runs one more scroll to the bottom.
     */
    private void finishStream() {
        setState(2);
        renderParsed(false, false);
        scheduleTyping();
    }

    /**
     * The text is appended, the list is updated in place with chunkMode as the animate flag, and a
     * scroll to the new end is scheduled.
     */
    private void appendText(String chunk, boolean chunkMode) {
        if (state == 0) {
            setState(1);
        }
        if (TextUtils.isEmpty(chunk)) {
            return;
        }
        fullText.append(chunk);
        renderParsed(true, chunkMode);
        scheduleTyping();
    }

    /**
     * Any queued retry tick is dropped first. If the gate's tryAcquire refuses, a retry is posted
     * every 32 ms for as long as there is content; otherwise typeNext runs now.
     */
    private void scheduleTyping() {
        attachScrollListener();
        mainHandler.removeCallbacks(typeTickRunnable);
        boolean hasDisplay = canDisplay();
        if (!typewriter.tryAcquire(hasDisplay)) {
            if (hasContent()) {
                mainHandler.postDelayed(typeTickRunnable, 32);
            }
            return;
        }
        typeNext();
    }

    /**
     * Retry tick: the same as scheduleTyping, but it asks the gate through tryConsume.
     */
    private void typeNextTick() {
        if (!typewriter.tryConsume(canDisplay())) {
            if (hasContent()) {
                mainHandler.postDelayed(typeTickRunnable, 32);
            }
            return;
        }
        typeNext();
    }

    /**
     * Takes a new generation from the gate. Each later step of this chain compares against it and
     * stops once a touch, a reset or a newer pass has moved the counter.
     */
    private void typeNext() {
        int generation = typewriter.incrementAndGet();
        scrollToBottomDelayed(generation);
    }

    private void scrollToBottomDelayed(int generation) {
        if (!typewriter.matchesCounter(generation)) {
            return;
        }
        contentList.post(() -> scrollAfterTyping(generation));
    }

    /**
     * If the list has not been laid out or has no height yet, the gate is handed tryAcquire(false)
     * and a retry tick is posted in 32 ms. Otherwise the list jumps to its last item before the
     * outer view is moved.
     */
    private void scrollAfterTyping(int generation) {
        if (!typewriter.matchesCounter(generation)) {
            return;
        }
        if (!canDisplay()) {
            typewriter.tryAcquire(false);
            mainHandler.postDelayed(typeTickRunnable, 32);
            return;
        }
        contentList.scrollToPosition(adapter.getItemCount() - 1);
        scheduleScroll(generation, false, true);
    }

    /**
     * Runs the outer scroll in a post so it sees the layout from the latest update. recover makes
     * the generation check apply; smooth marks a second or deferred pass. With no scroll parent,
     * nothing scrolls.
     */
    private void scheduleScroll(int generation, boolean smooth, boolean recover) {
        attachScrollListener();
        if (scrollView == null) {
            return;
        }
        scrollView.post(() -> doScroll(recover, generation, smooth));
    }

    /**
     * Stops when the list cannot display or has no content, or when recover is set and the
     * generation is stale. When BoolLogic.andNot(streaming, smooth) holds, the scroll is deferred
     * to scheduleScrollFinish. Otherwise both the list and the outer view go to the bottom, and a
     * first pass schedules a second one 32 ms later so content laid out after the first pass is
     * also reached.
     */
    private void doScroll(boolean recover, int generation, boolean smooth) {
        boolean versionOk = !recover || typewriter.matchesCounter(generation);
        boolean displayed = canDisplay();
        boolean hasContent = hasContent();
        if (!versionOk || !displayed || !hasContent) {
            return;
        }
        if (BoolLogic.andNot(streaming, smooth)) {
            scheduleScrollFinish(generation);
            return;
        }
        contentList.scrollToPosition(adapter.getItemCount() - 1);
        scrollView.fullScroll(NestedScrollView.FOCUS_DOWN);
        if (!smooth) {
            scrollView.postDelayed(() -> scrollLater(generation), 32);
        }
    }

    private void scrollLater(int generation) {
        scheduleScroll(generation, true, true);
    }

    /**
     * Deferred pass: it takes the stored generation and scrolls without the generation check,
     * since recover is false.
     */
    private void scrollToNextItem() {
        if (!scrollScheduler.isSet()) {
            return;
        }
        scheduleScroll(scrollScheduler.take(), true, false);
    }

    /**
     * If scrollScheduler refuses the generation, nothing new is posted; otherwise the deferred
     * pass runs 48 ms later.
     */
    private void scheduleScrollFinish(int generation) {
        if (!scrollScheduler.offer(generation)) {
            return;
        }
        mainHandler.postDelayed(refineRunnable, 48);
    }

    private void cancelPending() {
        mainHandler.removeCallbacks(refineRunnable);
        scrollScheduler.clear();
    }

    /**
     * Stops the drain loop and typing retries, cancels deferred scrolls, bumps the gate's counter
     * so scroll steps already posted fail their check, and empties the stream buffer. fullText is
     * left as it is.
     */
    private void resetState() {
        mainHandler.removeCallbacks(typeRunnable);
        mainHandler.removeCallbacks(typeTickRunnable);
        cancelPending();
        typewriter.increment();
        pendingBuffer.setLength(0);
        streaming = false;
        inputEnded = false;
    }

    /**
     * Returns how many buffered characters the next pass may move. If the line that fullText
     * currently ends on starts with "|", the chunk runs up to and including the next newline in
     * the buffer, or up to 12 characters if none has arrived yet. Example: fullText "intro\n|" and
     * buffer "a|b|\n|c" give start 7 and a newline at 11, so 5 characters, "a|b|\n", move at once.
     * Right after a newline the current line is empty, so the opening "|" of a row still moves
     * alone.
     */
    private int computeChunkSize(String snapshot) {
        if (TextUtils.isEmpty(snapshot)) {
            return 1;
        }
        int start = Math.min(fullText.length(), snapshot.length());
        String prefix = snapshot.substring(0, start);
        String line = prefix.substring(Math.max(0, prefix.lastIndexOf('\n') + 1));
        if (line.startsWith("|")) {
            int lineEnd = snapshot.indexOf('\n', start);
            if (lineEnd >= start) {
                return Math.max(1, lineEnd + 1 - start);
            }
            return Math.min(12, snapshot.length() - start);
        }
        return 1;
    }

    /**
     * pendingText is cleared first so that setText, now that the view is ready, applies the text
     * instead of storing it again.
     */
    private void processPending() {
        if (isReady() && pendingText != null) {
            String value = pendingText;
            pendingText = null;
            setText(value);
        }
    }

    /**
     * Streaming and done share the content panel; codes outside 0 to 3 leave all panels as they
     * are.
     */
    private void updateVisibility(int state) {
        switch (state) {
            case 0:
                loadingView.setVisibility(View.VISIBLE);
                contentList.setVisibility(View.GONE);
                errorView.setVisibility(View.GONE);
                break;
            case 1:
            case 2:
                loadingView.setVisibility(View.GONE);
                contentList.setVisibility(View.VISIBLE);
                errorView.setVisibility(View.GONE);
                break;
            case 3:
                loadingView.setVisibility(View.GONE);
                contentList.setVisibility(View.GONE);
                showError();
                errorView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Runs only in state 3 with an error view, as checked through StringPicks.equalsIfFlag, and
     * shows the stored message or the fixed failure text under a divider with 12 dp top padding.
     */
    private void showError() {
        if (!StringPicks.equalsIfFlag(state, 3, errorView != null)) {
            return;
        }
        errorView.setErrorDividerVisibility(true, true);
        errorView.setErrorPadding(0, DisplayUtil.dpToPx(12.0F), 0, 0);
        errorView.setErrorState(StringPicks.firstNonEmpty(errorMessage, "文字纪要生成失败"));
    }

    /**
     * Without a connection, only a toast is shown. With a connection and a retry listener, the
     * fragment returns to loading before the host retries; with no listener, nothing changes.
     */
    private void onRetry() {
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.postShortCustomToast(ResourceUtils.getString(R.string.net_error));
            return;
        }
        if (retryListener != null) {
            setState(0);
            retryListener.onRetry();
        }
    }

    /**
     * True only while adapter, parser and list all exist, which is between onCreateView and
     * onDestroyView.
     */
    private boolean isReady() {
        return adapter != null && parser != null && contentList != null;
    }

    /**
     * Auto-scroll may run only when the gate reports unlocked, the host has set visible, and the
     * list is shown and has items.
     */
    private boolean hasContent() {
        if (!typewriter.isUnlocked() || !visible) {
            return false;
        }
        if (contentList == null || !contentList.isShown()) {
            return false;
        }
        return adapter != null && adapter.getItemCount() > 0;
    }

    /**
     * The list must also have been laid out with a nonzero height, or scrolling it would have no
     * effect.
     */
    private boolean canDisplay() {
        return hasContent() && contentList.isLaidOut() && contentList.getHeight() > 0;
    }

    private boolean isBusy() {
        return (state == 1) || streaming || pendingBuffer.length() > 0;
    }

    /**
     * When the page becomes visible, the scroll parent is rehooked and the follow flag recomputed.
     * If streaming is still in progress and there is content, a typing scroll restarts, since
     * hasContent blocked it while the page was hidden.
     */
    public void setVisible(boolean isVisibleToUser) {
        visible = isVisibleToUser;
        if (!isVisibleToUser) {
            return;
        }
        attachScrollListener();
        updateAutoScroll();
        if (isBusy()) {
            if (hasContent()) {
                scheduleTyping();
            }
            return;
        }
        updateAutoScroll();
    }

    /**
     * Makes a separate mutated copy of the icon on each call so icons do not share drawable state;
     * with no intrinsic size it becomes a 14 dp square. Returns null without a context.
     */
    private Drawable getBulletDrawable() {
        if (getContext() == null) {
            return null;
        }
        Drawable source = getContext().getResources().getDrawable(R.drawable.icon_suyuan_txt);
        if (source == null) {
            return null;
        }
        Drawable bullet = source.getConstantState() != null
                ? source.getConstantState().newDrawable(getResources()).mutate()
                : source.mutate();
        int width = bullet.getIntrinsicWidth();
        int height = bullet.getIntrinsicHeight();
        if (width <= 0 || height <= 0) {
            width = dp(14);
            height = width;
        }
        bullet.setBounds(0, 0, width, height);
        return bullet;
    }

    /**
     * Converts dp to pixels by display density, truncating: 14 dp at density 2.75 gives 38 px.
     */
    private int dp(int value) {
        if (getResources() == null) {
            return value;
        }
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * Non-empty spans are appended in order. Reference numbers from type 1 targets are collected
     * so that all icons come after the text. A null or empty span list gives empty text.
     */
    private CharSequence buildSpannable(List<InlineSpan> spans, String plainText) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (spans == null || spans.isEmpty()) {
            return builder;
        }
        List<String> refIds = new ArrayList<>();
        for (InlineSpan span : spans) {
            if (span == null || TextUtils.isEmpty(span.getText())) {
                continue;
            }
            // type 1 segments are rendered as trailing reference icons
            if (span.getType() == 1) {
                refIds.addAll(extractNumbers(span.getTarget()));
                continue;
            }
            appendSegment(builder, span);
        }
        appendBullets(builder, refIds, plainText);
        return builder;
    }

    /**
     * Bold and italic are separate StyleSpans so both can apply. Span types 1 to 5 also get the
     * link color and a TypedSpan that routes the tap; other types stay plain text.
     */
    private void appendSegment(SpannableStringBuilder builder, InlineSpan span) {
        int start = builder.length();
        builder.append(span.getText());
        int end = builder.length();
        if (span.isBold()) {
            builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (span.isItalic()) {
            builder.setSpan(new StyleSpan(Typeface.ITALIC), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        switch (span.getType()) {
            case 1:
                applySpan(builder, start, end,
                        new TypedSpan(span, LinkType.TEXT_SUBSCRIPT));
                break;
            case 2:
                applySpan(builder, start, end,
                        new TypedSpan(span, LinkType.NOTE_SUBSCRIPT));
                break;
            case 3:
                applySpan(builder, start, end,
                        new TypedSpan(span, LinkType.REF_SUBSCRIPT));
                break;
            case 4:
                applySpan(builder, start, end, new TypedSpan(span, LinkType.TIMESTAMP));
                break;
            case 5:
                applySpan(builder, start, end, new TypedSpan(span, LinkType.LINK));
                break;
            default:
                break;
        }
    }

    /**
     * Each reference becomes one space character carrying the icon and a ReferenceSpan, with a
     * plain space between icons, so two references append three characters: icon, gap, icon.
     * Without a drawable the space stays clickable but shows no icon.
     */
    private boolean appendBullets(SpannableStringBuilder builder, List<String> refIds, String plainText) {
        if (refIds.isEmpty()) {
            return false;
        }
        for (int i = 0; i < refIds.size(); ++i) {
            if (i > 0) {
                builder.append(' ');
            }
            int start = builder.length();
            builder.append(' ');
            int end = builder.length();
            Drawable drawable = getBulletDrawable();
            if (drawable != null) {
                builder.setSpan(new DrawableSpan(drawable), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            builder.setSpan(new ReferenceSpan(refIds.get(i), plainText), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return true;
    }

    /**
     * Lists the leading number of every match in order, keeping duplicates; null or empty input
     * gives an empty list.
     */
    private List<String> extractNumbers(String text) {
        List<String> values = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return values;
        }
        Matcher matcher = referencePattern.matcher(text);
        while (matcher.find()) {
            values.add(matcher.group(1));
        }
        return values;
    }

    private void applySpan(SpannableStringBuilder builder, int start, int end, ClickableSpan span) {
        builder.setSpan(new ForegroundColorSpan(linkColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Removes the same three reference marker forms that getPlainText drops: [ref:...], [笔记n、m]
     * and numeric lists such as [1,2-3] or [4，5].
     */
    private String stripReferences(String source) {
        if (TextUtils.isEmpty(source)) {
            return "";
        }
        return source.replaceAll("\\[ref:[^\\]]*]", "")
                .replaceAll("\\[笔记\\d+(?:、\\d+)*]", "")
                .replaceAll("\\[\\d+(?:[,，-]\\d+)*]", "");
    }

    /**
     * Uses the block's raw content with reference markers removed when there is any; otherwise it
     * joins the span texts, leaving out types 1 and 3. The result is the label a reference icon
     * reports on tap.
     */
    private String extractPlainText(MarkdownBlock item) {
        if (item == null) {
            return "";
        }
        if (!TextUtils.isEmpty(item.getContent())) {
            return stripReferences(item.getContent()).trim();
        }
        if (item.getSpans() == null || item.getSpans().isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (InlineSpan span : item.getSpans()) {
            if (span == null || TextUtils.isEmpty(span.getText())) {
                continue;
            }
            if (span.getType() == 1 || span.getType() == 3) {
                continue;
            }
            builder.append(span.getText());
        }
        return builder.toString().trim();
    }

    private enum LinkType {
        LINK,
        TEXT_SUBSCRIPT,
        NOTE_SUBSCRIPT,
        REF_SUBSCRIPT,
        TIMESTAMP
    }

    /**
     * The link type chosen in appendSegment picks the internalCallback method, and the span's
     * target is what gets reported. Timestamps are the exception: they report the text and its
     * parsed time.
     */
    private final class TypedSpan extends ClickableSpan {

        private final InlineSpan segment;

        private final LinkType type;

        private TypedSpan(InlineSpan segment, LinkType type) {
            this.segment = segment;
            this.type = type;
        }

        @Override
        public void onClick(View widget) {
            switch (type) {
                case TIMESTAMP:
                    internalCallback.onTimestampTap(segment.getText(), RichTextHelper.parseTimeToMillis(segment.getText()));
                    break;
                case REF_SUBSCRIPT:
                    internalCallback.onTap(segment.getTarget());
                    break;
                case NOTE_SUBSCRIPT:
                    internalCallback.onNoteTap(segment.getTarget());
                    break;
                case TEXT_SUBSCRIPT:
                    internalCallback.onImageTap(segment.getTarget());
                    break;
                case LINK:
                    internalCallback.onLinkTap(segment.getText(), segment.getTarget());
                    break;
                default:
                    break;
            }
        }

        /**
         * All types use the link color; only plain links are underlined.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(linkColor);
            ds.setUnderlineText(type == LinkType.LINK);
        }
    }

    /**
     * Centers its drawable on the middle of the text instead of resting it on the baseline.
     */
    private static final class DrawableSpan extends ImageSpan {

        private DrawableSpan(Drawable drawable) {
            super(drawable, ALIGN_BASELINE);
        }

        /**
         * y is the baseline and ascent is negative, so y + (ascent + descent) / 2 is the middle of
         * the text. With ascent -28, descent 8 and a 14 px icon, the middle is y - 10 and the
         * icon's top is y - 17.
         */
        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();
            canvas.save();
            Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
            canvas.translate(x, y + (metricsInt.ascent + metricsInt.descent) / 2 - drawable.getBounds().height() / 2);
            drawable.draw(canvas);
            canvas.restore();
        }

        /**
         * Reports the drawable's width. When metrics are requested, it makes the line's ascent and
         * descent span the icon around the same middle: ascent -28 and descent 8 give a center of
         * -10, so a 14 px icon sets ascent to -17 and descent to -3.
         */
        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end,
                Paint.FontMetricsInt fm) {
            Rect bounds = getDrawable().getBounds();
            if (fm != null) {
                Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
                int center = metricsInt.ascent + (metricsInt.descent - metricsInt.ascent) / 2;
                fm.top = fm.ascent = center - bounds.height() / 2;
                fm.bottom = fm.descent = center + bounds.height() / 2;
            }
            return bounds.right;
        }
    }

    /**
     * Reports its reference number, with the block's plain text as the label, through
     * onTapWithLabel.
     */
    private final class ReferenceSpan extends ClickableSpan {

        private final String reference;

        private final String text;

        private ReferenceSpan(String refId, String text) {
            reference = refId;
            this.text = text;
        }

        @Override
        public void onClick(@NonNull View view) {
            internalCallback.onTapWithLabel(reference, text);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(false);
        }
    }
}
