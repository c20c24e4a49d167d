/*
 * Shows a chat-style list that mixes AI insights, pushed through a ViewModel shared across the
 * activity, with user questions whose answers stream back over HTTP and appear one character at a
 * time. Insights that arrive while an answer is streaming wait in pendingInsights and are added
 * once that answer finishes or is stopped. Each question bumps requestToken, and every network
 * callback checks its captured token through isStaleRequest before it changes the answer.
 * Auto-scrolling to the newest item goes through a TriggerGate and a SequenceCounter, which user
 * touches and drags disable or move. Keyboard height reports pass through ConfirmHideState and a
 * delayed check before the input panel is hidden.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ai.ask.AskStreamResponse;
import com.elsavia.tjapp.customui.ChapterEmptyView;
import com.elsavia.tjapp.entity.ChatQuestion;
import com.elsavia.tjapp.entity.InsightFavorRequestDTO;
import com.elsavia.tjapp.entity.InsightFavorResponse;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ScrollOffsetUtils;
import com.elsavia.tjapp.utils.ConfirmHideState;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import com.iflytek.common.log.WzhLog;

import app.cleanup.ChatQuestionManager;

import io.reactivex.Observer;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.BufferedSource;

import retrofit2.Response;

/**
 * Callers set rttId, header time, user name and listeners, then drive visibility with
 * setVisibleState. The stream reader thread sends its results back through mainHandler rather than
 * touching views itself.
 */
public class AiRecordInsightFragment extends Fragment {

    /**
     * Panel of up to three suggested questions. It gets the same translation as chatInputView when
     * the keyboard opens, and its overlap with the list is counted when the last item is aligned.
     */
    private View suggestionsView;
    /**
     * Scrim shown together with the input bar while asking. Tapping it closes the keyboard.
     */
    private View focusScrimView;

    /**
     * Recording id sent with every question and favor request. Asking, favoring and positive
     * feedback are all skipped while it is empty.
     */
    private String rttId;
    private CloseListener closeListener;
    private InsightListener insightListener;

    /** AI 消息列表（外观 + 提问各自独立，按时间轴排列） */
    private final List<ChatItem> chatItems = new ArrayList<>();
    private RecyclerView recyclerView;
    private AiMeetingAdapter adapter;
    private TextView aiTextView;
    private ImageView askIconView;
    private View triggerView;
    /**
     * Bottom input bar. It is visible only when canShowInput holds; otherwise triggerView is the
     * entry point.
     */
    private ChatInputView chatInputView;

    private View startButton;
    private ChapterEmptyView emptyView;
    /**
     * Together these two flags decide whether the start button, trigger, list and hint are
     * visible. setVisibleState redraws only when either one changes.
     */
    private boolean isActive;
    private boolean isAskEnabled;
    // Fragment 是否处于 onStart 与 onStop 之间
    private boolean isStarted;
    // 是否处于键盘弹起状态
    private boolean keyboardShown;

    private LinearLayoutManager layoutManager;

    // 当前 AI 问答任务
    private Disposable requestDisposable;
    /**
     * Kept here so that the adapter built in onViewCreated receives the latest value, even if it
     * was set before the view existed.
     */
    private long headerTime;
    /**
     * Question item that is currently receiving an answer. It is null whenever no answer is
     * streaming, and typewriterStep returns at once while it is null.
     */
    private ChatBean currentQa = null;
    /**
     * True from startQaRequest until the answer is finished or stopped. While it is true, new
     * questions and the input panel are refused, and incoming insights go to pendingInsights.
     */
    private boolean isQaStreaming;
    /**
     * Milliseconds between revealed characters. An answer of 40 buffered characters therefore
     * takes about one second to appear.
     */
    private static final int TYPEWRITER_DELAY = 25;
    // 记录上一次优先展示的问答所在位置，用于键盘收起后恢复外观列表位置
    private int anchorPosition = -1;
    /**
     * Pixel distance of the anchor item's top from the list's top padding. It is restored together
     * with anchorPosition.
     */
    private int scrollOffset;
    // 当用户提问中触发列表滚动时，需要在键盘收起后优先滚到底部
    private boolean pendingScroll;
    // 判断列表是否在滚动，用于触发滚动到底部
    private boolean isScrolling;
    // Fragment 是否对用户可见
    private boolean userVisibleHint = true;
    /**
     * Number of characters of answerBuffer already shown. It only grows until the buffer is
     * cleared for the next answer or a stop.
     */
    private int revealedLength = 0;
    /**
     * Set once the stream ends, fails or is stopped. The typewriter ends the answer only when this
     * is set and every buffered character has been revealed.
     */
    private boolean streamFinished = false;
    /**
     * Raised only while stopStreaming runs, and passed into the stale check for in-flight
     * callbacks.
     */
    private boolean isFullScreen;

    /**
     * Set by the first appended insight and cleared by showInactiveState.
     */
    private boolean hasReceivedInsight;

    // 将上游新返回的外观先缓存起来，并在当前问答结束后成功提交进列表
    private final List<InsightBean> pendingInsights = new ArrayList<>();
    /**
     * Typewriter steps, keyboard confirmation, suggestion animations and stream results all run on
     * this main-thread handler. The stored Runnables let removeCallbacks cancel them again.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Held in one field so that removeCallbacks cancels exactly the pending step.
     */
    private final Runnable typewriterTask = this::typewriterStep;
    /**
     * Full answer text received so far. typewriterStep reveals it gradually, and server messages
     * or error text replace its whole contents.
     */
    private final StringBuilder answerBuffer = new StringBuilder();
    // 是否已注册键盘高度监听
    private boolean hasKeyboardListener;
    // 推荐问题入场动画任务，销毁视图时统一移除
    private final List<Runnable> animationTasks = new ArrayList<>();

    // 埋点事件类别
    private static final String TRACK_TYPE = "AIR";
    private String userName = "";

    /**
     * Decides whether new content may auto-scroll the list. It is disabled by touches and drags
     * and is re-enabled only when the list is back at the bottom.
     */
    private final TriggerGate triggerGate = new TriggerGate();
    /**
     * Each posted scroll takes a token from this counter and checks it with matchesCount before it
     * runs. Touches, drags, resets and teardown increment the counter, so scrolls queued before
     * them are compared against a value that has moved.
     */
    private final SequenceCounter sequenceCounter = new SequenceCounter();
    /**
     * Turns raw keyboard heights into actions: a show, or a hide that must be confirmed after a
     * delay.
     */
    private final ConfirmHideState confirmHideState = new ConfirmHideState();

    /**
     * Runs 120 ms after a hide signal to check the real keyboard state.
     */
    private final Runnable keyboardConfirmTask = this::confirmKeyboardHidden;

    /**
     * Recorded when a question is submitted and reused by stopStreaming, so the stop event carries
     * the source of the question being stopped.
     */
    private int questionSource = 1; // 1=主动输入, 2=词卡推荐

    /**
     * Bumped by each new question, each stop, deactivation and view teardown, and compared with
     * the copy each callback captured. It is volatile because the stream reader thread reads it.
     */
    private volatile int requestToken;

    /**
     * Asks the adapter to redraw the item with this sequence number. It does nothing before the
     * view exists or after it is destroyed.
     */
    public void refreshItem(String seqNo) {
        if (adapter != null) {
            adapter.refreshItemBySeq(seqNo);
        }
    }

    /**
     * Plays a 200 ms fade-in and a slide up from 20 dp below, both started at the same moment. It
     * is skipped once the fragment is no longer attached.
     */
    private void fadeInView(View v) {
        if (!isAdded() || isDetached()) {
            return;
        }

        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 0f, 1f);
        alpha.setDuration(200);

        ObjectAnimator slide = ObjectAnimator.ofFloat(
                v,
                "translationY",
                DisplayUtil.dpToPx(20f), // 向上出现的距离
                0f
        );
        slide.setDuration(200);

