/*
 * Shows a list of chapter entries, each with a time label styled as a link and a title, and keeps
 * only the first defaultShowCount entries visible until the user expands the list. setChapterData
 * rebuilds every item view, splits them between itemsContainer and overflowContainer using the
 * current defaultShowCount, then resets to the collapsed state. Call setAudioDuration before
 * setChapterData, because changing the count later does not move views that already exist.
 * Expanding or collapsing only shows or hides overflowContainer and redraws each indicator's
 * connecting lines. The view stays GONE until it gets a non-empty list.
 */
package com.elsavia.tjapp.audio;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.audio.ai.ChapterItem;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.widget.CustomIndicatorView;

import java.util.ArrayList;
import java.util.List;

import log.AppLogger;

/**
 * 章节概要预览视图
 * 默认显示若干个章节项（数量由录音时长决定），超过时显示"展开"按钮，
 * 点击后展开显示所有章节项，点击"收起"按钮则恢复为默认数量的章节项
 */
public class ChapterOverviewPreviewView extends LinearLayout {


    // 默认显示的章节数量
    private int defaultShowCount = 5;

    private LinearLayout contentContainer;
    private LinearLayout itemsContainer;  // 容纳前 defaultShowCount 个 item 的容器
    /**
     * Built in code rather than in the layout, and inserted just before the toggle row so that the
     * hidden entries appear above the expand button when shown.
     */
    private LinearLayout overflowContainer; // 超出部分的容器（初始隐藏）
    private LinearLayout expandToggleLayout;
    private TextView expandToggleText;
    private View dividerView;

    /**
     * Private copy of the caller's list, so later changes to that list do not affect what is
     * shown.
     */
    private List<ChapterItem> chapterData = new ArrayList<>();
    /**
     * Item views in data order across both containers; updateIndicators treats a view's position
     * here as its chapter index.
     */
    private List<View> chapterViews = new ArrayList<>();
    private boolean expanded = false;
    /**
     * Set at the start of toggleExpanded and cleared on every path of expandChapters and
     * collapseChapters before they return, so it only blocks a toggle re-entered during that call.
     */
    private boolean toggling = false;

    private ValueAnimator animator;

    private long audioDuration = 0;

    /**
     * Raw screen coordinates of the most recent ACTION_DOWN on any item's content text, readable
     * by callers.
     */
    public Point lastTouchPoint = new Point();

    public ChapterOverviewPreviewView(Context context) {
        super(context);
        initViews(context);
    }

    public ChapterOverviewPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public ChapterOverviewPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Passing this as the root with attach set to true makes the layout's views children of
        // this LinearLayout, so findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.layout_chapter_overview_preview, this, true);

        View titleLayout = findViewById(R.id.ll_chapter_preview_title);
        contentContainer = findViewById(R.id.ll_chapter_content_container);
        itemsContainer = findViewById(R.id.ll_chapter_items);
        expandToggleLayout = findViewById(R.id.ll_expand_toggle);
        expandToggleText = findViewById(R.id.tv_expand_toggle);
        dividerView = findViewById(R.id.view_divider);

        // 创建 overflowContainer 并插入到 expandToggleLayout 之前
        overflowContainer = new LinearLayout(context);
        overflowContainer.setOrientation(LinearLayout.VERTICAL);
        overflowContainer.setVisibility(View.GONE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        overflowContainer.setLayoutParams(params);
        // If the toggle row is not a direct child of contentContainer, indexOfChild returns -1 and
        // the container is appended at the end instead.
        int index = contentContainer.indexOfChild(expandToggleLayout);
        if (index >= 0) {
            contentContainer.addView(overflowContainer, index);
        } else {
            contentContainer.addView(overflowContainer);
        }

        // The text and its surrounding row both call toggleExpanded, so a tap on either one flips
        // the state once.
        expandToggleText.setOnClickListener(this::onExpandTextClick);
        expandToggleLayout.setOnClickListener(this::onExpandLayoutClick);

        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Starts hidden; setChapterData makes it visible only when it receives at least one
        // chapter.
        this.setVisibility(GONE);
    }

    /**
     * 点击"展开"文字
     */
    private void onExpandTextClick(View v) {
        toggleExpanded();
    }

    /**
     * 点击"展开"布局
     */
    private void onExpandLayoutClick(View v) {
        toggleExpanded();
    }

    /**
     * 根据录音总时长获取默认显示的章节数量
     */
    private int countForDuration(long duration){
        // Milliseconds are turned into whole minutes by integer division; for example, 45 minutes
        // (2,700,000 ms) gives 45, which falls in the 30 to 59 band and returns 3. Every branch
        // assigns showCount, so 5 is returned only for 90 minutes or more, and any value under 30,
        // including zero or a negative value, gives 2.
        long minutes = duration / (60 * 1000L);
        int showCount = 5;
        if (minutes >= 90) {
            showCount = 5;
        } else if (minutes >= 60) {
            showCount = 4;
        } else if (minutes >= 30) {
            showCount = 3;
        } else {
            showCount = 2;
        }
        return showCount;
    }

