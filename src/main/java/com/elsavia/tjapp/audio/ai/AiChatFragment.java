/*
 * Runs a chat page of questions and streamed answers. Sending a question adds a ChatMessage with a
 * loading placeholder and tells the ChatListener. Later chunks collect in streamBuffer, and a
 * handler task reveals them a few characters per tick until the stream ends, is stopped or fails.
 * Hosts push rows and a numeric mode through updateItems and updateMode, and session ids and times
 * through bindSession; refreshView then shows either the guide view or the list with a date
 * header. Scrolls to the newest row are gated by ScrollGuard and loadGate, and they wait until the
 * list is visible and laid out.
 */
package com.elsavia.tjapp.audio.ai;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.AiChapterBinding;

import com.google.gson.Gson;
import com.elsavia.tjapp.BaseVMFragment;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ViewContract;
import com.elsavia.tjapp.entity.InsightFavorRequestDTO;
import com.elsavia.tjapp.entity.InsightFavorResponse;
import com.elsavia.tjapp.request.ErrorConsumer;
import com.elsavia.tjapp.request.ElsaviaApiClient;
import com.elsavia.tjapp.request.ResultCallback;
import com.elsavia.tjapp.utils.ConfirmHideState;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * AI 问答聊天页，展示问答列表并以打字效果输出流式回答。
 */
public class AiChatFragment extends BaseVMFragment<BaseViewModel2<ViewContract>, AiChapterBinding> {
    /**
     * Tracks two flags for following the newest row. paused blocks every automatic scroll and is
     * set while the user drags away from the bottom. pending records a scroll that was asked for
     * while the list was not ready, so a later layout or visibility change can still run it.
     */
    private static final class ScrollGuard {

        private boolean paused;
        private boolean pending;

        /**
         * Returns true only to run a scroll deferred by tryRun, and only once the list is ready
         * and following is not paused. It consumes the request, so each deferred scroll runs at
         * most once.
         */
        boolean takePending(boolean ready) {
            if (paused || !pending || !ready) {
                return false;
            }
            pending = false;
            return true;
        }

        /**
         * Handles a new scroll request. When paused, the request is dropped; when ready, the
         * caller scrolls now; otherwise it is stored as pending for takePending. Example:
         * tryRun(false) sets pending and returns false, and a later takePending(true) then returns
         * true.
         */
        boolean tryRun(boolean ready) {
            if (paused) {
                return false;
            }
            if (ready) {
                pending = false;
                return true;
            }
            pending = true;
            return false;
        }

        /**
         * Dropping pending here means a scroll deferred before the drag does not fire once the
         * user has scrolled away.
         */
        void pause() {
            paused = true;
            pending = false;
        }

        void resume() {
            paused = false;
            pending = false;
        }


        boolean isActive() {
            return !paused;
        }

        /**
         * Used with isAtBottom. At the bottom, following resumes and any old pending request is
         * discarded. Away from the bottom, following pauses but pending is left as it is; it stays
         * blocked while paused.
         */
        void setActive(boolean active) {
            paused = !active;
            if (active) {
                pending = false;
            }
        }
    }

    // 会话信息、外部 listener 与流式回答状态
    private String orderId;
    private String audioId;
    private String fileSource;
    private boolean forceInputVisible;
    /**
     * Both times are kept non-negative by bindSession. resolveTimestamp reads them after the
     * listener's own timestamp.
     */
    private long fallbackTime;
    private long preferredTime;
    /**
     * Index where insertPromptItem places the suggestions row; it is clamped to the list bounds
     * when used.
     */
    private int insertIndex = 0;
    /**
     * Row list handed to the adapter in initView. This class mutates it and then sends the
     * matching notify calls, with positions shifted by one when the adapter has a header.
     */
    private List<Object> items;
    private InsightChatAdapter adapter;
    /**
     * The answer being typed. appendStreamChunk, finishMessage and onStreamError compare against
     * it by identity and either ignore or end other messages.
     */
    private ChatMessage currentAnswer;
    private DateHeaderItem dateItem;
    private SuggestedQuestions promptItem;
    /**
     * Numeric display mode read by refreshView. While generating, mapViewMode turns every mode
     * except 3 into 5.
     */
    private int viewMode = 1;
    private boolean viewReady = false;
    private boolean collapsed = false;
    private final ScrollGuard scrollGuard = new ScrollGuard();
    private final OneShotFlag loadGate = new OneShotFlag();
    private boolean inputShown = false;
    private boolean generating = false;
    private boolean keyboardListening = false;
    private boolean userScrolling = false;
    private boolean visible = false;
    /**
     * True until the first time the page becomes visible with no deferred scroll to run; that
     * first showing jumps to the end unconditionally.
     */
    private boolean autoScroll = true;
    private final ConfirmHideState keyboardWatcher = new ConfirmHideState();
    /**
     * Kept in a field so removeCallbacks can cancel the same instance that postDelayed scheduled.
     */
    private final Runnable keyboardHideTask = () -> onKeyboardHidden();
    private final CompositeDisposable requestDisposables = new CompositeDisposable();
    /**
     * Sequence numbers with a favor request in flight; another tap on the same item is ignored
     * until that request completes.
     */
    private final Set<String> favoredSeqNos = new HashSet<>();
    private final Set<ChatMessage> likedMessages = new HashSet<>();
    /**
     * Full answer text received so far. typedLength counts how many characters of its normalized
     * form are already shown, and streamEnded says no more chunks will come.
     */
    private final StringBuilder streamBuffer = new StringBuilder();
    private int typedLength = 0;
    private boolean streamEnded = false;
    private ChatListener listener;
    private final Runnable typingTask = () -> typeNextChunk();

    /**
     * The date header depends on the listener's timestamps, so a view that is already built
     * rebuilds its header and display when the listener changes.
     */
    public void setListener(ChatListener listener) {
        this.listener = listener;
        if (viewReady && binding != null) {
            refreshSession();
        }
    }

    /**
     * Adapts an InsightListener to ChatListener. Selection, image actions and retry are forwarded,
     * the selected text is dropped, and the other callbacks keep their defaults.
     */
    public void setInsightSource(AiInsightFragment.InsightListener insightListener) {
        setListener(new ChatListener() {
            @Override
            public void onItemSelect(AiContentItem item, String text) {
                if (insightListener != null) {
                    insightListener.onItemSelect(item);
                }
            }

            @Override
            public void onItemAction(AiContentItem item, String action) {
                if (insightListener != null) {
                    insightListener.onItemAction(item, action);
                }
            }

            @Override
            public void retry() {
                if (insightListener != null) {
                    insightListener.retry();
                }
            }
        });
    }