        alpha.start();
        slide.start();
    }

    /**
     * 供外部刷新数据
     */
    public void resetAndRefresh() {
        // Bumping the counter and resetting the gate drops any queued scroll and re-arms
        // auto-follow, so the posted call below can follow the newest item again.
        sequenceCounter.increment();
        triggerGate.reset();

        if (isAdded() && recyclerView != null && adapter != null) {
            // Posted so the scroll runs after the layout pass caused by the refreshed data.
            recyclerView.post(this::maybeScrollToBottom);
        }
    }

    /**
     * 设置外观列表的交互监听，目前负责把点赞事件转发给外层处理
     */
    public void setInsightListener(InsightListener listener) {
        this.insightListener = listener;
    }

    /**
     * Stores the new flags even before the view exists, and onViewCreated applies them then. Later
     * calls redraw only when a flag actually changed.
     */
    public void setVisibleState(boolean active, boolean askEnabled) {
        // 记录可见状态变化，用于决定是否展示外观列表和输入交互
        boolean stateChanged = isActive != active || isAskEnabled != askEnabled;
        isActive = active;
        isAskEnabled = askEnabled;
        if (!stateChanged || recyclerView == null) {
            return;
        }
        if (active) {
            showActiveState();
        } else {
            showInactiveState();
        }
    }

    public void setCloseListener(CloseListener listener) {
        this.closeListener = listener;
    }

    public void setUserName(String userName) {
        // Null is stored as an empty string, so every tracking event still carries a name value.
        this.userName = userName == null ? "" : userName;
    }

    public void setHeaderTime(long headerTime) {
        // Forwarded at once if the adapter exists; otherwise onViewCreated passes the stored value
        // when it builds the adapter.
        this.headerTime = headerTime;
        if (adapter != null) {
            adapter.setHeaderTime(headerTime);
        }
    }

    public void setRttId(String rttId) {
        this.rttId = rttId;
        WzhLog.e("dev", "传递了参数" + rttId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ai_meeting, container, false);
    }

    @Override
    public void onDestroy() {
        // Without the listener, canShowInput is false afterwards, which blocks questions, the
        // input panel and insight appends.
        insightListener = null;
        super.onDestroy();
    }

    /**
     * Tears down everything tied to the view but keeps chatItems, so a recreated view starts idle
     * with no request, tasks or anchor.
     */
    @Override
    public void onDestroyView() {
        // 取消正在进行的问答，避免残留回调或网络请求
        requestToken++;
        // The token bump above makes posted stream results fail the stale check, and disposing
        // ends the subscription itself.
        if (requestDisposable != null) {
            requestDisposable.dispose();
            requestDisposable = null;
        }
        isQaStreaming = false;
        isFullScreen = false;
        streamFinished = false;
        revealedLength = 0;
        answerBuffer.setLength(0);
        // The question item came from the adapter, so its streaming flag is turned off before the
        // fragment drops its reference.
        if (currentQa != null) {
            currentQa.setStreaming(false);
        }
        Activity activity = getActivity();
        // Removes the window keyboard listener that onViewCreated registered with this view's
        // suggestion TextViews. Clearing hasKeyboardListener lets the next onViewCreated register
        // a new one.
        if (activity != null) {
            KeyboardUtils.removeKeyboardListener(activity.getWindow());
        }
        hasKeyboardListener = false;
        // 移除键盘确认任务，避免Fragment销毁后继续执行
        mainHandler.removeCallbacks(keyboardConfirmTask);
        // 移除打字机任务
        mainHandler.removeCallbacks(typewriterTask);
        // 重置键盘状态机
        confirmHideState.reset();
        // 使所有事件中的滚动在执行前被丢弃
        sequenceCounter.increment();
        currentQa = null;

        // Pending staggered fade-ins hold suggestion views, so they are removed before the views
        // are released.
        for (Runnable task : animationTasks) {
            mainHandler.removeCallbacks(task);
        }
        animationTasks.clear();
        // Held insights are discarded rather than added, because no adapter is left to receive
        // them.
        pendingInsights.clear();
        pendingScroll = false;

        // With the views and adapter nulled, every method guarded by a null check does nothing
        // until the view is recreated.
        recyclerView = null;
        adapter = null;
        layoutManager = null;
        chatInputView = null;
        triggerView = null;
        startButton = null;
        askIconView = null;
        focusScrimView = null;
        suggestionsView = null;
        emptyView = null;
        aiTextView = null;
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // isStarted tells setUserVisibleHint whether it may scroll yet. A fragment that became
        // visible while stopped scrolls here on its next start instead.
        isStarted = true;
        if (userVisibleHint) {
            maybeScrollToBottom();
        }
    }

    @Override
    public void onStop() {
        isStarted = false;
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recyclerView);

        aiTextView = view.findViewById(R.id.tv_ai);

        ImageView img_close_big = view.findViewById(R.id.img_close_big);
        if (img_close_big != null) {
            img_close_big.setOnClickListener(this::onCloseClick);
        }
        layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemViewCacheSize(4);
        // Any finger-down on the list moves the counter and turns off auto-follow before the
        // gesture is known to be a drag. Returning false leaves the event to the list.
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    sequenceCounter.increment();
                    triggerGate.disable();
                }
                return false;
            }
        });
        // Size changes, such as those caused by the keyboard or the input bar, go to
        // onLayoutChange, which restores the anchor or follows the bottom.
        recyclerView.addOnLayoutChangeListener(
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        onLayoutChange(v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
        );
        // The adapter is given the fragment's chatItems list and the header time stored so far.
        adapter = new AiMeetingAdapter(requireContext(), chatItems, headerTime);

        recyclerView.setAdapter(adapter);
        // With no item animator, inserts and text changes appear at once, so the scroll code
        // measures final positions.
        recyclerView.setItemAnimator(null);
        adapter.setFavorClickListener(new AiMeetingAdapter.FavorListener() {
            @Override
            public void onInsightFavor(int position, InsightBean insight) {
                AiRecordInsightFragment.this.onFavorClick(position, insight);
            }

            // Favoring an answer is one-way. An already favored answer is ignored, and a new favor
            // is marked before reporting, so repeated taps do nothing.
            @Override
            public void onQaFavor(int position, ChatBean qa) {
                if (qa == null || qa.isFavored()) {
                    return;
                }
                qa.setFavored(true);
                reportInsightEvent("AIR0003", null);
                submitPositiveFeedback("qa");
            }
        });

        // A copy action only produces a tracking event carrying the copy type from the adapter.
        adapter.setCopyListener(type -> this.reportCopy(type));

        // Reads the hint that may have been set before the view existed.
        userVisibleHint = getUserVisibleHint();

        // 初始化输入组件
        chatInputView = view.findViewById(R.id.cl_bottom);
        triggerView = view.findViewById(R.id.cl_ask_trigger);
        startButton = view.findViewById(R.id.btn_ai_insight_start);
        startButton.setOnClickListener(this::onStartButtonClick);
        askIconView = view.findViewById(R.id.iv_ask_right);
        emptyView = view.findViewById(R.id.empty_view);
        // Three guide images shown by the empty view while the page is inactive.
        emptyView.setImageResources(new int[]{
                R.drawable.icon_chat_guide1,
                R.drawable.icon_chat_guide2,
                R.drawable.icon_chat_guide3
        });

        // 初始化推荐问题面板及点击事件
        focusScrimView = view.findViewById(R.id.v_focus_scrim);
        suggestionsView = view.findViewById(R.id.ll_suggestions);
        TextView tvSuggest1 = view.findViewById(R.id.tv_suggest_1);
        TextView tvSuggest2 = view.findViewById(R.id.tv_suggest_2);
        TextView tvSuggest3 = view.findViewById(R.id.tv_suggest_3);

        if (focusScrimView != null) {
            focusScrimView.setOnClickListener(this::onScrimClick);
        }

        triggerView.setOnClickListener(this::onTriggerClick);
        askIconView.setOnClickListener(this::onAskIconClick);

        // The suggestion TextViews are local variables, so they are passed into the focus and
        // keyboard callbacks that fill and animate them.
        chatInputView.setOnInputFocusChangeListener((v, hasFocus) -> onInputFocusChanged(tvSuggest1, tvSuggest2, tvSuggest3, v, hasFocus));
        View.OnClickListener suggestionClickListener = this::onSuggestionClick;
        tvSuggest1.setOnClickListener(suggestionClickListener);
        tvSuggest2.setOnClickListener(suggestionClickListener);
        tvSuggest3.setOnClickListener(suggestionClickListener);
        chatInputView.setOnSendListener(this::onSendText);

        // The input bar's stop action ends the current answer the same way the ask icon does while
        // streaming.
        chatInputView.setOnStopListener(this::stopStreaming);

        // Registered once per view; onDestroyView removes it and clears the flag.
        if (!hasKeyboardListener) {
            KeyboardUtils.addKeyboardListener(requireActivity(), height -> onKeyboardHeightChanged(tvSuggest1, tvSuggest2, tvSuggest3, height));
            hasKeyboardListener = true;
        }

        // 监听用户滑动，拖动时暂停自动滚动，停止后按是否贴底恢复
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging moves the counter and disables auto-follow, so incoming text does not
                // override where the user scrolled.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;

                    sequenceCounter.increment();
                    triggerGate.disable();

                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, auto-follow is re-enabled only if the list ended at
                    // the bottom. For example, dragging back down to the last item resumes
                    // following new answers.
                    updateGateEnabled();
                    isScrolling = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // isScrolling stays true from the start of a drag until the list is idle,
                // including any fling after it. Only those movements re-check the bottom;
                // programmatic scrolls are ignored here.
                if (!isScrolling) {
                    return;
                }
                updateGateEnabled();
            }
        });

        // 观察 ViewModel 中的洞察／AI 返回内容
        AiChapterViewModel viewModel = new ViewModelProvider(requireActivity()).get(AiChapterViewModel.class);
        // The ViewModel is scoped to the activity, so it outlives this view. Observing with the
        // view lifecycle owner stops delivery after onDestroyView.
        viewModel.getInsightLiveData().observe(getViewLifecycleOwner(), this::onInsightReceived);
        // Applies state set before the view existed, because setVisibleState skipped drawing while
        // recyclerView was null.
        if (isActive) {
            showActiveState();
        } else {
            showInactiveState();
        }
    }

    /**
     * Fallback path: it scrolls only when the gate's consumePending allows it for the current
     * visibility.
     */
    private void scrollToBottom() {
        WzhLog.e("scrollToBottom", "scrollToBottom");
        if (recyclerView == null || adapter == null) return;
        if (!triggerGate.consumePending(isListVisible())) {
            return;
        }
        scrollToLastItem();
    }

    private void updateGateEnabled() {
        // Auto-follow stays on only while the list cannot scroll any further down.
        triggerGate.setEnabled(isListAtBottom());
    }

    private void scrollToLastItem() {
        if (recyclerView == null || adapter == null) {
            return;
        }
        // Targets the last adapter position, whatever type of item it holds. An empty list gives
        // -1, and nothing happens.
        final int lastPos = adapter.getItemCount() - 1;// 最后一条（可能是提问）
        if (lastPos < 0) return;

        // The fresh token is checked again when the posted runnable runs, so a touch, drag or
        // reset in between cancels this scroll.
        final int token = sequenceCounter.incrementAndGet();

        // Posted so the position is applied after the pending layout of newly added items.
        recyclerView.post(() -> {
            scrollToTarget(token, lastPos);
        });
    }


    private boolean isListVisible() {
        // A hidden, not yet laid out or zero-height list gives no usable measurements, so all four
        // conditions must hold.
        return recyclerView != null && recyclerView.isShown() && recyclerView.isLaidOut() && recyclerView.getHeight() > 0;
    }


    /**
     * Drops the scroll if the counter has moved since the token was taken.
     */
    private void scrollToTarget(int token, int lastPos) {
        if (recyclerView == null) return;
        if (!sequenceCounter.matchesCount(token)) return;
        scrollToPositionAligned(lastPos, token);
    }

    /**
     * Places the item so its bottom sits just above the overlay that covers the list most, or puts
     * its top at the top padding if it is taller than the space. Example: height 1000, bottom
     * padding 20, overlap 200 and item height 300 give 780 − 300 = 480. An item 900 tall gives
     * −120, which is raised to the top padding.
     */
    private void scrollToPositionAligned(int position, int token) {
        if (recyclerView == null) return;

        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) return;

        LinearLayoutManager llm = (LinearLayoutManager) lm;

        if (!sequenceCounter.matchesCount(token)) return;

        final int viewportHeight = recyclerView.getHeight() - recyclerView.getPaddingBottom();

        final int intrusionFromOverlays = computeVisibleOverlap(); // 浮层占上来的像素

        final int safeViewportBottom = viewportHeight - intrusionFromOverlays;

        final int itemHeight = measureItemHeight(position);

        final int desiredTop = safeViewportBottom - itemHeight;

        final int minTop = recyclerView.getPaddingTop();
        final int offset = Math.max(minTop, desiredTop);

        llm.scrollToPositionWithOffset(position, offset);
    }


    /**
     * Returns the larger of the input bar's and the suggestion panel's overlaps with the list, not
     * their sum. It returns 0 when the list has no visible rectangle on screen.
     */
    private int computeVisibleOverlap() {
        if (recyclerView == null) {
            return 0;
        }

        Rect recyclerRect = new Rect();
        if (!recyclerView.getGlobalVisibleRect(recyclerRect)) {
            return 0;
        }

        int visibleHeight = 0;
        visibleHeight = Math.max(visibleHeight, overlapHeight(recyclerRect, chatInputView));
        visibleHeight = Math.max(visibleHeight, overlapHeight(recyclerRect, suggestionsView));

        return Math.max(0, visibleHeight);
    }

    /**
     * Height of the vertical intersection of the two on-screen rectangles. Hidden, unmeasured or
     * off-screen overlays count as 0. Example: a list from y 100 to 1100 and an input bar from 950
     * to 1150 overlap by 1100 − 950 = 150.
     */
    private int overlapHeight(Rect recyclerRect, View overlay) {
        if (overlay == null || overlay.getVisibility() != View.VISIBLE || overlay.getHeight() <= 0) {
            return 0;
        }

        Rect overlayRect = new Rect();
        if (!overlay.getGlobalVisibleRect(overlayRect)) {
            return 0;
        }

        int top = Math.max(recyclerRect.top, overlayRect.top);
        int bottom = Math.min(recyclerRect.bottom, overlayRect.bottom);
        int height = bottom - top;
        return Math.max(0, height);
    }

    /**
     * Uses the laid-out view's height when the item is on screen. An unlaid last item falls back
     * to 40 dp; any other unlaid item gives 0, which puts its top at the safe bottom edge.
     */
    private int measureItemHeight(int position) {
        if (recyclerView == null || adapter == null) return 0;

        View v = recyclerView.getLayoutManager() == null
                ? null
                : recyclerView.getLayoutManager().findViewByPosition(position);

        if (v != null && v.getHeight() > 0) return v.getHeight();

        if (position == adapter.getItemCount() - 1) return DisplayUtil.dpToPx(40f);

        return 0;
    }

    /**
     * isReady defaults to false, so the input bar never appears unless the host overrides it.
     */
    public interface InsightListener {

        default void onStartClick(View view) {
        }

        /**
         * 用户点赞洞察时的回调
         */
        default void onFavor(InsightBean insight) {
        }

        /**
         * 判断是否具备展示输入区域的条件
         */
        default boolean isReady() {
            return false;
        }

    }

    public interface NewInsightListener {

    }

    /**
     * Notified when the close image is tapped.
     */
    public interface CloseListener {

        void onClose();
    }

    /**
     * Shows the bar and scrim only when visible is requested and canShowInput holds; otherwise
     * both are gone. In that case the trigger reappears only while asking is active and enabled.
     * Translations are reset so a bar that was moved above the keyboard returns to its layout
     * position.
     */
    private void setInputPanelVisible(boolean visible) {
        boolean showInput = visible && canShowInput();
        if (triggerView != null) {
            if (showInput) {
                triggerView.setVisibility(BoolLogicUtils.returnsTrueOne() ? View.INVISIBLE : View.GONE);
            } else {
                // 键盘未展开时仅在可交互时才显示快速入口
                triggerView.setVisibility(isActive && isAskEnabled ? View.VISIBLE : View.GONE);
            }
        }
        if (chatInputView != null) {
            chatInputView.setVisibility(showInput ? View.VISIBLE : View.GONE);
            chatInputView.setTranslationY(0f);
        }
        if (suggestionsView != null) {
            suggestionsView.setTranslationY(0f);
        }
        if (focusScrimView != null) {
            focusScrimView.setVisibility(showInput ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 判断当前是否允许展示输入区域
     */
    private boolean canShowInput() {
        // A missing host listener alone is enough to block input, questions and insight display.
        return isActive && isAskEnabled && insightListener != null && insightListener.isReady();
    }

    /**
     * Null values from the LiveData are ignored.
     */
    private void onInsightReceived(InsightBean content) {
        if (content == null) {
            return;
        }
        appendInsight(content);
    }

    private void appendInsight(InsightBean insight) {
        // Insights that arrive while input is not allowed are logged and discarded, not queued.
        if (!canShowInput() || adapter == null || !isAdded()) {
            WzhLog.e("InsightFlow", "onInsightReceived: mAdapter=" + adapter + ", isAdded=" + isAdded());
            return;
        }

        WzhLog.e("InsightFlow", "resultType=" + insight.getResultType()
                + ", seqNo=" + insight.getSeqNo());

        if (!hasReceivedInsight) {
            hasReceivedInsight = true;
        }
        String text = insight.getText();
        // Adds a prefix to the three region names and then collapses a doubled prefix, so text
        // that already had it is not doubled. "香港" becomes "中国香港", while "中国香港" passes through
        // "中国中国香港" back to "中国香港". Streamed answers get the same rewrite.
        text = text.replaceAll("香港", "中国香港")
                .replaceAll("台湾", "中国台湾")
                .replaceAll("澳门", "中国澳门")
                .replaceAll("中国中国", "中国");
        // normalizeText returns its input as is.
        text = normalizeText(text);
        insight.setText(text);
        // While an answer streams, insights wait in pendingInsights instead of being inserted
        // under the growing answer. They are added in arrival order once the answer ends.
        if (isQaStreaming) {
            pendingInsights.add(insight);
        } else {
            addInsightToAdapter(insight);
            maybeScrollToBottom();
        }
    }

    private String normalizeText(String raw) {
        return raw;

    }

    /**
     * 键盘高度回调
     */
    private void onKeyboardHeightChanged(View suggest1, View suggest2, View suggest3, int height) {
        handleKeyboardHeight(height, suggest1, suggest2, suggest3);
    }

    /**
     * 初始化/刷新内置推荐问题列表
     */
    private void bindSuggestions(View suggest1, View suggest2, View suggest3) {
        if (!(suggest1 instanceof TextView) || !(suggest2 instanceof TextView) || !(suggest3 instanceof TextView)) {
            WzhLog.e("AiMeetingFragment", "loadSuggestions: views are not TextViews");
            return;
        }

        // Fills the three slots from a copy of the manager's questions and hides any slot without
        // one. For example, two questions show slots 1 and 2 and hide slot 3; with none, all three
        // are hidden.
        List<ChatQuestion> questions = ChatQuestionManager.getInstance().getQuestionsCopy();
        if (questions == null || questions.isEmpty()) {
            suggest1.setVisibility(View.GONE);
            suggest2.setVisibility(View.GONE);
            suggest3.setVisibility(View.GONE);
            return;
        }

        try {
            int size = Math.min(questions.size(), 3);

            if (size >= 1) {
                ((TextView) suggest1).setText(questions.get(0).getText());
                suggest1.setVisibility(View.VISIBLE);
            } else suggest1.setVisibility(View.GONE);

            if (size >= 2) {
                ((TextView) suggest2).setText(questions.get(1).getText());
                suggest2.setVisibility(View.VISIBLE);
            } else suggest2.setVisibility(View.GONE);

            if (size >= 3) {
                ((TextView) suggest3).setText(questions.get(2).getText());
                suggest3.setVisibility(View.VISIBLE);
            } else suggest3.setVisibility(View.GONE);

        } catch (Exception e) {
            WzhLog.e("AiMeetingFragment", "loadSuggestions error: " + e.getMessage());
        }
    }


    /**
     * Sets each slot to transparent and 20 dp lower, then fades them in 0, 80 and 160 ms apart.
     * The Runnables are kept so onDestroyView can cancel them.
     */
    private void animateSuggestions(View suggest1, View suggest2, View suggest3) {
        if (!isAdded() || isDetached()) {
            WzhLog.d("AiMeetingFragment", "animateSuggestions: fragment not attached, skip");
            return;
        }
        View[] childViews = new View[]{suggest1, suggest2, suggest3};

        for (int i = 0; i < childViews.length; i++) {
            final View v = childViews[i];
            v.setAlpha(0f);
            v.setTranslationY(DisplayUtil.dpToPx(20f));

            Runnable action = () -> fadeInView(v);

            animationTasks.add(action);
            mainHandler.postDelayed(action, i * 80L);
        }
    }


    /**
     * Hides the scrim as well as the panel, and clears the panel's keyboard offset so it reappears
     * in place.
     */
    private void hideSuggestions(View container) {
        if (focusScrimView != null) {
            focusScrimView.setVisibility(View.GONE);
        }
        if (container != null) {
            container.setVisibility(View.GONE);
            container.setTranslationY(0f);
        }
    }

    private boolean hasVisibleSuggestion(View... views) {
        for (View v : views) {
            if (v != null && v.getVisibility() == View.VISIBLE) {
                return true;
            }
        }
        return false;
    }

    // 显示遮罩，并在有可见推荐问题时展示推荐面板（首次出现时播放入场动画）
    private void updateSuggestionsVisibility(View container, View suggest1, View suggest2, View suggest3, boolean animate) {
        if (focusScrimView != null) {
            focusScrimView.setVisibility(View.VISIBLE);
        }
        if (container == null) {
            return;
        }
        if (!hasVisibleSuggestion(suggest1, suggest2, suggest3)) {
            container.setVisibility(View.GONE);
            return;
        }
        // The entrance animation plays only when the panel goes from hidden to visible, so
        // refocusing while the panel is open does not replay it.
        if (animate && container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
            animateSuggestions(suggest1, suggest2, suggest3);
            return;
        }
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Adds the held insights in arrival order after an answer finishes or is stopped, then empties
     * the queue.
     */
    private void flushPendingInsights() {
        if (adapter == null || pendingInsights.isEmpty()) {
            return;
        }
        for (InsightBean pending : pendingInsights) {
            addInsightToAdapter(pending);
        }
        pendingInsights.clear();
    }

    /**
     * True only when the bar is visible and its text field holds focus.
     */
    private boolean isInputFocused() {
        return chatInputView != null && chatInputView.getVisibility() == View.VISIBLE
                && chatInputView.getEditText() != null
                && chatInputView.getEditText().hasFocus();
    }

    /**
     * Each added insight also reveals the AI hint label.
     */
    private void addInsightToAdapter(InsightBean insight) {
        if (adapter == null || insight == null) {
            return;
        }
        adapter.addInsight(insight);
        showAiHint();
    }

    private void showAiHint() {
        if (aiTextView != null) aiTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Asks the gate whether this trigger may scroll now. If so, it scrolls at once; otherwise it
     * returns false so the caller can fall back.
     */
    private boolean tryScrollToBottom() {
        if (!triggerGate.handleTrigger(isListVisible())) {
            return false;
        }
        scrollToLastItem();
        return true;
    }

    /**
     * Does nothing while auto-follow is disabled. If the gate declines an immediate scroll,
     * scrollToBottom gets a second chance through consumePending.
     */
    private void maybeScrollToBottom() {
        if (!isTriggerReady()) {
            return;
        }
        if (!tryScrollToBottom()) {
            scrollToBottomAfterLayout();
        }
    }

    private boolean isTriggerReady() {
        return triggerGate.isEnabled();
    }

    // 当有可见高度变化时，视情况恢复位置或滚动到底部
    private void onLayoutChange(View v,
                                int left, int top, int right, int bottom,
                                int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A collapsed list has nothing to align, and identical bounds mean nothing moved. Both
        // cases are ignored, so unrelated layout passes cause no scroll.
        if (bottom <= top) {
            return;
        }
        if (left == oldLeft && top == oldTop && right == oldRight && bottom == oldBottom) {
            return;
        }
        // A recorded anchor takes priority over following the bottom, so after the resize the list
        // goes back to the item the user was viewing.
        if (anchorPosition != -1) {
            postScrollToAnchor();
            return;
        }
        tryScrollToBottom();
    }

    // 记录当前第一个可见条目及其偏移，便于之后恢复浏览位置
    private void recordAnchor() {
        // Stores the first visible item and how far its top sits from the top padding; any failure
        // sets the anchor to -1 so nothing is restored. Example: item 5 drawn 30 px above the
        // padding gives anchorPosition 5 and scrollOffset −30.
        if (recyclerView == null) {
            anchorPosition = -1;
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            anchorPosition = -1;
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstVisible == RecyclerView.NO_POSITION) {
            anchorPosition = -1;
            return;
        }
        View firstView = linearLayoutManager.findViewByPosition(firstVisible);
        if (firstView == null) {
            anchorPosition = -1;
            return;
        }
        anchorPosition = firstVisible;
        scrollOffset = firstView.getTop() - recyclerView.getPaddingTop();


    }

    /**
     * Posted so the restore happens after the layout pass triggered by the visibility change.
     */
    private void postScrollToAnchor() {
        if (recyclerView == null || anchorPosition == -1) {
            return;
        }
        recyclerView.post(this::scrollToAnchorPosition);
    }

    /**
     * Restores the anchor once and then clears it, so later layout changes go back to following
     * the bottom.
     */
    private void scrollToAnchorPosition() {
        if (anchorPosition == -1 || recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            anchorPosition = -1;
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        linearLayoutManager.scrollToPositionWithOffset(anchorPosition, recyclerView.getPaddingTop() + scrollOffset);
        anchorPosition = -1;
    }

    // 打字机更新文本后滚到底部
    private void scrollToBottomAfterUpdate() {
        scrollToBottom();
    }


    private void scrollToBottomAfterLayout() {
        scrollToBottom();
    }

    // 展示输入面板并聚焦输入框
    private void showInputPanel() {
        // Refused while streaming or while input is not allowed. Otherwise it shows the bar, runs
        // the anchor and scroll steps that the BoolLogicUtils checks select, and requests the soft
        // keyboard for the text field.
        if (!canShowInput() || isQaStreaming || chatInputView == null || triggerView == null) {
            logInputState("show_input_panel_ignored", "isQaStreaming=" + isQaStreaming + ", hasBottom=" + (chatInputView != null) + ", hasTrigger=" + (triggerView != null));
            return;
        }
        logState("show_input_panel_before_request");
        if (BoolLogicUtils.returnsTrueTwo()) {
            recordAnchor();
        }
        setInputPanelVisible(true);
        if (BoolLogicUtils.returnsFalseOne()) {
            triggerGate.reset();
        }
        if (BoolLogicUtils.returnsFalseTwo()) {
            // 输入面板出现后向底部对齐
            chatInputView.post(this::scrollToBottomAfterLayout);
        }
        if (BoolLogicUtils.returnsTrueTwo()) {
            postScrollToAnchor();
        }
        KeyboardUtils.showSoftInput(chatInputView.getEditText());
        logState("show_input_panel_after_request");
    }

    // 收起键盘并隐藏输入区域
    public void hideInput() {
        // Public way to close the keyboard and panel. The pending hide check is removed and the
        // keyboard state machine reset, because the panel is hidden here directly rather than
        // through the keyboard callback.
        if (chatInputView == null) {
            return;
        }
        logState("hide_input_start");
        if (BoolLogicUtils.negate(false)) {
            recordAnchor();
        }
        mainHandler.removeCallbacks(keyboardConfirmTask);
        KeyboardUtils.hideKeyboardByAppContext(chatInputView.getEditText());
        chatInputView.getEditText().clearFocus();
        confirmHideState.reset();
        keyboardShown = false;
        setInputPanelVisible(false);
        hideSuggestions(suggestionsView);
        if (BoolLogicUtils.negate(false)) {
            postScrollToAnchor();
        }
        logState("hide_input_end");
    }

    // 当焦点回到输入框时展示推荐问题
    private void onInputFocusChanged(View suggest1, View suggest2, View suggest3, View container, boolean hasFocus) {
        // Gaining focus fills and shows the suggestions, animating only if the panel was hidden.
        // Losing focus hides them only when the keyboard is already down, so a focus change with
        // the keyboard up keeps them.
        logInputState("input_focus_changed", "hasFocus=" + hasFocus);
        if (hasFocus && isInputFocused()) {
            bindSuggestions(suggest1, suggest2, suggest3);
            updateSuggestionsVisibility(suggestionsView, suggest1, suggest2, suggest3, suggestionsView == null || suggestionsView.getVisibility() != View.VISIBLE);
        } else if (!keyboardShown) {
            // 如果键盘已收起，则隐藏推荐
            hideSuggestions(suggestionsView);
        }
    }

    // 推荐问题点击时直接提交到提问流程
    private void onSuggestionClick(View v) {
        if (chatInputView == null) {
            return;
        }

        TextView tv = (TextView) v;
        String text = tv.getText().toString();
        // pendingScroll is raised here, then set again from the keyboard state inside
        // submitQuestion once the question passes its checks. The tapped text is asked with source
        // 2.
        pendingScroll = true;
        hideSuggestions(suggestionsView);

        submitQuestion(text, 2);
    }

    // 从底部输入框发送提问
    private void onSendText(String text) {
        submitQuestion(text, 1);
    }

    private boolean isCurrentStale() {
        return isStaleRequest(requestToken);
    }

    /**
     * Passes the captured token, the current token, the stop flag and whether an answer item
     * exists to ConditionUtils. Callers drop their work when this reports stale.
     */
    private boolean isStaleRequest(int token) {
        return !ConditionUtils.isSameIndexUnflaggedAndChecked(
                token, requestToken, isFullScreen, currentQa != null);
    }

    /**
     * Removing before posting keeps at most one step queued, so a burst of chunks does not start
     * parallel reveal loops.
     */
    private void scheduleTypewriter() {
        if (isCurrentStale()) {
            return;
        }
        mainHandler.removeCallbacks(typewriterTask);
        mainHandler.post(typewriterTask);
    }


    /**
     * Reveals one more character per run and reposts itself every 25 ms. Once it catches up it
     * stops until new text is scheduled, and it ends the answer only if the stream has finished.
     * Example: buffer "abc" with the stream done takes three reveal runs, and a fourth run calls
     * finishStreamingUi.
     */
    private void typewriterStep() {
        if (!isAdded() || adapter == null || currentQa == null) {
            return;
        }

        String full = answerBuffer.toString();
        if (revealedLength < full.length()) {
            revealedLength++;
            adapter.setAnswer(currentQa, full.substring(0, revealedLength));
            scrollToBottomAfterUpdate();
            mainHandler.postDelayed(typewriterTask, TYPEWRITER_DELAY);
        } else if (streamFinished) {
            finishStreamingUi();
        }
    }

    /**
     * Ends the answer's streaming display, shows the adapter's loading item and releases
     * currentQa. It then adds the insights queued during the answer and follows the bottom if the
     * gate allows.
     */
    private void finishStreamingUi() {
        isQaStreaming = false;
        if (adapter != null) {
            if (currentQa != null) {
                // 停止动画
                adapter.finishStreaming(currentQa);
                adapter.showLoading();
            }
        }
        currentQa = null;
        flushPendingInsights();
        maybeScrollToBottom();

        // 提问完成后恢复输入态
        if (askIconView != null) {
            askIconView.setImageResource(R.drawable.chat_select);
        }
        if (chatInputView != null) {
            chatInputView.showInputMode();
        }
    }

    public void setNewInsightListener(NewInsightListener newInsightListener) {

    }

    // 根据键盘高度变化处理弹起，或延迟确认收起
    private void handleKeyboardHeight(int height, View suggest1, View suggest2, View suggest3) {
        // A SHOW action cancels any pending hide check and lays out for the keyboard. A
        // CONFIRM_HIDE action restarts a 120 ms timer, so only a hide that is still true after the
        // delay closes the panel.
        ConfirmHideState.ConfirmAction action = confirmHideState.updateState(height);

        logInputState("keyboard_height_changed",
                "height=" + height + ", action=" + action + ", stabilizerVisible=" + confirmHideState.isHidden() + ", pendingHide=" + confirmHideState.isPendingConfirm());

        if (action == ConfirmHideState.ConfirmAction.SHOW) {
            mainHandler.removeCallbacks(keyboardConfirmTask);
            handleKeyboardShown(suggest1, suggest2, suggest3);
        } else if (action == ConfirmHideState.ConfirmAction.CONFIRM_HIDE) {
            mainHandler.removeCallbacks(keyboardConfirmTask);
            // Removing and reposting keeps a single pending check and restarts the 120 ms window
            // on every hide signal.
            mainHandler.postDelayed(keyboardConfirmTask, 120);
        }
    }

    // 键盘弹起时把输入区域移到键盘上方，并按焦点展示推荐问题
    private void handleKeyboardShown(View suggest1, View suggest2, View suggest3) {
        keyboardShown = true;
        // If the keyboard opened while only the trigger was visible, the trigger is swapped for
        // the bar so the focused field is on screen.
        if (triggerView != null && triggerView.getVisibility() == View.VISIBLE) {
            triggerView.setVisibility(View.GONE);
            if (chatInputView != null) {
                chatInputView.setVisibility(View.VISIBLE);
            }
        }

        // The bottom of the window's visible display frame is taken as the keyboard top. The bar
        // is shifted by the offset ScrollOffsetUtils computes from its current bottom and
        // translation, and the suggestion panel gets the same shift so the two stay stacked.
        Rect rect = new Rect();
        requireActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int keyboardTop = rect.bottom;

        if (chatInputView != null) {
            int[] location = new int[2];
            chatInputView.getLocationOnScreen(location);
            int bottom = location[1] + chatInputView.getHeight();
            float delta = ScrollOffsetUtils.computeScrollOffset(bottom, chatInputView.getTranslationY(), keyboardTop);
            chatInputView.setTranslationY(delta);
            if (suggestionsView != null) {
                suggestionsView.setTranslationY(delta);
            }
            logInputState("handle_keyboard_shown_layout", "keyboardTop=" + keyboardTop
                    + ", bottom=" + bottom + ", targetTranslationY=" + delta
            );
        }

        if (BoolLogicUtils.returnsTrueThree() && isTriggerReady()) {
            scrollToBottomAfterLayout();
        }

        if (BoolLogicUtils.returnsFalseThree()) {
            postScrollToAnchor();
        }

        if (isInputFocused()) {
            bindSuggestions(suggest1, suggest2, suggest3);
            updateSuggestionsVisibility(suggestionsView, suggest1, suggest2, suggest3, suggestionsView == null || suggestionsView.getVisibility() != View.VISIBLE);
        } else {
            hideSuggestions(suggestionsView);
        }
        logState("handle_keyboard_shown_end");
    }

    // 将真实键盘状态同步到状态机，该状态机负责过滤误报
    private void confirmKeyboardHidden() {

        // With no activity the state machine is simply reset. Otherwise the real keyboard state
        // goes into resolveConfirm, and the panel is hidden only when that confirms the hide.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            logState("confirm_keyboard_hidden_no_activity");
            confirmHideState.reset();
            return;
        }
        boolean keyboardStillVisible = KeyboardUtils.isKeyboardShowing(activity);
        logInputState("confirm_keyboard_hidden_check", "keyboardStillVisible=" + keyboardStillVisible);

        if (!confirmHideState.resolveConfirm(keyboardStillVisible)) {
            logInputState("confirm_keyboard_hidden_cancelled", "keyboardStillVisible=" + keyboardStillVisible);
            return;
        }

        handleKeyboardHidden();
    }

    // 键盘隐藏时重置外观位置、输入状态和显示元素
    private void handleKeyboardHidden() {
        // Hides and clears the input, then uses BoolLogicUtils checks on pendingScroll and the
        // gate to choose between scrolling to the bottom and restoring the anchor. pendingScroll
        // is cleared on both paths.
        logState("handle_keyboard_hidden_start");
        keyboardShown = false;
        if (BoolLogicUtils.negate(pendingScroll)) {
            recordAnchor();
        }
        setInputPanelVisible(false);
        hideSuggestions(suggestionsView);

        if (chatInputView != null) {
            chatInputView.getEditText().clearFocus();
            // Clearing the text means an unsent draft does not survive the keyboard closing.
            chatInputView.getEditText().setText("");
        }

        if (BoolLogicUtils.logicalAnd(pendingScroll, isTriggerReady())) {
            pendingScroll = false;
            // AI 提问后优先滚动到底部
            mainHandler.post(this::scrollToBottomAfterLayout);
        } else {
            pendingScroll = false;
            if (BoolLogicUtils.negate(false)) {
                postScrollToAnchor();
            }
        }
        logState("handle_keyboard_hidden_end");
    }

    private void logState(String tag) {
        logInputState(tag, null);
    }

    /**
     * Writes one log line with the keyboard, scroll and streaming flags and the visibility of
     * every input view. It adds focus, text length and translation when the text field exists.
     */
    private void logInputState(String tag, String detail) {
        StringBuilder sb = new StringBuilder();
        sb.append(tag)
                .append(" | keyboardShown=").append(keyboardShown)
                .append(", pendingScroll=").append(pendingScroll)
                .append(", qaStreaming=").append(isQaStreaming)
                .append(", clBottom=").append(visibilityName(chatInputView))
                .append(", trigger=").append(visibilityName(triggerView))
                .append(", suggestions=").append(visibilityName(suggestionsView))
                .append(", scrim=").append(visibilityName(focusScrimView));

        if (chatInputView != null && chatInputView.getEditText() != null) {
            sb.append(", editFocus=").append(chatInputView.getEditText().hasFocus())
                    .append(", textLength=").append(chatInputView.getEditText().length())
                    .append(", translationY=").append(chatInputView.getTranslationY());
        }
        if (!TextUtils.isEmpty(detail)) {
            sb.append(" | ").append(detail);
        }
        WzhLog.e("AiAskInputTrace", sb.toString());
    }


    /**
     * Any other visibility value is logged as its raw number.
     */
    private String visibilityName(View view) {
        if (view == null) return "null";
        switch (view.getVisibility()) {
            case View.VISIBLE:
                return "VISIBLE";
            case View.INVISIBLE:
                return "INVISIBLE";
            case View.GONE:
                return "GONE";
            default:
                return String.valueOf(view.getVisibility());
        }
    }

    // 点击遮罩时收起键盘并清除输入框焦点
    private void onScrimClick(View v) {
        // Only the keyboard is closed here. The panel is hidden later by the keyboard-hidden path
        // once the hide is confirmed.
        if (chatInputView == null) return;
        logState("focus_scrim_click_before_hide");
        KeyboardUtils.hideKeyboardByAppContext(chatInputView.getEditText());
        chatInputView.getEditText().clearFocus();

        logState("focus_scrim_click_after_hide");
    }

    // 关闭按钮点击时通知外层
    private void onCloseClick(View v) {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    /**
     * Acts only while the page is active and asking is not yet enabled, which is when
     * showActiveState shows the start button.
     */
    private void onStartButtonClick(View v) {
        if (!isActive || isAskEnabled || insightListener == null) {
            return;
        }
        insightListener.onStartClick(v);
    }

    private void onTriggerClick(View v) {
        showInputPanel();
    }

    /**
     * The ask icon doubles as a stop button while an answer streams.
     */
    private void onAskIconClick(View v) {
        if (isQaStreaming) {
            stopStreaming();
            return;
        }
        showInputPanel();
    }

    /**
     * 发起一轮新的问答请求
     */
    private void startQaRequest(String question) {
        // The readiness, rttId, streaming and non-empty-question conditions are combined through
        // ConditionUtils. A missing adapter also stops the request.
        if (adapter == null || !ConditionUtils.matchesAllExceptThird(canShowInput(), !TextUtils.isEmpty(rttId), isQaStreaming, !TextUtils.isEmpty(question))) {
            return;
        }
        // Without a connection a toast is shown and no question item is added.
        if (!NetworkUtils.isNetworkConnected()) {
            ToastUtil.postShortCustomToast(getString(R.string.new_net_error));
            return;
        }
        // The token is bumped before the question item is added, so callbacks from any older
        // request see a different token. The gate reset below lets the new question scroll into
        // view even if the user had scrolled away.
        requestToken++;
        currentQa = adapter.addQuestion(question);
        isQaStreaming = true;
        streamFinished = false;
        answerBuffer.setLength(0);
        revealedLength = 0;
        isFullScreen = false;
        if (askIconView != null) {
            askIconView.setImageResource(R.drawable.chat_stop);
        }
        triggerGate.reset();
        scrollToBottomAfterLayout();
        postQaRequest(question);
    }

    /**
     * Does nothing unless an answer is streaming. The answer already stored on the item is kept,
     * and a stopped notice is used when it is empty.
     */
    public void stopStreaming() {
        if (!isQaStreaming || currentQa == null) {
            return;
        }
        reportInsightEvent("AIR0005", singleTypeMap(String.valueOf(questionSource)));
        isFullScreen = true;
        // The token bump and disposal mean the reader loop and any queued results compare against
        // a different token from here on.
        requestToken++;
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        String content = currentQa.getAnswer();
        stopWithAnswer(TextUtils.isEmpty(content) ? "已停止生成" : content);
    }

    /**
     * Writes the final text straight to the item without the typewriter and clears the buffer. It
     * then runs the same wrap-up as a normal finish: queued insights, bottom follow and input
     * mode.
     */
    private void stopWithAnswer(String ans) {
        mainHandler.removeCallbacks(typewriterTask);
        isQaStreaming = false;
        streamFinished = true;
        revealedLength = 0;
        answerBuffer.setLength(0);

        if (currentQa != null) {
            currentQa.setAnswer(ans);
            currentQa.setStreaming(false);
            if (adapter != null) {
                adapter.setAnswer(currentQa, ans);
                adapter.finishStreaming(currentQa);
                adapter.showLoading();
            }
        }
        currentQa = null;
        requestDisposable = null;

        flushPendingInsights();
        maybeScrollToBottom();

        if (askIconView != null) {
            askIconView.setImageResource(R.drawable.chat_select);
        }
        if (chatInputView != null) {
            chatInputView.showInputMode();
        }
        isFullScreen = false;
    }


    /**
     * 提交问题并开启一轮新的提问流程
     */
    private void submitQuestion(String question, int source) {
        // Trims the text, rejects empty input, records the source, and closes the keyboard before
        // starting the request. pendingScroll copies keyboardShown, so the keyboard-hidden path
        // scrolls to the new question.
        if (chatInputView == null || !canShowInput() || isQaStreaming || TextUtils.isEmpty(rttId)) {
            return;
        }
        String trimmed = question == null ? "" : question.trim();
        if (TextUtils.isEmpty(trimmed)) {
            logState("submit_question_ignored_empty");
            return;
        }
        questionSource = source;
        reportInsightEvent("AIR0004", singleTypeMap(String.valueOf(source)));
        logInputState("submit_question_start", "askLength=" + trimmed.length());
        pendingScroll = keyboardShown;
        hideSuggestions(suggestionsView);

        KeyboardUtils.hideKeyboardByAppContext(chatInputView.getEditText());

        chatInputView.getEditText().clearFocus();
        startQaRequest(trimmed);
        logInputState("submit_question_after_request", "askLength=" + trimmed.length());
    }

    /**
     * Does nothing unless active. With asking enabled, the list streams and the trigger and hint
     * show; otherwise the start button is offered instead.
     */
    public void showActiveState() {
        if (!isActive) {
            return;
        }
        if (adapter != null) {
            adapter.setStreaming(isAskEnabled);
        }
        if (startButton != null) {
            startButton.setVisibility(isAskEnabled ? View.GONE : View.VISIBLE);
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
        }
        if (triggerView != null) {
            triggerView.setVisibility(isAskEnabled ? View.VISIBLE : View.GONE);
        }
        if (aiTextView != null) {
            aiTextView.setVisibility(isAskEnabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Full reset to the empty state. It cancels the request, typewriter and keyboard checks, moves
     * both counters, empties the list and the queued insights, and plays the empty view's entrance
     * animation. Unlike setVisibleState, it forces isActive to false itself.
     */
    public void showInactiveState() {
        isActive = false;
        requestToken++;
        if (startButton != null) {
            startButton.setVisibility(View.GONE);
        }
        // 停止打字机以及正在进行的请求
        mainHandler.removeCallbacks(typewriterTask);
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
            requestDisposable = null;
        }
        isQaStreaming = false;
        isFullScreen = false;
        streamFinished = false;
        revealedLength = 0;
        answerBuffer.setLength(0);
        currentQa = null;
        pendingInsights.clear();
        pendingScroll = false;
        mainHandler.removeCallbacks(keyboardConfirmTask);
        confirmHideState.reset();
        sequenceCounter.increment();
        triggerGate.reset();
        hasReceivedInsight = false;
        // The list is cleared only when an adapter exists; before the view is created, chatItems
        // keeps its items.
        if (adapter != null) {
            chatItems.clear();
            adapter.setStreaming(false);
            adapter.notifyDataSetChanged();
        }
        if (recyclerView != null) {
            recyclerView.setVisibility(View.GONE);
        }
        if (aiTextView != null) {
            aiTextView.setVisibility(View.GONE);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.playEntranceAnimation();
        }
        if (triggerView != null) {
            triggerView.setVisibility(View.GONE);
        }
        if (chatInputView != null) {
            chatInputView.showInputMode();
            chatInputView.setVisibility(View.GONE);
        }
        if (focusScrimView != null) {
            focusScrimView.setVisibility(View.GONE);
        }
        keyboardShown = false;
    }

    // Fragment 变为可见时补一次滚动
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Scrolls only once started; onStart covers a fragment that becomes visible before it
        // starts.
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisibleHint = isVisibleToUser;
        if (isVisibleToUser && isStarted) {
            maybeScrollToBottom();
        }
    }

    /**
     * Captures the current token and sends the question, then reads the streamed reply line by
     * line on an IO thread. Each result is posted to mainHandler and rechecked against the
     * captured token before it touches the answer.
     */
    private void postQaRequest(String question) {
        int token = requestToken;
        HashMap<String, Object> params = new HashMap<>();
        params.put("inputText", question);
        params.put("rttId", rttId);
        params.put("fileSource", "app");
        params.put("chatId", "");
        ElsaviaApiClient.getInstance().askRequestBody(params)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Response<ResponseBody>>() {

                    // These helpers run on the main thread through mainHandler. Each one rechecks
                    // staleness because the request may have been replaced between posting and
                    // running.
                    private void showNetworkError(int token) {
                        if (isStaleRequest(token)) return;
                        answerBuffer.replace(0, answerBuffer.length(), "网络异常，请稍后重试");
                        streamFinished = true;
                        scheduleTypewriter();
                    }

                    private void appendText(int token, String text) {
                        if (isStaleRequest(token)) return;
                        answerBuffer.append(text);
                        scheduleTypewriter();
                    }

                    private void replaceText(int token, String text) {
                        if (isStaleRequest(token)) return;
                        answerBuffer.replace(0, answerBuffer.length(), text);
                        streamFinished = true;
                        scheduleTypewriter();
                    }

                    private void finishRequest(int token) {
                        if (isStaleRequest(token)) return;
                        streamFinished = true;
                        scheduleTypewriter();
                    }

                    // An error keeps the item's partial answer if it has one; otherwise it shows a
                    // network-error message.
                    private void handleError(int token) {
                        if (isStaleRequest(token)) return;
                        if (currentQa != null) {
                            String error = TextUtils.isEmpty(currentQa.getAnswer()) ? "网络异常，请稍后重试" : currentQa.getAnswer();
                            answerBuffer.replace(0, answerBuffer.length(), error);
                        }
                        streamFinished = true;
                        scheduleTypewriter();
                    }

                    private void handleComplete(int token) {
                        if (isStaleRequest(token)) return;
                        streamFinished = true;
                        scheduleTypewriter();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // 已被更新的问答取代，立即取消订阅
                        if (token != requestToken) {
                            disposable.dispose();
                            return;
                        }
                        requestDisposable = disposable;
                    }

                    @Override
                    public void onNext(Response<ResponseBody> httpResponse) {
                        // A response without a successful status or a body ends the answer with
                        // whatever is already buffered. The isDisposed check covers a subscription
                        // that stopStreaming has already disposed.
                        if (isStaleRequest(token) || (requestDisposable != null && requestDisposable.isDisposed())) {
                            return;
                        }
                        if (!httpResponse.isSuccessful() || httpResponse.body() == null) {
                            mainHandler.post(() -> finishRequest(token));
                            return;
                        }
                        try {
                            MediaType mediaType = httpResponse.body().contentType();
                            // A body whose content type lacks "stream" is treated as a failure and
                            // replaced by the network-error message.
                            if (mediaType == null || !mediaType.toString().contains("stream")) {
                                mainHandler.post(() -> showNetworkError(token));
                                return;
                            }

                            BufferedSource source = httpResponse.body().source();
                            // Each line is parsed as one JSON message. The loop stops at the end
                            // of the stream or as soon as the token is stale.
                            while (!isStaleRequest(token)) {
                                String line = source.readUtf8Line();
                                if (line == null) {
                                    break;
                                }
                                try {
                                    // A malformed line is logged and skipped without ending the
                                    // stream.
                                    AskStreamResponse streamResponse = new Gson().fromJson(line, AskStreamResponse.class);
                                    if (streamResponse == null || streamResponse.getHeader() == null) {
                                        continue;
                                    }
                                    // Code "0" carries a text chunk, rewritten like insights
                                    // before it is appended. Any other code with a message
                                    // replaces the whole answer and ends reading.
                                    if ("0".equals(streamResponse.getHeader().getCode())) {
                                        String s = streamResponse.getPayload().getText().getText();
                                        if (!TextUtils.isEmpty(s) && !isStaleRequest(token)) {
                                            String fb = s.replaceAll("香港", "中国香港")
                                                    .replaceAll("台湾", "中国台湾")
                                                    .replaceAll("澳门", "中国澳门")
                                                    .replaceAll("中国中国", "中国");
                                            mainHandler.post(() -> appendText(token, fb));
                                        }
                                    } else {
                                        String message = streamResponse.getHeader().getMessage();
                                        if (!TextUtils.isEmpty(message)) {
                                            mainHandler.post(() -> replaceText(token, message));
                                            // Returning here skips the final finishRequest, but
                                            // replaceText has already marked the stream finished.
                                            return;
                                        }
                                    }
                                } catch (Exception parseError) {
                                    parseError.printStackTrace();
                                }
                            }
                            source.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            // The finally block closes the body on every path, including the early
                            // returns above.
                            httpResponse.body().close();
                        }
                        // Reached after the end of the stream, a stale exit or a read error.
                        // finishRequest then marks the answer finished if the request is still
                        // current.
                        mainHandler.post(() -> finishRequest(token));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors go to handleError, which keeps any partial answer.
                        e.printStackTrace();
                        mainHandler.post(() -> handleError(token));
                    }

                    @Override
                    public void onComplete() {
                        // Both finishRequest and handleComplete only set the finished flag and
                        // reschedule the typewriter, so reaching both for one request gives the
                        // same result.
                        mainHandler.post(() -> handleComplete(token));
                    }
                });
    }

    /**
     * Copies the given map so the caller's map is left unchanged, and adds the user name to every
     * event.
     */
    private void reportInsightEvent(String action, HashMap<String, String> type) {
        HashMap<String, String> params = type == null ? new HashMap<>() : new HashMap<>(type);
        params.put("name", TextUtils.isEmpty(userName) ? "" : userName);
        IDataUtils.trackEvent(TRACK_TYPE, action, params);
    }

    private HashMap<String, String> singleTypeMap(String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", type);
        return params;
    }

    private void reportCopy(int type) {
        reportInsightEvent("AIR0006", singleTypeMap(String.valueOf(type)));
    }

    /**
     * Favoring an insight is one-way. An insight already favored is ignored; otherwise the flag is
     * set first, then the host, tracking and server are notified.
     */
    private void onFavorClick(int position, InsightBean insight) {
        if (insight == null) {
            return;
        }
        if (insight.isFavored()) {
            WzhLog.e("toggleFavor", "already favored, ignore click. seqNo=" + insight.getSeqNo());
            return;
        }
        WzhLog.e("toggleFavor", "pos=" + position
                + ", current=" + insight.isFavored()
                + ", seqNo=" + insight.getSeqNo());

        insight.setFavored(true);

        if (insightListener != null) {
            insightListener.onFavor(insight);
        }

        reportInsightEvent("AIR0003", null);
        // 同时触发外观的点赞逻辑（通知服务端记录互动）
        sendFavorRequest(insight);
    }

    /**
     * Sends a favor for this insight's sequence number under the current rttId. The result is only
     * logged.
     */
    private void sendFavorRequest(InsightBean insight) {
        if (TextUtils.isEmpty(rttId)) {
            WzhLog.e("toggleFavor", "insightFavor skipped, rttId empty,");
            return;
        }
        InsightFavorRequestDTO request = new InsightFavorRequestDTO();
        request.setRttId(rttId);
        request.setSeqNo(insight.getSeqNo());
        request.setFavorOrCancel("FAVOR");
        request.setFileSource("app");
        ElsaviaApiClient.getInstance().favorInsight(request)
                .subscribe(new ResultCallback<InsightFavorResponse>() {
                    @Override
                    protected void onFailure(String code, String msg) {
                        WzhLog.e("toggleFavor", "feedback failed, source=" + ", code=" + code + ", msg=" + msg);
                    }

                    @Override
                    protected void onSuccess(InsightFavorResponse response) {
                        WzhLog.e("toggleFavor", "feedback success, source=" +
                                insight);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        WzhLog.e("toggleFavor", "feedback throwable failure, source=");
                    }
                });
    }

    /**
     * Sends positive assist feedback keyed by rttId. The result is only logged.
     */
    private void submitPositiveFeedback(String source) {
        if (TextUtils.isEmpty(rttId)) {
            WzhLog.e("toggleFavor", "submitPositiveAssistFeedback skipped, rttId empty, source=" + source);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("orderId", rttId);
        params.put("audioId", -1);
        params.put("feedbackType", "ASSIST");
        params.put("evaluation", "POSITIVE");

        ElsaviaApiClient.getInstance().postMapPayload(params)
                .subscribe(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object object) {
                        WzhLog.e("toggleFavor", "feedback success, source=" + source);
                    }

                    @Override
                    protected void onFailure(String code, String msg) {
                        WzhLog.e("toggleFavor", "feedback failed, source=" + source + ", code=" + code + ", msg=" + msg);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        WzhLog.e("toggleFavor", "feedback throwable failure, source=" + source);
                    }
                });
    }

    /**
     * Empty lists and other layout managers count as being at the bottom, so auto-follow stays
     * enabled for them.
     */
    private boolean isListAtBottom() {
        if (recyclerView == null || adapter == null || adapter.getItemCount() <= 0) {
            return true;
        }
        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return true;
        }
        return !recyclerView.canScrollVertically(1);

    }
}
