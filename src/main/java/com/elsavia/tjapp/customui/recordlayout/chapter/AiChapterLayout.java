/*
 * Shows an AI chapter panel over other content in one of two states: a big panel sized from the
 * available space, or a 40dp-high small pill of a target width. openAi always shows the big state,
 * reports an open event and either fades the panel in or slides it up from below. closeAi pauses
 * the insight fragment, reports the stop event at most once per open, then fades or slides the
 * panel out before hiding it and notifying the listener. Animators started through
 * startTrackedAnimator stay in runningAnimators until they end, so the next transition can cancel
 * them. Record data passed to the setters is cached and pushed into the insight fragment when
 * attachInsightFragment runs.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.editor.TextHelper;
import log.AppLogger;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.c_2;
import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.IDataUtils;
import com.elsavia.tjapp.utils.system.DeviceUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AiChapterLayout extends ConstraintLayout {
    private static final String TAG = "AiChapterLayout";
    /**
     * aiState holds one of these two values; openAi and closeAi both force it back to
     * AI_STATE_BIG.
     */
    private static final int AI_STATE_BIG = 0;
    private static final int AI_STATE_SMALL = 1;

    /**
     * Each animator removes itself from this list on end or cancel, so an empty list means no open
     * or close transition is running; isSmallStateReady depends on that.
     */
    private final List<Animator> runningAnimators = new ArrayList<>();
    private long recordStartDate;
    private String rttId = "";
    private int topInset;
    // State - Initialize as 0 (AI_STATE_BIG)
    private int aiState;
    /**
     * Sent to the fragment together with manualInsightStarted; while false, setInsightText only
     * resets the small-state widgets.
     */
    private boolean insightPermission = false;
    private boolean autoPlay;
    private boolean manualInsightStarted;
    /**
     * Filled by updateBigSizes before each big-state layout; zero means no usable size, and
     * updateBigStateLayoutParams then leaves the layout params unchanged.
     */
    private int bigHeight;
    private int bigWidth;
    /**
     * Cleared together with lastState and lastText by resetInsightState and
     * setInsightPermissionAndRefresh.
     */
    private String lastTitle = null;
    private int lastState = 0;
    private String lastText = null;
    /**
     * Read by the outline provider from applyBigLayout each time the outline is built;
     * setCornerRadius changes it and invalidates the outline so the new radius is drawn.
     */
    private float cornerRadius;
    /**
     * Holds only the fade set from runAfterFade, kept apart from runningAnimators; both
     * runAfterFade and cancelRunningAnimations cancel it.
     */
    private Animator currentAnimator;

    // UI
    private RelativeLayout rootView;
    private RelativeLayout bigStateLayout;
    private RelativeLayout smallStateLayout;
    private ImageView smallStateBgView;
    private TextView titleView;
    private LinearLayout actionLayout;
    private ImageView closeButton;
    private LottieAnimationView loadingView;
    private ImageView smallTitleView;
    private ImageView arrowView;
    private TextView timeView;
    private View hintView;
    private View maskView;
    /**
     * Preferred target for sizing and animation; getRootAnimationView falls back to rootView when
     * this container is absent from the layout.
     */
    private View rootAnimContainer;
    /**
     * Touches that start inside this view's visible area, while the big panel shows, are refused
     * by dispatchTouchEvent so the views below receive them.
     */
    private View passThroughView;
    private AiChapterListener aiBaseListener;
    private AiRecordInsightFragment insightFragment;
    private AiRecordInsightFragment.InsightListener insightActionListener;
    private Drawable bigStateBackground;
    private String recordName = "";
    /**
     * Stored clamped to the available width; zero or less turns off small-state layout updates and
     * resizes.
     */
    private int smallTargetWidth;
    /**
     * Set in the constructor, restored on attach if it was cleared, and cleared on detach;
     * isReadyForAnimation requires it.
     */
    private Context hostContext;
    private float centerX;
    private float pivotX = -1f;
    private float pivotY = -1f;
    /**
     * Set by closeAi; openAi and closeAiImmediately clear it after cancelling any animation still
     * running.
     */
    private boolean closing;
    /**
     * Set on each real open; reportStopEventOnce consumes it so the stop event goes out at most
     * once per open.
     */
    private boolean pendingEndReport;
    /**
     * One-shot request that openAi consumes; bottomSheetOpen records whether the current open slid
     * up, so closeAi slides the panel back down instead of fading it.
     */
    private boolean useBottomSheetOpenAnimation;
    private boolean bottomSheetOpen;
    private boolean opening;
    /**
     * True from an ACTION_DOWN outside the big panel until its ACTION_UP or ACTION_CANCEL;
     * meanwhile every event of that gesture is consumed here.
     */
    private boolean touchInProgress;
    /**
     * Reused for each pass-through hit test so no Rect is allocated per touch.
     */
    private final Rect touchRect = new Rect();
    /**
     * One fixed instance, so scheduleLayoutUpdate and removeLayoutCallback can remove a pending
     * post before adding another or on detach.
     */
    private final Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            applyBigLayout();
        }
    };

    public AiChapterLayout(Context context) {
        // Both shorter constructors chain to the three-argument constructor, which does all
        // inflation and setup.
        this(context, null);
    }

    public AiChapterLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private boolean isReadyForAnimation() {
        // Big-state layout runs only when the host context exists and this view, rootView and the
        // animation view are all attached; otherwise measured sizes would be meaningless.
        View animationView = getRootAnimationView();
        return hostContext != null
                && rootView != null
                && animationView != null
                && isAttachedToWindow()
                && rootView.isAttachedToWindow()
                && animationView.isAttachedToWindow();
    }

    private boolean isTouchInPassThroughView(MotionEvent event) {
        // Only the visible big state passes touches through; in the small state or when hidden
        // this returns false and the normal dispatch applies.
        if (event == null || getVisibility() != VISIBLE || aiState != AI_STATE_BIG || passThroughView == null || !passThroughView.isShown()) {
            return false;
        }
        // getGlobalVisibleRect returns false when the view is fully clipped, so a hidden
        // pass-through area cannot capture touches.
        if (!passThroughView.getGlobalVisibleRect(touchRect)) {
            return false;
        }
        // Raw coordinates are used because the pass-through view may sit outside this layout's own
        // coordinate space.
        return touchRect.contains((int) event.getRawX(), (int) event.getRawY());
    }

    private void cancelRunningAnimations() {
        // The runAfterFade set lives outside runningAnimators, so it is stopped separately here.
        if (currentAnimator != null && currentAnimator.isRunning()) {
            currentAnimator.cancel();
        }
        currentAnimator = null;
        // Iterates a copy: each cancel fires the tracking listener, which removes the animator
        // from runningAnimators, and changing the list mid-loop would throw
        // ConcurrentModificationException.
        List<Animator> activeAnimators = new ArrayList<>(runningAnimators);
        for (Animator activeAnimator : activeAnimators) {
            if (activeAnimator != null && activeAnimator.isRunning()) {
                activeAnimator.cancel();
            }
        }
        runningAnimators.clear();
    }

    private void fadeInHintView() {
        if (hintView == null) {
            return;
        }
        // Cancels any hint fade in flight so two property animations never fight over alpha; the
        // hint then waits 90ms and fades from 0 to 1 over 360ms.
        hintView.animate().cancel();
        hintView.setAlpha(0f);
        hintView.setVisibility(View.VISIBLE);
        hintView.animate().alpha(1f).setStartDelay(90).setDuration(360).setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    private void removeLayoutCallback() {
        View animationView = getRootAnimationView();
        if (animationView != null) {
            animationView.removeCallbacks(layoutRunnable);
        }
    }

    private void showArrowView() {
        // The arrow belongs to the big state only, so it is never shown while small or hidden.
        if (arrowView == null || getVisibility() != VISIBLE || aiState != AI_STATE_BIG) {
            return;
        }
        arrowView.animate().cancel();
        arrowView.setAlpha(1f);
        arrowView.setVisibility(VISIBLE);
    }

    private void showMaskView(boolean animate) {
        if (maskView == null) {
            return;
        }
        maskView.clearAnimation();
        maskView.setVisibility(VISIBLE);
        // With animate false the mask starts transparent; openAi passes false and the scale-in or
        // bottom-sheet animator then fades it from 0 to 1.
        maskView.setAlpha(animate ? 1f : 0f);
    }

    /**
     * Only alpha changes here, from 0.08 to 1 over 280ms together with the mask; scale and
     * translation are pinned at their resting values.
     */
    private void playScaleInAnimation() {
        cancelRunningAnimations();
        View animationView = getRootAnimationView();
        if (animationView == null) {
            return;
        }
        animationView.clearAnimation();
        animationView.setScaleX(1f);
        animationView.setScaleY(1f);
        animationView.setAlpha(0.08f);
        animationView.setTranslationY(0f);
        List<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(animationView, View.ALPHA, 0.08f, 1f));
        if (maskView != null) {
            animators.add(ObjectAnimator.ofFloat(maskView, View.ALPHA, 0f, 1f));
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(280);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                animationView.setScaleX(1f);
                animationView.setScaleY(1f);
                animationView.setAlpha(1f);
                animationView.setTranslationY(0f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationView.setScaleX(1f);
                animationView.setScaleY(1f);
                animationView.setAlpha(1f);
                animationView.setTranslationY(0f);
            }
        });
        startTrackedAnimator(animatorSet);
    }

    /**
     * Slides the panel down by getBottomSheetStartTranslationY while fading the panel and mask out
     * over 180ms, then hides the layout; notifyClose controls whether onClosed is sent.
     */
    private void playBottomSheetCloseAnimation(final boolean notifyClose) {
        cancelRunningAnimations();
        hideHintView();
        View animationView = getRootAnimationView();
        if (animationView == null) {
            return;
        }
        animationView.clearAnimation();
        animationView.setScaleX(1f);
        animationView.setScaleY(1f);
        animationView.setAlpha(1f);
        animationView.setTranslationY(0f);
        List<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(animationView, View.TRANSLATION_Y, 0f, getBottomSheetStartTranslationY()));
        animators.add(ObjectAnimator.ofFloat(animationView, View.ALPHA, 1f, 0f));
        if (maskView != null) {
            animators.add(ObjectAnimator.ofFloat(maskView, View.ALPHA, 1f, 0f));
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(180);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // Animator calls onAnimationEnd after onAnimationCancel, so this flag keeps a
            // cancelled close from reporting onClosed while both paths still hide the layout.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
                resetBigStateTransform();
                hideMaskView();
                hideHintView();
                bottomSheetOpen = false;
                setVisibility(GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resetBigStateTransform();
                hideMaskView();
                hideHintView();
                bottomSheetOpen = false;
                setVisibility(GONE);
                if (!canceled && aiBaseListener != null && notifyClose) {
                    aiBaseListener.onClosed();
                }
            }
        });
        startTrackedAnimator(animatorSet);
    }

    private void playBottomSheetOpenAnimation() {
        cancelRunningAnimations();
        View animationView = getRootAnimationView();
        if (animationView == null) {
            return;
        }
        animationView.clearAnimation();
        // Pivot sits at the bottom centre so any scaling grows from the bottom edge; the panel
        // starts one full offset below and slides to 0 while fading in over 280ms.
        animationView.setPivotX(animationView.getWidth() * 0.5f);
        animationView.setPivotY(rootView == null ? animationView.getHeight() : rootView.getHeight());
        animationView.setScaleX(1f);
        animationView.setScaleY(1f);
        animationView.setAlpha(0f);
        animationView.setTranslationY(getBottomSheetStartTranslationY());
        List<Animator> animators = new ArrayList<>();
        animators.add(ObjectAnimator.ofFloat(animationView, View.TRANSLATION_Y, getBottomSheetStartTranslationY(), 0f));
        animators.add(ObjectAnimator.ofFloat(animationView, View.ALPHA, 0f, 1f));
        if (maskView != null) {
            animators.add(ObjectAnimator.ofFloat(maskView, View.ALPHA, 0f, 1f));
        }
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(280);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                resetBigStateTransform();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                resetBigStateTransform();
            }
        });
        startTrackedAnimator(animatorSet);
    }

    private void startTrackedAnimator(final Animator animator) {
        if (animator == null) {
            return;
        }
        // The listener is attached before start, so the animator leaves runningAnimators on every
        // end or cancel path.
        runningAnimators.add(animator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                runningAnimators.remove(animator);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                runningAnimators.remove(animator);
            }
        });
        animator.start();
    }

    private void setCornerRadius(float radius) {
        cornerRadius = radius;
        if (rootView != null) {
            rootView.invalidateOutline();
        }
    }

    private void hideHintView() {
        if (hintView == null) {
            return;
        }
        hintView.animate().cancel();
        hintView.setAlpha(0f);
        hintView.setVisibility(View.GONE);
    }

    private void setTitleText(String title) {
        if (titleView == null) {
            return;
        }

        // Null and empty titles both become "" so the later equality check in adjustTitleTextSize
        // has a stable value to compare.
        if (TextUtils.isEmpty(title)) {
            title = "";

        }
        // Each new title starts at 14sp, two lines, ellipsized; the real size is picked after
        // layout because the view's width is unknown until then.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setSingleLine(false);
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        titleView.setText(title);
        String finalTitle = title;
        // Posted so measurement runs after the new text has been laid out and the view has a
        // width.
        titleView.post(() -> adjustTitleTextLater(finalTitle));
    }

    private void hideArrowView() {
        if (arrowView == null) {
            return;
        }
        arrowView.animate().cancel();
        arrowView.setAlpha(0f);
        arrowView.setVisibility(GONE);
    }

    private void adjustTitleTextSize(String title) {
        // Skips a stale post: if another title was set before this ran, the view text no longer
        // matches and that title's own post will size it.
        if (titleView == null || !TextUtils.equals(titleView.getText(), title)) {
            return;
        }
        // Width for text is the view width minus compound paddings; before the first layout
        // getWidth is 0, so the measured width is tried next.
        int availableWidth = titleView.getWidth() - titleView.getCompoundPaddingLeft() - titleView.getCompoundPaddingRight();
        if (availableWidth <= 0) {
            availableWidth = titleView.getMeasuredWidth() - titleView.getCompoundPaddingLeft() - titleView.getCompoundPaddingRight();
        }
        // With no width at all the text stays at 14sp and only the small-state resize is
        // rescheduled.
        if (availableWidth <= 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            scheduleSmallLayoutResize();
            return;
        }
        // The text stays at 14sp unless it wraps at both 14sp and 12sp, in which case 12sp is
        // used.
        int textSize = 14;
        int twoLineCountAt14 = measureTextLines(title, availableWidth, 14);
        if (twoLineCountAt14 > 1) {
            int twoLineCountAt12 = measureTextLines(title, availableWidth, 12);
            textSize = twoLineCountAt12 > 1 ? 12 : 14;
        }
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        // A changed text size can change the pill's content width, so the small-state width is
        // recomputed afterwards.
        scheduleSmallLayoutResize();
    }

    private void hideMaskView() {
        if (maskView == null) {
            return;
        }
        maskView.clearAnimation();
        maskView.setAlpha(0f);
        maskView.setVisibility(View.GONE);
    }

    private void pauseInsightFragment() {
        if (insightFragment != null) {
            insightFragment.pausePlayback();
        }
    }

    private void initLayout(Context context) {
        // Order matters: views must be bound before listeners are attached to them, and the
        // big-layout post needs the animation view found by bindViews.
        AppLogger.error(TAG, "----------init-----------");
        bindViews(context);

        bindClickListeners();

        scheduleLayoutUpdate();

        initSmallStateImage();
    }

    private void bindViews(Context context) {
        // Inflates into this layout itself, so the returned root is this view and all children are
        // looked up from it.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_ai_chapter, this);
        rootAnimContainer = root.findViewById(R.id.root_anim_container);
        rootView = root.findViewById(R.id.root_view);
        bigStateLayout = root.findViewById(R.id.ll_big_state);
        smallStateLayout = root.findViewById(R.id.ll_small_state);
        smallStateBgView = root.findViewById(R.id.iv_small_state_bg);
        titleView = root.findViewById(R.id.tv_title);
        actionLayout = root.findViewById(R.id.ll_action);
        closeButton = root.findViewById(R.id.img_close_small);
        loadingView = root.findViewById(R.id.img_loading);
        smallTitleView = root.findViewById(R.id.iv_small_title);
        arrowView = root.findViewById(R.id.iv_big_state_arrow);
        timeView = root.findViewById(R.id.tv_time);
    }

    private boolean isTallScreen() {
        // A height-to-width ratio above 1.4 counts as tall; for example 1080x2400 gives 2.22
        // (tall) and 2400x1080 gives 0.45 (not tall).
        DisplayMetrics metrics = getDisplayMetricsFromContext();
        if (metrics != null) {
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;
            return screenHeight != 0 && screenWidth != 0 && ((double) screenHeight / screenWidth) > 1.4;
        }

        // Used only when no context is available for display metrics.
        int screenWidth = DisplayUtil.getScreenWidth();
        int screenHeight = DisplayUtil.getScreenHeight();
        return screenHeight != 0 && screenWidth != 0 && ((double) screenHeight / screenWidth) > 1.4;
    }

    private boolean isPointInRootView(float x, float y) {
        View animationView = getRootAnimationView();
        if (animationView == null) {
            return false;
        }
        // Compares against layout bounds in this view's coordinates, so a translation applied by
        // an animation is not taken into account.
        return x >= animationView.getLeft()
                && x <= animationView.getRight()
                && y >= animationView.getTop()
                && y <= animationView.getBottom();
    }

    private boolean isTabletDevice() {
        Context context = getMetricsContext();
        if (context == null) {
            return false;
        }
        return DeviceUtils.isTablet(context);
    }

    private void onPlayFinished() {
        // Registered as the fragment's play-finished callback in attachInsightFragment; stops auto
        // play and closes with notification.
        autoPlay = false;
        closeAiWithNotify(true);
    }

    private void refreshInsightFragment() {
        if (insightFragment != null) {
            insightFragment.refresh();
        }
    }

    /**
     * Registered as the big panel's click listener; having any listener makes the panel clickable,
     * so taps inside it are consumed rather than reaching views underneath.
     */
    private static void onBigStateClick(View v) {

    }

    private void loadBackgroundImage(int radiusDp, int drawableRes, ImageView iv) {
        if (iv == null) return;

        // Resolves the hosting Activity, either directly or by unwrapping ContextWrapper layers,
        // so loading can be skipped once that Activity is finishing or destroyed.
        Context context = iv.getContext();
        if (context == null) return;

        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            // 尝试从 Context 链中获取 Activity
            Context baseContext = context;
            // Stops at the first Activity in the chain; a chain without one leaves activity null
            // and loading goes ahead.
            while (baseContext instanceof ContextWrapper) {
                if (baseContext instanceof Activity) {
                    activity = (Activity) baseContext;
                    break;
                }
                baseContext = ((ContextWrapper) baseContext).getBaseContext();
            }
        }

        if (activity != null && (activity.isDestroyed() || activity.isFinishing())) {
            AppLogger.error(TAG, "loadStateImgBg: Activity 已被销毁或正在销毁");
            return;
        }

        if (iv.getContext() == null) return;

        try {
            // The radius parameter is in dp and is converted to pixels before the request is
            // built.
            int cornerRadius = DisplayUtil.dpToPx(radiusDp);

            com.bumptech.glide.load.resource.bitmap.g0_2 roundedCornerCropTransform =
                    new com.bumptech.glide.load.resource.bitmap.g0_2(cornerRadius);

            com.bumptech.glide.request.g_2 requestOptions =
                    new com.bumptech.glide.request.g_2()
                            .g()
                            .i0(new d3.g_2<>(
                                    new com.bumptech.glide.load.resource.bitmap.l_2(),
                                    roundedCornerCropTransform
                            ));

            c_2.t(context).w(drawableRes).b(requestOptions).y0(iv);
        } catch (IllegalArgumentException e) {
            AppLogger.error(TAG, "loadStateImgBg Glide 异常 (Activity 已销毁): " + e.getMessage());
        } catch (Exception e) {
            AppLogger.error(TAG, "loadStateImgBg 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 调用监听器的onCloseRequested方法
     */
    private void dispatchCloseRequest() {
        if (aiBaseListener != null) {
            aiBaseListener.onCloseRequested();
        }
    }

    /**
     * 更新大状态尺寸
     */
    private void updateBigSizes() {
        bigHeight = computeBigHeight();
        bigWidth = computeBigWidth();
    }

    /**
     * 同步Fragment参数
     */
    private void syncInsightFragment() {
        if (insightFragment != null) {
            insightFragment.setInsightState(insightPermission, manualInsightStarted);
        }
    }

    private void reportStopEventOnce() {
        // Does nothing unless openAi has marked an open, so repeated or immediate closes report
        // AIR0002 only once.
        if (!pendingEndReport) {
            return;
        }
        pendingEndReport = false;
        reportEvent("AIR0002");
    }

    private void reportEvent(String eventId) {
        HashMap<String, String> params = new HashMap<>();
        // A null or empty record name is sent as "" so the params map never holds null.
        params.put("name", TextUtils.isEmpty(recordName) ? "" : recordName);
        IDataUtils.reportEventInModule("AIR", eventId, params);
    }

    private float getBottomSheetStartTranslationY() {
        // Offset from the panel's top to this layout's bottom, never less than the panel height.
        // Example: layout 2000px, panel top 100, panel height 1800 gives max(1800, 1900) = 1900;
        // unmeasured layout height 0 gives -100, so 1800 is used.
        int height = getHeight();
        View animationView = getRootAnimationView();
        int animationViewTop = animationView == null ? 0 : animationView.getTop();
        int rootViewHeight = rootView == null ? 0 : rootView.getHeight();
        int animationHeight = height - animationViewTop;
        return Math.max(rootViewHeight, animationHeight <= 0 ? rootViewHeight : animationHeight);
    }

    // ============ Helper Methods ============

    /**
     * 获取DisplayMetrics
     */
    private DisplayMetrics getDisplayMetricsFromContext() {
        Context context = getMetricsContext();
        if (context == null) {
            return null;
        }
        return context.getResources().getDisplayMetrics();
    }

    /**
     * 获取用于度量的Context
     */
    private Context getMetricsContext() {
        // Falls back to the view's own context once hostContext was cleared on detach.
        return hostContext != null ? hostContext : getContext();
    }

    /**
     * 获取根动画视图
     */
    private View getRootAnimationView() {
        return rootAnimContainer != null ? rootAnimContainer : rootView;
    }

    /**
     * 发送Fragment刷新请求
     */
    private void postFragmentRefresh() {
        if (insightFragment == null) {
            return;
        }
        // Deferred to the message queue so the fragment refreshes after the visibility and layout
        // changes made in the same call.
        post(this::refreshInsightFragment);
    }

    /**
     * 调度小状态尺寸调整
     */
    private void scheduleSmallLayoutResize() {
        // Resizing applies only in the small state with a positive target width; in any other case
        // the call does nothing.
        if (smallTargetWidth <= 0 || smallStateLayout == null || rootView == null || aiState != AI_STATE_SMALL) {
            return;
        }
        smallStateLayout.post(this::applySmallWidth);
    }

    /**
     * 准备打开动画的布局
     */
    private void resetLayoutForOpen() {
        // 清除所有动画状态，重置视觉属性
        View animationView = getRootAnimationView();
        if (animationView == null) {
            return;
        }
        animationView.clearAnimation();
        animationView.setVisibility(View.VISIBLE);
        animationView.setAlpha(1f);
        animationView.setScaleX(1f);
        animationView.setScaleY(1f);
        animationView.setTranslationY(0f);
        hideMaskView();
        hideHintView();
        hideArrowView();
        // 清除rootView子View的动画状态
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);
            child.clearAnimation();
            child.setAlpha(1f);
        }
        invalidate();
    }

    /**
     * 重置大状态布局参数
     */
    private void updateBigStateLayoutParams() {
        AppLogger.error(TAG, "----------resetBigStateLayoutParams-------1----");
        // Skipped entirely until everything is attached, leaving the current params in place.
        if (!isReadyForAnimation()) {
            return;
        }

        updateBigSizes();

        if (bigWidth <= 0 || bigHeight <= 0) {
            return;
        }

        try {
            View animationView = getRootAnimationView();
            if (animationView == null) {
                return;
            }
            ConstraintLayout.LayoutParams rootParams = (ConstraintLayout.LayoutParams) animationView.getLayoutParams();

            if (rootParams == null) {
                return;
            }
            rootParams.height = bigHeight;
            rootParams.width = bigWidth;
            // Big state uses 4dp margins on top, left and right, with the top margin added below
            // the window inset.
            rootParams.topMargin = topInset + DisplayUtil.dpToPx(4f);
            rootParams.rightMargin = DisplayUtil.dpToPx(4f);
            rootParams.leftMargin = DisplayUtil.dpToPx(4f);
            animationView.setLayoutParams(rootParams);

            if (bigStateBackground != null) {
                rootView.setBackground(bigStateBackground);
            }
            // 恢复圆角和阴影
            setCornerRadius(DisplayUtil.dpToPx(32f));

            // The shadow colour setters exist only from API 28, so older devices get the elevation
            // alone.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                rootView.setOutlineSpotShadowColor(getResources().getColor(R.color.white));
                rootView.setOutlineAmbientShadowColor(getResources().getColor(R.color.white));
                rootView.setElevation(getResources().getDimension(R.dimen.dp_16));
            } else {
                rootView.setElevation(getResources().getDimension(R.dimen.dp_16));
            }

            AppLogger.error(TAG, "----------resetBigStateLayoutParams-------2----");

        } catch (Exception e) {
            AppLogger.error(TAG, "resetBigStateLayoutParams 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void resetBigStateTransform() {
        View animationView = getRootAnimationView();
        if (animationView == null) {
            return;
        }
        animationView.setScaleX(1f);
        animationView.setScaleY(1f);
        animationView.setAlpha(1f);
        animationView.setTranslationY(0f);
    }

    /**
     * 重置小状态布局参数
     */
    private void updateSmallStateLayoutParams() {
        // Small state is a 40dp-high pill with 8dp top and right margins and no left margin.
        AppLogger.error(TAG, "----------resetSmallStateLayoutParams-------1----");
        if (getContext() == null || rootView == null || rootView.getContext() == null) {
            return;
        }
        if (smallTargetWidth <= 0) {
            return;
        }

        try {
            View animationView = getRootAnimationView();
            if (animationView == null) {
                return;
            }
            ConstraintLayout.LayoutParams rootParams = (ConstraintLayout.LayoutParams) animationView.getLayoutParams();

            if (rootParams == null) {
                return;
            }
            rootParams.height = DisplayUtil.dpToPx(40f);
            rootParams.width = smallTargetWidth;
            rootParams.topMargin = topInset + DisplayUtil.dpToPx(8f);
            rootParams.rightMargin = DisplayUtil.dpToPx(8f);
            rootParams.leftMargin = DisplayUtil.dpToPx(0f);
            animationView.setLayoutParams(rootParams);

            // A 20dp radius is half the 40dp height, which rounds the pill's ends fully.
            setCornerRadius(DisplayUtil.dpToPx(20f));

            // Replaces the raw target width with the clamped computeSmallWidth result before
            // layout is requested.
            applySmallWidth();
            animationView.requestLayout();
            // Elevation 0 drops the big-state shadow, and the mask, hint and arrow are hidden
            // because they belong to the big state.
            rootView.setElevation(0);
            hideMaskView();
            hideHintView();
            hideArrowView();
            AppLogger.error(TAG, "----------resetSmallStateLayoutParams-------2----");

        } catch (Exception e) {
            AppLogger.error(TAG, "resetSmallStateLayoutParams 异常: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 计算大状态宽度
     */
    private int computeBigWidth() {
        // Combines the available width, screen shape, tablet flag and a 4dp margin through
        // LayoutUtils.computeContentWidth.
        return LayoutUtils.computeContentWidth(computeAvailableWidth(), isTallScreen(), isTabletDevice(), DisplayUtil.dpToPx(4f));
    }

    /**
     * 计算小状态宽度
     */
    private int computeSmallWidth() {
        // Uses the target width when set, otherwise the full available width, then clamps it; a
        // clamp result of 0 or less yields 0, and any positive result is raised to at least 40dp.
        int maxWidth = clampSmallWidth(smallTargetWidth > 0 ? smallTargetWidth : computeAvailableWidth());
        if (maxWidth <= 0) {
            return 0;
        }
        return Math.max(maxWidth, DisplayUtil.dpToPx(40f));
    }

    /**
     * 计算可用高度
     * @return 可用高度
     */
    private int computeAvailableHeight() {
        int availableHeight = getHeight();
        View animationView = getRootAnimationView();
        int animationParentHeight = animationView != null && animationView.getParent() instanceof View
                ? ((View) animationView.getParent()).getHeight()
                : 0;
        DisplayMetrics metrics = getDisplayMetricsFromContext();
        // Candidates run from this view's own height through the parents' heights to the display
        // metrics and the screen height, so a value exists even before measurement.
        return LayoutUtils.firstPositiveOrZero(
                availableHeight,
                getParent() instanceof View ? ((View) getParent()).getHeight() : 0,
                animationParentHeight,
                metrics != null ? metrics.heightPixels : 0,
                DisplayUtil.getScreenHeight()
        );
    }

    /**
     * 计算可用宽度
     * @return 可用宽度
     */
    private int computeAvailableWidth() {
        int availableWidth = getWidth();
        View animationView = getRootAnimationView();
        int animationParentWidth = animationView != null && animationView.getParent() instanceof View
                ? ((View) animationView.getParent()).getWidth()
                : 0;
        // Host context width is one more fallback between the parents' widths and the display
        // metrics.
        int contextWidth = hostContext == null ? 0 : DisplayUtil.getScreenWidth(hostContext);
        DisplayMetrics metrics = getDisplayMetricsFromContext();
        return LayoutUtils.firstPositiveOfSix(
                availableWidth,
                getParent() instanceof View ? ((View) getParent()).getWidth() : 0,
                animationParentWidth,
                contextWidth,
                metrics != null ? metrics.widthPixels : 0,
                DisplayUtil.getScreenWidth()
        );
    }

    /**
     * 计算大状态高度
     * @return 大状态高度
     */
    private int computeBigHeight() {
        int availableHeight = computeAvailableHeight();
        if (availableHeight <= 0) {
            return 0;
        }
        int padding = DisplayUtil.dpToPx(LayoutUtils.getPaddingFor(isTabletDevice()));
        // Available height minus the top inset plus 4dp, minus the padding for the device, floored
        // at 0. Example at density 3: 2000 available, inset 80, 4dp = 12, padding 72 gives 2000 -
        // 92 - 72 = 1836.
        return Math.max(0, availableHeight - (topInset + DisplayUtil.dpToPx(4f)) - padding);
    }

    /**
     * 限制小状态宽度范围
     * @param width 宽度
     * @return 限制后的宽度
     */
    private int clampSmallWidth(int width) {
        // Clamps against the current available width with an 8dp margin.
        return LayoutUtils.clampToRange(width, computeAvailableWidth(), DisplayUtil.dpToPx(8f));
    }

    /**
     * 设置标题左边距
     * @param marginDp 边距
     */
    private void setTitleLeftMarginDp(int marginDp) {
        if (titleView == null) {
            return;
        }
        // Assumes the title sits in a LinearLayout; the cast fails otherwise.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleView.getLayoutParams();
        params.leftMargin = DisplayUtil.dpToPx(marginDp);
        titleView.setLayoutParams(params);
        // A changed left margin shifts the title, so the small-state width is recomputed.
        scheduleSmallLayoutResize();
    }

    /**
     * 在淡出动画后执行操作
     * @param action 操作
     */
    private void runAfterFade(final Runnable action) {
        if (action == null) {
            return;
        }
        // When the small pill is not on screen there is nothing to animate, so the action runs
        // immediately.
        if (!isSmallStateReady()) {
            action.run();
            return;
        }
        if (currentAnimator != null && currentAnimator.isRunning()) {
            currentAnimator.cancel();
        }
        // Starts from the current alpha, so a restarted fade carries on without a jump; the action
        // runs when the action layout reaches 0.35, then alpha returns to 1 over 140ms.
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(actionLayout, View.ALPHA, actionLayout.getAlpha(), 0.35f);
        fadeOut.setDuration(80);
        fadeOut.setInterpolator(new AccelerateDecelerateInterpolator());
        fadeOut.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                action.run();
            }
        });
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(actionLayout, View.ALPHA, 0.35f, 1f);
        fadeIn.setDuration(140);
        fadeIn.setInterpolator(new AccelerateDecelerateInterpolator());
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playSequentially(fadeOut, fadeIn);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                actionLayout.setAlpha(1f);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                actionLayout.setAlpha(1f);
                // Cleared only if no newer runAfterFade call has replaced it in the meantime.
                if (currentAnimator == animatorSet) {
                    currentAnimator = null;
                }
            }
        });
        currentAnimator = animatorSet;
        animatorSet.start();
    }

    /**
     * 重置洞察状态
     */
    private void resetInsightState() {
        // Clears the cached values and hides the loading animation, small title icon and time,
        // leaving the title text as it was.
        lastTitle = null;
        lastState = 0;
        lastText = null;
        if (loadingView != null) {
            loadingView.setVisibility(GONE);
            loadingView.pauseAnimation();
        }
        if (smallTitleView != null) {
            smallTitleView.setVisibility(GONE);
        }
        if (timeView != null) {
            timeView.setVisibility(GONE);
        }
    }

    /**
     * 应用小状态宽度
     */
    private void applySmallWidth() {
        // Same width is written to both the small layout and the animation view so the pill and
        // its container stay in step.
        final int width = computeSmallWidth();
        if (width <= 0) {
            return;
        }

        ViewGroup.LayoutParams params = smallStateLayout.getLayoutParams();
        // Params are written back only when the width changes, avoiding needless relayout
        // requests.
        if (params != null && params.width != width) {
            params.width = width;
            smallStateLayout.setLayoutParams(params);
        }

        View animationView = getRootAnimationView();
        if (animationView == null) {
            return;
        }
        ConstraintLayout.LayoutParams rootParams = (ConstraintLayout.LayoutParams) animationView.getLayoutParams();
        if (rootParams != null && rootParams.width != width) {
            rootParams.width = width;
            animationView.setLayoutParams(rootParams);
        }
    }

    /**
     * 应用大状态布局
     */
    private void applyBigLayout() {
        // Runs from layoutRunnable after the view is posted; leaves the layout untouched until
        // everything is attached.
        if (!isReadyForAnimation()) {
            return;
        }

        View animationView = getRootAnimationView();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) animationView.getLayoutParams();
        if (params == null) {
            return;
        }

        updateBigSizes();
        params.height = bigHeight;
        params.width = bigWidth;
        params.topMargin = topInset + DisplayUtil.dpToPx(4f);
        params.leftMargin = DisplayUtil.dpToPx(4f);
        params.rightMargin = DisplayUtil.dpToPx(4f);
        animationView.setLayoutParams(params);
        // Set directly without invalidating because installing a new outline provider below
        // already rebuilds the outline.
        cornerRadius = DisplayUtil.dpToPx(32f);
        // Clips rootView's children to the rounded outline, so content cannot draw past the
        // corners.
        rootView.setClipToOutline(true);
        rootView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
    }

    /**
     * 绑定点击监听器
     */
    private void bindClickListeners() {
        // Close button
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A manual close stops auto play before closing with notification.
                autoPlay = false;
                closeAiWithNotify(true);
            }
        });

        // Small state action
        actionLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLogger.error(TAG, "mLlSmallAction clicked! mState: " + aiState + ", AI_STATE_BIG: " + AI_STATE_BIG);
                // 如果当前是小状态，切换到大状态
                if (aiState != AI_STATE_BIG) {
                    // Leaving the small state is left to the listener; this layout only clears
                    // auto play and reports the request.
                    autoPlay = false;
                    if (aiBaseListener != null) {
                        AppLogger.error(TAG, "Calling mListener.smallToBig()");
                        aiBaseListener.onSmallToBig();
                    } else {
                        AppLogger.error(TAG, "mListener is null!");
                    }
                } else {
                    AppLogger.error(TAG, "Already in BIG state, ignoring click");
                }
            }
        });

        // Big state background
        bigStateLayout.setOnClickListener(AiChapterLayout::onBigStateClick);
    }

    /**
     * 调度布局更新
     */
    private void scheduleLayoutUpdate() {
        View animationView = getRootAnimationView();
        if (animationView != null) {
            // Removes any pending post first, so at most one big-layout pass is queued.
            animationView.removeCallbacks(layoutRunnable);
            animationView.post(layoutRunnable);
        }
    }

    /**
     * 初始化小状态图片
     */
    private void initSmallStateImage() {
        // 20dp matches the small pill's corner radius; the image stays hidden until the small
        // state shows it.
        loadBackgroundImage(20, R.drawable.bg_img_small_state, smallStateBgView);
        smallStateBgView.setVisibility(View.GONE);
        // Computed before any measurement, so the width comes from the host context or display
        // fallbacks.
        bigWidth = computeBigWidth();
    }

    /**
     * 检查小状态是否准备就绪
     * @return 是否准备就绪
     */
    private boolean isSmallStateReady() {
        // Ready only when the small pill is showing, the whole layout is visible and no tracked
        // open or close transition is running.
        return smallStateLayout != null
                && smallStateLayout.getVisibility() == VISIBLE
                && aiState == AI_STATE_SMALL
                && actionLayout != null
                && runningAnimators.isEmpty()
                && getVisibility() == VISIBLE;
    }

    /**
     * 测量文本行数
     * @param text 文本
     * @param width 宽度
     * @param textSizeSp 文本大小
     * @return 行数
     */
    private int measureTextLines(String text, int width, int textSizeSp) {
        // Empty text, zero width or a missing title view count as one line.
        if (TextUtils.isEmpty(text) || width <= 0 || titleView == null) {
            return 1;
        }
        // Copies the title's paint so changing the text size for measuring does not touch the view
        // itself.
        TextPaint textPaint = new TextPaint(titleView.getPaint());
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, getResources().getDisplayMetrics()));
        // Uses the title's own spacing and font padding, so the count matches how the view will
        // wrap the text.
        StaticLayout layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL,
                titleView.getLineSpacingMultiplier(), titleView.getLineSpacingExtra(), titleView.getIncludeFontPadding());
        return Math.max(1, layout.getLineCount());
    }

    /**
     * 检查触摸是否在根视图外部
     * @param event 触摸事件
     * @return 是否在根视图外部
     */
    private boolean isTouchOutsideRoot(MotionEvent event) {
        // Only the visible big panel treats outside touches as a dismiss; in any other state this
        // returns false.
        if (event == null || getVisibility() != VISIBLE || rootView == null || aiState != AI_STATE_BIG) {
            return false;
        }
        return !isPointInRootView(event.getX(), event.getY());
    }

    /**
     * 刷新洞察
     */
    public void refreshInsight() {
        if (insightFragment != null) {
            // Shows the fragment's empty state first, then passes the current permission and
            // manual-start flags to it.
            insightFragment.showEmpty();
            insightFragment.setInsightState(insightPermission, manualInsightStarted);
        }
    }

    /**
     * 智能层是否正在关闭
     * @return 是否正在关闭
     */
    public boolean isClosing() {
        return closing;
    }

    /**
     * 附加Fragment
     * @param fragmentManager Fragment管理器
     */
    public void attachInsightFragment(androidx.fragment.app.f_2 fragmentManager) {
        // Each call creates a new fragment and replaces whatever is in the container, then sends
        // it every value cached by the setters.
        insightFragment = new AiRecordInsightFragment();
        insightFragment.setInsightState(insightPermission, manualInsightStarted);
        fragmentManager.a().q(R.id.fragment_container, insightFragment).i();
        insightFragment.setRecordStartDate(recordStartDate);
        insightFragment.setRttId(rttId);
        insightFragment.setRecordName(recordName);
        insightFragment.setInsightActionListener(insightActionListener);
        insightFragment.setOnPlayFinishedListener(this::onPlayFinished);
    }

    /**
     * 设置录音摘要
     * @param summary 摘要
     */
    public void setInsightSummary(String summary) {
        if (insightFragment != null) {
            insightFragment.setSummary(summary);
        }
    }

    /**
     * 打开AI智能层
     */
    public void openAi() {
        // A close animation still running is cancelled; its cancel handler sets GONE, so the open
        // below takes the full path from hidden.
        if (closing) {
            cancelRunningAnimations();
            closing = false;
        }
        AppLogger.error(TAG, "==========openAi CALLED==========");
        boolean wasVisible = getVisibility() == VISIBLE;
        AppLogger.error(TAG, "Current visibility: " + getVisibility() + " (0=VISIBLE, 4=INVISIBLE, 8=GONE)");
        AppLogger.error(TAG, "Current mState: " + aiState + " (0=BIG, 1=SMALL)");

        // Already showing: only relayout and refresh, and any pending bottom-sheet request is
        // discarded.
        if (wasVisible) {
            useBottomSheetOpenAnimation = false;
            refreshLayoutForState();
            postFragmentRefresh();
            AppLogger.error(TAG, "Already VISIBLE, returning early");
            return;
        }

        // Remembers how this open animates so closeAi can reverse it the same way.
        bottomSheetOpen = useBottomSheetOpenAnimation;
        useBottomSheetOpenAnimation = false;
        opening = true;
        setVisibility(VISIBLE);
        // Arms the one-time stop report that reportStopEventOnce sends on close.
        pendingEndReport = true;
        reportEvent("AIR0001");
        AppLogger.error(TAG, "Set visibility to VISIBLE");

        // 打开时总是显示大状态
        resetLayoutForOpen();
        if (aiState != AI_STATE_BIG) {
            aiState = AI_STATE_BIG;
            AppLogger.error(TAG, "Set mState to AI_STATE_BIG");
        }

        AppLogger.error(TAG, "Refreshing big layout params before open animation");
        // Sizes are applied before the animation starts so it runs on the final panel size.
        updateBigStateLayoutParams();

        // 加载动画并立即设置状态
        AppLogger.error(TAG, "Loading animation and setting visibility");

        if (bigStateLayout != null) {
            bigStateLayout.setVisibility(View.VISIBLE);
        }
        if (smallStateLayout != null) {
            smallStateLayout.setVisibility(View.GONE);
        }
        if (smallStateBgView != null) {
            smallStateBgView.setVisibility(GONE);
        }
        showArrowView();
        // The mask starts transparent; the chosen open animation fades it in.
        showMaskView(false);
        fadeInHintView();

        if (bottomSheetOpen) {
            playBottomSheetOpenAnimation();
        } else {
            playScaleInAnimation();
        }

        AppLogger.error(TAG, "llBigState: VISIBLE, llSmallState: GONE");

        if (aiBaseListener != null) {
            AppLogger.error(TAG, "Calling mListener.openAi()");
            aiBaseListener.onOpened();
        }

        postFragmentRefresh();
        AppLogger.error(TAG, "==========openAi COMPLETED==========");
    }

    /**
     * 刷新布局
     */
    public void refreshLayoutForState() {
        // Clears any transform left by an animation before sizing the current state.
        resetBigStateTransform();
        if (aiState == AI_STATE_BIG) {
            updateBigStateLayoutParams();
        } else if (aiState == AI_STATE_SMALL) {
            // Clamped again because the available width may have changed since the target was set.
            smallTargetWidth = clampSmallWidth(smallTargetWidth);
            updateSmallStateLayoutParams();

        }
    }

    /**
     * 分发触摸事件
     * @param event 触摸事件
     * @return 是否处理事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN decides who handles a gesture; later events follow touchInProgress.
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Returning false for ACTION_DOWN makes this view skip the whole gesture, so views
            // underneath receive it.
            if (isTouchInPassThroughView(event)) {
                touchInProgress = false;
                return false;
            }
            // A down outside the big panel is taken by this layout alone and never reaches its
            // children.
            touchInProgress = isTouchOutsideRoot(event);
            boolean handled = touchInProgress || super.dispatchTouchEvent(event);
            return handled;
        }
        if (touchInProgress) {
            if (action == MotionEvent.ACTION_UP) {
                // 触发点击事件，无障碍服务会识别到点击事件
                performClick();
                // The close happens on ACTION_UP, so a gesture that is cancelled never closes the
                // panel.
                closeAiWithNotify(true);
                touchInProgress = false;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                touchInProgress = false;
            }
            // Every event of an outside gesture is consumed, including moves.
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * 获取AI状态
     * @return AI状态
     */
    public int getAiState() {
        return aiState;
    }

    /**
     * 附加到窗口时调用
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores the context cleared on detach, so isReadyForAnimation can pass again after
        // reattaching.
        if (hostContext == null) {
            hostContext = getContext();
        }
        // Big-state sizing needs attached views, so it is posted again on attach.
        if (aiState == AI_STATE_BIG) {
            scheduleLayoutUpdate();
        }
    }

    /**
     * 从窗口分离时调用
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLogger.debug(TAG, "onDetachedFromWindow - cleaning up");
        // The pending layout post and all animators are stopped first; the fragment and listener
        // are then dropped and must be set again after a reattach.
        removeLayoutCallback();
        cancelRunningAnimations();
        insightFragment = null;
        aiBaseListener = null;
        hostContext = null;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * 设置AI基础监听器
     * @param listener 监听器
     */
    public void setAiBaseListener(AiChapterListener listener) {
        aiBaseListener = listener;
    }

    /**
     * 设置自动播放
     * @param auto 是否自动播放
     */
    public void setAutoPlay(boolean auto) {
        autoPlay = auto;
    }

    /**
     * 设置中心X坐标
     * @param value X坐标值
     */
    public void setCenterX(float value) {
        centerX = value;
    }

    /**
     * 设置洞察操作监听器
     * @param listener 监听器
     */
    public void setInsightActionListener(AiRecordInsightFragment.InsightListener listener) {
        insightActionListener = listener;
        // Kept so a fragment attached later also receives the listener.
        if (insightFragment != null) {
            insightFragment.setInsightActionListener(listener);
        }
    }

    /**
     * 设置洞察权限
     * @param enable 是否启用
     */
    public void setInsightPermission(boolean enable) {
        insightPermission = enable;
        // Pushes the new flag into the fragment at once.
        syncInsightFragment();
    }

    /**
     * 设置洞察权限并刷新
     * @param enable 是否启用
     */
    public void setInsightPermissionAndRefresh(boolean enable) {
        // After updating the permission, the small-state widgets change only if the pill is
        // showing; the big panel is left as it is.
        setInsightPermission(enable);

        // 重置缓存，强制更新UI
        lastTitle = null;
        lastState = 0;
        lastText = null;

        // 如果当前是小状态，刷新图标和文字显示
        if (smallStateLayout != null && smallStateLayout.getVisibility() == View.VISIBLE) {
            // Enabled: loading animation with the loading hint at an 8dp title margin; disabled:
            // default title at 0dp with every icon hidden.
            if (enable) {
                // 显示加载动画
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.playAnimation();
                }
                if (smallTitleView != null) {
                    smallTitleView.setVisibility(View.GONE);
                }
                if (timeView != null) {
                    timeView.setVisibility(View.GONE);
                }
                setTitleLeftMarginDp(8);
                setTitleText(TextHelper.getStringById(R.string.ai_insight_loading_hint));
            } else {
                // 显示默认标题，隐藏所有动画和图标
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                    loadingView.pauseAnimation();
                }
                if (smallTitleView != null) {
                    smallTitleView.setVisibility(View.GONE);
                }
                if (timeView != null) {
                    timeView.setVisibility(View.GONE);
                }
                setTitleLeftMarginDp(0);
                setTitleText(TextHelper.getStringById(R.string.ai_chapter_title));
            }
        }
    }

    /**
     * 设置洞察文本
     * @param text 文本
     */
    public void setInsightText(String text) {
        // Every early exit resets the small-state widgets so stale insight text does not remain.
        if (getContext() == null || titleView == null) {
            AppLogger.error(TAG, "setInsightText: context or tvTitle is null");
            resetInsightState();
            return;
        }

        if (!insightPermission) {
            // 没有权限，重置状态
            resetInsightState();
            return;
        }

        if (TextUtils.isEmpty(text)) {
            // 没有内容，重置状态
            resetInsightState();
            return;
        }

        Runnable updateUi = () -> showInsightText(text);
        // The cross-fade is used only when the pill is on screen and idle; otherwise the text is
        // applied at once.
        if (isSmallStateReady()) {
            runAfterFade(updateUi);
        } else {
            updateUi.run();
        }
    }

    /**
     * 设置手动洞察开始
     * @param started 是否已开始
     */
    public void setManualInsightStarted(boolean started) {
        // Pushes the new flag into the fragment at once.
        manualInsightStarted = started;
        syncInsightFragment();
    }

    /**
     * 设置外部触摸穿透视图
     * @param view 视图
     */
    public void setOutsideTouchPassThroughView(View view) {
        passThroughView = view;
    }

    /**
     * 设置录音名称
     * @param name 名称
     */
    public void setRecordName(String name) {
        // Null is stored as "" so reported events and the fragment always receive a string.
        recordName = name == null ? "" : name;
        if (insightFragment != null) {
            insightFragment.setRecordName(recordName);
        }
    }

    /**
     * 设置录音开始日期
     * @param startDate 开始日期
     */
    public void setRecordStartDate(long startDate) {
        recordStartDate = startDate;
        if (insightFragment != null) {
            insightFragment.setRecordStartDate(startDate);
        }
    }

    /**
     * 设置RTT ID
     * @param rttId RTT ID
     */
    public void setRttId(String rttId) {
        // Stored as given, including null, and forwarded if a fragment exists.
        this.rttId = rttId;
        if (insightFragment != null) {
            insightFragment.setRttId(rttId);
        }
    }

    /**
     * 设置小状态目标宽度
     * @param width 宽度
     */
    public void setSmallTargetWidth(int width) {
        AppLogger.error(TAG, "----------setSmallTargetWidth-------smallTargetWidth----" + width);
        // Clamped against the width available at this moment; refreshLayoutForState clamps again
        // later.
        smallTargetWidth = clampSmallWidth(width);
    }

    public void setTopWindowInset(int topInset) {
        // Negative insets become 0; the layout of the current state is reapplied so the top margin
        // follows the inset.
        this.topInset = Math.max(0, topInset);
        if (aiState == AI_STATE_BIG) {
            updateBigStateLayoutParams();
        } else if (aiState == AI_STATE_SMALL) {
            updateSmallStateLayoutParams();
        }
    }

    public void setUseBottomSheetOpenAnimation(boolean use) {
        // Read and reset by the next openAi call only.
        useBottomSheetOpenAnimation = use;
    }

    /**
     * 显示内容
     */
    public void showContent() {
        if (insightFragment != null) {
            // Passes the current flags to the fragment before asking it to show content.
            insightFragment.setInsightState(insightPermission, manualInsightStarted);
            insightFragment.showContent();
        }
    }

    /**
     * 显示空状态
     */
    public void showEmpty() {
        if (insightFragment != null) {
            insightFragment.showEmpty();
        }
    }

    /**
     * 关闭AI智能层
     * @param notify 是否通知监听器
     */
    public void closeAi(final boolean notify) {
        AppLogger.error(TAG, "----------closeAi-------1----");
        // Does nothing when already hidden, so repeated close calls are ignored.
        if (getVisibility() == View.GONE) {
            return;
        }
        closing = true;

        // 首先通知监听器，请求关闭逻辑处理
        dispatchCloseRequest();
        // Order: the listener hears the request first, then the stop event is reported and
        // playback paused, before any animation starts.
        reportStopEventOnce();

        // 暂停fragment播放
        pauseInsightFragment();

        // 重置状态为大状态
        aiState = AI_STATE_BIG;

        // An open that slid up is closed by sliding down; that path does its own cancelling and
        // hiding.
        if (bottomSheetOpen) {
            playBottomSheetCloseAnimation(notify);
            return;
        }

        // 获取动画视图
        final View animationView = getRootAnimationView();
        if (animationView == null) {
            return;
        }

        // 取消所有正在运行的动画
        cancelRunningAnimations();
        hideHintView();

        // 重置视图状态
        animationView.clearAnimation();
        animationView.setScaleX(1f);
        animationView.setScaleY(1f);
        animationView.setAlpha(1f);
        animationView.setTranslationY(0f);

        // 创建并配置动画
        final List<Animator> animators = new ArrayList<>();
        // A plain close only fades the panel and mask out over 180ms; scale and translation stay
        // at rest.
        animators.add(ObjectAnimator.ofFloat(animationView, View.ALPHA, 1f, 0f));

        if (maskView != null) {
            animators.add(ObjectAnimator.ofFloat(maskView, View.ALPHA, 1f, 0f));
        }

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animators);
        animatorSet.setDuration(180);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());

        // 设置动画监听器，在动画结束后处理后续操作
        animatorSet.addListener(new AnimatorListenerAdapter() {
            // Animator calls onAnimationEnd after onAnimationCancel, so this flag stops a
            // cancelled close from sending onClosed.
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                canceled = true;
                animationView.setScaleX(1f);
                animationView.setScaleY(1f);
                animationView.setAlpha(1f);
                animationView.setTranslationY(0f);
                hideMaskView();
                hideHintView();
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationView.setScaleX(1f);
                animationView.setScaleY(1f);
                animationView.setAlpha(1f);
                animationView.setTranslationY(0f);
                hideMaskView();
                hideHintView();
                setVisibility(View.GONE);
                if (!canceled && aiBaseListener != null && notify) {
                    aiBaseListener.onClosed();
                }
            }
        });

        // 启动动画
        startTrackedAnimator(animatorSet);

        AppLogger.error(TAG, "----------closeAi-------2----");
    }


    /**
     * 立即关闭AI智能层，不播放任何动画效果
     */
    public void closeAiImmediately() {
        // Cancelling first clears closing even when the panel is already hidden; a close animation
        // cancelled here sets GONE in its own handler, so this method then returns without calling
        // onClosed.
        cancelRunningAnimations();
        closing = false;
        if (getVisibility() == View.GONE) {
            return;
        }

        // 暂停fragment播放
        reportStopEventOnce();
        pauseInsightFragment();

        hideArrowView();
        hideMaskView();
        hideHintView();
        useBottomSheetOpenAnimation = false;
        bottomSheetOpen = false;
        if (rootView != null) {
            resetBigStateTransform();
        }

        setVisibility(View.GONE);

        // When it does hide the panel, onClosed is always sent; there is no notify flag on this
        // path.
        if (aiBaseListener != null) {
            aiBaseListener.onClosed();
        }
    }

    /**
     * 关闭AI智能层（带通知）
     * @param notify 是否通知监听器关闭事件
     */
    public void closeAiWithNotify(boolean notify) {
        this.closeAi(notify);
    }

    /**
     * AI智能层回调接口
     */
    public interface AiChapterListener {
        /**
         * AI智能层关闭回调
         */
        void onClosed();

        /**
         * AI智能层打开回调
         */
        void onOpened();

        /**
         * 从小状态切换到大状态回调
         */
        void onSmallToBig();

        /**
         * 请求关闭回调
         * 在执行关闭动画之前调用
         */
        default void onCloseRequested() {
        }
    }

    public void setBackgroundViews(View maskView, View hintView) {
        this.maskView = maskView;
        this.hintView = hintView;
        // Both views start hidden; openAi shows them when the panel opens.
        hideMaskView();
        hideHintView();
    }

    public void setPivotOnScreen(float px, float py) {
        View animationView = getRootAnimationView();
        if (animationView == null) {
            return;
        }
        int[] location = new int[2];
        // Converts screen coordinates to the animation view's local ones. Example: view at screen
        // (40, 200) and point (540, 900) give pivot (500, 700).
        animationView.getLocationOnScreen(location);
        setPivot(px - location[0], py - location[1]);
    }

    public void setPivot(float px, float py) {
        View animationView = getRootAnimationView();
        if (animationView == null) {
            return;
        }
        animationView.setPivotX(px);
        animationView.setPivotY(py);
        // Also kept in fields alongside the values set on the view.
        pivotX = px;
        pivotY = py;
    }

    public void setTitle(String title) {
        setTitleText(title);
    }

    public AiChapterLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // hostContext must be set before initLayout, which computes bigWidth from the context's
        // display metrics.
        hostContext = context;
        initLayout(context);
    }

    private void adjustTitleTextLater(String text) {
        // Runs from the post in setTitleText once the title has been laid out.
        adjustTitleTextSize(text);
    }

    private void showInsightText(String text) {
        // Insight text replaces the loading state: the spinner stops, the small title icon shows
        // and the title moves 8dp right.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
            loadingView.pauseAnimation();
        }
        if (smallTitleView != null) {
            smallTitleView.setVisibility(View.VISIBLE);
        }
        if (timeView != null) {
            timeView.setVisibility(View.GONE);
        }
        setTitleLeftMarginDp(8);
        setTitle(text);
    }
}
