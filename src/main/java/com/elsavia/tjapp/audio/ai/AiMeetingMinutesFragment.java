/*
 * Shows AI-generated meeting minutes inside a fragment that is driven by numeric state codes. The
 * host sends each code, together with an answer chunk (summary) and a reasoning chunk (minutes),
 * through handleAiMeetingData. While the view is not built, those chunks are cached in summaryText
 * and minutesText, and initView replays them once it has created the stream controller and the
 * Markwon renderer. applyState toggles panels per state: it streams reasoning and answer chunks
 * into AiMinutesStreamController, keeps the full answer in contentParts, and renders it as
 * markdown in state 9. mainHandler runs a timed chain of status labels, which reset and
 * onDestroyView cancel, and user actions go back to the host through MinutesActionListener.
 */
package com.elsavia.tjapp.audio.ai;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.elsavia.tjapp.BaseVMFragment;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.ViewContract;
import app.databinding.FragmentAiMeetBinding;
import app.floatmenu.ActionPopupMenu;
import app.floatmenu.MenuItemConfig;
import log.AppLogger;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DensityUtils;
import com.zalnora.x5web.R;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.MarkwonSpansFactory;
import io.noties.markwon.SoftBreakAddsNewLinePlugin;
import io.noties.markwon.core.MarkwonTheme;
import io.noties.markwon.core.spans.LastLineSpacingSpan;
import io.noties.markwon.ext.tables.TablePlugin;
import io.noties.markwon.ext.tables.TableTheme;

import org.commonmark.node.Paragraph;

import java.util.ArrayList;
import java.util.List;

import zy.AiMinutesStreamController;

/**
 * Holds per-view state (viewReady, contentParts, handler callbacks) that reset clears and
 * onDestroyView partly clears; callers must route data through handleAiMeetingData rather than
 * applyState so caching before view creation works.
 */
public class AiMeetingMinutesFragment extends BaseVMFragment<BaseViewModel2<ViewContract>, FragmentAiMeetBinding> {

    /**
     * Created in initView with the left panel, hint text and scroll view, so it is null before the
     * view exists; reset checks for null, but the streaming states assume it is set.
     */
    private AiMinutesStreamController streamController;

    /**
     * Built in initView; showMarkdownContent relies on it being non-null, which holds because it
     * only runs from states that need viewReady.
     */
    private Markwon markdownRenderer;
    /**
     * Only index 0 is ever used: it holds the accumulated answer text that copy actions and
     * markdown rendering read.
     */
    private List<String> contentParts = new ArrayList<>();
    private StringBuilder textBuilder = new StringBuilder();

    /**
     * True from initView until onDestroyView; while false, applyState does nothing and
     * handleAiMeetingData caches chunks instead.
     */
    private boolean viewReady = false;

    /**
     * Defaults to 3, so if initView runs before any data arrives it replays state 3 with empty
     * text and shows the thinking layout.
     */
    private int currentState = 3;

    /**
     * Posts delayed steps to the main thread for the status-label sequence;
     * removeCallbacksAndMessages(null) drops every pending step at once.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private StringBuilder chunkBuilder = new StringBuilder();

    /**
     * Checked before forwarding chunks in states 5 and 8; while it is false and contentParts has
     * text, the current chunk goes to the stream controller.
     */
    private boolean streamingDone = false;

    /**
     * Raw screen coordinates of the last ACTION_DOWN on contentLayout or summaryText; the copy
     * popup is shown at this point.
     */
    public Point touchPoint = new Point();

    /**
     * Cache for chunks that arrive before the view is ready; cleared by reset and replayed by
     * initView.
     */
    String summaryText = "";
    String minutesText = "";

    /**
     * Copies the whole accumulated answer, not a selection, with an AI-generated note appended on
     * a new line; the catch swallows the IndexOutOfBoundsException thrown when contentParts is
     * empty, so the copy then just does nothing.
     */
    private void copyContent(View anchor, int eventType) {
        try {
            if (actionListener != null) {
                actionListener.copyText(contentParts.get(0).trim() + "\n（人工智能生成）");
            }

        } catch (Exception ignored) {
        }
    }


