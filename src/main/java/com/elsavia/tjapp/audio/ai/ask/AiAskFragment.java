/*
 * Runs an AI question-and-answer chat about one audio item, whose id arrives through an event-bus
 * ParsedTag event and triggers a history load via the view model. Sending a question appends a
 * ChatMessage with a placeholder answer to the list shared with the adapter. Depending on the
 * cached generation state, the question is sent at once or the ask status is polled every second
 * until it allows sending. The view model then returns question text, which is streamed, and the
 * streamed statuses fill, finish or fail that last message. currentMessage is always the last list
 * entry, so every single-item update targets the adapter position getExtraItemCount() +
 * messages.size() - 1, and each finished, failed or stopped answer ends in resetInputView.
 */
package com.elsavia.tjapp.audio.ai.ask;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.msc.business.utils.StringUtil;
import com.elsavia.tjapp.BaseVMFragment;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.config.AppConfig;
import com.elsavia.tjapp.entity.AccountManager;
import com.elsavia.tjapp.entity.AskStatus;
import com.elsavia.tjapp.entity.EffectiveRightsBean;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.KeyboardUtils;
import com.elsavia.tjapp.utils.PreferenceKeys;
import com.elsavia.tjapp.utils.system.NetworkUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ui.ToastUtil;
import entity.ParsedTag;
import ai.chat.AiAskAdapter;
import ai.chat.AnimationPhase;
import ai.chat.ChatActionListener;
import ai.chat.ChatMessage;
import ai.chat.ChatResponse;
import ai.chat.GenerationState;

import app.databinding.FragmentAiAskBinding;
import input.SimpleTextWatcher;
import certification.SharedPrefsUtil;
import event.EventPoster;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * 问我模块
 */
public class AiAskFragment extends BaseVMFragment<AiAskViewModel, FragmentAiAskBinding> {

    /**
     * Shared by the scroll listener, the send button (which turns on stackFromEnd) and
     * scrollToBottom.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Gradient border shown on the header while the input has focus; its alpha is forced back to
     * 255 when the input view is restored.
     */
    private ShapeDrawable inputBackground;

    /**
     * Solid header background faded in while an answer is pending; the send animation rewrites its
     * alpha on every frame.
     */
    private ShapeDrawable darkBackground;

    /**
     * Same list instance the adapter renders, offset in the adapter by getExtraItemCount();
     * history pages are merged into it and new questions are appended at its end.
     */
    private List<ChatMessage> messages = new ArrayList<>();

    private AiAskAdapter adapter;

    /**
     * A history reply smaller than this ends paging and scrolls to the bottom; a full page
     * triggers another fetch.
     */
    private final int pageSize = 20;

    /**
     * Last generation status seen for the current audio; SUCCESS or FAILED lets a new question be
     * sent directly, any other value makes the send path poll the status first. Reset to NONE
     * whenever a new audio id is accepted.
     */
    private GenerationState state = GenerationState.NONE;

    /**
     * Set only from an enabled ParsedTag event; empty or null means no audio is bound and the
     * empty or loading view is shown.
     */
    private String audioId;

    /**
     * Passed along with audioId and userId to every view-model request and to recordAnswer.
     */
    private String sessionId;

    private String userId;

    /**
     * Gate for scrollToBottom; callers that must jump regardless set it true, scroll, and set it
     * false again so later streamed updates do not pull the list down.
     */
    private boolean autoScroll = true;

    //是否处于输入状态
    boolean inputEnabled = true;

    //等待回答状态
    boolean waitingAnswer = false;

    /**
     * True from a send until the keyboard is hidden 350 ms later; while it is set, resetInputView
     * also posts another call to itself 100 ms later.
     */
    boolean pendingScroll = false;

    //保存底部按钮追问输入的内容
    String pendingPrompt = "";

    //当前的消息
    ChatMessage currentMessage = null;

    //是否已经获取过音频ID，避免重复获取
    boolean audioLoaded = false;

    //待发起流式回答的内容
    String pendingQuestion;

    //是否正在等待回答
    boolean answering = false;

    //是否已经初始化过数据
    private boolean initialLoaded = false;

