/*
 * Shows a vertical list of AI chapters inside a NestedScrollView and keeps it in view as chapters
 * stream in. ChapterManager pushes loaded chapters and status changes to a single listener
 * registered in initView and cleared in onDestroy; each load is appended to the adapter, and when
 * the adapter's loading row sits near the bottom of the visible area the scroll container is moved
 * to the end after a 500 ms delay. Opening a chapter in the adapter scrolls the outer container so
 * that row, plus 156dp of room below it, is visible.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import android.graphics.Rect;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.BaseVMFragment;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.customui.ChapterEmptyView;
import com.iflytek.common.log.WzhLog;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import app.databinding.ChapterEmptyBinding;

import java.util.ArrayList;
import java.util.List;

public class AiChapterFragment extends BaseVMFragment<AiChapterViewModel, ChapterEmptyBinding> {

    private RecyclerView recyclerView;
    private ChapterEmptyView emptyView;
    private ChapterListAdapter adapter;
    private List<Chapter> items = new ArrayList<>();
    private LinearLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ai_chapter;
    }

    @Override
    public void initView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        emptyView = rootView.findViewById(R.id.empty);
        //取消RecyclerView自身的滚动
        recyclerView.setNestedScrollingEnabled(false);
        // Scrolling is done by the outer NestedScrollView, so the RecyclerView lays out rows while
        // the container does the moving.
        layoutManager = new LinearLayoutManager(activityRef.get(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ChapterListAdapter(activityRef, items);
        recyclerView.setAdapter(adapter);
        // ChapterManager holds one listener, so this replaces any set earlier; a status change
        // rebuilds every row through notifyDataSetChanged.
        ChapterManager.getInstance().setListener(new ChapterManager.ChapterListener() {
            @Override
            public void onSuccess(ChapterResponse response) {
                WzhLog.e("chapter_dev",""+Thread.currentThread());
                onChapterLoaded(response);
            }

            @Override
            public void onStatusChanged(int status, String message) {
                adapter.setLoadingState(status, message);
                adapter.notifyDataSetChanged();
            }
        });
        adapter.setOnChapterOpenListener(this::scrollToChapterPosition);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        // Cleared at destroy, not with the view: BaseVMFragment keeps the root view and runs
        // initView only once, so a view shown again must keep this listener.
        ChapterManager.getInstance().setListener(null);
        super.onDestroy();
    }

    /**
     * Called by the adapter with the opened row's position.
     */
    private void scrollToChapterPosition(int position) {
        scrollToItemView(binding.scrollContainer, binding.recyclerView, position);
    }

    /**
     * Works in screen coordinates; a row not yet laid out triggers a scroll of the RecyclerView
     * and a retry on the next frame, and every retry that still finds no view does the same again.
     */
    public void scrollToItemView(NestedScrollView scrollView, RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) return;
        LinearLayoutManager llm = (LinearLayoutManager) layoutManager;
        View targetView = llm.findViewByPosition(position);
        if (targetView == null) {
            // 2. 如果目标位置的View不存在（未测量），先让RecyclerView滚到目标位置（强制测量）
            recyclerView.scrollToPosition(position);
            // 3. 延迟一小段时间（给RecyclerView时间滚动并测量View）
            recyclerView.post(() -> retryScrollToItemView(scrollView, recyclerView, position));
        } else {
            // The target row counts as too low when its bottom is below the visible area or less
            // than this 156dp gap from its bottom edge.
            int margin = DisplayUtil.dpToPx(156.0F);
            // 1. 获取ScrollView在屏幕上的可见区域
            Rect recyclerViewRect = new Rect();
            binding.scrollContainer.getGlobalVisibleRect(recyclerViewRect);

            // 2. 获取目标View在屏幕上的位置
            int[] targetViewLocation = new int[2];
            targetView.getLocationOnScreen(targetViewLocation);
            int targetViewTop = targetViewLocation[1];
            int targetViewBottom = targetViewTop + targetView.getHeight();

// 条件：目标View底部低于ScrollView可见区域底部 或 距离底部小于156dp
            boolean needScroll = (targetViewBottom > recyclerViewRect.bottom) ||
                    (recyclerViewRect.bottom - targetViewBottom < margin);

// 3. 计算滚动距离（仅当需要滚动时）
            if (needScroll) {
                int[] scrollViewLocation = new int[2];
                scrollView.getLocationOnScreen(scrollViewLocation);
                int scrollViewTop = scrollViewLocation[1];
                int scrollViewHeight = scrollView.getHeight();
                // Height of the row plus a 156dp gap below it. With 156dp at 468px, top 200,
                // height 1000, row top 900 and row height 100: 568 fits in 1000, so the scroll is
                // 900 + 568 - 1200 = 268px.
                int recyclerView156dp = targetView.getHeight() + DisplayUtil.dpToPx(156.0F);
                if (recyclerView156dp <= scrollViewHeight) {
                    // NestedScrollView滚动距离 = 目标View顶部位置 + 156dp高度 - ScrollView底部位置
                    int scrollDistance = (targetViewTop + recyclerView156dp) - (scrollViewTop + scrollViewHeight);
                    scrollView.smoothScrollBy(0, scrollDistance, 300);
                } else {
                    // 目标View顶部滚动到ScrollView顶部
                    int scrollDistance = (targetViewTop - scrollViewTop);
                    scrollView.smoothScrollBy(0, scrollDistance, 300); // 300ms平滑滚动
                }
            }
        }
    }

    private void retryScrollToItemView(NestedScrollView scrollView, RecyclerView recyclerView, int position) {
        // 重新调用逻辑（此时View已测量完成）
        scrollToItemView(scrollView, recyclerView, position);
    }

    /**
     * Scrolls to the end only if the loading row is still at the bottom once the appended rows
     * have been laid out.
     */
    private void scrollIfNeeded() {
        if(isLoadingViewAtBottom()){
            scrollChapterDown();
        }
    }

    /**
     * No loading row counts as at the bottom, while a loading row that has no view yet counts as
     * not at the bottom.
     */
    private boolean isLoadingViewAtBottom() {
        // 1. 找到loading视图的位置
        int loadingPos = adapter.findLoadingPosition();
        if (loadingPos == -1) return true;

        // 2. 获取loading视图和RecyclerView的可见区域
        View loadingView = layoutManager.findViewByPosition(loadingPos);
        if (loadingView == null) return false;

        Rect recyclerViewRect = new Rect();
        recyclerView.getGlobalVisibleRect(recyclerViewRect);
        int recyclerViewBottom = recyclerViewRect.bottom;

        Rect loadingViewRect = new Rect();
        loadingView.getGlobalVisibleRect(loadingViewRect);
        int loadingViewBottom = loadingViewRect.bottom;
        WzhLog.e("cdev", "loadingBottomY:" + loadingViewBottom);
        WzhLog.e("cdev", "recyclerViewBottomY:" + recyclerViewBottom);
        // 3. 判断loading视图底部与RecyclerView底部的距离是否在20dp以内
        return Math.abs(loadingViewBottom - recyclerViewBottom) <= DisplayUtil.dpToPx(20.0F);
    }

    /**
     * Chapters are appended in every branch; the branches differ only in scrolling: none when
     * there is no loading row or it has no view, an unconditional scroll to the end when it was
     * near the bottom, and a recheck after the new rows appear otherwise.
     */
    public void onChapterLoaded(ChapterResponse response) {
        int loadingPos = adapter.findLoadingPosition();

        if (loadingPos == -1) {
            adapter.appendChapters(response.getPs());
            return;
        }

        View loadingView = layoutManager.findViewByPosition(loadingPos);
        if (loadingView != null) {
            Rect recyclerViewRect = new Rect();
            recyclerView.getGlobalVisibleRect(recyclerViewRect);
            int recyclerViewBottom = recyclerViewRect.bottom;

            Rect loadingViewRect = new Rect();
            loadingView.getGlobalVisibleRect(loadingViewRect);
            int loadingViewBottom = loadingViewRect.bottom;
            WzhLog.e("cdev", "loadingBottomY:" + loadingViewBottom);
            WzhLog.e("cdev", "recyclerViewBottomY:" + recyclerViewBottom);
            boolean nearBottom = Math.abs(loadingViewBottom - recyclerViewBottom) <= DisplayUtil.dpToPx(20.0F);

            if (nearBottom) {
                adapter.appendChapters(response.getPs());
                WzhLog.e("cdev", nearBottom+"拉伸"+loadingPos);
                // The 500 ms delay gives the appended rows time to lay out so the scroll reaches
                // the new end.
                recyclerView.postDelayed(this::scrollChapterDown, 500L);
            } else {
                adapter.appendChapters(response.getPs());
                recyclerView.postDelayed(this::scrollIfNeeded, 500L);
            }

        } else {
            adapter.appendChapters(response.getPs());
        }
    }

    private void scrollChapterDown() {
        // fullScroll with FOCUS_DOWN moves the container to its bottom.
        binding.scrollContainer.fullScroll(View.FOCUS_DOWN);
    }
}
