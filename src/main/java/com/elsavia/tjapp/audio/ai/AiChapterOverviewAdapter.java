/*
 * Shows AI chapter summaries, one row per ChapterItem, or a single empty-state row when the list
 * is null or empty and an empty view has been set. Each chapter row shows a styled time-and-title
 * line and a content block whose height is measured once and cached on its ChapterItem. Tapping
 * the open area, or the title through ChapterTouchListener and TouchGestureListener, calls
 * toggleChapter. That flips the item's open flag, plays a Lottie arrow animation and animates the
 * content height between 0 and the cached value. Results go out through ChapterActionListener, and
 * the caller's list is held by reference with its items changed in place.
 */
package com.elsavia.tjapp.audio.ai;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.MetricAffectingSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.DateTimeUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;
import com.elsavia.tjapp.utils.ViewUtils2;

import java.lang.ref.WeakReference;
import java.util.List;

import app.databinding.ZanLayoutBinding;

public class AiChapterOverviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These are view type codes, and onCreateViewHolder maps each one to a holder. The
     * getItemViewType method as written returns only TYPE_EMPTY or TYPE_CHAPTER.
     */
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_TOGGLE = 4;
    private static final int TYPE_CHAPTER = 2;
    private static final int TYPE_FOOT = 3;
    private static final int TYPE_EMPTY = 0;
    private AiChapterOverviewHeaderView headerView;
    private AiChapterOverviewEmptyViewNew emptyView;
    /**
     * The activity is reached only to load the chapter font asset. If the reference has been
     * cleared, get() returns null and font loading falls back to monospace.
     */
    private WeakReference<Activity> activityRef;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ChapterActionListener listener;
    /**
     * This is the caller's list, not a copy. Binding and toggling write the open flag and cached
     * content height back into its items.
     */
    private List<ChapterItem> chapters;

    public AiChapterOverviewAdapter(WeakReference<Activity> activityRef, List<ChapterItem> chapters) {
        super();
        this.activityRef = activityRef;
        this.chapters = chapters;
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(AiChapterOverviewHeaderView itemView) {
            super(itemView);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(AiChapterOverviewEmptyViewNew itemView) {
            super(itemView);
            // The shared empty view is forced to span the list width and wrap its height, whatever
            // layout params it had before.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        }
    }

    public static class ChapterViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout titleActionLayout;
        private TextView titleView;
        private LottieAnimationView openAnimView;
        private ImageView openIcon;
        private TextView contentView;
        private LinearLayout contentContainer;
        private View titleActionView;
        private View openArea;
        /**
         * This is the height animator last started for this row, kept so that a new toggle can
         * cancel it before starting its own.
         */
        private ValueAnimator contentAnimator;

        /**
         * These package-level static accessors let ChapterTouchListener and TouchGestureListener
         * reach this holder's private views.
         */
        static View getOpenArea(ChapterViewHolder holder) {
            return holder.openArea;
        }

        static LottieAnimationView getOpenAnimView(ChapterViewHolder holder) {
            return holder.openAnimView;
        }

        static ImageView getOpenIcon(ChapterViewHolder holder) {
            return holder.openIcon;
        }

        static LinearLayout getContentContainer(ChapterViewHolder holder) {
            return holder.contentContainer;
        }

        static TextView getContentView(ChapterViewHolder holder) {
            return holder.contentView;
        }

        static TextView getTitleView(ChapterViewHolder holder) {
            return holder.titleView;
        }

        static View getTitleActionView(ChapterViewHolder holder) {
            return holder.titleActionView;
        }

        public ChapterViewHolder(View itemView) {
            super(itemView);
            titleActionLayout = (LinearLayout) itemView.findViewById(R.id.ll_title_action);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            openAnimView = (LottieAnimationView) itemView.findViewById(R.id.lottie_open);
            openIcon = (ImageView) itemView.findViewById(R.id.iv_open);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            contentContainer = (LinearLayout) itemView.findViewById(R.id.ll_content);
            titleActionView = itemView.findViewById(R.id.vw_title_action);
            openArea = itemView.findViewById(R.id.fl_open);
        }
    }

    public class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);

        }
    }

    private class ToggleViewHolder extends RecyclerView.ViewHolder {
        /**
         * The bound row's like and dislike icons serve as the expand-all and collapse-all
         * switches.
         */
        ZanLayoutBinding binding;

        public ToggleViewHolder(ZanLayoutBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

    }

    public void setEmptyView(AiChapterOverviewEmptyViewNew view) {
        this.emptyView = view;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still produces one row, so the empty state has a position to
        // occupy.
        if (chapters == null || chapters.size() == 0) {
            return 1;
        }
        return chapters.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The empty type is used only when an empty view exists. An empty list with no empty view
        // set types its single row as a chapter.
        if (chapters == null || (chapters.isEmpty() && emptyView != null)) {
            return TYPE_EMPTY;
        }
        return TYPE_CHAPTER;
    }

    public interface ChapterActionListener {
        void onChapterClicked(ChapterItem chapter, int pos);

        void onChapterExpanded(int pos);

        void onChapterCollapsed();

        void onExpandAllSelected();

        void onCollapseAllSelected();
    }

    /**
     * These are adapter-wide flags rather than per-row flags. Selecting one clears the other, so a
     * selecting tap never leaves both true.
     */
    boolean expandAllSelected;
    boolean collapseAllSelected;

    public void setListener(ChapterActionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Header and empty rows wrap the single view instances the adapter holds instead of
            // inflating new ones.
            return new HeaderViewHolder(headerView);
        } else if (viewType == TYPE_EMPTY) {
            return new EmptyViewHolder(emptyView);
        } else if (viewType == TYPE_TOGGLE) {
            ZanLayoutBinding binding = ZanLayoutBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new ToggleViewHolder(binding);
        } else if (viewType == TYPE_FOOT) {
            View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_chapter_overview_foot, parent, false);
            return new FootViewHolder(inflate);
        }
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ai_chapter_overview, parent, false);
        return new ChapterViewHolder(inflate);
    }

    /**
     * Setting the typeface on both the draw paint and the measure paint makes the text measure
     * with the same font it is drawn in.
     */
    class CustomTypefaceSpan extends MetricAffectingSpan {
        private final Typeface typeface;

        public CustomTypefaceSpan(Typeface typeface) {
            this.typeface = typeface;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setTypeface(typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            paint.setTypeface(typeface);
        }
    }

    /**
     * This span keeps the paint's link colour but turns the underline off.
     */
    class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(ds.linkColor);
            ds.setUnderlineText(false);
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
        } else if (holder instanceof ToggleViewHolder) {
            ToggleViewHolder holder1 = (ToggleViewHolder) holder;
            holder1.binding.likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the icon that is already selected only deselects it, with no
                    // callback. Tapping the unselected one selects it, clears the opposite icon
                    // and notifies the listener.
                    if (expandAllSelected) {
                        expandAllSelected = false;
                        holder1.binding.likeIcon.setSelected(expandAllSelected);
                    } else {
                        expandAllSelected = true;
                        collapseAllSelected = false;
                        holder1.binding.likeIcon.setSelected(expandAllSelected);
                        holder1.binding.dislikeIcon.setSelected(collapseAllSelected);
                        if (listener != null) {
                            listener.onExpandAllSelected();
                        }
                    }
                }
            });
            holder1.binding.dislikeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This mirrors the like-icon handler: deselecting is silent, and selecting
                    // clears expand-all and calls onCollapseAllSelected.
                    if (collapseAllSelected) {
                        collapseAllSelected = false;
                        holder1.binding.dislikeIcon.setSelected(collapseAllSelected);
                    } else {
                        expandAllSelected = false;
                        collapseAllSelected = true;
                        holder1.binding.likeIcon.setSelected(expandAllSelected);
                        holder1.binding.dislikeIcon.setSelected(collapseAllSelected);
                        if (listener != null) {
                            listener.onCollapseAllSelected();
                        }
                    }
                }
            });
        } else if (holder instanceof ChapterViewHolder) {
            ChapterItem chapter = chapters.get(position);
            // For example, if the formatted time is five characters, the underline, font and blue
            // colour spans cover indices 0 to 5. The three spaces and the title follow from index
            // 5 onward.
            String pg = DateTimeUtils.formatShortDuration(chapter.getPg());
            String title = "   " + chapter.getTitle();
            Typeface typeface;
            SpannableStringBuilder string = new SpannableStringBuilder(pg);

            string.setSpan(new UnderlineSpan(), 0, pg.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE); // 添加下划线
            // The font asset is loaded again on every bind. Any exception, including the null
            // pointer from a cleared activity reference, leaves typeface null so the span below
            // falls back to monospace.
            try {
                typeface = Typeface.createFromAsset(
                        activityRef.get().getAssets(), "chapter.otf");//进行加载
            } catch (Exception e) {
                typeface = null;
            }

            if (typeface != null) {
                string.setSpan(new CustomTypefaceSpan(typeface), 0, pg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                string.setSpan(new TypefaceSpan("monospace"), 0, pg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            string.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_5C90FF)), 0, pg.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            string.append(title);
            // The second colour span starts where the time ends, so it covers the three separating
            // spaces and the title.
            string.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_dbffffff)), pg.length(), string.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ((ChapterViewHolder) holder).titleView.setText(string);

            ((ChapterViewHolder) holder).contentView.setText(chapter.getChapterContent());
            ((ChapterViewHolder) holder).titleView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                // Returning true from onCreateActionMode lets text selection start with the
                // default menu left as is. The false returns change nothing and consume no item
                // clicks. Clearing focus on destroy drops the title's focus once selection ends.
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    ((ChapterViewHolder) holder).titleView.clearFocus();
                }

            });
            ((ChapterViewHolder) holder).contentView.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                // This is the same selection handling as the title's, applied to the content text.
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    return true;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {
                    ((ChapterViewHolder) holder).contentView.clearFocus();
                }
            });
            ((ChapterViewHolder) holder).contentContainer.setVisibility(chapter.isOpend() ? View.VISIBLE : View.GONE);
            // Content height is measured only once per chapter and only when there is content. The
            // result is cached on the ChapterItem and reused by later binds and as the animation
            // target.
            if (chapter.getContentHeight() == 0 && !TextUtils.isEmpty(chapter.getChapterContent())) {
                // The width is fixed at the screen width minus 8dp. An unspecified height lets the
                // container report its full natural height.
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(8), View.MeasureSpec.EXACTLY);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                ((ChapterViewHolder) holder).contentContainer.measure(widthMeasureSpec, heightMeasureSpec);
                chapter.setContentHeight(((ChapterViewHolder) holder).contentContainer.getMeasuredHeight());
            }
            // Pinning the container's height to the cached value keeps its size fixed, so the
            // expand and collapse animations have a known end point. With no content the height
            // stays 0 and the params are left untouched.
            if (chapter.getContentHeight() != 0) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) ((ChapterViewHolder) holder).contentContainer.getLayoutParams();
                lp.height = chapter.getContentHeight();
                ((ChapterViewHolder) holder).contentContainer.setLayoutParams(lp);
            }
            ((ChapterViewHolder) holder).openIcon.setImageResource(chapter.isOpend() ? R.drawable.icon_chapter_up : R.drawable.icon_chapter_down);
            ((ChapterViewHolder) holder).openArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position captured here is the one at bind time.
                    toggleChapter((ChapterViewHolder) holder, chapter, position);
                }
            });
            ((ChapterViewHolder) holder).titleView.setOnTouchListener(new ChapterTouchListener(this, holder, chapter, position));

            ((ChapterViewHolder) holder).titleActionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks that come within 500 ms of an earlier click are dropped.
                    if (ViewUtils2.isFastClickWithin(500)) {
                        return;
                    }
                    if (listener != null) {
                        // This passes the holder's current adapter position rather than the
                        // position captured at bind time.
                        listener.onChapterClicked(chapter, holder.getAdapterPosition());
                    }
                }
            });

        }
    }

    /**
     * 供适配器外的触摸手势监听切换章节展开状态
     */
    static void toggle(AiChapterOverviewAdapter adapter, ChapterViewHolder holder, ChapterItem chapter, int position) {
        // This is the entry point TouchGestureListener uses to reach the private toggle logic.
        adapter.toggleChapter(holder, chapter, position);
    }

    private void toggleChapter(final ChapterViewHolder holder, final ChapterItem chapter, final int position) {
        // The open flag is flipped before the animations start, because their end and cancel
        // handlers read isOpend to decide the final state.
        if (!chapter.isOpend()) {
            chapter.setOpend(true);
            ChapterViewHolder.getOpenAnimView(holder).setAnimation("chapter_down_to_up.json");
            expandOrCollapse(true, holder, chapter, position);
        } else {
            chapter.setOpend(false);
            ChapterViewHolder.getOpenAnimView(holder).setAnimation("chapter_up_to_down.json");
            expandOrCollapse(false, holder, chapter, position);
        }
        // The static arrow icon is hidden while the Lottie view plays the transition in its place.
        ChapterViewHolder.getOpenIcon(holder).setVisibility(View.GONE);
        ChapterViewHolder.getOpenAnimView(holder).setVisibility(View.VISIBLE);
        // Earlier listeners are removed and a new one is added each time the chapter is toggled.
        ChapterViewHolder.getOpenAnimView(holder).removeAllAnimatorListeners();
        ChapterViewHolder.getOpenAnimView(holder).addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The static icon comes back when the animation ends or is cancelled, showing the
                // arrow for whatever state the chapter is in by then.
                ChapterViewHolder.getOpenIcon(holder).setVisibility(View.VISIBLE);
                ChapterViewHolder.getOpenAnimView(holder).setVisibility(View.GONE);
                ChapterViewHolder.getOpenIcon(holder).setImageResource(chapter.isOpend() ? R.drawable.icon_chapter_up : R.drawable.icon_chapter_down);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                ChapterViewHolder.getOpenIcon(holder).setVisibility(View.VISIBLE);
                ChapterViewHolder.getOpenAnimView(holder).setVisibility(View.GONE);
                ChapterViewHolder.getOpenIcon(holder).setImageResource(chapter.isOpend() ? R.drawable.icon_chapter_up : R.drawable.icon_chapter_down);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        ChapterViewHolder.getOpenAnimView(holder).playAnimation();
    }

    private void expandOrCollapse(boolean expand, final ChapterViewHolder holder, final ChapterItem chapter, final int position) {
        // The target height comes from the cache filled in onBindViewHolder. If it is 0, the
        // container animates at height 0 throughout.
        final int contentHeight = chapter.getContentHeight();
        // Cancelling runs the old animator's onAnimationCancel and then its onAnimationEnd.
        // Because isOpend is already flipped, the old end handler returns early and the cancel
        // handler sets visibility for the new state.
        if (holder.contentAnimator != null) {
            holder.contentAnimator.cancel();
        }
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ChapterViewHolder.getContentContainer(holder).getLayoutParams();
        if (expand) {
            ChapterViewHolder.getContentContainer(holder).setVisibility(View.VISIBLE);
            // The container is measured at its current width, but the animation still grows toward
            // the cached contentHeight, not this measurement.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(ChapterViewHolder.getContentContainer(holder).getWidth(), View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            ChapterViewHolder.getContentContainer(holder).measure(widthMeasureSpec, heightMeasureSpec);

            ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(300);
            holder.contentAnimator = animator;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // For example, with contentHeight 400 and an animated value of 0.25, the
                    // container is 100 px tall for that frame.
                    layoutParams.height = (int) (contentHeight * value);
                    ChapterViewHolder.getContentContainer(holder).setLayoutParams(layoutParams);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    super.onAnimationEnd(animation, isReverse);
                    // A cancelled expand also reaches onAnimationEnd. This guard stops it from
                    // snapping to full height or reporting onChapterExpanded once the chapter has
                    // been closed again.
                    if (!chapter.isOpend()) {
                        return;
                    }
                    layoutParams.height = contentHeight;
                    ChapterViewHolder.getContentContainer(holder).setLayoutParams(layoutParams);
                    ChapterViewHolder.getContentContainer(holder).setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.onChapterExpanded(position);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    ChapterViewHolder.getContentContainer(holder).setVisibility(chapter.isOpend() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    super.onAnimationStart(animation, isReverse);
                }
            });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        } else {
            // Collapsing runs faster, over 200 ms, from full height down to 0. The height stays 0
            // until the next bind restores the cached value.
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0).setDuration(200);
            holder.contentAnimator = animator;
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    layoutParams.height = (int) (contentHeight * value);
                    ChapterViewHolder.getContentContainer(holder).setLayoutParams(layoutParams);
                }
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    ChapterViewHolder.getContentContainer(holder).setVisibility(chapter.isOpend() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    super.onAnimationEnd(animation, isReverse);
                    // A collapse cancelled by a new expand returns here, so it neither hides the
                    // container nor reports onChapterCollapsed.
                    if (chapter.isOpend()) {
                        return;
                    }
                    ChapterViewHolder.getContentContainer(holder).setVisibility(View.GONE);
                    if (listener != null) {
                        listener.onChapterCollapsed();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    super.onAnimationStart(animation, isReverse);
                    // The container is made visible at the start so the shrink can be seen.
                    ChapterViewHolder.getContentContainer(holder).setVisibility(View.VISIBLE);
                }
            });
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.start();
        }
    }

}