    /**
     * Status poll posted by scheduleAnswerCheck; the status observer reposts it while the audio is
     * still building, so it repeats every second until SUCCESS or FAILED arrives. It does nothing
     * before an audio id is set, and any exception from the request is dropped.
     */
    private final Runnable scrollCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (null != getAudioId()) {
                try {
                    viewModel.fetchAskStatus(getUserId(),
                            getAudioId(), getSessionId());
                } catch (Exception e) {

                }
            }

        }
    };

    /**
     * Fragment root captured in onViewCreated; the keyboard listener is registered on its tree
     * observer and the visible frame is read from it.
     */
    private View rootView2;

    /**
     * Edge flag so the margin change, the forced scroll and the focus request run once per
     * keyboard show or hide, not on every layout pass.
     */
    private boolean keyboardShown = false;

    /**
     * Detects the soft keyboard from the visible window frame on each global layout and lifts the
     * input area above it by changing the bottom margin of the motion layout.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    getRootView().getWindowVisibleDisplayFrame(r);

                    // Height left for the content: real screen height minus the status bar, a
                    // fixed 134 dp block and the navigation bar; used to place the input just
                    // above the keyboard.
                    int viewHeight = DisplayUtil.getRealScreenHeight() - DisplayUtil.getStatusBarHeight(getActivity()) - DisplayUtil.dpToPx(134) - DisplayUtil.getNavigationBarHeight();
                    int screenHeight = DisplayUtil.getRealScreenHeight();
                    // Part of the screen hidden below the visible frame; for example, with a 2400
                    // px screen and r.bottom at 1500, keyHeight is 900, more than 2400 * 0.25 =
                    // 600, so the keyboard counts as shown.
                    int keyHeight = screenHeight - r.bottom;
                    //当键盘弹起或者隐藏时，屏幕的高度会发生变化，所以调整底部边距时要考虑高度的变化
                    if (keyHeight > screenHeight * 0.25) {
                        // Margin that puts the motion layout over the keyboard top, plus a 20 dp
                        // gap; the status-bar height is added back because viewHeight subtracted
                        // it.
                        int marginBottom = viewHeight - r.bottom + DisplayUtil.dpToPx(20) + DisplayUtil.getStatusBarHeight(getActivity());
                        if (!isKeyboardShown()) {
                            setKeyboardShown(true);
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.motionLayout.getLayoutParams();
                            params.bottomMargin = marginBottom;
                            binding.motionLayout.setLayoutParams(params);
                            // Forces one jump to the latest message when the keyboard opens, then
                            // disables following again.
                            setAutoScroll(true);
                            scrollToBottom();
                            setAutoScroll(false);
                            // Focus is requested again 150 ms later, after the margin change has
                            // been applied to the layout.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    binding.editInput.requestFocus();
                                }
                            }, 150);
                        }

                    } else {
                        // On keyboard hide the margin goes back to the fixed 20 dp used while no
                        // keyboard is open.
                        if (isKeyboardShown()) {
                            setKeyboardShown(false);
                            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) binding.motionLayout.getLayoutParams();
                            params.bottomMargin = DisplayUtil.dpToPx(20);
                            binding.motionLayout.setLayoutParams(params);
                        }
                    }


                }
            };

    @Override
    public AiAskViewModel createViewModel() {
        // NewInstanceFactory builds the view model with its no-argument constructor, scoped to
        // this fragment's store.
        ViewModelProvider viewModelProvider = new ViewModelProvider(this, new ViewModelProvider.NewInstanceFactory());
        return viewModelProvider.get(AiAskViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ai_ask;
    }

    @Override
    public void initData() {


    }

    @Override
    public void initView() {
        EventPoster.register(this);
        // The adapter gets the same messages list, so list changes here must be followed by
        // matching notify calls.
        adapter = new AiAskAdapter(getActivity(), messages);
        adapter.setListener(new ChatActionListener() {
            @Override
            public void onCopy(String content) {
                // The copied text always gets a fixed generated-content note appended on a new
                // line.
                StringUtil.copyTextClipboard(content + "\n（人工智能生成）", activityRef.get());
                ToastUtil.postShortCustomToast(getResources().getString(R.string.copy_success));
            }

            @Override
            public void onQuestionClick(int postion) {
                // Preset questions are ignored while an answer is streaming or awaited, so only
                // one question is in flight.
                if (answering || waitingAnswer) {
                    return;
                }
                // Positions 0 to 4 each select a full prompt, held in pendingPrompt and sent to
                // the model, and a short display text that is put in the input and shown in the
                // chat as the question.
                String shortQuestion = "";
                if (postion == 0) {
                    pendingPrompt = getString(R.string.summary_key_points);
                    shortQuestion = getString(R.string.summary_key_points_display);
                } else if (postion == 1) {
                    pendingPrompt = getString(R.string.to_do_items);
                    shortQuestion = getString(R.string.to_do_items_display);
                } else if (postion == 2) {
                    pendingPrompt = getString(R.string.meeting_minutes);
                    shortQuestion = getString(R.string.meeting_minutes_display);
                } else if (postion == 3) {
                    pendingPrompt = getString(R.string.extract_sentences);
                    shortQuestion = getString(R.string.extract_sentences_display);
                } else if (postion == 4) {
                    pendingPrompt = getString(R.string.extract_job);
                    shortQuestion = getString(R.string.extract_job_display);
                }

                waitingAnswer = true;
                binding.editInput.setText(shortQuestion);
                // Reuses the send button's click path; that path sends pendingPrompt in place of
                // the shown text and then clears it.
                binding.imageFirst.performClick();
            }

            @Override
            public void onDislike(int postion, String answer) {


                // Feedback is sent per audio and session with the installed version name; the
                // position and answer text are not used.
                viewModel.submitLike(false, getAudioId(), getSessionId(), getVersionName());
                HashMap<String, String> params = new HashMap<>();
                params.put("audioId", getAudioId());
                params.put("like", "false");
                IDataUtils.reportEventInModule("AI0", "AI00007", params);
            }

            @Override
            public void onLike(int postion, String answer) {
                viewModel.submitLike(true, getAudioId(), getSessionId(), getVersionName());
                HashMap<String, String> params = new HashMap<>();
                params.put("audioId", getAudioId());
                params.put("like", "true");
                IDataUtils.reportEventInModule("AI0", "AI00007", params);
            }

            @Override
            public void onAnimationFinished() {
                // Called when the first-time intro animation finishes; history is then loaded
                // behind a delayed fade-out.
                loadHistoryPage(true);
            }
        });
        layoutManager = new LinearLayoutManager(activityRef.get(), RecyclerView.VERTICAL, false);
        binding.recyclerList.setLayoutManager(layoutManager);
        // No item animator, so the frequent notifyItemChanged calls while streaming redraw in
        // place without change animations.
        binding.recyclerList.setItemAnimator(null);
        binding.recyclerList.setAdapter(adapter);
        // Header border: diagonal two-colour gradient, 22 dp corners, 1 dp ring.
        inputBackground = createGradientDrawable(new int[]{Color.parseColor("#8C649A"), Color.parseColor("#6A74BF")}, DisplayUtil.dpToPx(22), DisplayUtil.dpToPx(1));
        darkBackground = createDarkBackground();
        // The send button starts disabled and only turns on once the text watcher sees text.
        binding.imageFirst.setClickable(false);
        binding.imageFirst.setSelected(false);
        binding.recyclerList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //自动跟进时滑动则停止自动跟进
                if (waitingAnswer && dy < 0) {
                    setAutoScroll(false);
                }

                // 检查用户是否滚动到底部
                if (layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    // 用户滚动到底部，可以自动滚动到新消息
                    if (waitingAnswer) {
                        setAutoScroll(true);
                    }
                }
            }
        });
        binding.editInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus styling applies only in input mode; while answering, the header background
                // belongs to the send animation and the stop handling.
                if (inputEnabled) {
                    binding.imageSecond.setSelected(hasFocus);
                    if (hasFocus) {
                        binding.layoutHeader.setBackground(inputBackground);
                        binding.imageThird.setVisibility(View.VISIBLE);
                        binding.imageFourth.setVisibility(View.VISIBLE);
                    } else {
                        binding.layoutHeader.setBackgroundResource(R.drawable.chat_default_bg);
                        binding.imageThird.setVisibility(View.GONE);
                        binding.imageFourth.setVisibility(View.GONE);
                    }
                }
            }
        });


        binding.editInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Enables and highlights the send button exactly when the field holds text;
                // clearing the field after sending disables it again.
                if (TextUtils.isEmpty(binding.editInput.getText().toString())) {
                    binding.imageFirst.setClickable(false);
                    binding.imageFirst.setSelected(false);
                } else {
                    binding.imageFirst.setClickable(true);
                    binding.imageFirst.setSelected(true);
                }
            }
        });


        binding.imageFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send path: adds the question with a placeholder answer, picks how to request the
                // answer from state, collapses the input into the answering header and hides the
                // keyboard.
                String content = binding.editInput.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // 1. 滚动到最后
                if (getLayoutManager2() != null) {
                    // Stacking from the end keeps a short list anchored at the bottom so the new
                    // question appears next to the input.
                    getLayoutManager2().setStackFromEnd(true); // 更新堆栈状态
                }
                setAutoScroll(true);
                // 2. 创建新的消息并添加到列表
                pendingScroll = true;
                waitingAnswer = true;
                currentMessage = new ChatMessage();
                currentMessage.setAsk(content);
                currentMessage.setShowPosition(0);
                currentMessage.setEnd(false);
                messages.add(currentMessage);
                // Placeholder answer strings checked elsewhere: CHATLOAGING by default, replaced
                // below by CHAT_BUILDING when a question is sent or by CHATSTATUS while the audio
                // is still building; the header stop and the first streamed chunk treat all three
                // as no answer yet.
                currentMessage.setAnswer("CHATLOAGING");
                // SUCCESS or FAILED sends immediately, preferring a preset pendingPrompt over the
                // typed text; building states and NONE poll the status first, and the status
                // observer then sends.
                if (state == GenerationState.SUCCESS || state == GenerationState.FAILED) {
                    currentMessage.setAnswer("CHAT_BUILDING");
                    if (!TextUtils.isEmpty(pendingPrompt)) {
                        viewModel.sendQuestion(getUserId(), getAudioId(), getSessionId(), pendingPrompt);
                        pendingPrompt = "";
                    } else {
                        viewModel.sendQuestion(getUserId(), getAudioId(), getSessionId(), currentMessage.getAsk());
                    }

                } else if (state == GenerationState.CHAT_BUILDING || state == GenerationState.FILE_BUILDING) {
                    currentMessage.setAnswer("CHATSTATUS");
                    scheduleAnswerCheck();
                } else {
                    scheduleAnswerCheck();
                }
                // Adapter position of the new last message; for example, with one extra item and
                // three messages it inserts at position 3.
                adapter.notifyItemInserted(adapter.getExtraItemCount() + messages.size() - 1);


                // 3. 清空输入框
                binding.editInput.setText("");
                binding.editInput.setHint("");
                binding.editInput.setVisibility(View.GONE);
                binding.imageFirst.setVisibility(View.GONE);
                binding.imageSecond.setVisibility(View.GONE);
                binding.layoutContent.setVisibility(View.VISIBLE);
                inputEnabled = false;
                scrollToBottom();
                // Fades the answering content in over 300 ms and drives the dark header background
                // with the same value, for example alpha 0.5 becomes 127 of 255.
                ObjectAnimator contentAnim = ObjectAnimator.ofFloat(binding.layoutContent, "alpha", 0f, 1f);
                // 添加 AnimatorUpdateListener
                contentAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (Float) animation.getAnimatedValue();
                        int colorWithAlpha = (int) (alpha * 255); // 将透明度值转换为 0 到 255 的整数
                        getDarkBackground().setAlpha(colorWithAlpha); // 设置背景的透明度
                        binding.layoutHeader.setBackground(getDarkBackground());
                    }
                });
                contentAnim.setDuration(300);
                contentAnim.start();
                // Moves the motion layout to its end constraint set for the answering state.
                binding.motionLayout.transitionToState(R.id.end);
                // The keyboard is hidden 350 ms after sending, and only then is pendingScroll
                // cleared.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyboardUtils.hideKeyboardFromView(binding.editInput);
                        pendingScroll = false;
                    }
                }, 350);
                IDataUtils.reportSimpleEventWithModule(activityRef.get(), "AI00004", "AI0");

            }
        });

        binding.layoutHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Taps do nothing in input mode; otherwise the tap stops the current answer.
                if (inputEnabled) {
                    return;
                }

                // 如果正在回答，取消当前回答
                if (null != currentMessage && !TextUtils.isEmpty(currentMessage.getAnswer())) {
                    // An answer still holding a placeholder becomes a fixed stopped text; a partly
                    // streamed answer is kept as it is, and either way it is marked ended.
                    if (currentMessage.getAnswer().equals("CHATLOAGING") || currentMessage.getAnswer().equals("CHATSTATUS") || currentMessage.getAnswer().equals("CHAT_BUILDING")) {
                        currentMessage.setAnswer("已停止生成。");
                    }

                    currentMessage.setEnd(true);
                    currentMessage.setShowPosition(-1);
                    adapter.notifyItemChanged(adapter.getExtraItemCount() + messages.size() - 1);
                    scrollToBottom();
                }
                // Saves whatever answer is shown, restores the input, and drops currentMessage so
                // later stream events skip the message edits guarded by null checks.
                saveCurrentAnswer();
                resetInputView();
                currentMessage = null;

            }
        });
        binding.emptyView.setListener(new AiAskEmptyView.RetryListener() {
            @Override
            public void retry() {
                // Retrying repeats the same audio and network checks as the first load.
                refreshContent();
            }
        });
        //判断是否获取到了audioId，否则就显示空状态
        refreshContent();
    }


    /**
     * Resets the view-model context and empties the shared list; state, pendingPrompt and audioId
     * are left unchanged.
     */
    private void clearChat() {
        viewModel.resetContext();
        messages.clear();
        adapter.notifyDataSetChanged();
        currentMessage = null;
        waitingAnswer = false;
    }

    /**
     * Ends an answering round: clears the waiting flags and pendingQuestion, stops the view-model
     * streams, and after 300 ms restores the input field, returns the motion layout to start and
     * fades the send button in over 150 ms. While pendingScroll is set it also posts another call
     * to itself 100 ms later; the rest of the body still runs at once.
     */
    private void resetInputView() {
        if (pendingScroll) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetInputView();
                }
            }, 100);
        }
        pendingScroll = false;
        waitingAnswer = false;
        pendingQuestion = null;
        // Stopping the streams before flags settle keeps late chunks from arriving for a message
        // that is being closed.
        viewModel.disposeStreams();
        answering = false;
        binding.layoutContent.clearAnimation();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputEnabled = true;
                binding.editInput.setText("");
                binding.editInput.setHint("");
                binding.editInput.setVisibility(View.VISIBLE);
                binding.layoutContent.setVisibility(View.GONE);
                binding.motionLayout.transitionToState(R.id.start);
                ObjectAnimator contentAnim = ObjectAnimator.ofFloat(binding.imageFirst, "alpha", 0f, 1f);
                contentAnim.setDuration(150);
                contentAnim.setInterpolator(new AccelerateInterpolator());
                contentAnim.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        binding.imageFirst.setVisibility(View.VISIBLE);
                        binding.editInput.setHint(getString(R.string.chat_hint));
                        getInputBackground().setAlpha(255);
                        if (binding.editInput.hasFocus()) {
                            binding.layoutHeader.setBackground(getInputBackground());
                        } else {
                            binding.layoutHeader.setBackgroundResource(R.drawable.chat_default_bg);
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        // The delayed end callback may fire after the view is gone, so it only
                        // touches views while attached to an activity window.
                        if (null != getActivity() && binding.imageFirst.isAttachedToWindow()) {
                            binding.imageFirst.setVisibility(View.VISIBLE);
                            binding.imageSecond.setVisibility(View.VISIBLE);
                            binding.editInput.setHint(getString(R.string.chat_hint));
                            getInputBackground().setAlpha(255);
                            if (binding.editInput.hasFocus()) {
                                binding.layoutHeader.setBackground(getInputBackground());
                            } else {
                                binding.layoutHeader.setBackgroundResource(R.drawable.chat_default_bg);
                            }
                        }

                    }
                });
                contentAnim.start();


            }
        }, 300);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The layout listener is added to the fragment root in onViewCreated and is removed in
        // onDestroyView; this removes it from the root's observer once more.
        if (null != rootView2 && null != rootView2.getViewTreeObserver()) {
            rootView2.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        EventPoster.unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops any pending status poll so it cannot call the view model after the view is
        // destroyed.
        handler.removeCallbacks(scrollCheckRunnable);
        // The layout listener is removed from the window's observer, or it keeps firing with
        // stale bindings.
        if (null != rootView2) {
            rootView2.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        if (null != getActivity()) {
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the keyboard whenever the fragment stops.
        hideKeyboard();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listener and observers are attached here because they need the created view and its
        // lifecycle owner.
        registerLayoutListener();
        observeViewModel();
    }

    private void refreshContent() {
        // Before any ParsedTag event has arrived, only the empty state is shown. With network and
        // an audio id, the first load ever plays an intro animation and loads history when it
        // finishes; later loads fetch history directly. Otherwise the error view is shown.
        if (!audioLoaded) {
            showEmptyState();
            return;
        }
        if (NetworkUtils.isNetworkConnected() && !TextUtils.isEmpty(audioId)) {
            initialLoaded = true;
            boolean hasLoadAnim = SharedPrefsUtil.getBoolean3(getActivity(), PreferenceKeys.isShowAskAnimKey, false);
            if (!hasLoadAnim) {
                binding.layoutRound.setVisibility(View.VISIBLE);
                adapter.setPhase(AnimationPhase.ANIM);
                adapter.notifyDataSetChanged();
                // The flag is stored as soon as the intro starts, so later refreshes skip it even
                // if it is cut short.
                SharedPrefsUtil.putBoolean(getActivity(), PreferenceKeys.isShowAskAnimKey, true);
            } else {
                binding.layoutRound.setVisibility(View.GONE);
                adapter.setPhase(AnimationPhase.NONE);
                loadHistoryPage(false);
            }

        } else {
            showLoading();
        }
    }


    private void registerLayoutListener() {
        // getView() is null before the view exists, and then no keyboard listener is registered.
        rootView2 = getView();
        if (rootView2 == null) {
            return;
        }
        rootView2.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void observeViewModel() {
        // 处理流式回答
        viewModel.getAnswerLiveData().observe(getViewLifecycleOwner(), new Observer<AskResult>() {
            @Override
            public void onChanged(AskResult aiAnswerBean) {
                // A null result is handled as an error on the current message.
                if (null == aiAnswerBean) {
                    handleError();
                    return;
                }

                String status = aiAnswerBean.getStatus();
                //PROCESSING生成中 READING 回答拼接 STOP回答停止 COMPLETED结束 FAIL 失败
                if (status.equals("STOP")) {
                    // STOP only resets the input; the answer is neither marked ended nor saved.
                    finishAnswering();
                } else if (status.equals("COMPLETED")) {
                    // COMPLETED marks the message ended so the adapter can show its final form,
                    // saves the question and answer, then resets input.
                    if (null != currentMessage) {
                        currentMessage.setEnd(true);
                        adapter.notifyItemChanged(adapter.getExtraItemCount() + messages.size() - 1);
                        scrollToBottom();
                    }

                    saveCurrentAnswer();
                    answering = false;
                    finishAnswering();
                } else if (status.equals("READING")) {
                    if (null != currentMessage) {

                        String answer = currentMessage.getAnswer();
                        // Placeholders count as empty, so the first chunk replaces them; for
                        // example CHATSTATUS plus chunk "Hi" gives "Hi", and a next chunk " there"
                        // gives "Hi there".
                        if (answer.equals("CHATLOAGING") || answer.equals("CHATSTATUS") || answer.equals("CHAT_BUILDING")) {
                            answer = "";
                        }
                        if (!TextUtils.isEmpty(answer)) {
                            currentMessage.setAnswer(answer + aiAnswerBean.getText());
                        } else {
                            currentMessage.setAnswer(aiAnswerBean.getText());
                        }
                        answer = currentMessage.getAnswer();
                        if (!TextUtils.isEmpty(answer)) {
                            // Region names are rewritten in the whole accumulated text on every
                            // chunk; the last replace collapses a doubled prefix, so text already
                            // reading 中国香港 first becomes 中国中国香港 and then 中国香港 again.
                            answer = answer.replaceAll("香港", "中国香港");
                            answer = answer.replaceAll("台湾", "中国台湾");
                            answer = answer.replaceAll("澳门", "中国澳门");
                            answer = answer.replaceAll("中国中国", "中国");
                            currentMessage.setAnswer(answer);
                        }

                        currentMessage.setEnd(false);
                    }
                    adapter.notifyItemChanged(adapter.getExtraItemCount() + messages.size() - 1);
                    answering = true;
                } else if (status.equals("PROCESSING")) {
                    // Only the first PROCESSING of a round clears the placeholder, since answering
                    // is then still false.
                    if (!answering) {
                        if (null != currentMessage) {
                            currentMessage.setAnswer("");
                            currentMessage.setEnd(false);
                        }
                        adapter.notifyItemChanged(adapter.getExtraItemCount() + messages.size() - 1);
                        scrollToBottom();
                    }
                    // Each PROCESSING event posts a retry of the streaming request 5 s later; it
                    // does nothing once resetInputView has cleared pendingQuestion.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submitPendingQuestion();
                        }
                    }, 5000);
                    answering = true;
                } else if (status.equals("FAIL")) {
                    // FAIL shows the server's error description as the answer and ends the round
                    // like COMPLETED.
                    AskResult.ErrorInfo errorResult = aiAnswerBean.getErrorResult();
                    if (null != currentMessage) {
                        currentMessage.setAnswer(errorResult.getDesc());
                        currentMessage.setEnd(true);
                    }

                    adapter.notifyItemChanged(adapter.getExtraItemCount() + messages.size() - 1);
                    scrollToBottom();
                    saveCurrentAnswer();
                    answering = false;
                    finishAnswering();
                } else {
                    answering = false;
                }
            }
        });

        // Delivers the question text to stream; empty text is an error, otherwise it is kept in
        // pendingQuestion for retries and streamed at once.
        viewModel.getTextLiveData().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                waitingAnswer = false;
                pendingQuestion = s;
                if (TextUtils.isEmpty(s)) {
                    handleError();
                    return;
                }
                submitPendingQuestion();
            }
        });

        // Receives history pages; every reply switches the adapter to its normal phase, even a
        // null one.
        viewModel.getReplyLiveData().observe(getViewLifecycleOwner(), new Observer<ChatResponse>() {
            @Override
            public void onChanged(ChatResponse chatResponse) {
                adapter.setPhase(AnimationPhase.NORMAL);
                if (chatResponse != null) {
                    List<ChatMessage> result = chatResponse.getResult();
                    // An empty page scrolls to the bottom only if messages already exist, then
                    // refreshes the list.
                    if (null == result || result.isEmpty()) {
                        if (!messages.isEmpty()) {
                            adapter.notifyDataSetChanged();
                            setAutoScroll(true);
                            scrollToBottom();
                            setAutoScroll(false);
                        }
                        adapter.notifyDataSetChanged();

                        return;
                    }
                    // Loaded messages are marked ended and the list is re-sorted by createTime
                    // ascending after each one; pairs with a null entry compare as equal.
                    for (int i = 0; i < result.size(); i++) {
                        ChatMessage aiAnswerBean = result.get(i);
                        aiAnswerBean.setEnd(true);
                        messages.add(aiAnswerBean);
                        messages.sort(new Comparator<ChatMessage>() {
                            @Override
                            public int compare(ChatMessage lhsBean, ChatMessage rhsBean) {
                                int ret = 0;
                                if (lhsBean != null && rhsBean != null) {
                                    ret = Long.compare(lhsBean.getCreateTime(), rhsBean.getCreateTime());
                                }
                                return ret;
                            }
                        });
                    }
                    // A short page means history is complete: anchor at the bottom, refresh, and
                    // jump once to the newest message.
                    if (result.size() < pageSize) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerList.getLayoutManager();
                        if (layoutManager != null) {
                            layoutManager.setStackFromEnd(true);
                        }
                        adapter.notifyDataSetChanged();
                        setAutoScroll(true);
                        scrollToBottom();
                        setAutoScroll(false);
                    } else {
                        // A full page requests again with the same ids and a count of 20.
                        viewModel.fetchReply(getAudioId(), getUserId(), getSessionId(), 20);
                    }

                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Ask-status results drive state: building states show CHATSTATUS and poll again after one
        // second, while SUCCESS and FAILED both send the waiting question; an empty status resets
        // state to NONE and fails the current message.
        viewModel.getStatusLiveData().observe(getViewLifecycleOwner(), new Observer<AskStatus>() {
            @Override
            public void onChanged(AskStatus askStatus) {
                if (null == askStatus || TextUtils.isEmpty(askStatus.getStatus())) {
                    state = GenerationState.NONE;
                    handleError();
                    return;
                }
                if (askStatus.getStatus().equals("FILE_BUILDING")) {
                    state = GenerationState.FILE_BUILDING;
                    if (null != currentMessage) {
                        currentMessage.setAnswer("CHATSTATUS");
                        adapter.notifyItemChanged(adapter.getExtraItemCount() + messages.size() - 1);
                    }
                    scheduleAnswerCheck();
                } else if (askStatus.getStatus().equals("CHAT_BUILDING")) {
                    if (null != currentMessage) {
                        currentMessage.setAnswer("CHATSTATUS");
                        adapter.notifyItemChanged(adapter.getExtraItemCount() + messages.size() - 1);
                    }
                    state = GenerationState.CHAT_BUILDING;
                    scheduleAnswerCheck();
                } else if (askStatus.getStatus().equals("FAILED")) {
                    state = GenerationState.FAILED;
                    if (null != currentMessage) {
                        currentMessage.setAnswer("CHAT_BUILDING");
                        adapter.notifyItemChanged(adapter.getExtraItemCount() + messages.size() - 1);
                        // A preset prompt takes priority over the shown question text and is
                        // consumed by this send.
                        if (!TextUtils.isEmpty(pendingPrompt)) {
                            viewModel.sendQuestion(getUserId(), getAudioId(), getSessionId(), pendingPrompt);
                            pendingPrompt = "";
                        } else {
                            viewModel.sendQuestion(getUserId(), getAudioId(), getSessionId(), currentMessage.getAsk());
                        }
                    }
                } else if (askStatus.getStatus().equals("SUCCESS")) {
                    state = GenerationState.SUCCESS;
                    if (null != currentMessage) {
                        currentMessage.setAnswer("CHAT_BUILDING");
                        adapter.notifyItemChanged(adapter.getExtraItemCount() + messages.size() - 1);
                        if (!TextUtils.isEmpty(pendingPrompt)) {
                            viewModel.sendQuestion(getUserId(), getAudioId(), getSessionId(), pendingPrompt);
                            pendingPrompt = "";
                        } else {
                            viewModel.sendQuestion(getUserId(), getAudioId(), getSessionId(), currentMessage.getAsk());
                        }
                    }
                }

            }
        });
    }

    /**
     * Removing before posting keeps at most one status poll pending.
     */
    private void scheduleAnswerCheck() {
        handler.removeCallbacks(scrollCheckRunnable);
        handler.postDelayed(scrollCheckRunnable, 1000);
    }

    /**
     * Saves the current question and answer, whatever the answer text is at that moment, including
     * placeholder or error text; nothing happens when no message is active.
     */
    private void saveCurrentAnswer() {
        if (null != currentMessage) {
            String answer = currentMessage.getAnswer();
            String question = currentMessage.getAsk();
            viewModel.recordAnswer(audioId, sessionId, question, answer);
        }
    }

    private void handleError() {
        showChatError();
    }

    /**
     * With anim true, history loading waits 600 ms and fades the intro overlay out over 500 ms,
     * then hides it only while the fragment is still added to a live activity; without anim the
     * list is shown and fetched at once.
     */
    private void loadHistoryPage(boolean anim) {
        if (anim) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    binding.motionLayout.setVisibility(View.VISIBLE);
                    binding.recyclerList.setVisibility(View.VISIBLE);
                    hideEmptyViewNow();
                    ObjectAnimator contentAnim = ObjectAnimator.ofFloat(binding.layoutRound, "alpha", 1f, 0f);
                    contentAnim.setDuration(500);
                    contentAnim.start();
                    contentAnim.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            if (!isAdded() || null == getActivity() || getActivity().isFinishing()) {
                                return;
                            }
                            binding.layoutRound.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (!isAdded() || null == getActivity() || getActivity().isFinishing()) {
                                return;
                            }
                            binding.layoutRound.setVisibility(View.GONE);
                        }
                    });
                    binding.recyclerList.setVisibility(View.VISIBLE);
                    viewModel.fetchReply(getAudioId(), getUserId(), getSessionId(), 20);
                }
            }, 600);
        } else {
            binding.motionLayout.setVisibility(View.VISIBLE);
            binding.recyclerList.setVisibility(View.VISIBLE);
            hideEmptyViewNow();
            viewModel.fetchReply(getAudioId(), getUserId(), getSessionId(), 20);
        }
    }

    /**
     * Starts streaming the held question and marks answering; nothing is sent when no question
     * text is held.
     */
    private void submitPendingQuestion() {
        if (TextUtils.isEmpty(pendingQuestion)) {
            return;
        }
        answering = true;
        viewModel.streamAnswer(pendingQuestion);
    }

    private void finishAnswering() {
        resetInputView();
    }


    /**
     * Errors show only on an active message: fixed error text, ended, input restored; with no
     * active message nothing changes.
     */
    private void showChatError() {
        if (null == currentMessage) {
            return;
        }
        currentMessage.setAnswer(getString(R.string.chat_error));
        currentMessage.setShowPosition(-1);
        currentMessage.setEnd(true);
        resetInputView();
        adapter.notifyItemChanged(adapter.getExtraItemCount() + messages.size() - 1);
        scrollToBottom();
    }

    /**
     * Jumps, without smooth scrolling, to the last adapter item only when auto-follow is on and
     * the list is idle, so a drag or fling in progress is never interrupted.
     */
    private void scrollToBottom() {
        if (!autoScroll) return;

        if (adapter.getItemCount() > 0 && binding.recyclerList.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
            int lastPosition = adapter.getItemCount() - 1;
            if (layoutManager != null) {
                binding.recyclerList.scrollToPosition(lastPosition);
            }
        }
    }

    private void hideEmptyViewNow() {
        binding.emptyView.setVisibility(View.GONE);
    }

    /**
     * The image depends on the account: logged out, or logged in with a rights bean showing no
     * effective rights, selects the _1 image; a logged-in user with rights or no bean gets the _5
     * image.
     */
    private void showEmptyState() {
        binding.emptyView.setVisibility(View.VISIBLE);

        int emptyImage = R.drawable.img_ai_ask_empty_5;
        if (AccountManager.getInstance().isLogin()) {
            EffectiveRightsBean effectiveRights = AppConfig.effectiveRights;
            if (null != effectiveRights && !effectiveRights.isHasEffectiveRights()) {
                emptyImage = R.drawable.img_ai_ask_empty_1;
            }

        } else {
            emptyImage = R.drawable.img_ai_ask_empty_1;
        }
        binding.emptyView.setEmptyState(emptyImage);
    }

    /**
     * Shows the empty view in its error state; used when offline or when no audio id is set.
     */
    private void showLoading() {
        binding.emptyView.setVisibility(View.VISIBLE);
        binding.emptyView.showError();
    }


    /**
     * Reads the installed version name, falling back to the fixed default when there is no
     * activity or the package lookup fails.
     */
    private String getAppVersion() {
        String versionName = "1.0.1001";
        try {
            if (getActivity() == null) {
                return versionName;
            }

            PackageManager packageManager = getActivity().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
            if (packageInfo != null) {
                versionName = packageInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * Builds a rounded ring: equal insets on all sides equal to the stroke, and inner corners of
     * radius minus stroke, for example 22 dp minus 1 dp gives 21 dp. The shader is rebuilt on each
     * resize as a gradient from the top-left to the bottom-right corner, with the colours spread
     * evenly because no positions are given.
     */
    public static ShapeDrawable createGradientDrawable(int[] colors, float radius, float stroke) {
        float[] outerRadii = new float[]{radius, radius, radius, radius, radius, radius, radius, radius}; // 外圆角半径
        RectF inset = new RectF(stroke, stroke, stroke, stroke); // 内边距
        float[] innerRadii = new float[]{radius - stroke, radius - stroke, radius - stroke, radius - stroke,
                radius - stroke, radius - stroke, radius - stroke, radius - stroke}; // 内圆角半径

        RoundRectShape rectShape = new RoundRectShape(outerRadii, inset, innerRadii); // 创建带有内外圆角的形状
        ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
        shapeDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0,
                        width, height,
                        colors,
                        null,
                        Shader.TileMode.CLAMP);
            }
        });
        return shapeDrawable;
    }

    /**
     * Solid dark rounded rectangle with 22 dp corners and no inner cut-out, so it fills the whole
     * header.
     */
    public ShapeDrawable createDarkBackground() {
        float[] outerRadii = new float[]{DisplayUtil.dpToPx(22), DisplayUtil.dpToPx(22), DisplayUtil.dpToPx(22), DisplayUtil.dpToPx(22),
                DisplayUtil.dpToPx(22), DisplayUtil.dpToPx(22), DisplayUtil.dpToPx(22), DisplayUtil.dpToPx(22)}; // 外圆角半径


        RoundRectShape rectShape = new RoundRectShape(outerRadii, null, null); // 创建圆角形状
        ShapeDrawable shapeDrawable = new ShapeDrawable(rectShape);
        shapeDrawable.getPaint().setColor(Color.parseColor("#ff2b2b2b"));
        return shapeDrawable;
    }

    private void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    private LinearLayoutManager getLayoutManager2() {
        return layoutManager;
    }

    private ShapeDrawable getInputBackground() {
        return inputBackground;
    }

    private ShapeDrawable getDarkBackground() {
        return darkBackground;
    }

    private String getSessionId() {
        return sessionId;
    }

    private String getAudioId() {
        return audioId;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (null != binding) {
            KeyboardUtils.hideKeyboardFromView(binding.editInput);
        }
    }

    private String getUserId() {
        return userId;
    }

    private View getRootView() {
        return rootView2;
    }

    private boolean isKeyboardShown() {
        return keyboardShown;
    }

    private void setKeyboardShown(boolean keyboardShown) {
        this.keyboardShown = keyboardShown;
    }

    /**
     * Calls the package manager again on every use.
     */
    private String getVersionName() {
        return getAppVersion();
    }


    /**
     * Any tag event first ends the current answer. An enabled tag with the audio id already loaded
     * is ignored; an enabled tag with an empty value shows the error view, and a new id clears the
     * chat and reloads. A disabled tag clears and hides the chat, then shows the empty state when
     * online with an audio id, or the error view otherwise.
     */
    @Subscribe
    public void onEvent(ParsedTag parsedTag) {
        finishAnswering();
        if (parsedTag.isEnabled()) {
            String audio = parsedTag.getValue();
            if (audioLoaded && !TextUtils.isEmpty(audioId) && audioId.equals(audio)) {
                return;
            }
            audioLoaded = true;
            // New audio starts from NONE, so the next question polls the ask status before
            // sending.
            state = GenerationState.NONE;
            if (TextUtils.isEmpty(audio)) {
                showLoading();
            } else {
                audioId = parsedTag.getValue();
                hideEmptyViewNow();
                clearChat();
                refreshContent();
            }
        } else {
            clearChat();
            binding.motionLayout.setVisibility(View.GONE);
            binding.recyclerList.setVisibility(View.GONE);
            if (NetworkUtils.isNetworkConnected() && !TextUtils.isEmpty(audioId)) {
                showEmptyState();
            } else {
                showLoading();
            }

        }
    }

    /**
     * Loads content the first time the page becomes visible after its view exists, when no load
     * has succeeded yet.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !initialLoaded && null != binding) {
            refreshContent();
        }
    }
}
