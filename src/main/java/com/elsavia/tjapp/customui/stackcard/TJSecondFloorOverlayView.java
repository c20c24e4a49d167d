/*
 * Slides a panel down from above this view to reveal a stack of cards, and briefly widens a footer
 * title to show a hint before shrinking it back. Reveal position is owned by a
 * StackCardController: its progress callback drives applyRevealProgress, which translates the
 * panel and fades the content views, and its settle callback toggles visibility and clears state
 * when closed. Public drag and settle methods forward gesture input to that controller using
 * getRevealHeightPx. An expand requested before the view is attached, sized and window-visible is
 * parked in pendingRequest until maybeResumeReveal runs from attach, size or window-visibility
 * changes. The title animation needs armPendingState before startTitleAnimation, and
 * releaseResources detaches the listeners this view set.
 */
package com.elsavia.tjapp.customui.stackcard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.databinding.EchoSecondFloorBinding;
import app.databinding.ItemEchoSecondFloorCardBinding;
import app.markdown2.Markdown;
import ui.swipe.SwipeConfig;

import com.elsavia.tjapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Overlay card view that hosts the second-floor stacked cards.
 */
public final class TJSecondFloorOverlayView extends FrameLayout {

    /**
     * Time between startTitleAnimation widening the title and restoreTitle starting to shrink it;
     * counted from the start of widening, not its end.
     */
    private static final long AUTO_COLLAPSE_DELAY_MS = 1800L;
    /**
     * Indices handed to onEchoAction or onSecondaryAction: clicks on valueText send 0 and clicks
     * on titleText send 1.
     */
    private static final int LABEL_LEFT_ACTION = 0;
    private static final int LABEL_RIGHT_ACTION = 1;

    /**
     * Inflated into this view in the constructor; every child view used below comes from it.
     */
    private final EchoSecondFloorBinding binding;
    private final LinearLayout panel;
    private final TJStackedCardLayout cardStack;
    private final View backView;

    /**
     * Holds the bound CardUiState and is queried for action type, idle state, subscribed state and
     * the current list used by the footer.
     */
    private final EchoCardBinder subscriptionModel;
    private final StackCardController revealController;
    /**
     * Records which source began a drag; hide checks isDragging to choose between an animated
     * close and simply hiding.
     */
    private final DragStateTracker expander;
    /**
     * Chooses the next business id on each footerSubtitle click; reset when a selection fails,
     * when the reveal settles closed and on release.
     */
    private final RotatingOptionPicker tracker = new RotatingOptionPicker();
    /**
     * Views whose alpha follows reveal progress; once releaseResources clears the list, progress
     * no longer changes their alpha.
     */
    private final List<View> fadeViews = new ArrayList<>();

    /**
     * Platform scaled touch slop in pixels; movement beyond it on either axis turns a tap into a
     * drag, both for outside-tap dismissal and for card clicks.
     */
    private final int touchSlop;

    /**
     * At most one of each animator is held; their end listeners only act while the field still
     * holds that animator, so an end event from a replaced animator is ignored.
     */
    private ValueAnimator widthAnimator;
    private ValueAnimator alphaAnimator;
    /**
     * Posted by startTitleAnimation and kept so cancelAnimations can remove it before it runs.
     */
    private Runnable restoreRunnable;
    /**
     * Starts at 521 dp and is capped by the view height in onSizeChanged.
     */
    private int heightPx = dpToPx(521);
    /**
     * Drag source of an expand that arrived before isReadyToReveal was true; non-null means
     * maybeResumeReveal should still open the reveal.
     */
    private DragStateTracker.DragSource pendingRequest;
    /**
     * Set by armPendingState and consumed by startTitleAnimation, which clears it when it runs or
     * when the action type cannot animate.
     */
    private boolean autoExpandPending;
    /**
     * True from the start of the title widening until the shrink animation ends or resetTitleView
     * runs; setStateModel skips width updates while it is set.
     */
    private boolean transitionRunning;
    /**
     * True between a DOWN outside the open panel and its UP, as long as the finger stays within
     * touch slop.
     */
    private boolean outsideTouchPending;
    private float downX;
    private float downY;
    private EchoActionListener echoActionListener;
    private TransitionListener transitionListener;

    /**
     * When no listener is set, back falls back to hide() and every other action is dropped.
     */
    public interface EchoActionListener {
        void onPrimaryAction();

        void onTertiaryAction();

        void onSecondaryAction(int index);

        void onEchoAction(int index);

        void onCardSelected(View view, String id, boolean open);

        void onBack();
    }

    /**
     * onProgress receives the clamped 0 to 1 reveal progress each time applyRevealProgress runs;
     * onVisibilityChanged fires when the controller settles.
     */
    public interface TransitionListener {
        void onProgress(float progress);

        void onVisibilityChanged(boolean visible);
    }

    public TJSecondFloorOverlayView(Context context) {
        this(context, null);
    }

    public TJSecondFloorOverlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TJSecondFloorOverlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        expander = new DragStateTracker(true);

        setClipChildren(false);
        setClipToPadding(false);
        setClickable(true);
        setBackgroundColor(Color.TRANSPARENT);

        // Attaching to this view makes the inflated layout's root a child of this FrameLayout.
        binding = EchoSecondFloorBinding.inflate(LayoutInflater.from(context), this, true);
        panel = binding.footerContainer;
        cardStack = binding.stackedCardLayout;
        backView = binding.backIcon;

        subscriptionModel = new EchoCardBinder(binding, cardStack);
        revealController = new StackCardController(new StackCardController.PositionListener() {
            @Override
            public void onProgress(float progress) {
                // Every progress step from the controller moves the panel and fades the content.
                applyRevealProgress(progress);
            }

            @Override
            public void onSettled(boolean visible) {
                if (visible) {
                    TJSecondFloorOverlayView.this.setVisibility(View.VISIBLE);
                    panel.setVisibility(View.VISIBLE);
                } else {
                    cardStack.cancelReveal();
                    resetPendingState();
                    tracker.reset();
                    expander.endDrag();
                    panel.setTranslationY(-getRevealHeightPx());
                    TJSecondFloorOverlayView.this.setVisibility(View.INVISIBLE);
                }
                // The listener is told after this view has applied its own visibility changes.
                if (transitionListener != null) {
                    transitionListener.onVisibilityChanged(visible);
                }
            }
        });

