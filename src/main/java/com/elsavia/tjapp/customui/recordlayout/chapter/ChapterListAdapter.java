/*
 * Feeds a RecyclerView with an optional overview header, expandable chapter rows, an optional
 * loading or error row and an optional foot spacer, offsetting positions for the header when
 * mapping to chapters. Chapter rows show a colored time-plus-title line and a content container
 * whose height is measured once and cached on the Chapter, so expand and collapse animate between
 * zero and that height. Both the open-area click and ChapterTouchListener on the title reach
 * toggleChapter. It flips the chapter's open flag, swaps the arrow for a Lottie animation and runs
 * animateContent. Each holder keeps its running height animator so a newer toggle or a recycle
 * cancels it, and a finished expand reports the bound position to OnChapterOpenListener.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import log.AppLogger;

import com.airbnb.lottie.LottieAnimationView;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.DateFormatUtils;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class ChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed pixel height given to the foot spacer row in onBindViewHolder.
     */
    private final int itemHeight;
    /**
     * Holds the list reference passed in, so appendChapters adds to the caller's list; Chapter
     * objects also carry open state and the cached content height.
     */
    private List<Chapter> chapters;
    private WeakReference<Activity> activityRef;
    /**
     * These three flags decide which extra rows exist around the chapters, and so the offsets used
     * in getItemCount, getItemViewType, appendChapters and setLoadingState.
     */
    private boolean showLoading = true;
    private boolean showHeader = true;
    private boolean showFoot = false;

    public ChapterListAdapter(WeakReference<Activity> activityRef, List<Chapter> chapters) {
        this.activityRef = activityRef;
        this.chapters = chapters;
        // Screen height minus the status bar and four fixed dp amounts (56, 150, 128 and 76, 410
        // dp in all). For example, a 2400 px screen, a 100 px status bar and 1230 px for the dp
        // sum give 1070 px.
        itemHeight = DisplayUtil.getScreenHeight() - DisplayUtil.getStatusBarHeight(activityRef.get()) - DisplayUtil.dpToPx(56.0F) - DisplayUtil.dpToPx(150.0F) - DisplayUtil.dpToPx(128.0F) - DisplayUtil.dpToPx(76.0F);

    }

    /**
     * Set through setOnChapterOpenListener; it may stay null, which animateContent checks before
     * reporting.
     */
    OnChapterOpenListener onOpenListener;

    /**
     * Current state of the loading row, STATE_LOADING or STATE_ERROR, applied when that row is
     * bound.
     */
    private int loadingState = STATE_LOADING;


    private static final int STATE_LOADING = 1;
    private static final int STATE_ERROR = 3;

    /**
     * Default message that setLoadingState replaces; LoadingHolder shows the message only in the
     * error state.
     */
    private String loadingText = "录音内容自动总结中...";

    // Entry point for the title touch listener to toggle a chapter
    static void performToggle(ChapterListAdapter adapter, ChapterViewHolder holder, Chapter chapter, int position) {
        adapter.toggleChapter(holder, chapter, position);
    }

    private void toggleChapter(ChapterViewHolder holder, Chapter chapter, int position) {
        // The open flag is flipped before animateContent runs, so the cancel or end callbacks of
        // both the old and the new animator read the new state.
        if (!chapter.isOpend()) {
            chapter.setOpend(true);
            holder.getOpenAnimation(holder).setAnimation("chapter_down_to_up.json");
            animateContent(true, holder, chapter, position);
        } else {
            chapter.setOpend(false);
            holder.getOpenAnimation(holder).setAnimation("chapter_up_to_down.json");
            animateContent(false, holder, chapter, position);
        }
        // The static arrow is hidden while the Lottie view plays, and the listener below restores
        // it.
        holder.getOpenIcon(holder).setVisibility(View.GONE);
        holder.getOpenAnimation(holder).setVisibility(View.VISIBLE);
        // Clears listeners from an earlier toggle on this holder so repeated toggles do not stack
        // callbacks.
        holder.getOpenAnimation(holder).removeAllAnimatorListeners();
        holder.getOpenAnimation(holder).addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            // Restores the static arrow, choosing up or down from the chapter's flag at that
            // moment, so a quick second toggle still ends with the matching icon.
            @Override
            public void onAnimationEnd(Animator animation) {
                holder.getOpenIcon(holder).setVisibility(View.VISIBLE);
                holder.getOpenAnimation(holder).setVisibility(View.GONE);
                holder.getOpenIcon(holder).setImageResource(chapter.isOpend() ? R.drawable.icon_chapter_up : R.drawable.icon_chapter_down);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                holder.getOpenIcon(holder).setVisibility(View.VISIBLE);
                holder.getOpenAnimation(holder).setVisibility(View.GONE);
                holder.getOpenIcon(holder).setImageResource(chapter.isOpend() ? R.drawable.icon_chapter_up : R.drawable.icon_chapter_down);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        holder.getOpenAnimation(holder).playAnimation();
    }

    private void animateContent(boolean open, final ChapterViewHolder holder, final Chapter chapter, final int position) {
        // Only one height animation runs per holder: a running one is cancelled first, and its
        // cancel callback sets visibility from the already flipped flag.
        if (holder.contentAnimator != null) {
            holder.contentAnimator.cancel();
        }
        // This is the height cached by onBindViewHolder; if it is still 0, both directions animate
        // between 0 and 0.
        final int contentHeight = chapter.getContentHeight();
        final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.getContentContainer(holder).getLayoutParams();
        AppLogger.error("ZLL", "openContentAnim===" + open + "====contentHeight===" + contentHeight);
        if (open) {
            holder.getContentContainer(holder).setVisibility(View.VISIBLE);
            // Measures the container at its current width with unbounded height; the animation
            // itself uses the cached contentHeight, not this measurement.
            int widthMeasure = View.MeasureSpec.makeMeasureSpec(holder.getContentContainer(holder).getWidth(), View.MeasureSpec.EXACTLY);
            int heightMeasure = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            holder.getContentContainer(holder).measure(widthMeasure, heightMeasure);
            // A 200 ms expand driven by a 0-to-1 fraction; for example, contentHeight 300 at
            // fraction 0.5 gives a height of 150 px.
            ValueAnimator openContentAnim = ValueAnimator.ofFloat(0, 1).setDuration(200);
            // Stored on the holder so a later toggle or onViewRecycled can cancel it.
            holder.contentAnimator = openContentAnim;
            openContentAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float realHeight = contentHeight * ((float) animation.getAnimatedValue());
                    layoutParams.height = (int) realHeight;
                    holder.getContentContainer(holder).setLayoutParams(layoutParams);
                }
            });
            openContentAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    super.onAnimationStart(animation, isReverse);

                }

                // A cancel comes from a newer toggle or from recycling; visibility then follows
                // the chapter's current flag instead of this animation.
                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    holder.getContentContainer(holder).setVisibility(chapter.isOpend() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    super.onAnimationEnd(animation, isReverse);
                    // If the chapter was closed in the meantime, the expand must not pin the full
                    // height or report an open.
                    if (!chapter.isOpend()) {
                        return;
                    }
                    holder.getContentContainer(holder).setVisibility(View.VISIBLE);
                    layoutParams.height = contentHeight;
                    holder.getContentContainer(holder).setLayoutParams(layoutParams);
                    // Reports the adapter position captured when the row was bound.
                    if (onOpenListener != null) {
                        onOpenListener.onChapterToggled(position);
                    }
                }
            });
            openContentAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            openContentAnim.start();
        } else {
            // Collapse mirrors the expand, running the fraction from 1 to 0 over 200 ms, so the
            // height shrinks from the cached value to 0.
            ValueAnimator closeContentAnim = ValueAnimator.ofFloat(1, 0).setDuration(200);
            holder.contentAnimator = closeContentAnim;
            closeContentAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float realHeight = contentHeight * ((float) animation.getAnimatedValue());
                    layoutParams.height = (int) realHeight;
                    holder.getContentContainer(holder).setLayoutParams(layoutParams);
                }
            });
            closeContentAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation, boolean isReverse) {
                    super.onAnimationStart(animation, isReverse);
                    holder.getContentContainer(holder).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    super.onAnimationCancel(animation);
                    holder.getContentContainer(holder).setVisibility(chapter.isOpend() ? View.VISIBLE : View.GONE);
                }

                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    super.onAnimationEnd(animation, isReverse);
                    // If the chapter was reopened before the collapse finished, the container is
                    // left visible.
                    if (chapter.isOpend()) {
                        return;
                    }
                    holder.getContentContainer(holder).setVisibility(View.GONE);
                }
            });
            closeContentAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            closeContentAnim.start();
        }
    }

    public void appendChapters(List<Chapter> newChapters) {
        // Null or empty input returns without notifying.
        if (newChapters == null || newChapters.isEmpty()) {
            return;
        }
        // Insertion starts after the old last chapter, shifted by one for the header. For example,
        // 3 chapters plus a header and 2 new chapters notify positions 4 and 5, which pushes the
        // loading and foot rows down.
        int start = chapters.size();
        chapters.addAll(newChapters);
        if (showHeader) {
            notifyItemRangeInserted(start + 1, newChapters.size());
        } else {
            notifyItemRangeInserted(start, newChapters.size());
        }
    }

    @Override
    public int getItemCount() {
        // Chapters plus one row for each enabled extra; for example, 3 chapters with a header and
        // a loading row give 5.
        int count = chapters.size();
        if (showLoading) count++;
        if (showFoot) count++;
        if (showHeader) count++;
        return count;
    }

    // View types: 0 chapter, 1 loading, 2 foot, 4 header
    @Override
    public int getItemViewType(int position) {
        // Checks header, then foot, then loading; the loading row sits last, or just before the
        // foot. For example, with 3 chapters, a header and a loading row but no foot, the count is
        // 5: position 0 is type 4, position 4 is type 1 and positions 1 to 3 are type 0. With the
        // foot as well, the count is 6, position 5 is type 2 and position 4 is type 1.
        if (showHeader && position == 0) {
            return 4;
        } else if (showFoot && position == getItemCount() - 1) {
            return 2;
        } else if (showLoading && position == getItemCount() - (showFoot ? 2 : 1)) {
            return 1;
        }
        return 0;
    }

    static class LoadingHolder extends RecyclerView.ViewHolder {
        LottieAnimationView loadingIcon;
        View loadingTextView;
        ImageView errorIcon;
        TextView errorText;

        public LoadingHolder(View itemView) {
            super(itemView);
            loadingIcon = itemView.findViewById(R.id.loading_icon);
            loadingTextView = itemView.findViewById(R.id.loading_text);
            errorIcon = itemView.findViewById(R.id.error_icon);
            errorText = itemView.findViewById(R.id.error_text);
        }

        /**
         * Any state other than STATE_LOADING or STATE_ERROR leaves the views as they were; message
         * is used only for the error text.
         */
        void updateState(int state, String message) {
            if (state == STATE_LOADING) {
                loadingIcon.setVisibility(View.VISIBLE);
                loadingTextView.setVisibility(View.VISIBLE);
                errorIcon.setVisibility(View.GONE);
                errorText.setVisibility(View.GONE);
            } else if (state == STATE_ERROR) {
                errorIcon.setVisibility(View.VISIBLE);
                errorText.setVisibility(View.VISIBLE);
                errorText.setText(message);
                loadingIcon.setVisibility(View.GONE);
                loadingTextView.setVisibility(View.GONE);
            }
        }
    }

    public void setLoadingState(int state, String message) {
        this.loadingState = state;
        this.loadingText = message;
        // Position chapters.size() plus one for the header equals the loading row's position from
        // getItemViewType whether or not the foot is shown; for example, 3 chapters with a header
        // notify position 4.
        notifyItemChanged(showHeader ? chapters.size() + 1 : chapters.size());
    }

    public void setOnChapterOpenListener(OnChapterOpenListener listener) {
        onOpenListener = listener;
    }

    /**
     * Linear scan asking getItemViewType for type 1; returns -1 when the loading row is hidden.
     */
    public int findLoadingPosition() {
        for (int i = 0; i < getItemCount(); i++) {
            if (getItemViewType(i) == 1) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Holds the views of one chapter row plus the height animator currently running on it.
     */
    public static class ChapterViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout titleActionLayout;
        private TextView titleView;
        private LottieAnimationView openAnimView;
        private ImageView openIconView;
        private TextView contentTextView;
        private LinearLayout contentContainer;
        private View titleActionView;
        private View openAreaView;
        ValueAnimator contentAnimator;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            titleActionLayout = itemView.findViewById(R.id.ll_title_action);
            titleView = itemView.findViewById(R.id.tv_title);
            openAnimView = itemView.findViewById(R.id.lottie_open);
            openIconView = itemView.findViewById(R.id.iv_open);
            contentTextView = itemView.findViewById(R.id.tv_content);
            contentContainer = itemView.findViewById(R.id.ll_content);
            titleActionView = itemView.findViewById(R.id.vw_title_action);
            openAreaView = itemView.findViewById(R.id.fl_open);

        }

        static View getOpenArea(ChapterViewHolder holder) {
            return holder.openAreaView;
        }

        static LottieAnimationView getOpenAnimation(ChapterViewHolder holder) {
            return holder.openAnimView;
        }

        static ImageView getOpenIcon(ChapterViewHolder holder) {
            return holder.openIconView;
        }

        static LinearLayout getContentContainer(ChapterViewHolder holder) {
            return holder.contentContainer;
        }

        static TextView getContentText(ChapterViewHolder holder) {
            return holder.contentTextView;
        }

        static TextView getTitleText(ChapterViewHolder holder) {
            return holder.titleView;
        }

    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // An OverviewHeaderHolder matches no branch and is left as it was created.
        if (holder instanceof LoadingHolder) {
            ((LoadingHolder) holder).updateState(loadingState, loadingText);
        } else if (holder instanceof ChapterViewHolder) {
            // Removes the header offset so that adapter position 1 maps to chapters.get(0) when
            // the header is shown.
            int datasetPosition = showHeader ? position - 1 : position;
            Chapter chapter = chapters.get(datasetPosition);
            LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) ((ChapterViewHolder) holder).getContentContainer(
                    (ChapterViewHolder) holder).getLayoutParams();
            // Open chapters get their cached height and become visible, while closed ones get
            // height 0 and GONE, so a reused view does not keep another chapter's state.
            if (chapter.isOpend()) {
                contentParams.height = chapter.getContentHeight();
                ((ChapterViewHolder) holder).getContentContainer(
                        (ChapterViewHolder) holder).setVisibility(View.VISIBLE);
            } else {
                contentParams.height = 0;
                ((ChapterViewHolder) holder).getContentContainer(
                        (ChapterViewHolder) holder).setVisibility(View.GONE);

            }
            ((ChapterViewHolder) holder).getContentContainer(
                    (ChapterViewHolder) holder).setLayoutParams(contentParams);

            // getPg holds a number as text. It is parsed as a double, truncated to long and
            // formatted as the time prefix; non-numeric text throws NumberFormatException.
            String totoalTime = DateFormatUtils.formatTime((long) Double.parseDouble(chapter.getPg()));
            String titleString = "  " + chapter.getTitle();
            // The time part is colored with color_ff828283 and the two-space-prefixed title with
            // color_ffffff, using one span over each character range.
            SpannableStringBuilder spannableString = new SpannableStringBuilder(totoalTime);
            spannableString.setSpan(
                    new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_ff828283)), 0,
                    totoalTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.append(titleString);
            spannableString.setSpan(
                    new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_ffffff)),
                    totoalTime.length(), spannableString.toString().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((ChapterViewHolder) holder).getTitleText((ChapterViewHolder) holder).setText(
                    spannableString);
            ((ChapterViewHolder) holder).getContentText((ChapterViewHolder) holder).setText(
                    chapter.getChapterContent());
            ((ChapterViewHolder) holder).getContentContainer(
                            (ChapterViewHolder) holder).setVisibility(chapter.isOpend() ? View.VISIBLE : View.GONE);
            // Content is measured only once per chapter, when no height is cached and there is
            // text, at screen width minus 8 dp exactly and unbounded height. The result is stored
            // on the Chapter for animations and later binds.
            if (chapter.getContentHeight() == 0 &&
                    !TextUtils.isEmpty(chapter.getChapterContent())) {
                int widthMeasure = View.MeasureSpec.makeMeasureSpec(
                        DisplayUtil.getScreenWidth() - DisplayUtil.dpToPx(8.0F),
                        View.MeasureSpec.EXACTLY);
                int heightMeasure = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                ((ChapterViewHolder) holder).getContentContainer(
                                (ChapterViewHolder) holder)
                        .measure(widthMeasure, heightMeasure);
                chapter.setContentHeight(
                        ((ChapterViewHolder) holder).getContentContainer(
                                (ChapterViewHolder) holder).getMeasuredHeight());
            }
            // When a height is cached it becomes the container height even for a closed chapter,
            // which stays hidden through GONE.
            if (chapter.getContentHeight() != 0) {
                LinearLayout.LayoutParams tempParams = (LinearLayout.LayoutParams) ((ChapterViewHolder) holder).getContentContainer(
                        (ChapterViewHolder) holder).getLayoutParams();
                tempParams.height = chapter.getContentHeight();
                ((ChapterViewHolder) holder).getContentContainer(
                        (ChapterViewHolder) holder).setLayoutParams(tempParams);
            }
            (((ChapterViewHolder) holder)).getOpenIcon((ChapterViewHolder) holder).setImageResource(
                    chapter.isOpend() ? R.drawable.icon_chapter_up : R.drawable.icon_chapter_down);
            // 设置打开/关闭点击事件
            (((ChapterViewHolder) holder)).getOpenArea((ChapterViewHolder) holder).setOnClickListener(
                    view -> toggleChapter((ChapterViewHolder) holder, chapter, position));
            (((ChapterViewHolder) holder)).getTitleText(
                    (ChapterViewHolder) holder).setOnTouchListener(
                    new ChapterTouchListener(this, holder, chapter, position));
        } else if (holder instanceof OverviewFootHolder) {
            ViewGroup.LayoutParams params =
                    ((OverviewFootHolder) holder).footView.getLayoutParams();
            params.height = itemHeight;
            ((OverviewFootHolder) holder).footView.setLayoutParams(params);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 2 and any unrecognised type fall through to the foot layout.
        if (viewType == 0) {
            View itemView = inflater.inflate(R.layout.item_ai_chapter_record, parent, false);
            return new ChapterViewHolder(itemView);
        } else if (viewType == 4) {
            View headerView = inflater.inflate(R.layout.item_ai_chapter_overview_header, parent,
                    false);
            return new OverviewHeaderHolder(headerView);
        } else if (viewType == 1) {
            View loadingView = inflater.inflate(R.layout.item_ai_chapter_loading, parent, false);
            return new LoadingHolder(loadingView);
        } else {
            View footView = inflater.inflate(R.layout.item_ai_chapter_overview_foot, parent,
                    false);
            return new OverviewFootHolder(footView);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops a running height animation so it does not keep resizing a view that is being
        // handed to another position.
        if (holder instanceof ChapterViewHolder) {
            ChapterViewHolder itemHolder = (ChapterViewHolder) holder;
            if (itemHolder.contentAnimator != null) {
                itemHolder.contentAnimator.cancel();
            }
        }
    }

    /**
     * Header row whose copy and share icons are hidden as soon as it is created.
     */
    public static class OverviewHeaderHolder extends RecyclerView.ViewHolder {

        public OverviewHeaderHolder(View itemView) {
            super(itemView);
            View iv_copy = itemView.findViewById(R.id.iv_copy);
            View iv_share = itemView.findViewById(R.id.iv_share);
            iv_copy.setVisibility(View.GONE);
            iv_share.setVisibility(View.GONE);
        }
    }

    public class OverviewFootHolder extends RecyclerView.ViewHolder {
        View footView;

        public OverviewFootHolder(View itemView) {
            super(itemView);
            footView = itemView.findViewById(R.id.foot);
        }
    }

    /**
     * Called with the bound adapter position after an expand animation ends with the chapter still
     * open.
     */
    public interface OnChapterOpenListener {
        void onChapterToggled(int position);
    }

}