    public void onInputVisibilityChanged(boolean expanded) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ai_chat;
    }

    @Override
    public void initView() {
        // Set first so that host calls from this point on, such as updateItems and appendMessage,
        // are no longer ignored.
        viewReady = true;
        final LinearLayoutManager layoutManager = new LinearLayoutManager(activityRef.get(), LinearLayoutManager.VERTICAL, false);
        binding.recyclerView.setLayoutManager(layoutManager);
        items = new ArrayList<>();
        adapter = new InsightChatAdapter(activityRef, items);
        adapter.setReferenceListener(new InsightChatAdapter.ReferenceEventListener() {
            @Override
            public void onTextReference(AiContentItem item, String selectedText) {
                if (listener != null) {
                    listener.onItemSelect(item, selectedText);
                }
            }

            @Override
            public void onImageReference(AiContentItem item, String action) {
                if (listener != null) {
                    listener.onItemAction(item, action);
                }
            }
        });
        adapter.setQuestionListener(this::onSuggestionClick);
        adapter.setInsightListener(this::toggleFavor);
        adapter.setFavorListener(this::toggleLike);
        binding.recyclerView.setAdapter(adapter);
        // With no item animator, the frequent single-row refreshes during typing redraw in place
        // instead of animating.
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.addOnLayoutChangeListener(this::onLayoutChange);
        binding.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A drag pauses following at once. When scrolling stops, following resumes only if
                // the list ended at the bottom.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    userScrolling = true;
                    scrollGuard.pause();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    userScrolling = false;
                    updateScrollAtBottom();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // userScrolling stays true until the list goes idle, so this re-check covers both
                // the drag and the fling after it; reaching the bottom mid-gesture turns following
                // back on.
                if (userScrolling) {
                    updateScrollAtBottom();
                }
            }
        });
        binding.overviewEmptyView.setListener(this::onRetry);
        bindListeners();
        // watchKeyboard refuses a second registration, so only one keyboard listener is active
        // until releaseKeyboardWatch.
        watchKeyboard();
        // The header is built before refreshView so the first display already carries it.
        buildDateHeader();
        refreshView();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroyView() {
        // Pending typing and keyboard-hide tasks are removed because they use binding and adapter.
        // Clearing requestDisposables disposes the in-flight favor and like requests, so their
        // callbacks do not run afterwards.
        super.onDestroyView();
        releaseKeyboardWatch();
        handler.removeCallbacks(keyboardHideTask);
        handler.removeCallbacks(typingTask);
        requestDisposables.clear();
        favoredSeqNos.clear();
        likedMessages.clear();
        // The listener is dropped with the view, so a host must call setListener or
        // setInsightSource again to receive callbacks after the view is recreated.
        listener = null;
        if (adapter != null) {
            adapter.setReferenceListener(null);
            adapter.setQuestionListener(null);
            adapter.setInsightListener(null);
        }
        adapter = null;
        viewReady = false;
    }

    /**
     * A change of orderId, audioId or fileSource starts a fresh session. They are compared with
     * TextUtils.equals, so null matches null. On a change, the first-load scroll is re-armed, the
     * first-show jump is re-enabled and any answer being typed is abandoned.
     */
    public void bindSession(String orderId, String audioId, String fileSource, boolean forceInput, long fallbackTime, long preferredTime) {
        boolean sessionChanged = isSessionChanged(orderId, audioId, fileSource);
        if (sessionChanged) {
            loadGate.reset();
            autoScroll = true;
            resetStreamState();
        }
        this.orderId = orderId;
        this.audioId = audioId;
        this.fileSource = fileSource;
        this.forceInputVisible = forceInput;
        // Negative times are clamped to 0, which resolveTimestamp treats as absent.
        this.fallbackTime = Math.max(fallbackTime, 0L);
        this.preferredTime = Math.max(preferredTime, 0L);
        // Once messages are shown (mode 5), a rebind keeps that mode and only refreshes the input
        // and header. Otherwise the mode becomes 3 when input is forced and 1 when it is not.
        if (viewMode == 5) {
            refreshInputVisibility();
            if (binding != null) {
                buildDateHeader();
                refreshView();
            }
            return;
        }
        viewMode = forceInput ? 3 : 1;
        if (binding != null) {
            buildDateHeader();
            refreshView();
        }
    }

    public void setForceInputVisible(boolean forceInputVisible) {
        this.forceInputVisible = forceInputVisible;
        if (binding != null) {
            refreshInputVisibility();
        }
    }

    /**
     * On becoming visible, it first tries the initial-load scroll, then any deferred scroll. If
     * neither ran, the first showing jumps to the end twice, the second time after 80 ms to catch
     * rows still being laid out. Later showings follow the bottom only if following is still
     * active.
     */
    public void setPageVisible(boolean visible) {
        this.visible = visible;
        if (visible && binding != null) {
            refreshInputVisibility();
            if (!tryStartScroll() && !tryScrollToBottom()) {
                if (autoScroll) {
                    autoScroll = false;
                    scrollToEnd();
                    binding.recyclerView.postDelayed(() -> scrollToEnd(), 80L);
                } else {
                    updateScrollAtBottom();
                    if (canAutoScroll()) {
                        requestScrollToBottom();
                    }
                }
            }
        }
    }

    /**
     * Re-lays out the input bar. On the next frame it resets the bar's margin and scrolls if
     * following is active.
     */
    public void restoreInput() {
        if (visible && binding != null) {
            refreshInputVisibility();
            binding.inputView.requestLayoutAll();
            binding.inputView.post(() -> onInputRestored());
        }
    }

    /**
     * Mode 3 leaves the rows as they are. For other modes, while an answer is generating, only
     * mode 5 changes rows: the new items go in before the answer being typed. When idle, the list
     * is cleared and mode 5 refills it. Either way, the suggestions row is then reinserted.
     */
    public void updateItems(int mode, List<Object> mixedItems) {
        if (!viewReady) {
            return;
        }
        viewMode = mapViewMode(mode);
        buildDateHeader();
        if (mode != 3) {
            if (generating) {
                if (mode == 5) {
                    removePromptItem();
                    insertItems(mixedItems);
                }
            } else {
                clearItems();
                if (mode == 5 && mixedItems != null) {
                    items.addAll(mixedItems);
                }
            }
            // Example: idle with 4 rows after the refill gives insertIndex 4, so suggestions go
            // last. While generating with the answer at index 6, it is 6, so suggestions sit above
            // that answer.
            insertIndex = generating ? getInsertIndex() : items.size();
            insertPromptItem();
        }
        refreshView();
        // Mode 5 arms the one-time first scroll only when rows exist, then tries it now; mode 0
        // disarms it.
        if (mode == 5) {
            loadGate.setOnce(!items.isEmpty());
            tryStartScroll();
        } else if (mode == 0) {
            loadGate.setOnce(false);
        }
    }

    /**
     * Swaps the suggestions row; a null item only removes the old one. Otherwise the list is shown
     * in mode 5, and the row goes before the answer being typed or at insertIndex. The whole
     * adapter is rebound because the removal and insertion positions are not tracked.
     */
    public void setPromptItem(SuggestedQuestions item) {
        if (!viewReady) {
            return;
        }
        removePromptItem();
        this.promptItem = item;
        if (item == null) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            return;
        }
        if (viewMode != 5) {
            viewMode = 5;
            showMessageList();
        }
        if (generating) {
            insertIndex = getInsertIndex();
        }
        insertPromptItem();
        refreshInputVisibility();
        adapter.setHeader(dateItem);
        adapter.notifyDataSetChanged();
    }

    /**
     * Besides hiding the keyboard, this resets the watcher, drops any queued hide task and removes
     * the lifted margin, so the next height callback starts from a clean state.
     */
    public void dismissKeyboard() {
        if (binding == null) {
            return;
        }
        handler.removeCallbacks(keyboardHideTask);
        KeyboardUtils.hideKeyboardFromView(binding.inputView.getEditText());
        keyboardWatcher.reset();
        inputShown = false;
        setInputBottomMargin(0);
        binding.inputView.getEditText().clearFocus();
    }

    /**
     * Rows are always appended at the end, and the earlier message or result row is rebound too.
     * updateAutoScroll(true) resumes following even if the user had scrolled away.
     */
    public void appendMessage(ChatMessage message) {
        if (!viewReady || message == null) {
            return;
        }
        if (viewMode != 5) {
            viewMode = 5;
            showMessageList();
        }
        int toPosition = items.size();
        items.add(toPosition, message);
        adapter.notifyItemInserted(withHeaderOffset(toPosition));
        notifyPreviousItem(toPosition);
        updateAutoScroll(true);
    }

    /**
     * The first chunk after a reset adopts its message as the current answer, and chunks for any
     * other message are dropped. Text is only buffered here; typeNextChunk reveals it.
     */
    public void appendStreamChunk(ChatMessage message, String chunk) {
        if (!viewReady || message == null || TextUtils.isEmpty(chunk)) {
            return;
        }
        if (currentAnswer == null) {
            currentAnswer = message;
        }
        if (currentAnswer != message) {
            return;
        }
        streamBuffer.append(chunk);
        scheduleTyping();
    }

    /**
     * For the current answer only streamEnded is set, so typing finishes showing the buffer before
     * finishStreaming runs. Any other message is ended at once, and the stream state, including
     * currentAnswer, is cleared.
     */
    public void finishMessage(ChatMessage message) {
        if (!viewReady || message == null) {
            return;
        }
        if (currentAnswer != message) {
            message.setEnd(true);
            notifyMessageChanged(message);
            resetStreamState();
            return;
        }
        streamEnded = true;
        scheduleTyping();
    }

    /**
     * A null or empty error shows the default failure text. For the current answer, the buffer is
     * replaced. Any other error is typed from the start in place of the partial answer. With the
     * network-error text, a non-empty partial answer is kept as shown (typedLength set to its
     * length), and the error text appears only when nothing was answered yet.
     */
    public void onStreamError(ChatMessage message, String error) {
        if (!viewReady || message == null) {
            return;
        }
        String displayError = TextUtils.isEmpty(error) ? "生成失败，请重试" : error;
        if (currentAnswer != message) {
            message.setAnswer(RegionNameNormalizer.normalizeRegionName(displayError));
            message.setEnd(true);
            notifyMessageChanged(message);
            resetStreamState();
            return;
        }
        String currentText = RegionNameNormalizer.normalizeRegionName(getAnswerText(message));
        streamBuffer.setLength(0);
        if (!"网络异常，请稍后重试".equals(displayError)) {
            streamBuffer.append(RegionNameNormalizer.normalizeRegionName(displayError));
            typedLength = 0;
        } else if (TextUtils.isEmpty(currentText)) {
            streamBuffer.append(RegionNameNormalizer.normalizeRegionName(displayError));
            typedLength = 0;
        } else {
            streamBuffer.append(currentText);
            typedLength = currentText.length();
        }
        streamEnded = true;
        scheduleTyping();
    }

    /**
     * The flags are cleared first, and the input update is skipped when binding is null, so this
     * also works without a view.
     */
    public void resetStreamState() {
        handler.removeCallbacks(typingTask);
        streamBuffer.setLength(0);
        typedLength = 0;
        streamEnded = false;
        generating = false;
        currentAnswer = null;
        if (binding == null) {
            return;
        }
        setSendingState(false);
        refreshInputVisibility();
    }

    /**
     * When the message is found, only its row is refreshed and the list then follows the bottom if
     * following is active. When it is not found, the whole list is rebound without scrolling.
     */
    public void notifyMessageChanged(ChatMessage message) {
        if (!viewReady || message == null) {
            return;
        }
        int position = indexOfMessage(message);
        if (position >= 0) {
            adapter.refreshItem(withHeaderOffset(position));
            updateAutoScroll(false);
        } else if (adapter != null){
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Works like updateItems without new rows. When idle, the list is cleared and only the
     * suggestions row remains; while generating, rows are kept and suggestions go before the
     * current answer. The mode is stored even when the view is not ready, so refreshView uses it
     * later.
     */
    public void updateMode(int mode) {
        viewMode = mapViewMode(mode);
        if (mode == 0) {
            loadGate.setOnce(false);
        }
        if (!viewReady) {
            return;
        }
        buildDateHeader();
        if (mode != 3) {
            if (generating) {
                insertIndex = getInsertIndex();
            } else {
                clearItems();
                insertIndex = 0;
            }
            insertPromptItem();
        }
        refreshView();
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    /**
     * Ignored while an answer is generating, so only one question is in flight at a time.
     */
    private void onSuggestionClick(String question) {
        if (generating || TextUtils.isEmpty(question)) {
            return;
        }
        KeyboardUtils.hideKeyboardFromView(binding.inputView.getEditText());
        binding.inputView.getEditText().clearFocus();
        sendQuestion(question);
    }

    /**
     * A click on the input view opens the keyboard rather than sending; sending comes through the
     * send listener.
     */
    private void onSendButtonClick(View view) {
        toggleInput();
    }

    /**
     * Items that are already favored return early, so favor is always true below and the request
     * always carries FAVOR. The item is marked before the request and restored on failure or
     * error. A missing orderId, audioId or seqNo shows a toast instead of sending.
     */
    private void toggleFavor(AiResultItem item, int position) {
        if (item == null) {
            return;
        }
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(audioId) || TextUtils.isEmpty(item.getSeqNo())) {
            ToastUtil.postShortCustomToast("收藏失败，请稍后重试");
            return;
        }
        String seqNo = item.getSeqNo();
        if (favoredSeqNos.contains(seqNo) || item.isFavored()) {
            return;
        }
        boolean favor = !item.isFavored();
        InsightFavorRequestDTO dto = new InsightFavorRequestDTO();
        dto.setOrderId(orderId);
        dto.setAudioId(audioId);
        dto.setSeqNo(seqNo);
        // An empty fileSource is sent as app.
        dto.setFileSource(TextUtils.isEmpty(fileSource) ? "app" : fileSource);
        dto.setFavorOrCancel(favor ? "FAVOR" : "CANCEL");
        favoredSeqNos.add(seqNo);
        item.setFavored(favor);
        // The request is subscribed on the io scheduler and observed on the main thread, so the
        // callbacks can touch the adapter and the sets directly.
        Disposable disposable = ElsaviaApiClient.getInstance().updateInsightFavor(dto)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<InsightFavorResponse>() {
                    @Override
                    protected void onSuccess(InsightFavorResponse response) {
                        favoredSeqNos.remove(seqNo);
                    }

                    @Override
                    protected void onFailure(String errorCode, String errorMessage) {
                        favoredSeqNos.remove(seqNo);
                        revertFavor(item, !favor);
                        ToastUtil.postShortCustomToast(TextUtils.isEmpty(errorMessage) ? "操作失败，请稍后重试" : errorMessage);
                    }
                }, throwable -> {
                    // The error path restores the item first; onFavorError then releases the seqNo
                    // and shows the toast.
                    revertFavor(item, !favor);
                    onFavorError(seqNo, throwable);
                });
        requestDisposables.add(disposable);
    }

    /**
     * Only liking is ever sent. Every early exit rebinds the row so it reflects the item's actual
     * like state. likedMessages blocks repeat requests for the same message until the request
     * completes; on failure or error the like is undone so it can be sent again.
     */
    private void toggleLike(ChatMessage item) {
        if (item == null) {
            return;
        }
        if (item.isLike()) {
            notifyItemChanged(item);
            return;
        }
        if (likedMessages.contains(item)) {
            notifyItemChanged(item);
            return;
        }
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(audioId)) {
            ToastUtil.postShortCustomToast("点赞失败，请稍后重试");
            notifyItemChanged(item);
            return;
        }
        // Set before the request so the row shows the like at once; revertLike undoes it.
        item.setLike(true);
        HashMap<String, Object> map = new HashMap<>();
        map.put("orderId", orderId);
        // audioId is sent as a number when it parses as a long, otherwise as the raw string.
        map.put("audioId", getAudioIdValue());
        map.put("feedbackType", "ASSIST");
        map.put("evaluation", "POSITIVE");
        HashMap<String, String> metaData = new HashMap<>();
        metaData.put("question", item.getQuestion() == null ? "" : item.getQuestion());
        metaData.put("answer", getAnswerText(item));
        // metaData is sent as a JSON string inside the payload. It holds the question (empty when
        // null) and the answer with placeholder values removed.
        map.put("metaData", new Gson().toJson(metaData));
        likedMessages.add(item);
        Disposable disposable = ElsaviaApiClient.getInstance().postMapPayload(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultCallback<Object>() {
                    @Override
                    protected void onSuccess(Object response) {
                        likedMessages.remove(item);
                    }

                    @Override
                    protected void onFailure(String errorCode, String errorMessage) {
                        revertLike(item);
                    }
                }, new ErrorConsumer() {
                    @Override
                    public void onError() {
                        revertLike(item);
                    }
                });
        requestDisposables.add(disposable);
    }

    /**
     * Falls back to a full rebind when the message is not in the list.
     */
    private void notifyItemChanged(ChatMessage item) {
        if (adapter == null || item == null) {
            return;
        }
        int position = indexOfMessage(item);
        if (position >= 0) {
            adapter.notifyItemChanged(withHeaderOffset(position));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Uses a full rebind because the item's position is not passed in here.
     */
    private void revertFavor(AiResultItem item, boolean favored) {
        item.setFavored(favored);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removing the message from likedMessages lets the user like it again.
     */
    private void revertLike(ChatMessage item) {
        likedMessages.remove(item);
        item.setLike(false);
        notifyItemChanged(item);
        ToastUtil.postShortCustomToast("点赞失败，请稍后重试");
    }

    /**
     * The throws clause is allowed because the caller is an RxJava Consumer lambda, whose accept
     * may throw Exception.
     */
    private void onFavorError(String seqNo, Throwable throwable) throws Exception {
        favoredSeqNos.remove(seqNo);
        ToastUtil.postShortCustomToast("操作失败，请稍后重试");
    }

    /**
     * Registers only while attached. keyboardListening prevents a second listener, and
     * releaseKeyboardWatch clears it again.
     */
    public void watchKeyboard() {
        if (!isAdded() || keyboardListening) {
            return;
        }
        KeyboardUtils.addKeyboardListener(requireActivity(), this::onKeyboardHeightChanged);
        keyboardListening = true;
    }

    /**
     * Removal goes through the activity window, so it is skipped once the fragment has no
     * activity, and keyboardListening then stays true.
     */
    public void releaseKeyboardWatch() {
        if (!keyboardListening || getActivity() == null) {
            return;
        }
        handler.removeCallbacks(keyboardHideTask);
        keyboardWatcher.reset();
        KeyboardUtils.removeKeyboardListener(requireActivity().getWindow());
        keyboardListening = false;
    }

    /**
     * The watcher turns raw heights into actions. SHOW cancels a pending hide and lifts the input
     * right away. CONFIRM_HIDE waits 120 ms, replacing any earlier wait, before the hide is
     * checked against the live keyboard state.
     */
    private void onKeyboardHeightChanged(int height) {
        if (binding == null || !isAdded()) {
            return;
        }
        ConfirmHideState.ConfirmAction action = keyboardWatcher.updateState(height);
        if (action == ConfirmHideState.ConfirmAction.SHOW) {
            handler.removeCallbacks(keyboardHideTask);
            showInput();
        } else if (action == ConfirmHideState.ConfirmAction.CONFIRM_HIDE) {
            handler.removeCallbacks(keyboardHideTask);
            handler.postDelayed(keyboardHideTask, 120L);
        }
    }

    /**
     * If the fragment is gone, the watcher is reset so its state does not carry over. Otherwise
     * the input is reset only when resolveConfirm accepts the live keyboard state.
     */
    private void onKeyboardHidden() {
        if (binding == null || !isAdded()) {
            keyboardWatcher.reset();
            return;
        }
        if (!keyboardWatcher.resolveConfirm(KeyboardUtils.isKeyboardShowing(requireActivity()))) {
            return;
        }
        resetInputState();
    }

    /**
     * Stop mode is kept while generating; input mode is restored only when idle.
     */
    private void resetInputState() {
        inputShown = false;
        setInputBottomMargin(0);
        if (!generating) {
            binding.inputView.showInputMode();
        }
        binding.inputView.getEditText().clearFocus();
        refreshInputVisibility();
        scheduleScrollToBottom();
    }

    private void bindListeners() {
        binding.inputView.setOnClickListener(v -> onSendButtonClick(v));
        binding.inputView.setOnSendListener(this::onSendText);
        binding.inputView.setOnStopListener(this::onStopClicked);
        binding.inputView.showInputMode();
        refreshInputVisibility();
    }



    /**
     * The input bar and avatar are shown only while generating or when input is forced. Hiding
     * also dismisses the keyboard and drops the keyboard lift from the margin.
     */
    private void refreshInputVisibility() {
        if (binding == null) {
            return;
        }
        boolean show = canShowInput();
        binding.inputView.setVisibility(show ? View.VISIBLE : View.GONE);
        binding.avatarImage.setVisibility(show ? View.VISIBLE : View.GONE);
        if (!show) {
            KeyboardUtils.hideKeyboardFromView(binding.inputView.getEditText());
            binding.inputView.getEditText().clearFocus();
            inputShown = false;
            setInputBottomMargin(0);
            return;
        }
        if (!generating) {
            binding.inputView.showInputMode();
        }
    }

    private void setSendingState(boolean sending) {
        if (binding == null) {
            return; // binding销毁后忽略状态更新
        }
        if (sending) {
            binding.inputView.showStopMode();
        } else {
            binding.inputView.showInputMode();
        }
    }

    private void onInputRestored() {
        if (binding == null || !visible) {
            return;
        }
        setInputBottomMargin(0);
        refreshInputVisibility();
        binding.inputView.requestLayoutAll();
        scheduleScrollToBottom();
    }

    /**
     * Zero-height layouts are skipped. Any bounds change retries the initial-load scroll and then
     * a deferred scroll; this is how scrolls requested before the list was laid out eventually
     * run.
     */
    private void onLayoutChange(View view, int left, int top, int right, int bottom,
                                int oldLeft, int oldTop, int oldRight, int oldBottom) {
        if (bottom <= top) {
            return;
        }
        if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
            if (!tryStartScroll()) {
                tryScrollToBottom();
            }
        }
    }

    /**
     * Input is trimmed; blank text, or a send while generating, is ignored.
     */
    private void onSendText(String text) {
        if (generating) {
            return;
        }
        String question = text == null ? "" : text.trim();
        if (TextUtils.isEmpty(question)) {
            return;
        }
        KeyboardUtils.hideKeyboardFromView(binding.inputView.getEditText());
        binding.inputView.getEditText().clearFocus();
        sendQuestion(question);
    }


    /**
     * The event is reported even when nothing is generating. The buffer becomes the answer so far
     * plus the stop notice, with typedLength at the old length so only the notice types out.
     * Example: an answer Hi of 2 characters gives Hi, two newlines and the notice, with typing
     * starting at index 2.
     */
    public void onStopClicked() {
        IDataUtils.reportSimpleEventWithModule(getActivity(), "AIM0010", "AIM");
        if (!generating || currentAnswer == null) {
            return;
        }
        if (listener != null) {
            listener.onStop();
        }
        String answerSoFar = getAnswerText(currentAnswer);
        streamBuffer.setLength(0);
        if (TextUtils.isEmpty(answerSoFar)) {
            streamBuffer.append("已停止生成");
            typedLength = 0;
        } else {
            streamBuffer.append(answerSoFar).append("\n\n已停止生成");
            typedLength = answerSoFar.length();
        }
        streamEnded = true;
        scheduleTyping();
    }

    private void onRetry() {
        if (listener != null) {
            listener.retry();
        }
    }

    /**
     * While generating, the bar stays in stop mode. Otherwise following resumes, the keyboard is
     * requested and the bar is repositioned once it has been laid out.
     */
    private void toggleInput() {
        if (binding == null) {
            return;
        }
        if (!canShowInput()) {
            refreshInputVisibility();
            return;
        }
        if (generating) {
            binding.inputView.showStopMode();
            return;
        }
        scrollGuard.resume();
        binding.inputView.showInputMode();
        binding.inputView.setVisibility(View.VISIBLE);
        binding.inputView.post(this::adjustInputAndScroll);
        KeyboardUtils.showSoftInput(binding.inputView.getEditText());
    }

    /**
     * Reached when the keyboard appears. It sets inputShown, lifts the bar above the keyboard and
     * scrolls to the last row.
     */
    private void showInput() {
        if (!canShowInput()) {
            refreshInputVisibility();
            return;
        }
        inputShown = true;
        binding.inputView.setVisibility(View.VISIBLE);
        updateInputPosition();
        scrollToEnd();
    }

    private void adjustInputAndScroll() {
        updateInputPosition();
        scrollToEnd();
    }

    /**
     * Lifts the bar by how far its bottom, plus the margin already applied, reaches below the
     * visible window frame. Example: visible bottom 1500, bar bottom 1600 on screen and margin 40
     * give an overlap of 140, which setInputBottomMargin then raises by 20 dp.
     */
    private void updateInputPosition() {
        Rect rect = new Rect();
        requireActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int visibleBottom = rect.bottom;
        int[] location = new int[2];
        binding.inputView.getLocationOnScreen(location);
        int inputBottom = location[1] + binding.inputView.getHeight();
        int overlap = Math.max(0, inputBottom + getInputBottomMargin() - visibleBottom);
        setInputBottomMargin(overlap);
    }

    /**
     * The equality check compares the requested value before the 20 dp is added, so a request of 0
     * ends as a 20 dp margin unless the margin is already 0. Example at density 2:
     * setInputBottomMargin(0) on a 240 px margin leaves 40 px.
     */
    private void setInputBottomMargin(int margin) {
        if (binding == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = binding.inputView.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) layoutParams;
        if (params.bottomMargin == margin) {
            return;
        }
        margin = margin + DisplayUtil.dpToPx(20.0F); // 额外 20dp 偏移
        params.bottomMargin = margin;
        binding.inputView.setLayoutParams(params);
    }

    /**
     * Starts a new answer: following resumes, the stream state is cleared, and a ChatMessage
     * holding the loading placeholder becomes currentAnswer before it is appended, so chunks that
     * arrive for it are accepted. The listener is told last, once the row exists.
     */
    private void sendQuestion(String question) {
        IDataUtils.reportSimpleEventWithModule(getActivity(), "AIM0009", "AIM");
        binding.inputView.showInputMode();
        scrollGuard.resume();
        generating = true;
        streamEnded = false;
        typedLength = 0;
        streamBuffer.setLength(0);
        ChatMessage message = new ChatMessage();
        message.setQuestion(question);
        message.setAnswer("CHATLOAGING");
        message.setEnd(false);
        message.setCreateTime(System.currentTimeMillis());
        currentAnswer = message;
        appendMessage(message);
        setSendingState(true);
        updateAutoScroll(true);
        if (listener != null) {
            listener.onQuestionSent(question, message);
        }
    }

    /**
     * Runs on the handler every 25 ms while text is waiting. Each tick normalizes the whole buffer
     * and shows its first typedLength characters. Once caught up it stops, and finishStreaming
     * runs only if the stream has ended; new chunks restart it through scheduleTyping.
     */
    private void typeNextChunk() {
        if (!isAdded() || adapter == null || currentAnswer == null) {
            return;
        }
        String text = RegionNameNormalizer.normalizeRegionName(streamBuffer.toString());
        if (typedLength < text.length()) {
            typedLength = Math.min(text.length(), typedLength + nextChunkLength(text));
            currentAnswer.setAnswer(text.substring(0, typedLength));
            notifyMessageChanged(currentAnswer);
            handler.postDelayed(typingTask, 25L);
            return;
        }
        if (streamEnded) {
            finishStreaming();
        }
    }

    /**
     * Returns one character per tick, except inside a Markdown table. Example: for text starting |
     * a | b | with the newline at index 9 and typedLength 3, it returns 9 + 1 - 3 = 7, ending just
     * after the newline. With no newline left, it returns at most 12.
     */
    private int nextChunkLength(String text) {
        if (TextUtils.isEmpty(text)) {
            return 1;
        }
        String prefix = text.substring(0, Math.min(typedLength, text.length()));
        // Markdown表格按整行输出
        if (prefix.startsWith("|") || prefix.contains("\n|")) {
            int nextLineBreak = text.indexOf('\n', typedLength);
            if (nextLineBreak >= typedLength) {
                return Math.max(1, nextLineBreak + 1 - typedLength);
            }
            return Math.min(12, text.length() - typedLength);
        }
        return 1;
    }

    /**
     * Shows the full buffer as the final answer; if nothing arrived, the loading placeholder
     * becomes an empty answer. The answer is marked ended before resetStreamState clears
     * currentAnswer.
     */
    private void finishStreaming() {
        if (currentAnswer != null) {
            currentAnswer.setEnd(true);
            if (streamBuffer.length() > 0) {
                currentAnswer.setAnswer(RegionNameNormalizer.normalizeRegionName(streamBuffer.toString()));
            } else if ("CHATLOAGING".equals(currentAnswer.getAnswer())) {
                currentAnswer.setAnswer("");
            }
            notifyMessageChanged(currentAnswer);
        }
        resetStreamState();
    }

    /**
     * Removing first keeps at most one pending typing task, so a burst of chunks does not start
     * parallel typing loops.
     */
    private void scheduleTyping() {
        handler.removeCallbacks(typingTask);
        handler.post(typingTask);
    }

    public void refreshSession() {
        if (!viewReady) {
            return;
        }
        buildDateHeader();
        refreshView();
    }

    /**
     * A missing timestamp removes the header. The year is left out when DateTimeUtils.formatYear
     * gives the same string for now and for the timestamp. Integer.parseInt turns a zero-padded
     * month or day such as 03 into 3.
     */
    private void buildDateHeader() {
        long timestamp = resolveTimestamp();
        if (timestamp <= 0) {
            dateItem = null;
            return;
        }
        String today = DateTimeUtils.formatYear(System.currentTimeMillis());
        String time = DateTimeUtils.formatYear(timestamp);
        String month = DateTimeUtils.formatMonth(timestamp);
        String day = DateTimeUtils.formatDayOfMonth(timestamp);
        int monthValue = Integer.parseInt(month);
        int dayValue = Integer.parseInt(day);
        String dateStr;
        if (today.equals(time)) {
            dateStr = monthValue + "月" + dayValue + "日\n声音有了文字的形状";
        } else {
            dateStr = time + "年" + monthValue + "月" + dayValue + "日，\n声音有了文字的形状";
        }
        DateHeaderItem headerItem = new DateHeaderItem();
        headerItem.setDate(dateStr);
        dateItem = headerItem;
    }

    /**
     * Checks, in order, the listener's timestamp, preferredTime, fallbackTime and the listener's
     * fallback time, skipping values of 0 or less. With no listener and no session times, the
     * result is 0.
     */
    private long resolveTimestamp() {
        if (listener != null) {
            long fromCallback = listener.getTimestamp();
            if (fromCallback > 0) {
                return fromCallback;
            }
        }
        if (preferredTime > 0) {
            return preferredTime;
        }
        if (fallbackTime > 0) {
            return fallbackTime;
        }
        if (listener != null) {
            return listener.getFallbackTime();
        }
        return 0L;
    }

    /**
     * Keeping the bar while generating leaves its stop mode reachable.
     */
    private boolean canShowInput() {
        return generating || forceInputVisible;
    }

    private boolean isSessionChanged(String orderId, String audioId, String fileSource) {
        return !TextUtils.equals(this.orderId, orderId)
                || !TextUtils.equals(this.audioId, audioId)
                || !TextUtils.equals(this.fileSource, fileSource);
    }

    /**
     * Treats empty text and the status placeholders as no answer, so likes, stops and errors never
     * forward a placeholder.
     */
    private String getAnswerText(ChatMessage item) {
        if (item == null) {
            return "";
        }
        String answer = item.getAnswer();
        if (TextUtils.isEmpty(answer)
                || "CHATLOAGING".equals(answer)
                || "CHAT_BUILDING".equals(answer)
                || "CHATSTATUS".equals(answer)) {
            return "";
        }
        return answer;
    }

    /**
     * Example: 12345 becomes a Long. A non-numeric or null id makes parseLong throw, and the raw
     * value is returned.
     */
    private Object getAudioIdValue() {
        try {
            return Long.parseLong(audioId);
        } catch (Exception e) {
            return audioId;
        }
    }

    /**
     * Mode 3 shows the list with the header and hides both empty views. Modes 1 and 6 show the
     * guide images and hide the list. Every other mode, including 0 and 5, shows the list with the
     * header and leaves the guide view untouched. Input visibility is refreshed last.
     */
    private void refreshView() {
        if (viewMode == 3) {
            binding.overviewEmptyView.setVisibility(View.GONE);
            binding.emptyView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.VISIBLE);
            if (adapter != null) {
                adapter.setHeader(dateItem);
                adapter.notifyDataSetChanged();
            }
        } else if (viewMode == 1) {
            int[] iconList = new int[]{R.drawable.icon_chat_guide1, R.drawable.icon_chat_guide2, R.drawable.icon_chat_guide3};
            binding.emptyView.setImageResources(iconList);
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.overviewEmptyView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.GONE);
        } else if (viewMode == 6) {
            int[] iconList = new int[]{R.drawable.icon_chat_guide1, R.drawable.icon_chat_guide2, R.drawable.icon_chat_guide3};
            binding.emptyView.setImageResources(iconList);
            binding.emptyView.setVisibility(View.VISIBLE);
            binding.overviewEmptyView.setVisibility(View.GONE);
            binding.recyclerView.setVisibility(View.GONE);
        } else {
            showMessageList();
            if (adapter != null) {
                adapter.setHeader(dateItem);
                adapter.notifyDataSetChanged();
            }
        }
        refreshInputVisibility();
    }

    private void showMessageList() {
        binding.overviewEmptyView.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * While an answer is generating, any mode except 3 becomes 5, so the rows being typed stay on
     * screen.
     */
    private int mapViewMode(int mode) {
        if (generating && mode != 3) {
            return 5;
        }
        return mode;
    }

    private int getInputBottomMargin() {
        if (binding == null) {
            return 0;
        }
        ViewGroup.LayoutParams layoutParams = binding.inputView.getLayoutParams();
        if (!(layoutParams instanceof ViewGroup.MarginLayoutParams)) {
            return 0;
        }
        return ((ViewGroup.MarginLayoutParams) layoutParams).bottomMargin;
    }

    /**
     * The last adapter position counts the header row. The scroll is posted, and it happens only
     * while the page is visible.
     */
    private void scrollToLastItem() {
        if (binding == null || adapter == null || !visible) {
            return;
        }
        int lastIndex = adapter.getItemCount() - 1;
        if (lastIndex < 0) {
            return;
        }
        binding.recyclerView.post(() -> scrollToIndexSafe(lastIndex));
    }

    private void scrollToIndexSafe(int lastIndex) {
        scrollToIndex(lastIndex);
    }

    private void scrollToIndex(int lastIndex) {
        if (binding == null || !visible) {
            return;
        }
        // 目标项不可见时先滚动到该位置，再在下一帧对齐底部
        RecyclerView.LayoutManager layoutManager = binding.recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        if (!isPositionVisible(linearLayoutManager, lastIndex)) {
            linearLayoutManager.scrollToPosition(lastIndex);
        }

        binding.recyclerView.post(()->{alignItemBottom(lastIndex);});
    }


    /**
     * All of these must hold for a scroll to run now rather than be deferred: binding present,
     * page visible, list shown, laid out and taller than 0.
     */
    private boolean isListReady() {
        if (binding == null || binding.recyclerView == null) {
            return false;
        }
        if (!visible) {
            return false;
        }
        if (!binding.recyclerView.isShown()) {
            return false;
        }
        if (!binding.recyclerView.isLaidOut()) {
            return false;
        }
        if (binding.recyclerView.getHeight() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * If the row is still not laid out, the list only scrolls to it. Otherwise clip is the list's
     * lower edge minus bottom padding and the part covered by the input bar. The list scrolls down
     * by the positive offset OffsetCalculator derives from the row's bottom, its decorated bottom
     * and clip.
     */
    private void alignItemBottom(int lastIndex) {
        if (binding == null || !visible) {
            return;
        }
        RecyclerView.LayoutManager layoutManager2 = binding.recyclerView.getLayoutManager();
        if (!(layoutManager2 instanceof LinearLayoutManager)) {
            return;
        }
        View targetView = layoutManager2.findViewByPosition(lastIndex);
        if (targetView == null) {
            layoutManager2.scrollToPosition(lastIndex);
            return;
        }
        int clip = binding.recyclerView.getHeight() - binding.recyclerView.getPaddingBottom() - getInputOverlapHeight();
        Rect rect = new Rect();
        layoutManager2.getDecoratedBoundsWithMargins(targetView, rect);
        int delta = OffsetCalculator.maxMinusOffset(targetView.getBottom(), rect.bottom, clip);
        if (delta > 0) {
            binding.recyclerView.scrollBy(0, delta);
        }
    }

    /**
     * Following is active exactly when the list cannot scroll further down.
     */
    private void updateScrollAtBottom() {
        scrollGuard.setActive(isAtBottom());
    }

    /**
     * Runs the one-time scroll after a load when loadGate allows it with the list ready. It also
     * cancels the first-show jump and resumes following.
     */
    private boolean tryStartScroll() {
        if (!loadGate.consumePending(isListReady())) {
            return false;
        }
        autoScroll = false;
        scrollGuard.resume();
        scrollToLastItem();
        return true;
    }

    /**
     * Checks following now and again on the next frame before scrolling.
     */
    private void scheduleScrollToBottom() {
        if (binding == null) {
            return;
        }
        if (!canAutoScroll()) {
            return;
        }
        binding.recyclerView.post(this::scrollIfIdle);
    }

    private void scrollIfIdle() {
        if (binding == null) {
            return;
        }
        if (canAutoScroll()) {
            requestScrollToBottom();
        }
    }

    /**
     * Forced calls (new rows) resume following and either scroll now or mark the scroll pending.
     * Unforced calls (text updates) do nothing while paused, run a deferred scroll if there is
     * one, or else request a new one.
     */
    private void updateAutoScroll(boolean force) {
        if (force) {
            scrollGuard.resume();
            scrollToBottomIfReady();
            return;
        }
        if (!canAutoScroll()) {
            return;
        }
        if (tryScrollToBottom()) {
            return;
        }
        requestScrollToBottom();
    }

    private boolean canAutoScroll() {
        // 滚动锁未暂停时才允许自动滚动
        return scrollGuard.isActive();
    }

    /**
     * Runs only a scroll that tryRun deferred earlier.
     */
    private boolean tryScrollToBottom() {
        if (!scrollGuard.takePending(isListReady())) {
            return false;
        }
        scrollToLastItem();
        return true;
    }

    private void requestScrollToBottom() {
        scrollToBottomIfReady();
    }

    /**
     * Resumes following even if the user had scrolled away, then scrolls on the next frame.
     */
    private void scrollToEnd() {
        if (binding == null || binding.recyclerView == null) {
            return;
        }

        scrollGuard.resume();

        binding.recyclerView.post(this::scrollToLastItem);
    }

    private void scrollToBottomIfReady() {
        if (binding == null || adapter == null) {
            return;
        }
        if (!scrollGuard.tryRun(isListReady())) {
            return;
        }
        scrollToLastItem();
    }

    /**
     * An empty list or a missing view counts as at the bottom, so following stays active.
     */
    private boolean isAtBottom() {
        if (binding == null || adapter == null || adapter.getItemCount() <= 0) {
            return true;
        }
        return !binding.recyclerView.canScrollVertically(1);
    }

    /**
     * Adapter positions are item indices plus one when a header is shown; for example, item 0 is
     * adapter position 1.
     */
    private int withHeaderOffset(int position) {
        return adapter != null && adapter.hasHeader() ? position + 1 : position;
    }

    /**
     * Returns the position of the answer being typed, so rows inserted there go above it. Returns
     * the end of the list when there is no such answer or it is not in the list.
     */
    private int getInsertIndex() {
        if (currentAnswer != null && items != null) {
            int index = items.indexOf(currentAnswer);
            return index >= 0 ? index : items.size();
        }
        return items == null ? 0 : items.size();
    }

    private void insertItems(List<Object> mixedItems) {
        if (mixedItems == null || mixedItems.isEmpty()) {
            return;
        }
        int index = getInsertIndex();
        items.addAll(index, mixedItems);
    }

    /**
     * Skipped when the row is already present, so repeated calls never duplicate it. insertIndex
     * is clamped; for example, 9 on a 4-row list inserts at 4.
     */
    private void insertPromptItem() {
        if (promptItem == null) {
            return;
        }
        if (items.contains(promptItem)) {
            return;
        }
        int index = Math.max(0, Math.min(insertIndex, items.size()));
        items.add(index, promptItem);
    }

    private void clearItems() {
        items.clear();
    }

    private void removePromptItem() {
        if (promptItem != null && items != null) {
            items.remove(promptItem);
        }
    }

    /**
     * Walks back from the new row to the nearest message or result row and rebinds only that one.
     */
    private void notifyPreviousItem(int index) {
        if (adapter == null || items == null || index <= 0) {
            return;
        }
        for (int i = index - 1; i >= 0; i--) {
            Object prev = items.get(i);
            if (prev instanceof AiResultItem || prev instanceof ChatMessage) {
                adapter.notifyItemChanged(withHeaderOffset(i));
                return;
            }
        }
    }

    /**
     * Tries an equality lookup first. If that fails, a ChatMessage with the same positive
     * createTime and an equal question matches, so a message still resolves after its row was
     * replaced by another instance. A message with createTime 0 or less matches only by equality.
     */
    private int indexOfMessage(ChatMessage item) {
        if (item == null || items == null || items.isEmpty()) {
            return -1;
        }
        int index = items.indexOf(item);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < items.size(); i++) {
            Object value = items.get(i);
            if (!(value instanceof ChatMessage)) {
                continue;
            }
            ChatMessage candidate = (ChatMessage) value;
            if (item.getCreateTime() <= 0 || candidate.getCreateTime() != item.getCreateTime()) {
                continue;
            }
            if (TextUtils.equals(candidate.getQuestion(), item.getQuestion())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Height of the list's on-screen area that the input bar covers, or 0 when either is off
     * screen.
     */
    private int getInputOverlapHeight() {
        if (binding == null) {
            return 0;
        }
        Rect listRect = new Rect();
        if (!binding.recyclerView.getGlobalVisibleRect(listRect)) {
            return 0;
        }
        int overlap = computeOverlap(listRect, binding.inputView);
        return Math.max(0, overlap);
    }

    /**
     * Vertical intersection of the two screen rectangles. Example: a list from 0 to 1000 and a bar
     * from 900 to 1100 give 1000 - 900 = 100. Separated rectangles give a negative span, which is
     * clamped to 0.
     */
    private int computeOverlap(Rect listRect, View target) {
        if (target == null || target.getVisibility() != View.VISIBLE || target.getHeight() <= 0) {
            return 0;
        }
        Rect targetRect = new Rect();
        if (!target.getGlobalVisibleRect(targetRect)) {
            return 0;
        }
        int top = Math.max(listRect.top, targetRect.top);
        int bottom = Math.min(listRect.bottom, targetRect.bottom);
        return Math.max(0, bottom - top);
    }
    /**
     * Partly visible rows count as visible here, so such a row is aligned by alignItemBottom
     * without scrolling to its position first.
     */
    private boolean isPositionVisible(LinearLayoutManager layoutManager, int position) {
        if (layoutManager == null) {
            return false;
        }

        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        return  position >= first && position <= last;
    }

    /**
     * Only onItemAction and retry must be implemented. The other callbacks default to no-ops and
     * timestamps of 0, which resolveTimestamp treats as absent.
     */
    public interface ChatListener {
        default void onItemSelect(AiContentItem item, String text) {}

        default void onQuestionSent(String question, ChatMessage message) {}

        default long getTimestamp() {
            return 0L;
        }

        default void onStop() {}

        default long getFallbackTime() {
            return 0L;
        }

        void onItemAction(AiContentItem item, String action);

        void retry();
    }

}