        // Progress 0 means the panel sits exactly one reveal height above its laid-out position.
        panel.setTranslationY(-getRevealHeightPx());
        // All three views always receive the same alpha, so their order in the list does not
        // matter.
        fadeViews.add(binding.constraintFooter);
        fadeViews.add(cardStack);
        fadeViews.add(binding.frameContainer);

        // Card animation settings are overridden field by field on top of SwipeConfig.defaults()
        // and given to the stack layout before its adapter is set.
        SwipeConfig cardAnimationConfig = SwipeConfig.defaults();
        cardAnimationConfig.maxWidth = 222.0F;
        cardAnimationConfig.maxHeight = 263.0F;
        cardAnimationConfig.strokeWidth = 32.0F;
        cardAnimationConfig.scaleFactor = 0.0F;
        cardAnimationConfig.peakNodes = new float[]{17.0F, 34.0F};
        cardAnimationConfig.repeatCount = 2;
        cardAnimationConfig.startIndex = 1;
        cardAnimationConfig.sampleCount = 8;
        cardAnimationConfig.durationMillis = 320L;
        cardAnimationConfig.fadeInMillis = 150L;
        cardAnimationConfig.cellSize = 64.0F;
        cardAnimationConfig.debugEnabled = false;
        cardAnimationConfig.debugLevel = 1;
        cardStack.setConfiguration(cardAnimationConfig);
        cardStack.setAdapter(createCardAdapter());

        // Click routing: back icon to handleBack, title to index 1, value to index 0, subtitle to
        // the primary action, close icon to the tertiary action, footer subtitle to the business
        // picker.
        backView.setOnClickListener(this::onBackClicked);
        binding.titleText.setOnClickListener(this::onNextClicked);
        binding.valueText.setOnClickListener(this::onPreviousClicked);
        binding.subtitleText.setOnClickListener(this::onPrimaryClicked);
        binding.closeIcon.setOnClickListener(this::onSecondaryClicked);
        binding.footerSubtitle.setOnClickListener(this::onSubscribeClicked);