    /**
     * No-op when nothing has been accumulated; otherwise renders contentParts[0] into summaryText.
     */
    private void showMarkdownContent() {

        if (contentParts.isEmpty()) {
            return;
        }

        String finalMarkdown = contentParts.get(0);
        // Strips fence markers so fenced model output renders as markdown instead of a code block,
        // e.g. "```markdown\n# A\n```" becomes "\n# A\n".
        finalMarkdown = finalMarkdown.replace("```markdown", "").replace("```", "");

        markdownRenderer.setMarkdown(binding.summaryText, finalMarkdown);
        // Selection is switched off after rendering; copying is offered through the long-press
        // popup instead.
        binding.summaryText.setTextIsSelectable(false);
    }


    /**
     * State 6 layout: guide image carousel in the right panel, with no confirm button and no
     * result area.
     */
    private void showEntryState() {
        binding.rightPanel.setVisibility(View.VISIBLE);
        binding.scrollView.setVisibility(View.GONE);
        binding.aiChapterEmpty.setVisibility(View.GONE);
        binding.chapterEmpty.setImageResources(new int[]{
                com.elsavia.tjapp.R.drawable.icon_meemting_guide_4,
                com.elsavia.tjapp.R.drawable.icon_meemting_guide_1,
                com.elsavia.tjapp.R.drawable.icon_meemting_guide_2,
                com.elsavia.tjapp.R.drawable.icon_meemting_guide_3
        });
        binding.chapterEmpty.setVisibility(View.VISIBLE);
        binding.confirmButton.setVisibility(View.GONE);
    }


    /**
     * Dispatches on currentState; summary and minutes are the chunk for this call only, while
     * contentParts carries the running total.
     */
    private void applyState(String summary, String minutes) {

        if (!viewReady) {
            return;
        }

        switch (currentState) {

            // Failure states 0 and 2 reset all content and timers, then show the error view; its
            // retry listener is wired in initView.
            case 0:
            case 2:
                // 清空内容重置
                reset();

                binding.footerLayout.setVisibility(View.GONE);
                binding.hintText.setText("");
                binding.playIcon.setVisibility(View.GONE);
                binding.rightPanel.setVisibility(View.GONE);
                binding.chapterEmpty.setVisibility(View.GONE);
                binding.confirmButton.setVisibility(View.GONE);

                binding.aiChapterEmpty.setVisibility(View.VISIBLE);
                binding.scrollView.setVisibility(View.GONE);
                if(binding.aiChapterEmpty != null) {
                    binding.aiChapterEmpty.setErrorState(ResourceUtils.getString(com.elsavia.tjapp.R.string.ai_minutes_failed));
                }
                break;

            case 1:
                showStartState();
                break;

            // Thinking phase: the footer with the status label is shown, while the answer text and
            // header stay hidden until content arrives.
            case 3:
                binding.footerLayout.setVisibility(View.VISIBLE);
                binding.rightPanel.setVisibility(View.GONE);
                binding.chapterEmpty.setVisibility(View.GONE);
                binding.confirmButton.setVisibility(View.GONE);
                binding.aiChapterEmpty.setVisibility(View.GONE);
                binding.scrollView.setVisibility(View.VISIBLE);

                binding.summaryText.setVisibility(View.GONE);
                binding.headerLayout.setVisibility(View.GONE);

                showThinkingStatus();
                break;

            // Same teardown as states 0 and 2, but shows the unavailable message instead of the
            // failure message.
            case 4:
                // 清空内容重置
                reset();
                binding.footerLayout.setVisibility(View.GONE);
                binding.hintText.setText("");
                binding.playIcon.setVisibility(View.GONE);
                binding.rightPanel.setVisibility(View.GONE);
                binding.chapterEmpty.setVisibility(View.GONE);
                binding.confirmButton.setVisibility(View.GONE);

                binding.aiChapterEmpty.setVisibility(View.VISIBLE);
                binding.scrollView.setVisibility(View.GONE);
                if(binding.aiChapterEmpty != null) {
                    binding.aiChapterEmpty.setErrorState(ResourceUtils.getString(com.elsavia.tjapp.R.string.ai_minutes_unavailable));
                }
                break;

            // Streaming chunk: the pending status-label steps are cancelled because real text has
            // started arriving.
            case 5:
                binding.playIcon.setVisibility(View.VISIBLE);
                mainHandler.removeCallbacksAndMessages(null);

                // An empty chunk only makes the play icon visible; nothing else changes.
                if (TextUtils.isEmpty(summary) && TextUtils.isEmpty(minutes)) return;

                // Appends the chunk to the running answer, e.g. chunks "Hel" then "lo" leave
                // contentParts[0] as "Hello".
                if (!TextUtils.isEmpty(summary)) {
                    if (contentParts.isEmpty()) {
                        contentParts.add(summary);
                    } else {
                        contentParts.set(0, contentParts.get(0) + (summary));
                    }
                }
                binding.editIcon.setVisibility(View.GONE);

                binding.rightPanel.setVisibility(View.GONE);
                binding.chapterEmpty.setVisibility(View.GONE);
                binding.confirmButton.setVisibility(View.GONE);
                binding.aiChapterEmpty.setVisibility(View.GONE);
                binding.scrollView.setVisibility(View.VISIBLE);

                binding.hintText.setVisibility(View.VISIBLE);
                binding.headerLayout.setVisibility(View.GONE);

                if (TextUtils.isEmpty(summary) && TextUtils.isEmpty(minutes)) {
                    return;
                }

                // Only reasoning has arrived in this chunk, so the label stays at the in-progress
                // text and the reasoning is streamed into the thinking area.
                if (TextUtils.isEmpty(summary) && !TextUtils.isEmpty(minutes)) {
                    binding.loadingText.setText("深度思考中");
                    binding.footerLayout.setVisibility(View.VISIBLE);
                    streamController.appendThinking(minutes);
                } else {
                    // Once answer text arrives, the label switches to the finished text, its dots
                    // stop and the answer view is shown.
                    binding.loadingText.setText("已深度思考");
                    binding.loadingText.stopDots();
                    binding.summaryText.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(minutes)) {
                        binding.footerLayout.setVisibility(View.VISIBLE);
                        streamController.appendThinking(minutes);
                    }

                    // Only this chunk is forwarded, not the running total; contentParts is
                    // non-empty here because a non-empty summary was just added.
                    if (!streamingDone && !contentParts.isEmpty()) {
                        streamController.appendContent(summary);
                    }
                }
                break;

            case 6:
                showEntryState();
                break;

            case 7:
                showLoadingState();
                break;

            // Final streaming chunk: it accumulates like state 5, shows the result area and hands
            // the chunk to appendFinalContent.
            case 8:
                mainHandler.removeCallbacksAndMessages(null);
                binding.loadingText.setText("已深度思考");
                binding.loadingText.stopDots();

                binding.playIcon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(summary)) {
                    if (contentParts.isEmpty()) {
                        contentParts.add(summary);
                    } else {
                        contentParts.set(0, contentParts.get(0) + (summary));
                    }
                }
                showResultLayout();

