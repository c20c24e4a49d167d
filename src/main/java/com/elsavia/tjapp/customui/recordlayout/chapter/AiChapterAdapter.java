/*
 * Shows a list of chapter items, each with a coloured time-plus-title line and a body that expands
 * or collapses, inside a RecyclerView. An optional title header can come first, and a load-state
 * row and a tall footer can come after the chapters. getItemCount and getItemViewType map adapter
 * positions to these slots, and onBindViewHolder subtracts the header offset to index the chapter
 * list. Each ChapterItem stores its open flag and its measured body height. Binding, the toggle
 * animations and the appendChapters and updateLoadState notifications all rely on that position
 * layout. OnItemExpandListener is told the position once an open animation completes without being
 * cancelled.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.TimeUtils;
import com.elsavia.tjapp.utils.ui.DensityUtils;
import com.zalnora.x5web.R;

import java.lang.ref.WeakReference;
import java.util.List;

import log.AppLogger;

/**
 * Position layout with all optional rows on and n chapters: 0 is the header, 1..n are chapters,
 * n+1 is the load-state row and n+2 is the footer.
 */
public class AiChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. onCreateViewHolder treats any code other than
     * normal, header or load-more as the footer.
     */
    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_LOAD_MORE = 1;
    private static final int TYPE_FOOTER = 2;
    private static final int TYPE_HEADER = 4;

    /**
     * The constructor dereferences this reference right away, so the Activity must still be alive
     * when the adapter is built.
     */
    private     WeakReference<Activity> activityRef;
    /**
     * Stored by reference, so appendChapters grows the caller's list as well.
     */
    private     List<ChapterItem> chapters;
    private boolean showLoadMore = true;
    private boolean showTitleHeader = true;
    private boolean showFootView = false;
    // 1 加载中，3 加载失败
    private int loadState = 1;
    private String loadText = "录音内容自动总结中...";
    /**
     * Fixed in the constructor. Every footer bind reuses it.
     */
    private final int footHeight;

    /**
     * The footer height is the screen height minus the status bar minus 56+150+128+76 = 410 dp.
     * For example, a 2400 px screen with a 100 px status bar at density 3 gives about 2400 − 100 −
     * 1230 = 1070 px.
     */
    public AiChapterAdapter(WeakReference<Activity> activityRef, List<ChapterItem> list) {
        this.activityRef = activityRef;

        chapters = list;
        // 计算 foot 的高度
        footHeight = DensityUtils.getScreenHeight() - DensityUtils.getStatusBarHeight(activityRef.get()) - DensityUtils.dp2px(56.0f) - DensityUtils.dp2px(150.0f) - DensityUtils.dp2px(128.0f) - DensityUtils.dp2px(76.0f);
    }

    @Override
    public int getItemCount() {
        // Starts from the chapter count and adds one for each optional row that is shown. With 3
        // chapters and all three rows on, the count is 6.
        int size = chapters.size();
        // 加载更多 item
        if (showLoadMore) {
            size++;
        }
        if (showFootView) {
            size++;
        }
        // title header item
        if (showTitleHeader) {
            size++;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        if (showTitleHeader && position == 0) {
            return TYPE_HEADER;
        }
        // The footer, when shown, always takes the last position, so it is checked before
        // load-more.
        if (showFootView && position == (getItemCount() - 1)) {
            return TYPE_FOOTER;
        }
        // Load-more sits just before the footer, or last when there is no footer. With a count of
        // 6 and the footer on, that is position 4.
        if (showLoadMore && position == (getItemCount() - (showFootView? 2 : 1))) {
            return TYPE_LOAD_MORE;
        }
        return TYPE_NORMAL;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The load-state row has no chapter data. It only reflects loadState and loadText.
        if (holder instanceof LoadStateViewHolder) {
            // 更新加载更多状态
            ((LoadStateViewHolder) holder).updateState(loadState, loadText);
            return;
        } 
        if (holder instanceof ContentViewHolder) {
            // Converts the adapter position to a list index by removing the header slot. Position
            // 1 with the header on reads chapters[0].
            int dataIndex = showTitleHeader ? position - 1 : position;

            final ChapterItem item = chapters.get(dataIndex);

            // 先设置状态，再绑定数据
            if (item.isOpend()) {
                ContentViewHolder showHolder = (ContentViewHolder) holder;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) showHolder.contentContainer.getLayoutParams();
                params.height = item.getContentHeight();
                showHolder.contentContainer.setVisibility(View.VISIBLE);
                showHolder.contentContainer.setLayoutParams(params);
            } else {
                ContentViewHolder hideHolder = (ContentViewHolder) holder;
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hideHolder.contentContainer.getLayoutParams();

                params.height = 0;
                hideHolder.contentContainer.setVisibility(View.GONE);
                hideHolder.contentContainer.setLayoutParams(params);
            }

            ContentViewHolder contentHolder = (ContentViewHolder) holder;
            // pg is parsed as a double and truncated toward zero, so "12.7" becomes 12 before
            // formatting.
            String time = TimeUtils.formatTime((long) Double.parseDouble(item.getPg()));
            String title =  "  " + item.getTitle();
            SpannableStringBuilder builder = new SpannableStringBuilder(time);
            // The time text is coloured over [0, time.length). The title, prefixed with two
            // spaces, gets a second colour from time.length to the end of the builder.
            ForegroundColorSpan timeForegroundColorSpan = new ForegroundColorSpan(ResourceUtils.getColor(2131100079));
            builder.setSpan(timeForegroundColorSpan, 0, time.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(title);
            ForegroundColorSpan titleForegroundColorSpan = new ForegroundColorSpan(ResourceUtils.getColor(2131100085));
            builder.setSpan(titleForegroundColorSpan, time.length(), builder.toString().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentHolder.titleView.setText(builder);
            contentHolder.contentView.setText(item.getChapterContent());

            // 设置内容区域的可见性
            contentHolder.contentContainer.setVisibility(item.isOpend() ? View.VISIBLE : View.GONE);

            // 计算内容高度
            if (item.getContentHeight() == 0 && !TextUtils.isEmpty(item.getChapterContent())) {
                // Measures only once per item, and only when there is body text. It uses the
                // screen width minus 8 dp with unbounded height, then caches the result in the
                // item so later binds skip measuring.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        DensityUtils.getScreenWidth() - DensityUtils.dp2px(8f), View.MeasureSpec.EXACTLY);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(
                        0, View.MeasureSpec.UNSPECIFIED);
                contentHolder.contentContainer.measure(widthMeasureSpec, heightMeasureSpec);
                item.setContentHeight(contentHolder.contentContainer.getMeasuredHeight());
            }

            // 设置内容区域的高度
            if (item.getContentHeight() != 0) {
                // The stored height is applied even to closed items. GONE visibility still keeps a
                // closed body out of the layout.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentHolder.contentContainer.getLayoutParams();
                params.height = item.getContentHeight();
                contentHolder.contentContainer.setLayoutParams(params);
            }

            // 更新箭头图标
            contentHolder.arrowIcon.setImageResource(item.isOpend() ? 2131232069 : 2131232066);

            // 设置点击区域的监听器
            contentHolder.clickArea.setOnClickListener(view1 -> {
                // The lambda captures the position from this bind. That position is later passed
                // to the expand listener.
                toggleChapter(contentHolder, item, position);
            });
            contentHolder.titleView.setOnTouchListener(new ChapterTouchListener(this, holder, item, position));
        } else if (holder instanceof FootViewHolder) {
            FootViewHolder footViewHolder = (FootViewHolder) holder;
            ViewGroup.LayoutParams params = footViewHolder.footView.getLayoutParams();
            // Every footer is given the same height that the constructor computed.
            params.height = footHeight;
            footViewHolder.footView.setLayoutParams(params);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_NORMAL) {
            View view = inflater.inflate(2131493298, parent, false);
            return new ContentViewHolder(view);
        } else if (viewType == TYPE_HEADER) {
            View view = inflater.inflate(2131493297, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == TYPE_LOAD_MORE) {
            View view = inflater.inflate(2131493292, parent, false);
            return new LoadStateViewHolder(view);
        } else {
            View view = inflater.inflate(2131493296, parent, false);
            return new FootViewHolder(view);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Cancelling the body animator stops a recycled holder from resizing its container while
        // it shows a different item.
        super.onViewRecycled(holder);
        if (holder instanceof ContentViewHolder) {
            ValueAnimator contentAnimator = ((ContentViewHolder) holder).contentAnimator;
            if (contentAnimator != null) {
                contentAnimator.cancel();
            }
        }
    }

    /**
     * Flips the item's open flag first, so the arrow and body animations read the new state. It
     * then swaps the static arrow for a Lottie animation of the matching direction and runs it.
     */
    void toggleChapter(ContentViewHolder holder, ChapterItem item, int position) {
        if (!item.isOpend()) {
            item.setOpend(true);
            holder.arrowAnim.setAnimation("chapter_down_to_up.json");
            animateContent(true, holder, item, position);
        } else {
            item.setOpend(false);
            holder.arrowAnim.setAnimation("chapter_up_to_down.json");
            animateContent(false, holder, item, position);
        }

        holder.arrowIcon.setVisibility(View.GONE);
        holder.arrowAnim.setVisibility(View.VISIBLE);
        // A recycled holder keeps its animation view across toggles. Clearing old listeners stops
        // earlier callbacks, which captured other items, from also firing.
        holder.arrowAnim.removeAllAnimatorListeners();
        holder.arrowAnim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restores the static arrow to match the item's state at the moment the animation
                // finishes.
                holder.arrowIcon.setVisibility(View.VISIBLE);
                holder.arrowAnim.setVisibility(View.GONE);
                holder.arrowIcon.setImageResource(item.isOpend() ? 2131232069 : 2131232066);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                holder.arrowIcon.setVisibility(View.VISIBLE);
                holder.arrowAnim.setVisibility(View.GONE);
                holder.arrowIcon.setImageResource(item.isOpend() ? 2131232069 : 2131232066);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        holder.arrowAnim.playAnimation();
    }

    private void animateContent(boolean open, ContentViewHolder holder, ChapterItem item, int position) {
        // Cancelling first lets the old animator's cancel and end callbacks set visibility before
        // this call does. The VISIBLE set below then overrides the GONE that an interrupted close
        // leaves behind.
        if (holder.contentAnimator != null) {
            holder.contentAnimator.cancel();
        }

        // Both directions scale this stored height. A height of 0, such as an item with empty
        // content that was never measured, animates nothing.
        int contentHeight = item.getContentHeight();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentContainer.getLayoutParams();
        AppLogger.debug("ZLL", "openContentAnim===" + open + "====contentHeight===" + contentHeight);
        if (open) {
            holder.contentContainer.setVisibility(View.VISIBLE);  // 先设置可见，以便measure
            // 使用内容区域自身的宽度来计算高度
            int widthSpec = View.MeasureSpec.makeMeasureSpec(holder.contentContainer.getWidth(), View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

            // 重新测量
            holder.contentContainer.measure(widthSpec, heightSpec);

            // Animates a 0-to-1 fraction over 200 ms. Each frame sets height = fraction ×
            // contentHeight, so at 0.5 with a 300 px body the height is 150.
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(200);
            holder.contentAnimator = animator;
            animator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                params.height = (int) (value * contentHeight); // 动态设置高度
                holder.contentContainer.setLayoutParams(params);
            });

            animator.addListener(new AnimatorListenerAdapter() {
                // ValueAnimator.cancel calls onAnimationCancel and then onAnimationEnd. This flag
                // stops the end callback from snapping to full height and notifying the listener
                // after a cancel.
                private boolean cancelled;

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    super.onAnimationEnd(animation, isReverse);
                    // Only an open that runs to completion reaches the listener below.
                    if (cancelled) {
                        return;
                    }
                    holder.contentContainer.setVisibility(View.VISIBLE);
                    params.height = contentHeight; // 动画结束后设置为最终高度
                    holder.contentContainer.setLayoutParams(params);

                    if (listener != null) {
                        listener.onItemExpanded(position); // 通知展开
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    cancelled = true;
                    // On cancel, visibility follows the item's current flag, so a close that
                    // interrupts an open ends up hidden.
                    holder.contentContainer.setVisibility(item.isOpend() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    super.onAnimationStart(animation, isReverse);

                }
            });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        } else {
            // Runs the same 200 ms curve in reverse, from full height down to 0.
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f).setDuration(200);
            holder.contentAnimator = animator;
            animator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                params.height = (int) (value * contentHeight); // 动态设置高度
                holder.contentContainer.setLayoutParams(params);
            });

            // This listener has no cancelled flag, so the end callback still runs after a cancel
            // and leaves the body GONE until a new open sets it visible.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    holder.contentContainer.setVisibility(item.isOpend() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    super.onAnimationEnd(animation, isReverse);
                    holder.contentContainer.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    super.onAnimationStart(animation, isReverse);
                    // The body stays visible while it shrinks and is hidden only in the end
                    // callback.
                    holder.contentContainer.setVisibility(View.VISIBLE); // 在动画开始时设置为可见

                }
            });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Holds the load-state row, which shows either a loading animation or an error icon with text.
     */
    static class LoadStateViewHolder extends RecyclerView.ViewHolder {
        LottieAnimationView animView;
        View animContainer;
        ImageView hintIcon;
        TextView hintText;

        public LoadStateViewHolder(View itemView) {
            super(itemView);
            animView = itemView.findViewById(R.id.m_view);
            animContainer = itemView.findViewById(R.id.m_lo_load);
            hintIcon = itemView.findViewById(R.id.iv_error);
            hintText = itemView.findViewById(R.id.tv_error_text);
        }

        /**
         * Handles only states 1 and 3. Any other value leaves the current visibilities untouched.
         * The message is shown only in state 3, so the default text passed alongside state 1 stays
         * hidden.
         */
        void updateState(int state, String errorMsg) {
            if (state == 1) {
                animView.setVisibility(View.VISIBLE);
                animContainer.setVisibility(View.VISIBLE);
                hintIcon.setVisibility(View.GONE);
                hintText.setVisibility(View.GONE);
            } else if (state == 3) {
                hintIcon.setVisibility(View.VISIBLE);
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(errorMsg);
                animView.setVisibility(View.GONE);
                animContainer.setVisibility(View.GONE);
            }
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Both views are hidden each time a header holder is created, so the header row never
         * shows them.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
            View hideBtn1 = itemView.findViewById(R.id.tv_aoite);
            View hideBtn2 = itemView.findViewById(R.id.tv_bakup);
            hideBtn1.setVisibility(View.GONE);
            hideBtn2.setVisibility(View.GONE);
        }
    }

    /**
     * Holds one chapter row. contentAnimator keeps the running body animator, so a new toggle or a
     * recycle can cancel it.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout chapterContainer;
        private LottieAnimationView arrowAnim;
        private ImageView arrowIcon;
        private TextView contentView;
        private LinearLayout contentContainer;
        private View spacerView;
        private View clickArea;
        ValueAnimator contentAnimator;
        TextView titleView;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            chapterContainer = itemView.findViewById(R.id.m_lo_chapter);
            titleView = itemView.findViewById(R.id.tv_title);
            arrowAnim = itemView.findViewById(R.id.iv_arrow_anim);
            arrowIcon = itemView.findViewById(R.id.iv_arrow);
            contentView = itemView.findViewById(R.id.tv_content);
            contentContainer = itemView.findViewById(R.id.m_ll_content);
            spacerView = itemView.findViewById(R.id.m_v_space);
            clickArea = itemView.findViewById(R.id.fl_chapter);
        }
    }

    /**
     * Holds the footer row. Its only view is resized to footHeight on bind.
     */
    public class FootViewHolder extends RecyclerView.ViewHolder {
        View footView;

        public FootViewHolder(View itemView) {
            super(itemView);
            footView = itemView.findViewById(R.id.v_foot);
        }
    }

    /**
     * Null or empty input is ignored. New rows are inserted right after the current last chapter.
     * With 5 chapters, the header on and 3 new items, positions 6 to 8 are inserted, and the
     * load-state row shifts down.
     */
    public void appendChapters(List<ChapterItem> newChapters) {
        if (newChapters == null || newChapters.isEmpty()) return;
        int oldSize = chapters.size();
        chapters.addAll(newChapters);
        notifyItemRangeInserted(showTitleHeader ? (oldSize + 1) : oldSize, newChapters.size());
    }

    /**
     * Walks every position, calling getItemViewType on each. It returns -1 when the load-more row
     * is off.
     */
    public int findLoadStatePosition() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemViewType(i) == TYPE_LOAD_MORE) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The state is stored before notifying, so the rebind reads the new values.
     */
    public void updateLoadState(int state, String errorMsg) {
        this.loadState = state;
        this.loadText = errorMsg;
        // Targets the load-state slot, which comes right after the last chapter. With 4 chapters
        // and the header on, that is position 5.
        notifyItemChanged(showTitleHeader ? chapters.size() + 1 : chapters.size());
    }

    /**
     * Null until it is set. A null listener means completed opens notify nobody.
     */
    OnItemExpandListener listener;

    public void setOnItemExpandListener(OnItemExpandListener listener) {
        this.listener = listener;
    }

    // 观察者接口
    public interface OnItemExpandListener {
        /**
         * Receives the adapter position that was captured when the row was bound.
         */
        void onItemExpanded(int position);
    }
}
