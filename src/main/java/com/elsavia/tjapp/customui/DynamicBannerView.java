/*
 * Shows a horizontally paged banner in which each page stacks one or more image resources, with an
 * IndexView indicator, timed auto-advance and endless swiping. The adapter reports
 * Integer.MAX_VALUE items whenever there is data, and a modulo maps every virtual position back to
 * a real page. setBannerData filters the input, resets the indicator to 0, then posts
 * scrollToStart to jump to a large multiple of the page count. Two flags, suppressCallback and
 * initialScrollPending, keep onPageSelected from moving the indicator until that jump is done.
 * Auto-play is a Runnable that reposts itself: it stops on drag, detach or hide and restarts on
 * idle, attach or visible, while taps, presses and releases on pages go to a BannerClickListener.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ui.views.IndexView;
import com.iflytek.common.log.WzhLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态Banner容器，支持自动轮播与无限循环滑动
 */
public class DynamicBannerView extends FrameLayout {

    private ViewPager2 viewPager;
    private IndexView indexView;
    private BannerAdapter adapter;

    /**
     * Each entry is one page, holding the resource ids layered on that page. Only non-empty lists
     * are kept; see setBannerData.
     */
    private List<List<Integer>> bannerData = new ArrayList<>();

    // 自动轮播
    private boolean autoPlay = true;
    /**
     * Delay in milliseconds before the first advance and between advances. Changing it through
     * setAutoPlayInterval restarts a running cycle.
     */
    private int autoPlayInterval = 4000; // 单位：毫秒
    /**
     * The one pending advance task, or null while auto-play is stopped. startAutoPlay stops the
     * previous task first, so at most one chain reposts itself.
     */
    private Runnable autoPlayRunnable;

    private BannerClickListener listener;

    /**
     * 是否抑制一次 onPageSelected 对指示器的更新
     * 设置数据（初始化）时置为 true
     * */
    private boolean suppressCallback = true;

    // 初始滚动是否尚未完成
    private boolean initialScrollPending = false;


    // 用户是否正在手动拖动
    private boolean userDragging = false;

    public DynamicBannerView(Context context) {
        super(context);
        initViews(context);
    }

    public DynamicBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DynamicBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Reads the current virtual item and maps it to a real page so the indicator matches what is
     * shown. Nothing happens when there is no data.
     */
    private void updatePageIndicator() {
        if (viewPager != null && !bannerData.isEmpty()) {
            int virtualPosition = viewPager.getCurrentItem();
            int realPosition = toRealPosition(virtualPosition);
            indexView.setSelectedIndex(realPosition);
        }
    }

    /**
     * Maps the adapter's virtual position to a page index. Example: with 4 pages, virtual
     * 1073741822 gives 1073741822 % 4 = 2. Returns 0 when there are no pages, so the modulo never
     * divides by zero.
     */
    private int toRealPosition(int virtualPosition) {
        if (bannerData.size() == 0) return 0;
        return virtualPosition % bannerData.size();
    }