    private void updateToggleText() {
        // When expanded the label offers 收起 (collapse); otherwise it offers 展开 (expand).
        if (expanded) {
            expandToggleText.setText("收起");
        } else {
            expandToggleText.setText("展开");
        }
    }

    private void updateToggleVisibility() {
        // Exactly one of the toggle row and the divider is visible: the toggle appears only when
        // there are more chapters than the default count. For example, 7 chapters with a count of
        // 3 shows the toggle, and 3 chapters with the same count shows the divider.
        if (chapterData.size() > defaultShowCount) {
            expandToggleLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.GONE);
        } else {
            expandToggleLayout.setVisibility(View.GONE);
            dividerView.setVisibility(View.VISIBLE);
        }
    }

    /** 清除容器内所有 item。 */
    private void clearChapterItems() {
        // Empties both containers and the view list, but leaves chapterData alone.
        itemsContainer.removeAllViews();
        if (overflowContainer != null) {
            overflowContainer.removeAllViews();
        }
        chapterViews.clear();
        AppLogger.debug("ChapterPreview", "clearChapterItems");
    }

    /** 创建单个 item View。 */
    private View createChapterItemView(ChapterItem chapterItem, int index) {
        // With a null root the item's own layout_ attributes are ignored, so each item takes the
        // default layout params of the container it is added to.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_chapter_overview, null);
        CustomIndicatorView indicatorView = itemView.findViewById(R.id.indicator);
        TextView tvChapterTime = itemView.findViewById(R.id.tv_chapter_time);
        TextView tvChapterContent = itemView.findViewById(R.id.tv_chapter_content);

        // 设置圆点颜色索引
        if (indicatorView != null) {
            indicatorView.setColorIndex(index);
        }

        if (indicatorView != null) {
            // New items always start with their lines drawn for the collapsed state;
            // resetToCollapsed redraws them right after.
            updateIndicator(indicatorView, index, false);
        }

        // 设置时间文本
        try {
            // The font is loaded from assets once per item; if loading fails, the stack trace is
            // printed and the label keeps its default typeface.
            Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "chapter.otf");
            tvChapterTime.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String formattedTime = DateTimeUtils.formatShortDuration(chapterItem.getPg());
        SpannableStringBuilder spanString = new SpannableStringBuilder(formattedTime);
        // The underline and the blue color both cover the whole formatted string, from 0 to its
        // length.
        spanString.setSpan(new UnderlineSpan(), 0, formattedTime.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_1E64FF)), 0, formattedTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvChapterTime.setText(spanString);
        tvChapterTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // 设置内容文本
        String chapterContentText = chapterItem.getTitle();
        // A null or empty title shows the placeholder 暂无内容 (no content).
        tvChapterContent.setText(TextUtils.isEmpty(chapterContentText) ? "暂无内容" : chapterContentText);
        tvChapterContent.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only touch-down is recorded, and returning false leaves the event to the text
                // view's normal handling, so clicks and long clicks still reach it.
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    lastTouchPoint.x = (int)event.getRawX();
                    lastTouchPoint.y = (int)event.getRawY();
                }
                return false;
            }
        });
        tvChapterContent.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
        return itemView;
    }

    /** 将章节项（前 defaultShowCount 项放入 itemsContainer，其余放入 overflowContainer）。 */
    private void addChapterViews() {
        // Items with index below defaultShowCount go into the visible container and the rest into
        // the overflow; for example, 7 chapters with a count of 3 puts indices 0 to 2 up front and
        // 3 to 6 in the overflow. If creating one item throws, the error is printed and that item
        // is skipped, so chapterViews can be shorter than chapterData.
        for (int i = 0; i < chapterData.size(); i++) {
            ChapterItem item = chapterData.get(i);
            try {
                View chapterItemView = createChapterItemView(item, i);

                if (i < defaultShowCount) {
                    if (itemsContainer != null) itemsContainer.addView(chapterItemView);
                } else {
                    if (overflowContainer != null) overflowContainer.addView(chapterItemView);
                }

                chapterViews.add(chapterItemView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void collapseChapters() {
        // If no view lies beyond the default count there is nothing to hide, so only the guard
        // flag and the label are updated.
        int overflowCount = chapterViews.size() - defaultShowCount;
        if (overflowCount <= 0) {
            toggling = false;
            updateToggleText();
            return;
        }

        hideOverflow();
    }

    private void expandChapters() {
        // Same early exit as collapseChapters when there is no overflow to show.
        int overflowCount = chapterViews.size() - defaultShowCount;
        if (overflowCount <= 0) {
            toggling = false;
            updateToggleText();
            return;
        }

        showOverflow();
    }

    private void hideOverflow() {
        if (overflowContainer == null) {
            toggling = false;
            updateToggleText();
            return;
        }
        overflowContainer.setVisibility(GONE);
        // In collapsed mode the last of the default items loses its bottom line, because no entry
        // follows it on screen.
        updateIndicators(true);

        toggling = false;
        updateToggleText();
    }

    private void showOverflow() {
        if (overflowContainer == null) {
            toggling = false;
            updateToggleText();
            return;
        }
        overflowContainer.setVisibility(VISIBLE);
        // In expanded mode only the final chapter lacks a bottom line.
        updateIndicators(false);

        toggling = false;
        updateToggleText();
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public int getDefaultShowCount() {
        return defaultShowCount;
    }

    /**
     * 设置录音总时长，用于自适应默认章节显示数量
     */
    public void setAudioDuration(long duration) {
        this.audioDuration = duration;
        // Changes only the count; items that already exist stay in their containers until
        // setChapterData runs again.
        defaultShowCount = countForDuration(audioDuration);
    }

    /**
     * 设置章节数据
     */
    public void setChapterData(List<ChapterItem> data) {
        // A null or empty list hides the whole view and keeps the previous data and item views
        // unchanged.
        if (data == null || data.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        chapterData.clear();
        chapterData.addAll(data);

        // 清除已有视图
        clearChapterItems();

        // 添加新的章节视图
        addChapterViews();

        // 根据章节数量是否需要显示展开按钮
        updateToggleVisibility();

        // 重置为默认折叠状态
        resetToCollapsed();

        // Made visible only after the views are rebuilt and collapsed, so the new list never
        // appears expanded.
        setVisibility(VISIBLE);
    }

    /** 重置为默认折叠显示状态。 */
    private void resetToCollapsed() {
        // 隐藏 overflow 容器
        if (overflowContainer != null) {
            // Clears any expanded state left over from the previous data set.
            overflowContainer.setVisibility(GONE);
        }
        // 更新圆点连接线
        updateIndicators(true);
        expanded = false;
        updateToggleText();
    }

    /**
     * 展开/收起切换
     */
    private void toggleExpanded() {
        // Ignores a toggle that arrives while another one is still being processed.
        if (toggling) {
            return;
        }

        toggling = true;
        // Flipped before the branch, so expanded already holds the target state when the helpers
        // call updateToggleText.
        expanded = !expanded;

        if (expanded) {
            expandChapters();
        } else {
            collapseChapters();
        }
    }

    public List<ChapterItem> getChapterData() {
        // Returns a fresh copy, so callers cannot change the internal list.
        return new ArrayList<>(chapterData);
    }

    /**
     * 更新圆形指示器的连接线
     */
    private void updateIndicators(boolean isResetToCollapsed) {
        for (int i = 0; i < chapterViews.size(); i++) {
            View item = chapterViews.get(i);
            // Checks each item's own visibility, not its container's; items inside a hidden
            // overflowContainer are still VISIBLE themselves and so get updated too.
            if (item.getVisibility() == View.VISIBLE) {
                CustomIndicatorView indicator = item.findViewById(R.id.indicator);
                updateIndicator(indicator, i, isResetToCollapsed);
            }
        }
    }

    /**
     * Lines connect the dots in a vertical chain. Index 0 never gets a top line. In collapsed mode
     * the bottom line stops at min(defaultShowCount, size) - 1: with a count of 3 and 7 chapters,
     * index 2 and beyond have none. In expanded mode only index 6 lacks one. With 2 chapters and a
     * count of 3, index 1 is the last one in both modes.
     */
    private void updateIndicator(CustomIndicatorView indicatorView, int index, boolean isResetToCollapsed) {
        // 第一个索引（index == 0）时不显示顶部线条
        boolean showTopLine = index > 0;

        // 判断是否是可见集合中的最后一个（或之后）
        boolean isLastVisible = isResetToCollapsed
                ? index >= Math.min(defaultShowCount, chapterData.size()) - 1
                : index >= chapterData.size() - 1;

        // 底部线条：非最后一个时显示
        boolean showBottomLine = !isLastVisible;

        indicatorView.setLinesVisible(showTopLine, showBottomLine);
    }

    /**
     * 取消动画
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any running animator when the view leaves the window.
        cancelAnimation();
    }

    /**
     * 事件监听器接口
     */
    public interface ChapterListener {
    }

    public void setListener(ChapterListener listener) {
    }
}
