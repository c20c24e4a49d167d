/*
 * A fragment that shows the AI chapter overview: a RecyclerView of ChapterItem rows inside a
 * NestedScrollView, a header with copy and share, like and dislike icons, and three placeholder
 * views that can retry. initView sends every child callback to the single OverviewListener field,
 * which is read when each event fires, so events are dropped while it is null. onRetry tells the
 * placeholders apart by its argument: 0 for binding.emptyView, 1 for the adapter's empty view and
 * 2 for binding.emptyViewNew. When a chapter expands, scrollToItem scrolls the outer
 * NestedScrollView so the item sits clear of the bottom edge.
 */
package com.elsavia.tjapp.audio.ai;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.tjapp.BaseVMFragment;
import com.elsavia.tjapp.BaseViewModel2;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.ViewContract;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import app.databinding.ChapterOverviewBinding;
import entity.OverviewShownEvent;
import event.EventPoster;

import java.util.ArrayList;
import java.util.List;

public class AiChapterOverviewFragment
        extends BaseVMFragment<BaseViewModel2<ViewContract>, ChapterOverviewBinding> {

    public interface OverviewListener {
        void onItemClick(ChapterItem chapter, int index);
        void onCopy();
        void onShare();
        void onRetry(int type);
        void onFeedback(boolean isGood);
    }

    private OverviewListener listener;
    private int initialCount = 3;
    private int pageSize = 3;
    private boolean viewInitialized = false;

    private AiChapterOverviewEmptyViewNew emptyView;
    private AiChapterOverviewAdapter adapter;
    private List<ChapterItem> items;
    /**
     * Each click leaves at most one of liked and disliked true; both can be false.
     */
    private boolean liked;
    private boolean disliked;
    private ImageView likeIcon;
    private ImageView dislikeIcon;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ai_chapter_overview;
    }

    @Override
    public void initView() {



        viewInitialized = true;
        // 布局管理器：处理总结列表的排布
        LinearLayoutManager lm =
                new LinearLayoutManager(activityRef.get(),
                        RecyclerView.VERTICAL,
                        false);
        binding.recyclerView.setLayoutManager(lm);

        items = new ArrayList<>();
        adapter = new AiChapterOverviewAdapter(activityRef, items);
        // Besides item clicks, the adapter's expand-all and collapse-all selections are reported
        // through onFeedback, as false and true respectively.
        adapter.setListener(new AiChapterOverviewAdapter.ChapterActionListener() {
            @Override
            public void onChapterExpanded(int position) {
                scrollToItem(binding.scrollView,binding.recyclerView,position);
                binding.scrollView.clearFocus();
            }

            @Override
            public void onChapterCollapsed() {
                binding.scrollView.clearFocus();
            }

            @Override
            public void onExpandAllSelected() {
                if(listener != null){
                    listener.onFeedback(false);
                }
            }

            @Override
            public void onCollapseAllSelected() {
                if(listener != null){
                    listener.onFeedback(true);
                }
            }

            @Override
            public void onChapterClicked(ChapterItem item, int index) {
                if(listener != null){
                    listener.onItemClick(item, index);
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);
        // 建议：避免 RecyclerView 与 ScrollView 双重滚动冲突
        binding.recyclerView.setNestedScrollingEnabled(false);

        binding.headerView.setListener(new AiChapterOverviewHeaderView.HeaderListener() {
            @Override
            public void onCopy() {
               if(listener != null){
                   listener.onCopy();
               }
            }

            @Override
            public void onShare() {
                if(listener != null){
                    listener.onShare();
                }
            }
        });

        // Built in code rather than from the binding and handed to the adapter; its retries reach
        // the listener as type 1.
        emptyView = new AiChapterOverviewEmptyViewNew(activityRef.get());
        emptyView.setListener(new AiChapterOverviewEmptyViewNew.RetryListener() {
            @Override
            public void retry() {
                if(listener != null){
                    listener.onRetry(1);
                }
            }
        });
        adapter.setEmptyView(emptyView);

        // Retries from the placeholder in the layout are reported as type 2.
        binding.emptyViewNew.setListener(new AiChapterOverviewEmptyViewNew.RetryListener() {
            @Override
            public void retry() {
                if(listener != null){
                    listener.onRetry(2);
                }
            }
        });

        // Retries from the main loading placeholder are reported as type 0.
        binding.emptyView.setListener(new AiChapterOverviewEmptyView.RetryListener() {
            @Override
            public void retry() {
                if(listener != null){
                    listener.onRetry(0);
                }
            }
        });

        initFeedbackButtons();
        // The adapter's placeholder gets 30dp of top padding and 40dp of bottom padding in both
        // the empty and the error state.
        emptyView.setEmptyPadding(0, DisplayUtil.dpToPx(30f),0, DisplayUtil.dpToPx(40f));
        emptyView.setErrorPadding(0, DisplayUtil.dpToPx(30f),0, DisplayUtil.dpToPx(40f));

        // Puts this placeholder into its empty state with the "not complete" text; its visibility
        // is not changed here.
        binding.emptyViewNew.setEmptyState(ResourceUtils.getString(R.string.txt_ai_chapter_not_complete));
        binding.emptyViewNew.setEmptyPadding(0, DisplayUtil.dpToPx(12f), 0,0);
        binding.emptyViewNew.setErrorPadding(0, DisplayUtil.dpToPx(12f),0,0);

        //默认处理中
        binding.tvTitle.setVisibility(View.GONE);
        // The starting state is processing: the loading placeholder is visible, and the title and
        // scroll view stay hidden.
        binding.emptyView.showLoading();
        binding.emptyView.setVisibility(View.VISIBLE);
        binding.scrollView.setVisibility(View.GONE);

        EventPoster.post(new OverviewShownEvent());
    }

    /**
     * Each icon toggles. Tapping a selected icon just deselects it, with no callback. Tapping an
     * unselected one selects it, clears the other and reports onFeedback (true for like, false for
     * dislike). For example, tapping like and then dislike leaves liked=false and disliked=true
     * and sends two callbacks.
     */
    private void initFeedbackButtons() {
        likeIcon = binding.lyContainer.findViewById(R.id.iv_zan);
        dislikeIcon = binding.lyContainer.findViewById(R.id.iv_cai);

        likeIcon.setOnClickListener(v -> {
            if (liked) {
                liked = false;
                likeIcon.setSelected(false);
            } else {
                liked = true;
                disliked = false;
                likeIcon.setSelected(true);
                dislikeIcon.setSelected(false);
                if(listener != null){
                    listener.onFeedback(true);
                }
            }
        });

        dislikeIcon.setOnClickListener(v -> {
            if (disliked) {
                disliked = false;
                dislikeIcon.setSelected(false);
            } else {
                liked = false;
                disliked = true;
                likeIcon.setSelected(false);
                dislikeIcon.setSelected(true);
                if(listener != null){
                    listener.onFeedback(false);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The bounds come from binding.scrollView while the scrolling uses the nestedScrollView
     * argument, so callers pass binding.scrollView, as onChapterExpanded does.
     */
    public void scrollToItem(NestedScrollView nestedScrollView, RecyclerView recyclerView, int index) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (!(lm instanceof LinearLayoutManager)) return;
        LinearLayoutManager llm = (LinearLayoutManager) lm;

        // 拿到目标 ItemView（如果 View 尚未 attach，先 scrollToPos 再等下一帧）
        View target = llm.findViewByPosition(index);
        // A null view means the row is not laid out yet. The method asks the RecyclerView to bring
        // it in, then runs again after the next layout pass through post.
        if (target == null) {
            recyclerView.scrollToPosition(index);
            // 下一帧再处理
            recyclerView.post(() -> scrollToItemDeferred(nestedScrollView, recyclerView, index));
            return;
        }

        // 156dp is the gap that must remain between the item's bottom and the scroll view's
        // visible bottom.
        int marginThresh = DisplayUtil.dpToPx(156f);
        //是否在可视区域
        Rect scrollBounds = new Rect();
        binding.scrollView.getGlobalVisibleRect(scrollBounds);

        int[] itemLocalScreenLoc = new int[2];
        target.getLocationOnScreen(itemLocalScreenLoc);
        int itemScreenTop = itemLocalScreenLoc[1];
        int itemButtom = itemScreenTop + target.getHeight();


       // Scrolls only when the item's bottom is below the visible bottom or less than 156dp above
       // it; otherwise nothing moves.
       if(itemButtom > scrollBounds.bottom || (scrollBounds.bottom - itemButtom) < marginThresh){
            int[] scrollScreenLoc = new int[2];
            nestedScrollView.getLocationOnScreen(scrollScreenLoc);
            int scrollTop = scrollScreenLoc[1];

            int scrollH = nestedScrollView.getHeight();

            int itemHeight = target.getHeight();
            int toCheck = itemHeight + DisplayUtil.dpToPx(156f);

            // If the item plus 156dp fits, the scroll aims to leave the item's bottom 156dp above
            // the scroll view's bottom. With 156dp at 156px, a scroll view at top 100 with height
            // 800, and an item at top 700 with height 200: toCheck is 356, so (700+356)-(100+800)
            // gives a scroll of 156. Otherwise scrollBy is itemTop-scrollTop, which aligns the
            // item's top with the scroll view's top.
            if(toCheck <= scrollH){
                itemScreenTop += toCheck;
                scrollTop += scrollH;
            }

            int scrollBy = itemScreenTop - scrollTop;
            nestedScrollView.smoothScrollBy(0, scrollBy);
        }
    }

    /**
     * Runs from the posted Runnable, so the position lookup happens after the RecyclerView has
     * handled scrollToPosition.
     */
    private void scrollToItemDeferred(NestedScrollView nestedScrollView, RecyclerView recyclerView, int index) {
        scrollToItem(nestedScrollView, recyclerView, index);
    }

}