    /**
     * Inflates the layout, attaches the adapter and registers the page callback that drives
     * auto-play and the indicator. The layout must contain view_pager and index_view.
     */
    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_dynamic_banner, this, true);

        viewPager = findViewById(R.id.view_pager);
        indexView = findViewById(R.id.index_view);

        adapter = new BannerAdapter();
        viewPager.setAdapter(adapter);
         viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);

        // 监听 ViewPager 触摸状态，管理自动轮播
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // A drag cancels the pending advance and disables taps on the attached pages, so a
                // swipe is not reported as a click.
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    stopAutoPlay();
                    userDragging = true;
                    updateChildClickable();
                } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // Once the pager is at rest, auto-play resumes only if it is enabled, and
                    // pages become tappable again.
                    if (autoPlay) {
                        startAutoPlay();
                    }
                    userDragging = false;
                    updateChildClickable();
                }
            }

            //当某一页被选中的时候触发，参数是当前页的下标。
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                if (indexView != null && !bannerData.isEmpty()) {
                    int selectedIndex = toRealPosition(position); // 获取真实位置


                    /**
                     * 拆解 ：suppressCallback 是一个 布尔标志，用于暂时抑制 onPageSelected 回调对指示器的更新
                     * 适用场景：数据加载完成后立即将指示器设为第一个（未滑动第一）
                     * */
                    if (suppressCallback || initialScrollPending) {
                        // Only suppressCallback is consumed here. initialScrollPending keeps
                        // skipping updates until scrollToStart clears it.
                        if (suppressCallback) suppressCallback = false; //做到一次生效
                        return;
                    }

                    indexView.setSelectedIndex(selectedIndex);
                }

                post(()->{
                });

            }
        });

    }

    /**
     * Runs on the next message-loop pass after the initial jump, so the indicator follows the item
     * the pager actually settled on.
     */
    private void onInitialScrollDone() {
        updatePageIndicator();
    }



    /**
     * Jumps without animation to a virtual item far from both ends, so the user can also swipe
     * backwards from the first page. The base is rounded down to a multiple of the page count so
     * that it maps to page 0; for example, with 4 pages, 1073741823 - 3 = 1073741820. A single
     * page uses item 0. Both flags are cleared before the indicator refresh is posted.
     */
    private void scrollToStart() {
        if (bannerData.size() > 1) {
            int base = Integer.MAX_VALUE / 2;
            int alignedBase = base - (base % bannerData.size());
            viewPager.setCurrentItem(alignedBase, false);
        } else {
            viewPager.setCurrentItem(0, false);
        }
        // 确保在一次滚动后才更新指示器
        initialScrollPending = false;
        suppressCallback = false;
        post(()->onInitialScrollDone());
    }


    /**
     * Creates one DynamicEmptyView per page and binds it to the real page for its virtual
     * position.
     */
    private class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {

        class BannerViewHolder extends RecyclerView.ViewHolder {
            DynamicEmptyView emptyView;
            BannerViewHolder(View itemView) {
                super(itemView);
                this.emptyView = (DynamicEmptyView) itemView;

            }
        }

        @Override
        public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Pages must fill the pager in both directions, because ViewPager2 requires page views
            // to match its size.
            DynamicEmptyView emptyView = new DynamicEmptyView(parent.getContext());
            // 确保正确的布局参数
            emptyView.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
            ));
            return new BannerViewHolder(emptyView);
        }

        @Override
        public void onBindViewHolder(BannerViewHolder holder, int position) {
            // With data present, the modulo keeps realPosition within 0..size-1. Each bind sets a
            // new touch listener that captures this realPosition, and copies the current drag
            // state into the view's clickable flag.
            if (!bannerData.isEmpty()) {
                // 确保 position 在有效范围内
                int realPosition = toRealPosition(position);

                // 双重检查防止位置越界
                if (realPosition >= 0 && realPosition < bannerData.size()) {
                    List<Integer> items = bannerData.get(realPosition);
                    if (items != null && !items.isEmpty()) {
                        holder.emptyView.setImageResources(items);
                    } else {
                        holder.emptyView.setImageResources(new ArrayList<>());
                    }
                } else {
                    holder.emptyView.setImageResources(new ArrayList<>());
                }

                // 正确设置点击状态
                holder.emptyView.setClickable(!userDragging);

                // 设置触摸监听器，转发按下、点击、抬起事件
                holder.emptyView.setOnTouchListener(new DynamicEmptyView.TouchListener() {
                    @Override
                    public void onTouchDown(DynamicEmptyView view, MotionEvent event) {
                        WzhLog.d("Banner", "用户按下 - X: " + event.getX() + ", Y: " + event.getY());
                        // 通知监听器按下事件
                        if (listener != null) {
                            listener.onBannerPressed();
                        }
                    }

                    @Override
                    public void onTouchMove(DynamicEmptyView view, MotionEvent event) {
                        WzhLog.d("Banner", "用户滑动 - X: " + event.getX() + ", Y: " + event.getY());
                    }

                    @Override
                    public void onTap(DynamicEmptyView view) {
                        WzhLog.d("Banner", "检测到点击事件");
                        // 通知监听器点击事件
                        if (listener != null) {
                            // Reports the real page index captured at bind time, not the virtual
                            // position.
                            listener.onBannerClicked(realPosition);
                        }
                    }

                    @Override
                    public void onTouchUp(DynamicEmptyView view, MotionEvent event) {
                        WzhLog.d("Banner", "用户抬起 - X: " + event.getX() + ", Y: " + event.getY());
                        // 通知监听器抬起事件
                        if (listener != null) {
                            listener.onBannerReleased();
                        }
                    }
                });
            } else {
                holder.emptyView.setImageResources(new ArrayList<>());
            }
        }

        @Override
        public void onViewRecycled(BannerViewHolder holder) {
            // reset also empties the view's ImageView pool, so a rebound view starts with new
            // ImageViews.
            super.onViewRecycled(holder);
            // 在视图回收时调用reset方法清理资源
            holder.emptyView.reset();
        }

        /**
         * Together with the mid-range start in scrollToStart, this lets swiping run in either
         * direction. With 0 items, the pager shows no pages.
         */
        @Override
        public int getItemCount() {
            // 如果有数据，返回极大值，实现循环滑动
            return bannerData.isEmpty() ? 0 : Integer.MAX_VALUE;
        }
    }



    //手动滑动的时候禁止点击
    private void updateChildClickable() {
        // Relies on ViewPager2's first child being its internal RecyclerView. Only pages attached
        // now are updated; pages bound later take the flag in onBindViewHolder.
        if (viewPager == null) return;
        RecyclerView rv = (RecyclerView) viewPager.getChildAt(0);

        if (rv == null) return;
        // 遍历当前已附加的子视图
        for (int i = 0; i < rv.getChildCount(); i++) {
            RecyclerView.ViewHolder vh = rv.getChildViewHolder(rv.getChildAt(i));
            if (vh != null && vh.itemView instanceof DynamicEmptyView) {
                DynamicEmptyView child = (DynamicEmptyView) vh.itemView;
                // 手动滑动禁止点击
                child.setClickable(!userDragging);
            }
        }
    }


    // ========== 生命周期管理 ==========
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // startAutoPlay does nothing itself when there is one page or none.
        if(autoPlay) startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();

    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This runs for visibility changes of this view or any ancestor, so hiding a parent also
        // pauses auto-play.
        if (visibility == View.VISIBLE) {
            if(autoPlay) startAutoPlay();

        } else {
            stopAutoPlay();

        }
    }



    /**
     * 设置是否自动播放
     */
    public void setAutoPlay(boolean autoPlay) {
        // Stores the flag that the idle, attach and visibility handlers check before restarting.
        this.autoPlay = autoPlay;
        if (autoPlay) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    /**
     * 设置自动播放时间间隔（单位：毫秒）
     */
    public void setAutoPlayInterval(int intervalMillis) {
        // A new interval takes effect at once only while auto-play is on; otherwise it applies on
        // the next start.
        this.autoPlayInterval = intervalMillis;
        if (autoPlay) {
            stopAutoPlay();
            startAutoPlay();
        }
    }


    // 设置 Banner 数据
    public void setBannerData(List<List<Integer>> data) {
       // Replaces all content. Null or empty page lists are dropped, so the page count can be
       // smaller than the input; for example, [[a], [], [b, c]] yields 2 pages.
       bannerData.clear();
       if (data != null) {
            // 过滤空列表
            for (List<Integer> combo : data) {
                if (combo != null && !combo.isEmpty()) {
                    bannerData.add(combo);
                }
            }
        }

        if (!bannerData.isEmpty()) {
            //设置标志位
            suppressCallback = true;
            // 标记初始滚动进行中
            initialScrollPending = true;
            // Both flags are set before the indicator and the adapter change, so onPageSelected
            // calls fired in the meantime do not move the indicator off 0.
            indexView.setSize(bannerData.size());
            indexView.setSelectedIndex(0);

            // The jump to the start is posted, so it runs after this call returns and after
            // notifyDataSetChanged.
            adapter.notifyDataSetChanged();

            // 使用 post 确保适配器绑定完成后再滚动
            viewPager.post(()->scrollToStart());

            if(autoPlay) startAutoPlay();

        } else {
            // With no pages, the adapter reports 0 items and auto-play stops.
            adapter.notifyDataSetChanged();
            stopAutoPlay();
        }
    }


    /**
     * Copies each int array into a list and delegates. Empty rows are then dropped by
     * setBannerData.
     */
    public void setBannerData(int[][] data) {
        List<List<Integer>> converted = new ArrayList<>();
        if (data != null) {
            for (int[] combo : data) {
                List<Integer> list = new ArrayList<>();
                for (int id : combo) list.add(id);
                converted.add(list);
            }
        }
        setBannerData(converted);
    }


    public void setOnBannerClickListener(BannerClickListener clickListener) {
        this.listener = clickListener;
    }

    // 自动轮播逻辑
    public void startAutoPlay() {
        // Auto-play needs at least two pages; with one page or none, nothing is scheduled.
        if(bannerData.size()<=1) {
            return;
        }
        stopAutoPlay();
        autoPlayRunnable = new Runnable() {
            public void run() {
                if (viewPager != null && bannerData.size() > 1) {
                    // Advances one virtual item with animation; through the modulo mapping, the
                    // last page is followed by page 0. The task reposts itself until it is
                    // removed.
                    int next = viewPager.getCurrentItem() + 1;
                    viewPager.setCurrentItem(next, true);
                    postDelayed(this, autoPlayInterval);
                }
            }
        };
        postDelayed(autoPlayRunnable, autoPlayInterval);
    }

    /**
     * Removing the task by reference also stops a running chain, since each run reposts the same
     * object.
     */
    public void stopAutoPlay() {
        if (autoPlayRunnable != null) {
            removeCallbacks(autoPlayRunnable);
            autoPlayRunnable = null;
        }
    }

    // 点击事件接口
    public interface BannerClickListener {
        void onBannerClicked(int position); // 点击事件
        void onBannerPressed(); // 按下事件
        void onBannerReleased(); // 抬起事件
    }
}