                // The callback is installed before the final chunk is appended, so the controller
                // already has it when it reports that thinking or content has finished.
                streamController.setCallback(new AiMinutesStreamController.StreamCallback() {
                    @Override
                    public void onThinkingFinished() {
                        binding.loadingText.setText("已深度思考");
                        binding.loadingText.stopDots();
                        binding.editIcon.setImageResource(com.elsavia.tjapp.R.drawable.arrow_up);
                        binding.editIcon.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onContentFinished(boolean isMin) {
                        binding.summaryText.setTextIsSelectable(false);
                        binding.headerLayout.setVisibility(View.VISIBLE);
                        if (isMin) {
                            binding.scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    ObjectAnimator animator = ObjectAnimator.ofInt(binding.scrollView, "scrollY",
                                            binding.scrollView.getScrollY(), binding.scrollView.getScrollY() + DensityUtils.getScreenHeight() / 2);
                                    animator.setDuration(1000);
                                    animator.setInterpolator(new DecelerateInterpolator());
                                    animator.start();

                                }
                            });
                        }
                    }
                });

                if (!streamingDone && !contentParts.isEmpty()) {
                    streamController.appendFinalContent( summary);
                }
                break;

            // Complete result: the running answer is replaced rather than appended, and the
            // reasoning text is set in full, collapsed behind the down arrow.
            case 9:
                mainHandler.removeCallbacksAndMessages(null);
                contentParts.clear();
                if (!TextUtils.isEmpty(summary)) {
                    // The list was just cleared, so the add branch is the one taken here.
                    if (contentParts.isEmpty()) {
                        contentParts.add(summary);
                    } else {
                        contentParts.set(0, contentParts.get(0) + (summary));
                    }
                }
                binding.playIcon.setVisibility(View.VISIBLE);
                binding.loadingText.setText("已深度思考");
                binding.loadingText.stopDots();

                binding.rightPanel.setVisibility(View.GONE);
                binding.chapterEmpty.setVisibility(View.GONE);
                binding.confirmButton.setVisibility(View.GONE);
                binding.aiChapterEmpty.setVisibility(View.GONE);
                binding.scrollView.setVisibility(View.VISIBLE);

                binding.summaryText.setVisibility(View.VISIBLE);
                binding.headerLayout.setVisibility(View.VISIBLE);

                binding.footerLayout.setVisibility(View.VISIBLE);

                // The whole reasoning text is placed in hintText but hidden; editIcon and
                // loadingText toggle it open.
                binding.hintText.setText(minutes);
                binding.hintText.setVisibility(View.GONE);
                binding.playIcon.setVisibility(View.GONE);
                binding.editIcon.setVisibility(View.VISIBLE);
                binding.editIcon.setImageResource(com.elsavia.tjapp.R.drawable.arrow_down);


                showMarkdownContent();

                break;

            // Shows the no-content placeholder after clearing all state.
            case 10:
                // ===== 占位文案 =====
                reset();
                binding.footerLayout.setVisibility(View.GONE);
                binding.rightPanel.setVisibility(View.GONE);
                binding.chapterEmpty.setVisibility(View.GONE);
                binding.confirmButton.setVisibility(View.GONE);
                binding.aiChapterEmpty.setVisibility(View.VISIBLE);
                binding.scrollView.setVisibility(View.GONE);
                binding.aiChapterEmpty.setEmptyStateTitleNoContent(ResourceUtils.getString(com.elsavia.tjapp.R.string.ai_minutes_no_content));
                break;

            // Unknown codes change no views, although handleAiMeetingData has already stored them
            // in currentState.
            default:
                break;
        }
    }

    /**
     * Shared by state 8 and the state-8 replay in initView; it hides every guide and error view
     * and shows the answer area.
     */
    private void showResultLayout() {
        binding.rightPanel.setVisibility(View.GONE);
        binding.chapterEmpty.setVisibility(View.GONE);
        binding.confirmButton.setVisibility(View.GONE);
        binding.aiChapterEmpty.setVisibility(View.GONE);
        binding.scrollView.setVisibility(View.VISIBLE);
        binding.summaryText.setVisibility(View.VISIBLE);
    }

    /**
     * Has a null-binding guard because it runs from delayed handler steps as well as directly.
     */
    private void showDeepThinkingText() {
        if (binding == null) return;
        binding.loadingText.setText("深度思考中");
    }

    /**
     * The one-item menu is built once and reused; the listeners are re-set on every call, and the
     * popup is shown at touchPoint only if it is not already open.
     */
    private void showCopyPopup() {
        if (actionPopupMenu == null) {
            actionPopupMenu = new ActionPopupMenu(getActivity());
            List<MenuItemConfig> items = new ArrayList<>();
            MenuItemConfig item1 = new MenuItemConfig();
            item1.setTextColor(getActivity().getResources().getColor(R.color.white));
            item1.setLabel("复制");
            items.add(item1);

            actionPopupMenu.setItems(items);
        }
        actionPopupMenu.setOnItemClickListener((view, eventType) -> {
            copyContent(view, eventType);

        });
        actionPopupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        if (!actionPopupMenu.isShowing()) {
            actionPopupMenu.show(touchPoint);

        }
    }

    /**
     * Plays the staged labels only after setAnalysisFlags has run; otherwise, or after reset
     * clears the flag, it shows the in-progress label right away.
     */
    private void showThinkingStatus() {
        binding.loadingText.setVisibility(View.VISIBLE);

        // 👉 情况1：未设置分析标记，直接显示“深度思考中”
        if (!analysisStarted) {
            showDeepThinkingText();
            return;
        }

        // 👉 情况2：已设置分析标记，依次显示各分析阶段
        playAnalysisSequence();
    }

    private void setStatusText(String text) {
        if (binding == null) return;
        binding.loadingText.setText(text);
    }

    /**
     * State 7 layout: like the start state, but the confirm button is visible; that button resets
     * and calls onSaveRequested(false).
     */
    private void showLoadingState() {

        binding.scrollView.setVisibility(View.GONE);
        binding.aiChapterEmpty.setVisibility(View.GONE);

        binding.chapterEmpty.setImageResources(new int[]{
                com.elsavia.tjapp.R.drawable.icon_meemting_guide_4,
                com.elsavia.tjapp.R.drawable.icon_meemting_guide_1,
                com.elsavia.tjapp.R.drawable.icon_meemting_guide_2,
                com.elsavia.tjapp.R.drawable.icon_meemting_guide_3
        });

        binding.rightPanel.setVisibility(View.VISIBLE);
        binding.chapterEmpty.setVisibility(View.VISIBLE);
        binding.confirmButton.setVisibility(View.VISIBLE);
    }

    /**
     * State 1 layout; it is identical to showEntryState, which is used for state 6.
     */
    private void showStartState() {
        binding.rightPanel.setVisibility(View.VISIBLE);
        binding.scrollView.setVisibility(View.GONE);
        binding.aiChapterEmpty.setVisibility(View.GONE);

        binding.chapterEmpty.setImageResources(new int[]{
                com.elsavia.tjapp.R.drawable.icon_meemting_guide_4,
                com.elsavia.tjapp.R.drawable.icon_meemting_guide_1,
                com.elsavia.tjapp.R.drawable.icon_meemting_guide_2,
                com.elsavia.tjapp.R.drawable.icon_meemting_guide_3
        });

        binding.chapterEmpty.setVisibility(View.VISIBLE);
        binding.confirmButton.setVisibility(View.GONE);
    }

    /**
     * 分析动画中是否包含图片、随记阶段
     */
    boolean imageAnalysisEnabled;
    /**
     * Set together with imageAnalysisEnabled by setAnalysisFlags and cleared by reset.
     */
    boolean memoAnalysisEnabled;

    /**
     * Chains delayed label steps, each posted from inside the previous one, so timings are
     * relative. With both flags on: transcription at 0 s, images at 2 s, notes at 4 s and the
     * in-progress label at 6 s; with neither, the in-progress label comes at 2 s. Cancelling the
     * handler drops the pending step and with it the rest of the chain.
     */
    private void playAnalysisSequence() {

        binding.loadingText.startDots(); // 开始动画

        // 阶段1：转写
        setStatusText("分析转写结果");

        // Effectively final, which lets the nested anonymous runnables capture it.
        int delay = 2000; // 每个阶段时间

        if (imageAnalysisEnabled) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setStatusText("分析图片");

                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            if (memoAnalysisEnabled) {
                                setStatusText("分析随记");

                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        showDeepThinkingText();
                                    }
                                }, delay);

                            } else {
                                // 👉 没有随记 → 直接进入最终阶段
                                showDeepThinkingText();
                            }
                        }
                    }, delay);
                }
            }, delay);

        } else {

            // 👉 没有图片 → 判断随记
            if (memoAnalysisEnabled) {

                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setStatusText("分析随记");

                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showDeepThinkingText();
                            }
                        }, delay);
                    }
                }, delay);

            } else {

                // 👉 啥都没有 → 直接最终阶段
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDeepThinkingText();
                    }
                }, delay);
            }
        }
    }


    /**
     * Called by states 0, 2, 4 and 10 and by the back and confirm buttons before they notify the
     * host. It cancels label steps, stops streaming, and clears the answer, the cache, the
     * reasoning text and the analysis flags.
     */
    public void reset() {
        mainHandler.removeCallbacksAndMessages(null);

        if (streamController != null) {
            streamController.stop();
        }
        if (!contentParts.isEmpty()) {
            contentParts.clear();
        }
        binding.editIcon.setVisibility(View.GONE);

        summaryText = "";
        minutesText = "";
        if (binding != null) {
            binding.hintText.setText("");
            binding.summaryText.setText("");
            binding.playIcon.setVisibility(View.GONE);
        }

        imageAnalysisEnabled = false;
        memoAnalysisEnabled = false;
        analysisStarted = false;

    }

    /**
     * Single entry point for host data. Before the view is ready, state 9 replaces the cache while
     * states 8 and 5 append to it. Null chunks are skipped rather than appended as text.
     */
    public void handleAiMeetingData(int result, String summary, String minute) {

        AppLogger.debug("zqz", "handleAiMeetingData====" + result + "-------" + summary + "----------" + minute);

        // UI未初始化，缓存数据
        if (!viewReady && 9 == result) {
            if (summary != null) {
                summaryText = summary;
            }
            if (minute != null) {
                minutesText = minute;
            }

        } else if (!viewReady && 8 == result) {
            if (summary != null) {
                summaryText = summaryText + summary;
            }
            if (minute != null) {
                minutesText = minutesText + minute;
            }

        } else if (!viewReady && 5 == result) {

            if (summary != null) {
                summaryText = summaryText + summary;
            }
            if (minute != null) {
                minutesText = minutesText + minute;
            }
        } else {
            // Other states arriving before the view is ready drop their chunk, but the state is
            // still recorded so initView can replay the layout.
            if (!viewReady) {
                summary = "";
                minute = "";
            }
        }
        // The state is stored before applyState runs, because applyState reads currentState rather
        // than taking the code as a parameter.
        currentState = result;
        applyState(summary, minute);

    }


    /**
     * Host callbacks: the title tap calls onActionButtonClick, copy actions call copyText, the
     * error view calls retry, and the back and confirm buttons call onSaveRequested(true) and
     * onSaveRequested(false). canEdit gates back, confirm and retry.
     */
    public interface MinutesActionListener {

        void onActionButtonClick();

        void copyText(String text);

        boolean retry();

        boolean onSaveRequested(boolean save);

        boolean canEdit();
    }

    private MinutesActionListener actionListener;
    private ActionPopupMenu actionPopupMenu;

    public void setActionListener(MinutesActionListener listener) {
        actionListener = listener;
    }

    /**
     * Must be called before state 3 is applied for the staged labels to play; reset turns it off
     * again.
     */
    public void setAnalysisFlags(boolean imageEnabled, boolean memoEnabled) {
        this.imageAnalysisEnabled = imageEnabled;
        this.memoAnalysisEnabled = memoEnabled;
        analysisStarted = true;
    }

    boolean analysisStarted = false;
    /**
     * Forwarded only while the guide view is visible, and ignored when there is no view.
     */
    public void setLikeState(boolean like) {
        if (binding == null) {
            return;
        }
        if (binding.chapterEmpty.getVisibility() == View.VISIBLE) {
            binding.chapterEmpty.setLikeState(like);
        }
    }

    /**
     * Later data is cached again because viewReady goes false, and pending label steps are
     * cancelled so none of them fire after the view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

    }


    @Override
    public int getLayoutId() {
        return com.elsavia.tjapp.R.layout.fragment_ai_meet;
    }

    /**
     * Creates the controller and renderer, wires listeners, then replays whatever state and text
     * arrived before the view existed.
     */
    @Override
    public void initView() {

        streamController = new AiMinutesStreamController(
                binding.leftPanel,
                binding.hintText,
                getActivity(), binding.scrollView);
        viewReady = true;
        // Tables get 4 dp cell padding and a 1 dp translucent white border; row backgrounds of 0
        // are fully transparent.
        TableTheme tablesConfig = TableTheme.emptyBuilder().tableCellPadding(DensityUtils.dp2px(4)).tableBorderWidth(DensityUtils.dp2px(1)).tableBorderColor(Color.parseColor("#33FFFFFF")).tableOddRowBackgroundColor(0)
                .tableEvenRowBackgroundColor(0)
                .tableHeaderRowBackgroundColor(0)
                .build();

        // Soft line breaks become real newlines, every paragraph gets 12 dp spacing after its last
        // line, and headings scale from 1.5x for level 1 down to 1.0x. A break height of 0 leaves
        // no divider under headings.
        markdownRenderer = Markwon.builder(getActivity())
                .usePlugin(SoftBreakAddsNewLinePlugin.create())
                .usePlugin(new AbstractMarkwonPlugin() {
                    @Override
                    public void configureSpansFactory(@NonNull MarkwonSpansFactory.Builder builder) {
                        super.configureSpansFactory(builder);
                        builder.appendFactory(Paragraph.class, (configuration, props) -> {
                            return new LastLineSpacingSpan(DensityUtils.dp2px(12f));
                        });
                    }

                    @Override
                    public void configureTheme(@NonNull MarkwonTheme.Builder builder) {
                        super.configureTheme(builder);
                        builder.headingTextSizeMultipliers(new float[]{1.5f, 1.4f, 1.2f, 1.1f, 1.0f, 1.0f});
                        builder.headingBreakHeight(0);
                    }
                })
                .usePlugin(TablePlugin.create(tablesConfig)) // 注册表格插件
                .build();
        viewReady = true;

        binding.titleText.setOnClickListener(view -> {

            if (actionListener != null) {
                actionListener.onActionButtonClick();
            }
        });
        binding.divider.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });


        // Copies the full answer with the AI-generated note, only when there is content.
        binding.shareIcon.setOnClickListener(view -> {
            if (actionListener != null && !contentParts.isEmpty()) {
                actionListener.copyText(contentParts.get(0).trim() + "\n（人工智能生成）");
            }

        });

        // Back and confirm both reset this view before asking the host to save, with true for back
        // and false for confirm.
        binding.backIcon.setOnClickListener(view -> {
            if (actionListener != null && actionListener.canEdit()) {
                reset();
                actionListener.onSaveRequested(true);
            }
        });
        binding.aiChapterEmpty.setListener(new AiChapterOverviewEmptyView.RetryListener() {
            @Override
            public void retry() {
                if (actionListener != null && actionListener.canEdit()) {
                    actionListener.retry();
                }
            }
        });

        binding.confirmButton.setOnClickListener(view -> {
            if (actionListener != null && actionListener.canEdit()) {
                reset();
                actionListener.onSaveRequested(false);
            }

        });


        // Expands or collapses the reasoning text and flips the arrow to match.
        binding.editIcon.setOnClickListener(view -> {
            if (binding.hintText.getVisibility() == View.GONE) {
                binding.hintText.setVisibility(View.VISIBLE);
                binding.editIcon.setImageResource(com.elsavia.tjapp.R.drawable.arrow_up);
            } else {
                binding.hintText.setVisibility(View.GONE);
                binding.editIcon.setImageResource(com.elsavia.tjapp.R.drawable.arrow_down);
            }
        });

        // The status label acts as the same toggle, but only once the arrow is showing, after
        // thinking has finished or in states 8 and 9.
        binding.loadingText.setOnClickListener(view -> {
            if (binding.editIcon.getVisibility() == View.VISIBLE) {
                if (binding.hintText.getVisibility() == View.GONE) {
                    binding.hintText.setVisibility(View.VISIBLE);
                    binding.editIcon.setImageResource(com.elsavia.tjapp.R.drawable.arrow_up);
                } else {
                    binding.hintText.setVisibility(View.GONE);
                    binding.editIcon.setImageResource(com.elsavia.tjapp.R.drawable.arrow_down);
                }

            }
        });

        // Replaces the system selection menu with a single copy item that copies the whole answer,
        // not the selected span; onPrepareActionMode returning false leaves that menu unchanged.
        binding.summaryText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                menu.clear();
                menu.add(0, android.R.id.copy, 0, "复制").setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

                if (item.getItemId() == android.R.id.copy) {
                    if (actionListener != null) {
                        actionListener.copyText(contentParts.get(0).trim() + "\n（人工智能生成）");
                    }
                    mode.finish();
                    return true;
                }

                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

        });
        // Returns false so default long-click handling still runs on the text, whereas the
        // container's listener returns true and consumes the event.
        binding.summaryText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCopyPopup();
                return false;
            }
        });

        binding.contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showCopyPopup();
                return true;
            }
        });
        // Both touch listeners only record the press position and return false, so normal click
        // and long-click handling still follow.
        binding.contentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchPoint.x = (int) event.getRawX();
                    touchPoint.y = (int) event.getRawY();
                }
                return false;
            }
        });
        binding.summaryText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchPoint.x = (int) event.getRawX();
                    touchPoint.y = (int) event.getRawY();
                }
                return false;
            }
        });

        //初始化状态
        if (currentState == 8) {

            // A cached state 8 is shown as complete: the cached answer is rendered as markdown,
            // the cached reasoning goes into hintText, and the label shows the finished text.
            if (!TextUtils.isEmpty(summaryText)) {
                if (contentParts.isEmpty()) {
                    contentParts.add(summaryText);
                } else {
                    contentParts.set(0, contentParts.get(0) + (summaryText));
                }
            }

            showResultLayout();
            binding.footerLayout.setVisibility(View.VISIBLE);
            binding.hintText.setText(minutesText);
            binding.playIcon.setVisibility(View.VISIBLE);

            showMarkdownContent();

            binding.loadingText.setText("已深度思考");
            binding.loadingText.stopDots();

            binding.editIcon.setVisibility(View.VISIBLE);

        } else {
            // Every other state is replayed through handleAiMeetingData; viewReady is now true, so
            // the cached text is applied directly instead of being cached again.
            handleAiMeetingData(currentState, summaryText, minutesText);
        }
    }

    @Override
    public void initData() {

    }
}