        // Sizes the title to the subscribe label and draws progress 0: panel hidden above and fade
        // views at alpha 0.
        updateTitleWidth();
        applyRevealProgress(0f);
    }

    /**
     * Resets title and auto-expand state first, then drops the pending expand and outside-tap
     * flag.
     */
    public void releaseResources() {
        resetPendingState();
        pendingRequest = null;
        outsideTouchPending = false;
        // The controller listener is detached before reset, so any progress or settle report from
        // reset no longer reaches this view.
        revealController.setListener(null);
        revealController.reset();
        cardStack.setOnIndexChangedListener(null);
        cardStack.setOnSnapshotChangedListener(null);
        cardStack.releaseAdapter();
        subscriptionModel.clear();
        // After this, reveal progress no longer changes any view's alpha.
        fadeViews.clear();
        transitionListener = null;
        echoActionListener = null;

        backView.setOnClickListener(null);
        binding.titleText.setOnClickListener(null);
        binding.valueText.setOnClickListener(null);
        binding.subtitleText.setOnClickListener(null);
        binding.closeIcon.setOnClickListener(null);
        binding.footerSubtitle.setOnClickListener(null);
        tracker.reset();
        // GONE rather than INVISIBLE, so the view no longer takes layout space.
        setVisibility(View.GONE);
    }

    public void setOnEchoActionListener(EchoActionListener listener) {
        this.echoActionListener = listener;
    }

    public void setOnTransitionListener(TransitionListener listener) {
        this.transitionListener = listener;
    }

    /**
     * Shared by the back icon and by an outside tap on the open panel.
     */
    private void handleBack() {
        if (echoActionListener != null) {
            echoActionListener.onBack();
        } else {
            hide();
        }
    }

    private void onBackClicked(View view) {
        handleBack();
    }

    private void onNextClicked(View view) {
        dispatchEchoAction(LABEL_RIGHT_ACTION);
    }

    private void onPreviousClicked(View view) {
        dispatchEchoAction(LABEL_LEFT_ACTION);
    }

    private void onPrimaryClicked(View view) {
        notifyPrimaryAction();
    }

    private void onSecondaryClicked(View view) {
        notifySecondaryAction();
    }

    private void onSubscribeClicked(View view) {
        applySubscribeSelection();
    }

    /**
     * While visible but not fully open, every touch is taken from the children, so cards and
     * footer cannot be tapped mid-reveal; once open, children get events first and onTouchEvent
     * sees only what they leave.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return getVisibility() == View.VISIBLE && !revealController.isOpen();
    }

    /**
     * Detects a tap outside the open panel. Example with a slop of 24 px: DOWN at (10, 900) below
     * the panel while open sets the flag, and UP at (12, 903) calls handleBack; a MOVE to (45,
     * 900) clears the flag first. Visible touches are always consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A hidden view clears the flag and does not consume the event.
        if (getVisibility() != VISIBLE) {
            outsideTouchPending = false;
            return false;
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Outside-tap dismissal is only armed when the reveal is fully open and the DOWN
                // lands outside the translated panel bounds.
                outsideTouchPending = revealController.isOpen() && !isInsideCard(event.getX(), event.getY());
                // Consuming DOWN is what keeps the rest of the gesture coming here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (outsideTouchPending) {
                    float dx = Math.abs(event.getX() - downX);
                    float dy = Math.abs(event.getY() - downY);
                    if (dx > touchSlop || dy > touchSlop) {
                        outsideTouchPending = false;
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                // The open state and both distances are checked again at UP, because the
                // controller may have started closing after DOWN and a MOVE past slop may not have
                // been delivered.
                boolean shouldExit = outsideTouchPending
                        && revealController.isOpen()
                        && Math.abs(event.getX() - downX) <= touchSlop
                        && Math.abs(event.getY() - downY) <= touchSlop;
                outsideTouchPending = false;
                if (shouldExit) {
                    handleBack();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                outsideTouchPending = false;
                return true;
            default:
                return true;
        }
    }

    public void setStateModel(CardUiState model) {
        // The binder receives the negated transition flag, and the title width is refreshed only
        // when no title animation is running, so a running animation's width is not overwritten.
        subscriptionModel.bind(model, !transitionRunning);
        if (!transitionRunning) {
            updateTitleWidth();
        }
    }

    /**
     * Returns the stack's scroll result; applySubscribeSelection resets the picker when it is
     * false.
     */
    public boolean applyBusinessSelection(String businessId, boolean archive) {
        return cardStack.scrollToBusinessId(businessId, archive);
    }

    /**
     * Acts only when the id matches the front card; a null businessId throws NullPointerException
     * from equals.
     */
    public void hideUnreadBadge(String businessId) {
        if (!businessId.equals(cardStack.getCurrentBusinessId())) {
            return;
        }
        View card = cardStack.getCurrentCardView();
        if (card == null) {
            return;
        }
        View unread = card.findViewById(R.id.vw_unread);
        if (unread != null) {
            unread.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs the widen, crossfade and delayed restore sequence. Armed calls where the action type is
     * not SUBSCRIBE, or is UNSUBSCRIBE while not idle, disarm for good; a detached view, a hidden
     * or disabled title, a running transition or a zero width just return and stay armed for a
     * later call. Example: a title 120 px wide with a hint measuring 200 px widens from 120 to 200
     * over 300 ms.
     */
    public void startTitleAnimation() {
        TextView title = binding.titleText;
        CardUiState.ActionType callModeValue = subscriptionModel.getActionType();
        boolean idle = subscriptionModel.isIdle();
        boolean subscriptionState = callModeValue == CardUiState.ActionType.SUBSCRIBE
                || callModeValue == CardUiState.ActionType.UNSUBSCRIBE;
        boolean canAnimate = idle || callModeValue == CardUiState.ActionType.SUBSCRIBE;

        if (!autoExpandPending) {
            return;
        }
        // Permanent case: the flag is cleared so later calls do nothing until armPendingState runs
        // again.
        if (!canAnimate || !subscriptionState) {
            autoExpandPending = false;
            return;
        }
        if (!isAttachedToWindow() || title.getVisibility() != View.VISIBLE || !title.isEnabled() || transitionRunning) {
            return;
        }

        int expandedWidth = title.getWidth();
        // Width is 0 before the first layout pass; the call stays armed and can be retried.
        if (expandedWidth <= 0) {
            return;
        }

        // Disarmed before the sequence starts; cancelAnimations drops any earlier restore callback
        // and animators.
        autoExpandPending = false;
        cancelAnimations();
        transitionRunning = true;
        title.setAlpha(1f);
        // The title stays disabled for the whole sequence and is re-enabled by the restore
        // animation's end listener.
        title.setEnabled(false);
        title.setSingleLine(true);
        animateLabelCrossfade(true);

        ViewGroup.LayoutParams params = title.getLayoutParams();
        if (params == null) {
            // Without layout params the width cannot be animated, so the transition flag is
            // cleared and later state binds may size the title again.
            transitionRunning = false;
            return;
        }

        // Target is the hint text's single-line width plus footerHint's compound padding.
        int targetWidth = measureTextWidth(binding.footerHint, binding.footerHint.getText());
        // The current pixel width is pinned before animating, so a width such as WRAP_CONTENT does
        // not jump on the first frame.
        params.width = expandedWidth;
        title.setLayoutParams(params);

        widthAnimator = ValueAnimator.ofInt(expandedWidth, targetWidth);
        widthAnimator.setDuration(300L);
        widthAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        widthAnimator.addUpdateListener(animation -> setWidthFromAnimator(params, title, animation));
        // Applies the exact target at the end; transitionRunning stays true here and is only
        // cleared when the restore animation ends.
        widthAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (widthAnimator != animation) {
                    return;
                }
                widthAnimator = null;
                params.width = targetWidth;
                title.setLayoutParams(params);
            }
        });
        widthAnimator.start();

        // Restore is posted 1800 ms after the start, so with the 300 ms widen the hint stays at
        // full width for about 1.5 s.
        restoreRunnable = () -> restoreTitle(title);
        postDelayed(restoreRunnable, AUTO_COLLAPSE_DELAY_MS);
    }

    /**
     * Resets the title and any running sequence before arming a fresh one.
     */
    public void armPendingState() {
        resetPendingState();
        autoExpandPending = true;
    }

    public boolean shouldStartHorizontalDrag(float dx, float dy) {
        // Hands the drag deltas and screen density to the controller's threshold check.
        return revealController.isPastThreshold(dx, dy, getResources().getDisplayMetrics().density);
    }

    public boolean shouldStartVerticalDrag(float dy) {
        return revealController.canFling(dy, getResources().getDisplayMetrics().density);
    }

    /**
     * Ignored when already open. Making the view and panel visible first lets them be measured;
     * when not yet ready, the source is parked, the current progress is redrawn, and
     * maybeResumeReveal opens it later.
     */
    public void expandFrom(DragStateTracker.DragSource source) {
        if (revealController.isOpen()) {
            return;
        }
        expander.beginDrag(source);
        setVisibility(VISIBLE);
        panel.setVisibility(VISIBLE);
        if (!isReadyToReveal()) {
            pendingRequest = source;
            applyRevealProgress(revealController.getProgress());
            return;
        }
        pendingRequest = null;
        revealController.settleOpen(getRevealHeightPx());
    }

    /**
     * Does nothing unless open or settling open; otherwise stops the card reveal and pulls the
     * reveal closed.
     */
    public void collapseIfSettling() {
        if (!isOpenOrOpening()) {
            return;
        }
        cardStack.cancelReveal();
        revealController.pullClose();
    }

    public boolean isOpenOrOpening() {
        SwipeState.SwipeStage stage = revealController.getSwipeStage();
        // Counts the SETTLING_OPEN stage as open, so an opening in progress can still be
        // collapsed.
        return revealController.isOpen() || stage == SwipeState.SwipeStage.SETTLING_OPEN;
    }

    /**
     * Does nothing unless closed or settling closed; the view and panel are made visible before
     * the controller pulls open.
     */
    public void showIfClosed() {
        if (!isClosedOrClosing()) {
            return;
        }
        cardStack.cancelReveal();
        setVisibility(VISIBLE);
        panel.setVisibility(VISIBLE);
        revealController.pullOpen();
    }

    public boolean isClosedOrClosing() {
        SwipeState.SwipeStage stage = revealController.getSwipeStage();
        return revealController.isClosed() || stage == SwipeState.SwipeStage.SETTLING_CLOSED;
    }

    public void onSettleStart() {
        revealController.animateOpen(getRevealHeightPx());
    }

    /**
     * Settles the reveal to its nearest state, pauses the cards and restores the title; runs on
     * detach and whenever the window stops being visible.
     */
    public void resetAndUnbind() {
        revealController.settleNearest();
        cardStack.pauseAll();
        resetTitleView();
    }

    public void onDragEnd() {
        // Card reveal is cancelled before the controller animates toward closed.
        cardStack.cancelReveal();
        revealController.animateClosed(getRevealHeightPx());
    }

    public void onDragProgress(float progress) {
        revealController.dragBy(progress, getRevealHeightPx());
    }

    public void onDragMove(float distance) {
        revealController.dragWithVelocity(distance, getRevealHeightPx(), getResources().getDisplayMetrics().density);
    }

    /**
     * Drops a parked expand and settles closed immediately without animation.
     */
    public void cancelDrag() {
        cardStack.cancelReveal();
        pendingRequest = null;
        revealController.settleImmediately(false);
    }

    public void setSubscriptionState(int state) {
        subscriptionModel.setUnreadText(state);
    }

    public void onTouchDrag(float dx, float dy) {
        // Open or closed is decided by the horizontal threshold check before the controller
        // releases.
        boolean open = shouldStartHorizontalDrag(dx, dy);
        revealController.releaseInverted(open, dx, dy, getRevealHeightPx());
    }

    /**
     * Returns whether the release opens the reveal; when it does, the drag source is recorded and
     * the cards revealed before the controller animates.
     */
    public boolean onDragRelease(float dx, float dy, DragStateTracker.DragSource source) {
        boolean open = shouldStartVerticalDrag(dy);
        if (open) {
            expander.beginDrag(source);
            cardStack.revealCards();
        }
        revealController.releaseTo(open, dx, dy, getRevealHeightPx());
        return open;
    }

    /**
     * Not ready: snaps closed with no animation, parks the panel and hides. Dragging or not fully
     * closed: animates closed, and the settle callback hides the view. Already closed and not
     * dragging: just hides.
     */
    public void hide() {
        cardStack.cancelReveal();
        pendingRequest = null;
        resetPendingState();

        if (!isReadyToReveal()) {
            expander.endDrag();
            revealController.settleImmediately(false);
            panel.setTranslationY(-getRevealHeightPx());
            setVisibility(INVISIBLE);
            return;
        }

        if (expander.isDragging() || !revealController.isClosed()) {
            revealController.settleClosed(getRevealHeightPx());
        } else {
            setVisibility(INVISIBLE);
        }
    }

    public boolean isSettledClosed() {
        // True only while the controller stage is SETTLING_CLOSED.
        return revealController.getSwipeStage() == SwipeState.SwipeStage.SETTLING_CLOSED;
    }

    public boolean isAutoExpandPending() {
        return autoExpandPending;
    }

    public boolean isShowingOrExpanded() {
        // Also true while the controller animates, even if the view is not visible.
        return getVisibility() == VISIBLE || revealController.isAnimating();
    }

    public String getCurrentBusinessId() {
        return cardStack.getCurrentBusinessId();
    }

    public View getCurrentCardView() {
        return cardStack.getCurrentCardView();
    }

    public float getExpandedProgress() {
        return revealController.getProgress();
    }

    public int getRevealHeightPx() {
        // Falls back to 521 dp whenever the stored height is 0 or less.
        return heightPx > 0 ? heightPx : dpToPx(521);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Becoming visible may complete a parked expand; any other window visibility resets the
        // reveal, cards and title.
        if (visibility == VISIBLE) {
            maybeResumeReveal();
        } else {
            resetAndUnbind();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        maybeResumeReveal();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Reset runs before super so the view is still attached while animations and cards are
        // stopped.
        resetAndUnbind();
        super.onDetachedFromWindow();
    }

    /**
     * Caps the reveal height by the view height. At density 3, 521 dp is 1563 px: a height of 1400
     * gives 1400 and 2000 gives 1563. The panel is resized to match, progress is redrawn with the
     * new height, and a parked expand is retried since the size may have just become non-zero.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        heightPx = h > 0 ? Math.min(dpToPx(521), h) : dpToPx(521);
        ViewGroup.LayoutParams params = panel.getLayoutParams();
        int target = getRevealHeightPx();
        // Layout params are only reassigned when the height actually changes, avoiding a redundant
        // layout request.
        if (params.height != target) {
            params.height = target;
            panel.setLayoutParams(params);
        }
        applyRevealProgress(revealController.getProgress());
        maybeResumeReveal();
    }

    /**
     * Ends any title sequence and restores the resting state: width of the subscribe label,
     * enabled at alpha 1 only for SUBSCRIBE or UNSUBSCRIBE and otherwise disabled at 0.5, label
     * shown and hint hidden.
     */
    private void resetTitleView() {
        cancelAnimations();
        transitionRunning = false;
        TextView title = binding.titleText;
        ViewGroup.LayoutParams params = title.getLayoutParams();
        int width = measureTitleWidth();
        if (params != null && params.width != width) {
            params.width = width;
            title.setLayoutParams(params);
        }
        title.setSingleLine(true);
        boolean actionable = subscriptionModel.getActionType() == CardUiState.ActionType.SUBSCRIBE
                || subscriptionModel.getActionType() == CardUiState.ActionType.UNSUBSCRIBE;
        title.setEnabled(actionable);
        title.setAlpha(actionable ? 1f : 0.5f);
        title.setTextColor(titleTextColor());
        binding.footerValue.setText(subscribeLabelRes());
        binding.footerValue.setAlpha(1f);
        binding.footerHint.setAlpha(0f);
    }

    private void restoreTitle(TextView title) {
        startTitleWidthAnimation(title);
    }

    /**
     * The runnable reference is cleared first because it is the one now running; a hidden title
     * ends the transition without animating.
     */
    private void startTitleWidthAnimation(TextView title) {
        restoreRunnable = null;
        if (title.getVisibility() != VISIBLE) {
            transitionRunning = false;
            return;
        }

        binding.footerValue.setText(subscribeLabelRes());
        animateLabelCrossfade(false);
        ViewGroup.LayoutParams params = title.getLayoutParams();
        if (params == null) {
            transitionRunning = false;
            return;
        }

        // Shrinks from the current pixel width back to the label width; the end listener
        // re-enables the title by action type and clears transitionRunning, which finishes the
        // sequence.
        int fromWidth = title.getWidth();
        int toWidth = measureTitleWidth();
        widthAnimator = ValueAnimator.ofInt(fromWidth, toWidth);
        widthAnimator.setDuration(300L);
        widthAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        widthAnimator.addUpdateListener(animation -> setWidthFromAnimatorAlt(params, title, animation));
        widthAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (widthAnimator != animation) {
                    return;
                }
                widthAnimator = null;
                params.width = toWidth;
                title.setLayoutParams(params);
                title.setEnabled(subscriptionModel.getActionType() == CardUiState.ActionType.SUBSCRIBE
                        || subscriptionModel.getActionType() == CardUiState.ActionType.UNSUBSCRIBE);
                transitionRunning = false;
            }
        });
        widthAnimator.start();
    }

    /**
     * Used at construction and by setStateModel when no title animation is running.
     */
    private void updateTitleWidth() {
        ViewGroup.LayoutParams params = binding.titleText.getLayoutParams();
        if (params == null) {
            return;
        }
        int width = measureTitleWidth();
        if (params.width != width) {
            params.width = width;
            binding.titleText.setLayoutParams(params);
        }
    }

    private int measureTitleWidth() {
        // Title width comes from the label string measured with footerValue's paint, not
        // titleText's.
        return measureTextWidth(binding.footerValue, getResources().getText(subscribeLabelRes()));
    }

    private int subscribeLabelRes() {
        return subscriptionModel.isSubscribed()
                ? R.string.echo_second_floor_subscribed
                : R.string.echo_second_floor_subscribe;
    }

    private int titleTextColor() {
        return subscriptionModel.isSubscribed()
                ? Color.rgb(70, 79, 96)
                : ContextCompat.getColor(getContext(), R.color.color_E5000000);
    }

    /**
     * With expandMode true the hint goes 0 to 1 and the value 1 to 0 over 180 ms; false runs the
     * reverse. Start values are fixed, not the current alphas, so interrupting a crossfade jumps
     * to the new start.
     */
    private void animateLabelCrossfade(final boolean expandMode) {
        final TextView valueText = binding.footerValue;
        final TextView hintText = binding.footerHint;

        if (alphaAnimator != null) {
            // Cancelling a running animator fires its end listener while the field still points to
            // it, so it snaps to its end alphas before the new one starts.
            alphaAnimator.cancel();
        }

        alphaAnimator = ValueAnimator.ofFloat(expandMode ? 0f : 1f, expandMode ? 1f : 0f);
        alphaAnimator.setDuration(180L);
        alphaAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        alphaAnimator.addUpdateListener(animation -> crossfadeAlpha(hintText, valueText, animation));
        alphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (alphaAnimator != animation) {
                    return;
                }
                alphaAnimator = null;
                hintText.setAlpha(expandMode ? 1f : 0f);
                valueText.setAlpha(expandMode ? 0f : 1f);
            }
        });
        alphaAnimator.start();
    }

    /**
     * Alphas always sum to 1; at an animated value of 0.25 the fading-in view is at 0.25 and the
     * other at 0.75.
     */
    private static void crossfadeAlpha(TextView fadeIn, TextView fadeOut, ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        fadeIn.setAlpha(value);
        fadeOut.setAlpha(1f - value);
    }

    /**
     * Cancelling running animators fires their end listeners while the fields still hold them, so
     * the final width and alphas are applied, and cancelling the shrink animation also re-enables
     * the title and clears transitionRunning.
     */
    private void cancelAnimations() {
        if (restoreRunnable != null) {
            removeCallbacks(restoreRunnable);
            restoreRunnable = null;
        }
        if (widthAnimator != null) {
            widthAnimator.cancel();
            widthAnimator = null;
        }
        if (alphaAnimator != null) {
            alphaAnimator.cancel();
            alphaAnimator = null;
        }
    }

    /**
     * Restores the title and disarms the auto-expand together.
     */
    private void resetPendingState() {
        resetTitleView();
        autoExpandPending = false;
    }

    private static void setWidthFromAnimator(ViewGroup.LayoutParams params, TextView title, ValueAnimator animation) {
        params.width = (int) animation.getAnimatedValue();
        title.setLayoutParams(params);
    }

    private static void setWidthFromAnimatorAlt(ViewGroup.LayoutParams params, TextView title, ValueAnimator animation) {
        params.width = (int) animation.getAnimatedValue();
        title.setLayoutParams(params);
    }

    /**
     * Desired single-line width, rounded up, plus the view's compound padding: a width of 97.3
     * with 12 px on each side gives 98 + 12 + 12 = 122.
     */
    private int measureTextWidth(TextView textView, CharSequence text) {
        int textWidth = (int) Math.ceil(Layout.getDesiredWidth(text, textView.getPaint()));
        return textWidth + textView.getCompoundPaddingLeft() + textView.getCompoundPaddingRight();
    }

    /**
     * Completes a parked expand only once the view is attached, sized and window-visible; the
     * parked source is cleared first.
     */
    private void maybeResumeReveal() {
        if (pendingRequest == null || !isReadyToReveal()) {
            return;
        }
        pendingRequest = null;
        revealController.settleOpen(getRevealHeightPx());
    }

    /**
     * Clamps progress to 0 to 1 and shifts the panel up by the unrevealed share of the height:
     * with a height of 1500 and progress 0.4 the translation is -900.
     */
    private void applyRevealProgress(float progress) {
        float clamped = Math.max(0f, Math.min(1f, progress));
        int revealHeight = getRevealHeightPx();
        panel.setTranslationY(-(1f - clamped) * revealHeight);

        // Content fades in between 20% and 55% of the reveal.
        float fadeStart = 0.2f;
        float fadeEnd = 0.55f;
        // At progress 0.4 the fade is (0.4 - 0.2) / 0.35, about 0.571; at 0.55 or more it is 1.
        float fade = clamped <= fadeStart ? 0f : Math.min(1f, (clamped - fadeStart) / (fadeEnd - fadeStart));
        for (int i = 0; i < fadeViews.size(); i++) {
            fadeViews.get(i).setAlpha(fade);
        }

        // The listener always sees the clamped value, never raw controller progress.
        if (transitionListener != null) {
            transitionListener.onProgress(clamped);
        }
    }

    /**
     * Views inflated through ItemEchoSecondFloorCardBinding.inflate in createCardView carry their
     * binding; any other view makes this throw.
     */
    private ItemEchoSecondFloorCardBinding bindingOf(View view) {
        ItemEchoSecondFloorCardBinding binding = (ItemEchoSecondFloorCardBinding) androidx.databinding.DataBindingUtil.getBinding(view);
        if (binding == null) {
            throw new IllegalStateException("Card view is missing its data binding");
        }
        return binding;
    }

    /**
     * Returns a card to the blank regular layout: extra section hidden, regular sections shown,
     * text cleared, gradient stopped and hidden, badge images at alpha 0 and rounded backgrounds
     * removed. The tag is left as is; callers clear it.
     */
    private void resetCardViews(ItemEchoSecondFloorCardBinding binding) {
        binding.layoutFifth.setVisibility(GONE);
        binding.layoutFirst.setVisibility(VISIBLE);
        binding.layoutFourth.setVisibility(VISIBLE);
        binding.textFirst.setVisibility(VISIBLE);
        binding.layoutSecond.setVisibility(VISIBLE);
        binding.textSecond.setText(null);
        binding.textFirst.setText(null);
        binding.textTitleChip.setText(null);
        binding.textTitleChip.setVisibility(GONE);
        binding.textDescription.setText(null);
        binding.viewDivider.setVisibility(INVISIBLE);
        binding.imageSecond.setVisibility(INVISIBLE);
        binding.imageThird.setVisibility(INVISIBLE);
        binding.imageFirst.setImageResource(R.drawable.img_bg_echo_card_0);
        binding.imageFirst.setImageTintList(null);
        binding.imageFourth.setImageResource(R.drawable.icon_echo_card_arrow_1);
        binding.imageFourth.setVisibility(VISIBLE);
        binding.gradientBackground.stop();
        binding.gradientBackground.setVisibility(GONE);
        setCardAlpha(binding, 0f);
        binding.layoutThird.setBackground(null);
        binding.layoutThird.setClipToOutline(false);
        binding.layoutFirst.setBackground(null);
        binding.layoutFirst.setClipToOutline(false);
    }

    private TJStackedCardLayout.CardAdapter createCardAdapter() {
        return new TJStackedCardLayout.CardAdapter() {
            @Override
            public View createCardView(ViewGroup parent) {
                // Inflated without attaching, so the stack layout can add it with its own params,
                // and filled with the placeholder card straight away.
                ItemEchoSecondFloorCardBinding binding = ItemEchoSecondFloorCardBinding.inflate(
                        LayoutInflater.from(parent.getContext()), parent, false);
                TJSecondFloorOverlayView.this.applyCardItem(binding.getRoot(), CardDeckFactory.placeholderCard());
                return binding.getRoot();
            }

            @Override
            public void bindCard(View card, int index, StackCardRules.StackEntry entry, long generation) {
                // Listeners from an earlier bind of the same view are removed first.
                card.setOnClickListener(null);
                card.setOnTouchListener(null);
                Object payload = entry.payload;
                // A payload that is not a card item leaves a blank card with no tag.
                if (!(payload instanceof CardDeckFactory.StackCardItem)) {
                    card.setTag(null);
                    TJSecondFloorOverlayView.this.resetCardViews(TJSecondFloorOverlayView.this.bindingOf(card));
                    return;
                }

                CardDeckFactory.StackCardItem item = (CardDeckFactory.StackCardItem) payload;
                TJSecondFloorOverlayView.this.applyCardItem(card, item);
                // Only items with enabled false get the touch tracker and click handler.
                if (item.enabled) {
                    return;
                }

                // The tracker observes without consuming, so the click still fires and is dropped
                // when the finger moved beyond slop.
                TouchSlopTracker touchSlopTracker = new TouchSlopTracker(touchSlop);
                card.setOnTouchListener(touchSlopTracker);
                card.setOnClickListener(view -> {
                    if (touchSlopTracker.isMoved()) {
                        return;
                    }
                    // Acts only when this card's tag equals the front entry's businessId, so taps
                    // on cards behind the front one do nothing; the weekly check of the front
                    // entry is passed as the open flag.
                    Object cardTag = card.getTag();
                    StackCardRules.StackEntry active = cardStack.getCurrentEntry();
                    if (echoActionListener == null || !(cardTag instanceof String) || active == null
                            || !cardTag.equals(active.businessId)) {
                        return;
                    }
                    echoActionListener.onCardSelected(cardStack.getCurrentCardView(), active.businessId,
                            isWeeklyEntry(active));
                });
            }

            @Override
            public void unbindCard(View card) {
                // Clears listeners and tag, then blanks the card.
                card.setOnClickListener(null);
                card.setOnTouchListener(null);
                card.setTag(null);
                TJSecondFloorOverlayView.this.resetCardViews(TJSecondFloorOverlayView.this.bindingOf(card));
            }

            @Override
            public void onCardProgress(View card, float progress) {
                // Progress is clamped to 0 to 1 and applied as alpha to the two badge images.
                TJSecondFloorOverlayView.this.setCardAlpha(TJSecondFloorOverlayView.this.bindingOf(card), progress);
            }
        };
    }

    /**
     * The tag is always set to item.id, which the click handler compares with the front entry's
     * businessId.
     */
    private void applyCardItem(View view, CardDeckFactory.StackCardItem item) {
        view.setTag(item.id);
        ItemEchoSecondFloorCardBinding binding = bindingOf(view);

        // Enabled items get the generating layout: extra section shown, regular sections hidden,
        // plain title and subtitle, and a running gradient background.
        if (item.enabled) {
            binding.layoutFifth.setVisibility(VISIBLE);
            binding.layoutFirst.setVisibility(VISIBLE);
            binding.layoutFourth.setVisibility(GONE);
            binding.textFirst.setVisibility(GONE);
            binding.textTitleChip.setVisibility(GONE);
            binding.layoutSecond.setVisibility(GONE);
            binding.textSecond.setText(R.string.echo_second_floor_generating_type);
            binding.imageThird.setVisibility(INVISIBLE);
            binding.imageSecond.setVisibility(INVISIBLE);
            binding.viewDivider.setVisibility(INVISIBLE);
            binding.textFirst.setText(item.title);
            binding.textTitleChip.setText(null);
            binding.textTitleChip.setVisibility(GONE);
            binding.textDescription.setText(item.subtitle);
            binding.imageFirst.setImageResource(R.drawable.img_bg_echo_card_0);
            binding.imageFourth.setVisibility(INVISIBLE);
            binding.gradientBackground.setBaseColor(Color.TRANSPARENT);
            binding.gradientBackground.setCornerRadiusDp(32f);

            // Rounded backgrounds with clipToOutline set, so child content is clipped to the 32 dp
            // and 28 dp corners.
            GradientDrawable thirdBackground = new GradientDrawable();
            thirdBackground.setColor(Color.WHITE);
            thirdBackground.setCornerRadius(dpToPx(32));
            binding.layoutThird.setBackground(thirdBackground);
            binding.layoutThird.setClipToOutline(true);

            GradientDrawable secondBackground = new GradientDrawable();
            secondBackground.setColor(Color.rgb(239, 247, 252));
            secondBackground.setCornerRadius(dpToPx(28));
            binding.layoutFirst.setBackground(secondBackground);
            binding.layoutFirst.setClipToOutline(true);

            binding.gradientBackground.setVisibility(VISIBLE);
            binding.gradientBackground.start();
            setCardAlpha(binding, 1f);
            return;
        }

        // Regular layout: imageThird shows only for weekly items, and the expression, background
        // and arrow images follow the priority.
        binding.layoutFifth.setVisibility(GONE);
        binding.layoutFirst.setVisibility(VISIBLE);
        binding.layoutFourth.setVisibility(VISIBLE);
        binding.textFirst.setVisibility(VISIBLE);
        binding.layoutSecond.setVisibility(VISIBLE);
        boolean weekly = item.period == CardDeckFactory.CardPeriod.WEEKLY;
        binding.textSecond.setText(item.badge);
        binding.imageThird.setVisibility(weekly ? VISIBLE : INVISIBLE);
        binding.imageSecond.setVisibility(VISIBLE);
        binding.imageSecond.setImageResource(weeklyExpressionRes(item.priority));
        // The divider is shown only when the helper reports subtitleAlt as unread.
        binding.viewDivider.setVisibility(CardTextHelper.isUnread(item.subtitleAlt) ? VISIBLE : INVISIBLE);
        bindCardText(binding, item);
        // The description comes from actionLabel rendered as markdown, unlike the enabled branch,
        // which shows subtitle as given.
        binding.textDescription.setText(Markdown.fromMarkdown(item.actionLabel));
        binding.imageFirst.setImageResource(cardBackgroundRes(item.priority));
        binding.imageFourth.setImageResource(arrowIconRes(item.priority));
        binding.imageFourth.setVisibility(VISIBLE);
        binding.gradientBackground.stop();
        binding.gradientBackground.setVisibility(GONE);

        GradientDrawable thirdBackground = new GradientDrawable();
        thirdBackground.setColor(Color.WHITE);
        thirdBackground.setCornerRadius(dpToPx(32));
        binding.layoutThird.setBackground(thirdBackground);
        binding.layoutThird.setClipToOutline(true);

        // Diagonal gradient from accentColor at the top left to backgroundColor at the bottom
        // right.
        GradientDrawable secondBackground = new GradientDrawable(
                GradientDrawable.Orientation.TL_BR,
                new int[]{item.accentColor, item.backgroundColor}
        );
        secondBackground.setCornerRadius(dpToPx(28));
        binding.layoutFirst.setBackground(secondBackground);
        binding.layoutFirst.setClipToOutline(true);
    }

    /**
     * A null tag renders as empty text; the chip is hidden when iconName is null or empty.
     */
    private void bindCardText(ItemEchoSecondFloorCardBinding binding, CardDeckFactory.StackCardItem item) {
        String titleMarkdown = item.tag == null ? "" : item.tag;
        String chipMarkdown = item.iconName == null ? "" : item.iconName;
        binding.textFirst.setText(Markdown.fromMarkdown(titleMarkdown));
        if (chipMarkdown.isEmpty()) {
            binding.textTitleChip.setText(null);
            binding.textTitleChip.setVisibility(GONE);
        } else {
            binding.textTitleChip.setText(Markdown.fromMarkdown(chipMarkdown));
            binding.textTitleChip.setVisibility(VISIBLE);
        }
    }

    /**
     * Out-of-range values are clamped, so -0.3 gives 0 and 1.4 gives 1.
     */
    private void setCardAlpha(ItemEchoSecondFloorCardBinding binding, float alpha) {
        float normalized = Math.max(0f, Math.min(1f, alpha));
        binding.imageThird.setAlpha(normalized);
        binding.imageSecond.setAlpha(normalized);
    }

    /**
     * Priority is clamped to 1 to 5 before choosing, so 0 or less maps to the first drawable and 9
     * to the fifth; the same clamp is used for backgrounds and arrows.
     */
    private int weeklyExpressionRes(int priority) {
        switch (Math.max(1, Math.min(5, priority))) {
            case 2:
                return R.drawable.ic_echo_weekly_expression_2;
            case 3:
                return R.drawable.ic_echo_weekly_expression_3;
            case 4:
                return R.drawable.ic_echo_weekly_expression_4;
            case 5:
                return R.drawable.ic_echo_weekly_expression_5;
            case 1:
            default:
                return R.drawable.ic_echo_weekly_expression_1;
        }
    }

    private int cardBackgroundRes(int priority) {
        switch (Math.max(1, Math.min(5, priority))) {
            case 2:
                return R.drawable.img_bg_echo_card_2;
            case 3:
                return R.drawable.img_bg_echo_card_3;
            case 4:
                return R.drawable.img_bg_echo_card_4;
            case 5:
                return R.drawable.img_bg_echo_card_5;
            case 1:
            default:
                return R.drawable.img_bg_echo_card_1;
        }
    }

    private int arrowIconRes(int priority) {
        switch (Math.max(1, Math.min(5, priority))) {
            case 2:
                return R.drawable.icon_echo_card_arrow_2;
            case 3:
                return R.drawable.icon_echo_card_arrow_3;
            case 4:
                return R.drawable.icon_echo_card_arrow_4;
            case 5:
                return R.drawable.icon_echo_card_arrow_5;
            case 1:
            default:
                return R.drawable.icon_echo_card_arrow_1;
        }
    }

    /**
     * No listener: nothing. Idle: always onEchoAction. Otherwise SUBSCRIBE goes to onEchoAction,
     * UNSUBSCRIBE to onSecondaryAction, and any other action type is dropped.
     */
    private void dispatchEchoAction(int action) {
        if (echoActionListener == null) {
            return;
        }
        if (subscriptionModel.isIdle()) {
            echoActionListener.onEchoAction(action);
            return;
        }
        switch (subscriptionModel.getActionType()) {
            case SUBSCRIBE:
                echoActionListener.onEchoAction(action);
                break;
            case UNSUBSCRIBE:
                echoActionListener.onSecondaryAction(action);
                break;
            default:
                break;
        }
    }

    private void notifyPrimaryAction() {
        if (echoActionListener != null) {
            echoActionListener.onPrimaryAction();
        }
    }

    /**
     * The close icon is routed to onTertiaryAction.
     */
    private void notifySecondaryAction() {
        if (echoActionListener != null) {
            echoActionListener.onTertiaryAction();
        }
    }

    /**
     * A null next id does nothing; a failed scroll resets the picker.
     */
    private void applySubscribeSelection() {
        String businessId = tracker.nextOption(subscriptionModel.getCurrentList());
        if (businessId == null) {
            return;
        }
        if (!applyBusinessSelection(businessId, false)) {
            tracker.reset();
        }
    }

    /**
     * Uses the panel's layout bounds shifted by its translation; left and top edges count as
     * inside, right and bottom edges do not.
     */
    private boolean isInsideCard(float x, float y) {
        float cardTop = panel.getTop() + panel.getTranslationY();
        float cardBottom = panel.getBottom() + panel.getTranslationY();
        return x >= panel.getLeft() && x < panel.getRight() && y >= cardTop && y < cardBottom;
    }

    /**
     * All four conditions must hold before the controller is asked to settle open.
     */
    private boolean isReadyToReveal() {
        return isAttachedToWindow() && getWidth() > 0 && getHeight() > 0 && getWindowVisibility() == VISIBLE;
    }

    /**
     * False for any payload that is not a card item.
     */
    private boolean isWeeklyEntry(StackCardRules.StackEntry entry) {
        Object payload = entry.payload;
        return payload instanceof CardDeckFactory.StackCardItem
                && ((CardDeckFactory.StackCardItem) payload).period == CardDeckFactory.CardPeriod.WEEKLY;
    }

    /**
     * Rounds to the nearest pixel: 521 dp at density 2.75 is 1432.75, giving 1433.
     */
    private int dpToPx(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * One tracker per clickable card. DOWN resets it, a move beyond slop on either axis marks it
     * moved, and cancel or a second pointer also marks it moved, so multi-touch never counts as a
     * click. Returning false leaves click handling to the view.
     */
    private static final class TouchSlopTracker implements OnTouchListener {
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean moved;

        TouchSlopTracker(int touchSlop) {
            this.touchSlop = touchSlop;
        }

        boolean isMoved() {
            return moved;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getX();
                    downY = event.getY();
                    moved = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                        moved = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    moved = true;
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}
