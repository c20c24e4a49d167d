/*
 * Shows a horizontal stack of adapter-supplied cards. Each adapter view is wrapped in a padded
 * FrameLayout container, only the cards inside the visible range of a versioned snapshot are
 * bound, and every container is posed through StackAnimator. Touch handling tracks one pointer
 * past the touch slop and turns horizontal drags into whole steps plus a 0..1 progress through
 * SwipeResolver and ScrollQueue. On release the stack either commits at once or animates with a
 * ValueAnimator, and finishSettle makes the index final and runs any further queued steps.
 * Snapshot or configuration changes that arrive while a touch, animation or queued step is active
 * wait in pendingSnapshot and pendingConfig until applyPending runs. An adapter must be set before
 * submitSnapshot is called.
 */
package com.elsavia.tjapp.customui.stackcard;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import ui.swipe.SwipeConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The only children are the card containers held in cards, so removeAllViews in clearCards also
 * drops any other child added from outside.
 */
public class TJStackedCardLayout extends FrameLayout {
    public interface OnSnapshotChangedListener {
    }

    public interface OnIndexChangedListener {
    }

    /**
     * Callbacks this layout drives: createCardView when no spare holder can be reused, bindCard
     * with a per-holder version, unbindCard before a holder is reused or dropped, and
     * onCardProgress each time a pose is applied.
     */
    public interface CardAdapter {
        View createCardView(ViewGroup parent);

        void bindCard(View view, int index, StackCardRules.StackEntry entry, long bindVersion);

        void unbindCard(View view);

        /**
         * Called from applyPose for every card on every pose update, so it runs on each animation
         * frame and should stay cheap.
         */
        default void onCardProgress(View view, float depth) {
        }
    }

    /**
     * Pairs the padded container added to this layout with the adapter's view. index is the
     * snapshot position, or -1 when nothing is bound; boundBusinessId and boundEntryVersion let
     * rebindCards find an entry that moved or changed.
     */
    private static class CardHolder {
        final FrameLayout container;
        final View cardView;
        final CardPose pose = new CardPose();
        /**
         * Set only for cards that were visible when revealCards started, so the reveal animation
         * scales just those.
         */
        boolean revealing;
        float scale = 1f;
        /**
         * Not an alpha value: applyCardScale multiplies it with scale. It stays 1 except during a
         * reveal.
         */
        float alphaFactor = 1f;
        /**
         * Grows on every bind and unbind of this holder, so each bindCard call gets a value no
         * earlier call had.
         */
        long bindVersion;
        int index = -1;
        String boundBusinessId;
        /**
         * Sentinel meaning no entry is bound, so the first bind always counts as a change.
         */
        long boundEntryVersion = Long.MIN_VALUE;

        CardHolder(FrameLayout container, View cardView) {
            this.container = container;
            this.cardView = cardView;
        }
    }

    /**
     * Sorted by index at the end of rebindCards. fromPoses is read by position i in the same
     * order.
     */
    private final List<CardHolder> cards = new ArrayList<>();
    private final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
    private final LinearInterpolator linearInterpolator = new LinearInterpolator();
    /**
     * Latched on ACTION_DOWN with the current animating flag and cleared in resetGesture. While
     * resolve(animating) returns true, onInterceptTouchEvent claims the stream and onTouchEvent
     * routes it through dispatchTouch.
     */
    private final BoolOverride gestureGate = new BoolOverride();
    private SwipeConfig cardConfig;
    private SwipeResolver dragMath;
    private ScrollQueue indexStepper;
    private ProgressMapper transitionCalc;
    private final ProgressMapper.MarkerHolder tempTransition = new ProgressMapper.MarkerHolder();
    private StackLayoutCalculator statePolicy;
    private StackAnimator poseResolver;
    private CardAdapter adapter;
    /**
     * Hold the newest snapshot or config that arrived while isBusy was true. applyPending consumes
     * both.
     */
    private StackCardRules.StackSnapshot snapshot;
    private StackCardRules.StackSnapshot pendingSnapshot;
    private SwipeConfig pendingConfig;
    /**
     * Count used by getDataCountInternal when snapshot is null. It is reset to 0 together with the
     * adapter.
     */
    private int snapshotCount;
    /**
     * currentIndex is the committed index. fromIndex and toIndex are the ends of the running
     * transition, and anchorIndex is where a drag's whole steps have landed so far.
     */
    private int currentIndex;
    private int fromIndex;
    private int toIndex;
    private int anchorIndex;
    private int pendingIndex;
    private int dragStartIndex;
    private int dragDirection;
    private int dragSteps;
    /**
     * Sign of the running transition (-1, 0 or +1). With invertDirection it also breaks ties when
     * picking the nearest wrapped index.
     */
    private int settleDirection;
    /**
     * Unwrapped base index used only when invertDirection is set. It can lie outside 0..count-1 so
     * a transition across the wrap stays numerically continuous.
     */
    private int targetBase;
    private int targetDirection;
    /**
     * Step-mode fields read by applyProgress: a start index, a per-step direction and the number
     * of steps. resetDragState clears them and switches step mode off.
     */
    private int baseStart;
    private int cardStep;
    private int maxSteps;
    private int lastShownIndex;
    private float dragOffset;
    /**
     * Position of the running transition, where 0 is the fromIndex pose and 1 is the toIndex pose.
     * Each new animation starts from it.
     */
    private float progress;
    /**
     * Step-mode position from 0 to maxSteps. Its whole part selects the step and its fraction is
     * that step's progress.
     */
    private float flingProgress;
    private boolean dragging;
    private boolean animating;
    private boolean stepping;
    private boolean settling;
    private boolean settleUseLinear;
    private boolean hasPoseOverride;
    private boolean parentClipSaved;
    private boolean parentClipChildren;
    private boolean parentClipPadding;
    private ViewGroup parentView;
    private int cachedWidth;
    private int cachedCardWidth;
    private float cachedDensity;
    private ValueAnimator settleAnimator;
    private ValueAnimator revealAnimator;
    /**
     * Bumped by animateProgress, resetAndRelayout and snapBackToCurrent. Animation end callbacks
     * compare it with the value they captured and do nothing when it has moved on.
     */
    private long animationVersion;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float downX;
    private float downY;
    private VelocityTracker velocityTracker;
    /**
     * Scaled pixel values from ViewConfiguration. The slop gates drag start, and the fling maximum
     * caps the velocity read on release.
     */
    private final int touchSlop;
    private final int maxFlingVelocity;
    private int settledIndex;
    /**
     * Poses read by applyDrag instead of applyTransition while hasPoseOverride is set, indexed in
     * parallel with cards.
     */
    private List<CardPose> fromPoses = Collections.emptyList();
    private int startIndex;
    private int lastCardIndex;
    /**
     * Starting fling position that normalizeProgress maps to 0.
     */
    private float flingProgressOrigin;

    public TJStackedCardLayout(Context context) {
        this(context, null);
    }

    public TJStackedCardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the three helpers from the default config. The cache sentinels force getStatePolicy
     * to build its calculators on first use.
     */
    public TJStackedCardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        cardConfig = SwipeConfig.defaults();
        dragMath = new SwipeResolver(cardConfig);
        indexStepper = new ScrollQueue(cardConfig);
        transitionCalc = new ProgressMapper(cardConfig);
        cachedWidth = Integer.MIN_VALUE;
        cachedCardWidth = Integer.MIN_VALUE;
        // NaN never compares equal to a real density under Float.compare, so the first density
        // check always triggers a rebuild.
        cachedDensity = Float.NaN;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        fromPoses = Collections.emptyList();
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        // Clipping is off so scaled, rotated or shifted cards can draw outside this view.
        // Clickable makes super.onTouchEvent consume events when one or no card is shown.
        configureClipping();
    }

    private void configureClipping() {
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(true);
    }

    public void setOnIndexChangedListener(OnIndexChangedListener listener) {
    }

    public void setOnSnapshotChangedListener(OnSnapshotChangedListener listener) {
    }

    /**
     * Animation state is reset and the old cards are unbound before the field changes, so
     * unbindCard calls go to the outgoing adapter. All indices return to 0, and a snapshot must be
     * submitted again.
     */
    public void setAdapter(CardAdapter adapter) {
        if (adapter != null && cardConfig.invertDirection) {
            throw new IllegalStateException("Circular mode is not supported with adapter-backed snapshots");
        }
        resetAndRelayout();
        clearCards(true);
        this.adapter = adapter;
        snapshot = null;
        pendingSnapshot = null;
        pendingConfig = null;
        snapshotCount = 0;
        currentIndex = 0;
        setTargetIndices(0, 0, 0);
        requestLayout();
    }

    /**
     * A null config means defaults. Validation happens before the busy check, so a bad config
     * throws even during a gesture. While busy, the latest config replaces any earlier pending
     * one.
     */
    public void setConfiguration(SwipeConfig configuration) {
        if (configuration == null) {
            configuration = SwipeConfig.defaults();
        }
        StackCardRules.checkMaxRearCards(configuration.repeatCount);
        StackCardRules.checkBufferCount(configuration.startIndex);
        if (configuration.invertDirection && adapter != null) {
            throw new IllegalArgumentException("Circular mode is not supported with adapter-backed snapshots");
        }
        if (isBusy()) {
            pendingConfig = configuration;
            return;
        }
        pendingConfig = null;
        resetAndRelayout();
        applyConfiguration(configuration);
        // Rebinding is needed because repeatCount and startIndex feed computeVisibleRange, so the
        // set of bound cards can change.
        rebindCards(currentIndex);
        if (!cards.isEmpty()) {
            layoutCardsAt(currentIndex);
        }
        requestLayout();
    }

    public void submitSnapshot(StackCardRules.StackSnapshot snapshot) {
        if (adapter == null) {
            throw new IllegalStateException("CardAdapter must be set before submitting data");
        }
        StackCardRules.StackSnapshot current = this.snapshot;
        // Ignores a snapshot older than the current one or equal to it in content. A newer version
        // with the same state is still dropped.
        if (current != null && (snapshot.version < current.version || StackStateComparer.statesEqual(current, snapshot))) {
            return;
        }
        if (isBusy()) {
            // Keeps only the highest version while busy. An equal version replaces the pending
            // one: pending v5 followed by v5 takes the later one, while v4 is ignored.
            if (pendingSnapshot == null || snapshot.version >= pendingSnapshot.version) {
                pendingSnapshot = snapshot;
            }
            return;
        }
        applySnapshot(snapshot, true);
    }

    public boolean scrollToBusinessId(String businessId, boolean animated) {
        // Despite the name, this acts only when something is running or pending: it stops motion
        // and applies pending data, so the id lookup below runs against the newest snapshot.
        settleIfIdle();
        StackCardRules.StackSnapshot current = snapshot;
        if (current == null) {
            return false;
        }
        int index = current.indexOfId(businessId);
        if (index == -1) {
            return false;
        }
        int oldIndex = currentIndex;
        long targetVersion = snapshot.version;
        // Whether to animate is decided from the caller's flag, both indices, the versions and
        // cardConfig.level. scrollToIndex may still turn animation off for long distances.
        boolean useAnimation = StackCardRules.isSameStackPosition(
                animated, oldIndex, index, targetVersion, targetVersion, cardConfig.level);
        scrollToIndex(index, useAnimation);
        return true;
    }

    public boolean scrollToEntry(int index, long snapshotVersion, boolean animated) {
        settleIfIdle();
        StackCardRules.StackSnapshot current = snapshot;
        if (current == null || current.isEmpty()) {
            return false;
        }
        // Out-of-range indices are clamped by the snapshot rather than rejected. The caller's
        // snapshotVersion only affects the animation decision.
        int targetIndex = snapshot.clampIndex(index);
        scrollToIndex(targetIndex, StackCardRules.isSameStackPosition(
                animated, currentIndex, targetIndex, snapshotVersion, snapshot.version, cardConfig.level));
        return true;
    }

    /**
     * Full teardown: stops the reveal and the settle animation, returns the parent's clip flags,
     * unbinds every card through the current adapter and drops it. Nulling statePolicy also forces
     * poseResolver to be rebuilt, because getPoseResolver goes through getStatePolicy.
     */
    public void releaseAdapter() {
        cancelReveal();
        resetAndRelayout();
        releaseVelocityTracker();
        restoreParentClip();
        clearCards(true);
        adapter = null;
        snapshot = null;
        pendingSnapshot = null;
        pendingConfig = null;
        snapshotCount = 0;
        fromPoses = Collections.emptyList();
        statePolicy = null;
    }

    /**
     * Called on detach and when the window stops being visible. Any motion is dropped at the
     * committed index, and deferred data is applied at once.
     */
    public void pauseAll() {
        cancelReveal();
        resetAndRelayout();
        releaseVelocityTracker();
        applyPending();
    }

    public SwipeConfig getConfiguration() {
        return cardConfig;
    }

    public int getDataCount() {
        return getDataCountInternal();
    }

    public String getCurrentBusinessId() {
        StackCardRules.StackEntry entry = getCurrentEntry();
        return entry == null ? null : entry.businessId;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public long getSnapshotVersion() {
        return snapshot == null ? -1L : snapshot.version;
    }

    /**
     * Matches by business id rather than index and skips invisible containers. It returns the
     * padded container, not the adapter's view.
     */
    public View getCurrentCardView() {
        StackCardRules.StackEntry current = getCurrentEntry();
        if (current == null) {
            return null;
        }
        for (CardHolder holder : cards) {
            if (current.businessId.equals(holder.boundBusinessId) && holder.container.getVisibility() == VISIBLE) {
                return holder.container;
            }
        }
        return null;
    }

    public StackCardRules.StackEntry getCurrentEntry() {
        StackCardRules.StackSnapshot current = snapshot;
        if (current == null || current.isEmpty()) {
            return null;
        }
        // currentIndex is clamped so a stale index can never read past the entry list.
        return snapshot.entryAt(snapshot.clampIndex(currentIndex));
    }

    /**
     * Entry for the gated dispatchTouch path. Unlike beginInterceptTouch it leaves dragStartIndex,
     * anchorIndex and settleDirection untouched.
     */
    private void beginTouch(MotionEvent event) {
        activePointerId = event.getPointerId(0);
        downX = event.getX();
        downY = event.getY();
        dragOffset = 0f;
        dragging = false;
        dragDirection = 0;
        releaseVelocityTracker();
        ensureVelocityTracker();
        velocityTracker.addMovement(event);
    }

    /**
     * Records the pointer and resets per-gesture indices to currentIndex so a new drag counts
     * steps from the committed card. Any earlier tracker is recycled before a fresh one is
     * obtained.
     */
    private void beginInterceptTouch(MotionEvent event) {
        activePointerId = event.getPointerId(0);
        downX = event.getX();
        downY = event.getY();
        dragOffset = 0f;
        dragging = false;
        dragStartIndex = currentIndex;
        dragDirection = 0;
        settleDirection = 0;
        anchorIndex = pendingIndex = currentIndex;
        dragSteps = 0;
        releaseVelocityTracker();
        ensureVelocityTracker();
        velocityTracker.addMovement(event);
    }

    /**
     * Moves nothing until the horizontal distance passes the slop and exceeds the vertical
     * distance. For example, with a slop of 8, dx 10 and dy 4 starts a drag, but dx 10 and dy 12
     * does not. After that every move feeds applyDragDelta with the total offset from the down
     * point.
     */
    private boolean handleMoveDrag(MotionEvent event) {
        int pointerIndex = event.findPointerIndex(activePointerId);
        // The tracked pointer is gone from this event, so the gesture is abandoned rather than
        // read from another finger.
        if (pointerIndex < 0) {
            cancelTouch();
            return false;
        }
        float distanceX = event.getX(pointerIndex) - downX;
        float distanceY = event.getY(pointerIndex) - downY;
        if (!dragging) {
            if (Math.abs(distanceX) <= touchSlop || Math.abs(distanceX) <= Math.abs(distanceY)) {
                return true;
            }
            dragging = true;
            // Captured when dragging begins so whole steps are counted from the index committed at
            // that moment.
            dragStartIndex = currentIndex;
            dragDirection = 0;
            // A drag that starts mid-animation takes over: the running settle is cancelled and
            // later frames come from the finger.
            cancelSettleAnimator();
            // Stops ancestors such as scrolling containers from intercepting once a horizontal
            // drag is confirmed.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        applyDragDelta(distanceX);
        return true;
    }

    /**
     * In the gated path, moves only record the offset and direction. Cards are not posed here; the
     * step is queued on release in finishSwipe.
     */
    private boolean handleInterceptMove(MotionEvent event) {
        int pointerIndex = event.findPointerIndex(activePointerId);
        if (pointerIndex < 0) {
            cancelGesture();
            return false;
        }
        float distanceX = event.getX(pointerIndex) - downX;
        float distanceY = event.getY(pointerIndex) - downY;
        dragOffset = distanceX;
        if (!dragging && Math.abs(distanceX) > touchSlop && Math.abs(distanceX) > Math.abs(distanceY)) {
            dragging = true;
            dragDirection = dragMath.signOf(distanceX);
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    /**
     * Used while gestureGate resolves true. Releases go to finishSwipe, which queues a step
     * instead of posing cards.
     */
    private boolean dispatchTouch(MotionEvent event) {
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                beginTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                ensureVelocityTracker();
                velocityTracker.addMovement(event);
                return handleInterceptMove(event);
            case MotionEvent.ACTION_UP:
                ensureVelocityTracker();
                velocityTracker.addMovement(event);
                finishSwipe();
                return true;
            case MotionEvent.ACTION_CANCEL:
                cancelGesture();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (isActivePointerUp(event)) {
                    cancelGesture();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Velocity is read in pixels per second (units of 1000 ms), capped at maxFlingVelocity. When
     * no direction was fixed during the move, it is derived from offset and velocity. A positive
     * shouldSnap queues one step, and auto-settle starts only when nothing is already running, so
     * repeated swipes during an animation build up in the queue.
     */
    private void finishSwipe() {
        float horizontalVelocity = 0f;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            horizontalVelocity = velocityTracker.getXVelocity(activePointerId);
        }
        int direction = dragDirection;
        if (direction == 0) {
            direction = dragMath.directionOf(dragOffset, horizontalVelocity);
        }
        if (dragMath.shouldSnap(direction, dragOffset, horizontalVelocity, getCardWidthPx(), getDensity()) > 0) {
            indexStepper.enqueueDirection(direction);
        }
        resetGesture();
        releaseVelocityTracker();
        if (!animating && !settling && !stepping) {
            startAutoSettle();
        }
    }

    /**
     * Release in the normal path. A real drag goes to settleAfterDrag; a tap with no transition
     * running just restores rest poses. Deferred data is applied once nothing else is busy.
     */
    private void finishTouchGesture() {
        float horizontalVelocity = 0f;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            horizontalVelocity = velocityTracker.getXVelocity(activePointerId);
        }
        if (dragging) {
            settleAfterDrag(horizontalVelocity);
        } else if (!settling) {
            layoutCardsAt(currentIndex);
        }
        resetGesture();
        releaseVelocityTracker();
        tryApplyPending();
    }

    /**
     * Only the lift of the tracked pointer ends the gesture. Other fingers going up are ignored.
     */
    private boolean isActivePointerUp(MotionEvent event) {
        int actionIndex = event.getActionIndex();
        return actionIndex >= 0
                && actionIndex < event.getPointerCount()
                && event.getPointerId(actionIndex) == activePointerId;
    }

    /**
     * Ends a gated gesture without settling. Queued steps stay queued.
     */
    private void cancelGesture() {
        resetGesture();
        releaseVelocityTracker();
        tryApplyPending();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Once attached, the parent's clipping is turned off so cards drawn outside this view stay
        // visible. The parent's previous flags are saved first.
        saveParentClipState();
    }

    @Override
    protected void onDetachedFromWindow() {
        pauseAll();
        restoreParentClip();
        super.onDetachedFromWindow();
    }

    /**
     * With one or no card, swiping is off and the default FrameLayout behavior applies.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getDataCountInternal() <= 1) {
            return super.onInterceptTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The gate is latched on each down, so a gesture that starts during an animation stays
            // gated to its end.
            gestureGate.override(animating);
        }
        if (gestureGate.resolve(animating)) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                beginInterceptTouch(event);
                // Returns false on down so children still get the event; this view only records
                // where the gesture began.
                return false;
            case MotionEvent.ACTION_MOVE: {
                int pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    cancelTouch();
                    return false;
                }
                float distanceX = event.getX(pointerIndex) - downX;
                float distanceY = event.getY(pointerIndex) - downY;
                // Steals the stream from children once the finger moves past the slop and mostly
                // horizontally. Later events then reach onTouchEvent.
                return Math.abs(distanceX) > touchSlop && Math.abs(distanceX) > Math.abs(distanceY);
            }
            // An up without interception was a child's tap. Tracking is cleared and deferred data
            // may now apply.
            case MotionEvent.ACTION_UP:
                releaseVelocityTracker();
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                dragging = false;
                gestureGate.clearOverride();
                tryApplyPending();
                return false;
            case MotionEvent.ACTION_CANCEL:
                cancelTouch();
                return false;
            case MotionEvent.ACTION_POINTER_UP:
                if (isActivePointerUp(event)) {
                    cancelTouch();
                }
                return false;
            default:
                return super.onInterceptTouchEvent(event);
        }
    }

    /**
     * Also reached when no child handled ACTION_DOWN. Returning true there keeps the rest of the
     * gesture coming here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDataCountInternal() <= 1) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // Latches only if onInterceptTouchEvent has not already done so for this gesture, so both
        // paths act on the same decision.
        if (action == MotionEvent.ACTION_DOWN && !gestureGate.isOverridden()) {
            gestureGate.override(animating);
        }
        if (gestureGate.resolve(animating)) {
            return dispatchTouch(event);
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                beginInterceptTouch(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                ensureVelocityTracker();
                velocityTracker.addMovement(event);
                return handleMoveDrag(event);
            case MotionEvent.ACTION_UP:
                ensureVelocityTracker();
                velocityTracker.addMovement(event);
                finishTouchGesture();
                return true;
            case MotionEvent.ACTION_CANCEL:
                cancelTouch();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (isActivePointerUp(event)) {
                    cancelTouch();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility != VISIBLE && cards != null) {
            pauseAll();
        }
    }

    /**
     * Plays a 620 ms scale-in on the cards currently showing. It does nothing while hidden or
     * busy, and it first cancels any reveal in progress.
     */
    public void revealCards() {
        cancelReveal();
        if (getVisibility() != VISIBLE || isBusy()) {
            return;
        }
        boolean revealing = false;
        for (CardHolder holder : cards) {
            // Only cards that are visible with alpha above 0 take part. Others keep alphaFactor 1.
            holder.revealing = holder.container.getVisibility() == VISIBLE && holder.container.getAlpha() > 0f;
            if (holder.revealing) {
                // Cards start at the curve's value for fraction 0 before the first frame, so there
                // is no jump when the animator starts.
                holder.alphaFactor = SpringCurve.springScale(0f);
                applyCardScale(holder);
                revealing = true;
            }
        }
        if (!revealing) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(620L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this::onRevealUpdate);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator finished) {
                // Cleans up only if this animator is still the current one, so an old reveal's end
                // cannot reset a newer reveal.
                if (finished == revealAnimator) {
                    cancelReveal();
                }
            }
        });
        revealAnimator = animator;
        animator.start();
    }

    /**
     * Listeners are removed before cancel so the end callback does not run again. Every card is
     * then set back to alphaFactor 1 with its pose scale.
     */
    public void cancelReveal() {
        ValueAnimator animator = revealAnimator;
        revealAnimator = null;
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
            animator.cancel();
        }
        for (CardHolder holder : cards) {
            holder.revealing = false;
            holder.alphaFactor = 1f;
            applyCardScale(holder);
        }
    }

    /**
     * Every container gets the same centered box with its pivot in the middle, so scale and
     * rotation act around the card center. For example, at density 3 with a 1080 px wide view and
     * 900 px card, the padding is 48 px per side, the box is 996 px wide and its left edge is 42.
     * The cards are then re-posed for the current mode.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getCardWidthPx();
        int height = getCardHeightPx();
        int fullWidth = paddedWidth(width);
        int fullHeight = paddedHeight(height);
        int layoutLeft = (getWidth() - fullWidth) / 2;
        int layoutTop = (getHeight() - fullHeight) / 2;
        for (CardHolder holder : cards) {
            holder.container.layout(layoutLeft, layoutTop, layoutLeft + fullWidth, layoutTop + fullHeight);
            holder.container.setPivotX(fullWidth / 2f);
            holder.container.setPivotY(fullHeight / 2f);
        }
        if (stepping) {
            applyStepProgress(flingProgress);
        } else if (settling) {
            applyPoseProgress(progress);
        } else {
            layoutCardsAt(currentIndex);
        }
    }

    /**
     * Card size is min(configured dp size, measured size) after super.onMeasure. Each container is
     * measured exactly at that size plus 16 dp per side, and its layout params are updated to
     * match.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getCardWidthPx();
        int height = getCardHeightPx();
        int fullWidth = paddedWidth(width);
        int fullHeight = paddedHeight(height);
        int childWidth = MeasureSpec.makeMeasureSpec(fullWidth, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(fullHeight, MeasureSpec.EXACTLY);
        for (CardHolder holder : cards) {
            ViewGroup.LayoutParams params = holder.container.getLayoutParams();
            if (params != null) {
                params.width = fullWidth;
                params.height = fullHeight;
            }
            holder.container.measure(childWidth, childHeight);
        }
    }

    /**
     * If the drag crossed whole steps, the card at anchorIndex is committed without animation.
     * Otherwise a partial transition runs forward to toIndex when shouldSnap is positive and back
     * to 0 when it is not. A drag that never started a transition only restores rest poses.
     */
    private void settleAfterDrag(float velocity) {
        if (dragSteps > 0) {
            snapBackToCurrent();
            return;
        }
        int direction = dragDirection;
        if (direction == 0) {
            direction = dragMath.directionOf(dragOffset, velocity);
        }
        if (direction == 0) {
            snapBackToCurrent();
            return;
        }
        int rawSteps = dragMath.shouldSnap(direction, dragOffset, velocity, getCardWidthPx(), getDensity());
        // The linear interpolator is used only when continuing forward. Returning uses the
        // decelerate interpolator.
        boolean useLinear = settling && rawSteps > 0;
        if (settling) {
            settleUseLinear = useLinear;
            clearPendingPoses();
            if (useLinear) {
                animateProgress(1f, toIndex, cardConfig.fadeInMillis);
            } else {
                // Direction -1 means no target, so finishSettle commits fromIndex.
                animateProgress(0f, -1, cardConfig.fadeInMillis);
            }
        } else {
            snapBackToCurrent();
        }
    }

    /**
     * Pops the next queued step relative to the committed index. With no step left, it applies
     * deferred data instead. finishSettle calls this again after each step, so queued swipes play
     * one after another.
     */
    private void startAutoSettle() {
        ScrollQueue.ScrollStep nextStep = indexStepper.popCompletedMove(
                currentIndex, getDataCountInternal());
        if (nextStep == null) {
            tryApplyPending();
            return;
        }
        beginSettle(nextStep.index, true, nextStep.direction);
        animateProgress(1f, nextStep.index, cardConfig.fadeInMillis);
    }

    /**
     * Prepares a fresh transition from currentIndex to the target: it stops any animator, switches
     * step mode off and places the cards at their progress-0 poses before the first animated
     * frame.
     */
    private void beginSettle(int targetIndex, boolean useLinear, int preferredDirection) {
        cancelSettleAnimator();
        resetDragState();
        clearPendingPoses();
        animating = false;
        fromIndex = currentIndex;
        toIndex = targetIndex;
        settleDirection = computeDirection(fromIndex, targetIndex, preferredDirection);
        progress = 0f;
        settling = true;
        settleUseLinear = useLinear;
        applyPoseProgress(0f);
    }

    /**
     * An empty stack ignores the call. Without animation, everything is reset and rebound around
     * the clamped index in one pass. With animation, nothing happens if the index is unchanged or
     * an animation is already running.
     */
    private void jumpOrSettle(int targetIndex, boolean animated, int direction) {
        int count = getDataCountInternal();
        if (count <= 0) {
            return;
        }
        int normalizedIndex = getStatePolicy().clampIndex(targetIndex, count);
        if (!animated) {
            resetAndRelayout();
            int oldIndex = currentIndex;
            currentIndex = normalizedIndex;
            setTargetIndices(normalizedIndex, normalizedIndex, 0);
            rebindCards(currentIndex);
            layoutCardsAt(currentIndex);
            if (oldIndex != currentIndex) {
                onIndexChanged(currentIndex);
            }
            return;
        }
        // The animated jump uses durationMillis through settleTo, while swipe-driven settles use
        // fadeInMillis.
        if (normalizedIndex != currentIndex && !animating) {
            beginSettle(normalizedIndex, false, direction);
            settleTo(1f, normalizedIndex);
        }
    }

    /**
     * Turns the drag offset into whole steps and a fraction: SwipeResolver gives both for the card
     * width, ScrollQueue limits the steps to the data, anchorIndex is dragStartIndex moved by
     * those steps, and pendingIndex is the next card in the drag direction. A zero offset changes
     * nothing else.
     */
    private void applyDragDelta(float deltaX) {
        dragOffset = deltaX;
        int direction = dragMath.signOf(deltaX);
        if (direction == 0) {
            return;
        }
        dragDirection = direction;
        settleDirection = direction;
        SwipeResolver.SwipeStep step = dragMath.computeStep(
                direction, deltaX, getCardWidthPx());
        int count = getDataCountInternal();
        int rawSteps = indexStepper.pendingSteps(
                dragStartIndex, direction, step.step, count);
        int previousAnchor = anchorIndex;
        dragSteps = rawSteps;
        anchorIndex = indexStepper.targetIndex(
                dragStartIndex, direction, dragSteps, count);
        // Cards are rebound only when the anchor moves, not on every move event.
        if (anchorIndex != previousAnchor) {
            rebindCards(anchorIndex);
        }
        pendingIndex = indexStepper.resolveIndex(anchorIndex, direction, count);
        // There is no further card in that direction, so the stack rests at the anchor instead of
        // transitioning.
        if (pendingIndex == anchorIndex) {
            settling = false;
            settleUseLinear = false;
            clearPendingPoses();
            progress = 0f;
            layoutCardsAt(anchorIndex);
            return;
        }
        fromIndex = anchorIndex;
        toIndex = pendingIndex;
        settling = true;
        // Once whole steps were crossed, a later settle runs linearly.
        settleUseLinear = dragSteps > 0;
        progress = step.progress;
        applyPoseProgress(progress);
    }

    /**
     * Acts when something is in progress or waiting: motion is dropped at the committed index and
     * pending data is applied, so a programmatic scroll starts from a known state.
     */
    private void settleIfIdle() {
        if (isBusy() || pendingSnapshot != null || pendingConfig != null) {
            resetAndRelayout();
            releaseVelocityTracker();
            applyPending();
        }
    }

    // True while a touch, gesture override, animation or queued step is active.
    private boolean isBusy() {
        // Queued steps count as busy, so a run of swipes keeps snapshot and config changes waiting
        // until the queue drains.
        return activePointerId != MotionEvent.INVALID_POINTER_ID
                || gestureGate.isOverridden()
                || dragging
                || animating
                || settling
                || stepping
                || indexStepper.hasPending();
    }

    private void tryApplyPending() {
        if (!isBusy() && (pendingSnapshot != null || pendingConfig != null)) {
            applyPending();
        }
    }

    /**
     * Cancelling a drag that crossed whole steps returns at once to the committed index,
     * discarding the anchor, unlike release, which commits it. A partial transition animates back
     * to 0.
     */
    private void cancelTouch() {
        if (dragging && dragSteps > 0) {
            resetAndRelayout();
        } else if (dragging && settling) {
            settleTo(0f, -1);
        }
        resetGesture();
        releaseVelocityTracker();
        tryApplyPending();
    }

    /**
     * -1 is ignored. Animation is used only when the distance is at most max(1, level): with level
     * 2 and current index 3, a target of 5 animates but 6 jumps.
     */
    private void scrollToIndex(int targetIndex, boolean animated) {
        if (targetIndex == -1) {
            return;
        }
        boolean shouldAnimate = animated
                && Math.abs(targetIndex - currentIndex) <= Math.max(1, cardConfig.level);
        int direction = Integer.compare(targetIndex, currentIndex);
        jumpOrSettle(targetIndex, shouldAnimate, direction);
    }

    /**
     * Rest pose for each holder, computed from its own index relative to the anchor. Holders with
     * index -1 are posed too.
     */
    private void layoutCardsAt(int anchor) {
        StackAnimator calculator = getPoseResolver();
        int count = getDataCountInternal();
        for (CardHolder holder : cards) {
            calculator.computeState(count, anchor, holder.index, holder.pose);
            applyPose(holder, holder.pose);
        }
    }

    private void settleTo(float targetProgress, int direction) {
        animateProgress(targetProgress, direction, cardConfig.durationMillis);
    }

    /**
     * direction here is a target index, or -1 for returning to fromIndex. The duration is scaled
     * by ProgressMapper for the remaining distance from the current progress, and the interpolator
     * is fixed from settleUseLinear when the animation starts.
     */
    private void animateProgress(float targetProgress, int direction, long durationMillis) {
        cancelSettleAnimator();
        animating = true;
        settledIndex = direction >= 0 ? direction : fromIndex;
        // Captured by the end listener. Any later bump means this animation's outcome is stale.
        long version = ++animationVersion;
        long duration = transitionCalc.scaledDuration(
                progress, targetProgress, durationMillis);
        ValueAnimator animator = ValueAnimator.ofFloat(progress, targetProgress);
        animator.setDuration(duration);
        animator.setInterpolator(settleUseLinear ? linearInterpolator : decelerateInterpolator);
        animator.addUpdateListener(this::onSettleUpdate);
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // ValueAnimator.cancel also fires onAnimationEnd, so the cancelled flag, the
                // animator identity and the version must all match before the result is committed.
                if (!cancelled && settleAnimator == animator && animationVersion == version) {
                    settleAnimator = null;
                    finishSettle(direction >= 0, direction, version);
                }
            }
        });
        settleAnimator = animator;
        animator.start();
    }

    /**
     * The field is cleared before cancel so the end listener's identity check fails. Listeners are
     * removed afterwards.
     */
    private void cancelSettleAnimator() {
        ValueAnimator animator = settleAnimator;
        if (animator != null) {
            settleAnimator = null;
            animator.cancel();
            animator.removeAllUpdateListeners();
            animator.removeAllListeners();
        }
    }

    private void onSettleUpdate(ValueAnimator animation) {
        applyPoseProgress((Float) animation.getAnimatedValue());
    }

    /**
     * Ignores frames from a reveal that was replaced. The linear fraction is passed through
     * SpringCurve and applied only to revealing cards.
     */
    private void onRevealUpdate(ValueAnimator animation) {
        if (animation != revealAnimator) {
            return;
        }
        float value = SpringCurve.springScale(animation.getAnimatedFraction());
        for (CardHolder holder : cards) {
            if (holder.revealing) {
                holder.alphaFactor = value;
                applyCardScale(holder);
            }
        }
    }

    /**
     * Commits a finished animation: forward keeps the target, otherwise fromIndex. The unwrapped
     * base and target are computed first because they read settleDirection, which is cleared
     * below.
     */
    private void finishSettle(boolean forward, int index, long version) {
        if (animationVersion != version) {
            return;
        }
        int oldIndexValue = currentIndex;
        int fromValue = fromIndex;
        int baseValue = computeBaseIndex();
        int targetValue = computeTargetIndex(baseValue);
        settling = false;
        animating = false;
        settleUseLinear = false;
        clearPendingPoses();
        progress = 0f;
        dragDirection = 0;
        currentIndex = forward ? index : fromValue;
        settledIndex = currentIndex;
        if (forward) {
            setTargetIndices(currentIndex, targetValue, settleDirection);
        } else {
            // When returning under invertDirection, the reversed direction is kept so the
            // unwrapped base stays on the side the transition came from.
            setTargetIndices(
                    currentIndex,
                    baseValue,
                    cardConfig.invertDirection ? -settleDirection : 0);
        }
        settleDirection = 0;
        // Deferred data applies here, before the layout and notification, so both see the new
        // snapshot.
        applyPending();
        layoutCardsAt(currentIndex);
        int newIndex = currentIndex;
        long currentVersion = animationVersion;
        if (oldIndexValue != newIndex) {
            onIndexChanged(newIndex);
        }
        // If something during the steps above started a new animation or moved the index, the
        // remaining queued steps are dropped rather than continued.
        if (!isIdleAt(newIndex, currentVersion)) {
            clearTransitionState();
            return;
        }
        startAutoSettle();
        // Only when no further step started do the linear flag and override poses get cleared.
        if (!settling && !animating) {
            settleUseLinear = false;
            clearPendingPoses();
        }
    }

    private boolean isIdleAt(int index, long version) {
        return animationVersion == version
                && currentIndex == index
                && settledIndex == index
                && !settling
                && !stepping
                && !animating
                && settleAnimator == null;
    }

    /**
     * Without invertDirection this equals fromIndex. With it, targetBase is kept when it points at
     * the same card as fromIndex; otherwise the copy of fromIndex nearest targetBase is used. For
     * example, with 5 cards, fromIndex 4 and targetBase -1 are the same card, giving -1.
     */
    private int computeBaseIndex() {
        int count = getDataCountInternal();
        if (!cardConfig.invertDirection || count <= 0) {
            return fromIndex;
        }
        return positiveMod(targetBase, count) == positiveMod(fromIndex, count)
                ? targetBase
                : wrapTowardIndex(fromIndex, targetBase, settleDirection, count);
    }

    /**
     * Copy of toIndex nearest one step past base. With 5 cards, base 4, direction +1 and toIndex
     * 0, wrapTowardIndex(0, 5, 1, 5) returns 5, so the move reads 4 to 5 instead of 4 to 0.
     */
    private int computeTargetIndex(int base) {
        int count = getDataCountInternal();
        if (!cardConfig.invertDirection || count <= 0) {
            return toIndex;
        }
        int direction = settleDirection == 0 ? 1 : settleDirection;
        return wrapTowardIndex(toIndex, base + direction, direction, count);
    }

    /**
     * Poses every card for the running transition; it does nothing when no transition is active.
     * Under invertDirection each holder index is first mapped to an unwrapped value close to base
     * and target. After the poses are applied, translationZ is overridden so the right card is on
     * top.
     */
    private void applyPoseProgress(float value) {
        if (!settling) {
            return;
        }
        StackLayoutCalculator calculator = getStatePolicy();
        StackAnimator poseCalculator = getPoseResolver();
        float clampedProgress = Math.max(0f, Math.min(1f, value));
        int count = getDataCountInternal();
        int base = computeBaseIndex();
        int target = computeTargetIndex(base);
        for (int i = 0; i < cards.size(); i++) {
            CardHolder holder = cards.get(i);
            int cardIndex = cardConfig.invertDirection
                    ? resolveCircularIndex(holder.index, fromIndex, toIndex, base, target, settleDirection, count)
                    : holder.index;
            CardPose pose = holder.pose;
            // Override poses are used only for holders within fromPoses; any extra holders fall
            // back to the normal transition.
            if (hasPoseOverride && i < fromPoses.size()) {
                poseCalculator.applyDrag(fromPoses.get(i), count, target, cardIndex, clampedProgress, pose);
            } else {
                poseCalculator.applyTransition(count, base, target, cardIndex, clampedProgress, pose);
            }
            View view = holder.container;
            applyPose(holder, pose);
            // Past the threshold the incoming card goes on top and the outgoing one is placed by
            // its distance from the target. Before it, the outgoing card stays on top and the
            // incoming one is placed by its distance from the base.
            if (calculator.reachesThreshold(clampedProgress)) {
                if (holder.index == toIndex) {
                    view.setTranslationZ(cardConfig.maxSpeed + 1f);
                } else if (holder.index == fromIndex) {
                    view.setTranslationZ(calculator.offsetFor(cardIndex - target));
                }
            } else if (hasPoseOverride || holder.index != fromIndex) {
                if (!hasPoseOverride && holder.index == toIndex) {
                    view.setTranslationZ(calculator.offsetFor(cardIndex - base));
                }
            } else {
                view.setTranslationZ(cardConfig.maxSpeed + 1f);
            }
        }
        progress = clampedProgress;
    }

    private void applyPose(CardHolder holder, CardPose pose) {
        View view = holder.container;
        // INVISIBLE rather than GONE keeps the container laid out. Visibility is set only when it
        // changes.
        int visibility = pose.alpha <= 0f ? INVISIBLE : VISIBLE;
        if (view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
        view.setTranslationX(pose.translateX);
        view.setTranslationY(pose.translateY);
        holder.scale = pose.scale;
        applyCardScale(holder);
        view.setRotation(pose.rotation);
        view.setAlpha(pose.alpha);
        view.setTranslationZ(pose.elevation);
        if (adapter != null) {
            adapter.onCardProgress(holder.cardView, pose.depth);
        }
    }

    /**
     * For example, pose scale 0.9 with alphaFactor 0.5 gives 0.45 on both axes.
     */
    private void applyCardScale(CardHolder holder) {
        float value = holder.scale * holder.alphaFactor;
        holder.container.setScaleX(value);
        holder.container.setScaleY(value);
    }

    private void onIndexChanged(int index) {
    }

    private void onSnapshotApplied() {
    }

    /**
     * Runs only in step mode with at least one step. Non-finite input counts as 0. For example,
     * with maxSteps 3, a value of 1.25 poses step 1 at 0.25, and a value of 3 poses step 2 at 1.
     */
    private void applyStepProgress(float value) {
        if (!stepping || maxSteps <= 0) {
            return;
        }
        float effectiveValue = Float.isFinite(value) ? value : 0f;
        float clamped = Math.max(0f, Math.min((float) maxSteps, effectiveValue));
        int physicalIndex = clamped >= maxSteps
                ? maxSteps - 1
                : Math.max(0, (int) Math.floor(clamped));
        float transitionProgress = clamped >= maxSteps
                ? 1f
                : Math.max(0f, Math.min(1f, clamped - physicalIndex));
        flingProgress = clamped;
        applyProgress(clamped, physicalIndex, transitionProgress);
    }

    private void applyProgress(float flingProgress, int index, float progress) {
        int clampedIndex = Math.max(0, Math.min(maxSteps - 1, index));
        int count = getDataCountInternal();
        // The step's two ends are found by moving baseStart by cardStep, clampedIndex and
        // clampedIndex + 1 times through ScrollQueue.
        int from = indexStepper.targetIndex(baseStart, cardStep, clampedIndex, count);
        int to = indexStepper.targetIndex(baseStart, cardStep, clampedIndex + 1, count);
        // Cards are rebound only when the step changes, not on every frame.
        if (clampedIndex != lastShownIndex) {
            lastShownIndex = clampedIndex;
            rebindCards(from);
        }

        // Under invertDirection the unwrapped ends are plain arithmetic, baseStart + cardStep ×
        // step, so they never jump across the wrap.
        int baseIndex = cardConfig.invertDirection ? baseStart + cardStep * clampedIndex : from;
        int targetIndex = cardConfig.invertDirection ? baseIndex + cardStep : to;
        // Override poses apply only on the step equal to lastCardIndex. Its progress is then
        // measured from flingProgressOrigin rather than from the step's own fraction.
        boolean hasDirectOverride = hasPoseOverride && clampedIndex == lastCardIndex;
        float effectiveProgress = hasDirectOverride
                ? normalizeProgress(flingProgress)
                : Math.max(0f, Math.min(1f, progress));

        fromIndex = from;
        toIndex = to;
        StackLayoutCalculator calculator = getStatePolicy();
        StackAnimator poseCalculator = getPoseResolver();
        for (int i = 0; i < cards.size(); i++) {
            CardHolder holder = cards.get(i);
            int cardIndex = cardConfig.invertDirection
                    ? resolveCircularIndex(holder.index, from, to, baseIndex, targetIndex, cardStep, count)
                    : holder.index;
            CardPose pose = holder.pose;
            if (hasDirectOverride && i < fromPoses.size()) {
                poseCalculator.applyDrag(fromPoses.get(i), count, targetIndex, cardIndex,
                        effectiveProgress, pose);
            } else {
                poseCalculator.applyTransition(count, baseIndex, targetIndex, cardIndex,
                        effectiveProgress, pose);
            }
            View view = holder.container;
            applyPose(holder, pose);
            if (calculator.reachesThreshold(effectiveProgress)) {
                if (holder.index == to) {
                    view.setTranslationZ(cardConfig.maxSpeed + 1f);
                } else if (holder.index == from) {
                    view.setTranslationZ(calculator.offsetFor(cardIndex - targetIndex));
                }
            } else if (hasDirectOverride || holder.index != from) {
                if (!hasDirectOverride && holder.index == to) {
                    view.setTranslationZ(calculator.offsetFor(cardIndex - baseIndex));
                }
            } else {
                view.setTranslationZ(cardConfig.maxSpeed + 1f);
            }
        }
        this.progress = effectiveProgress;
    }

    /**
     * Maps flingProgress from the origin to lastCardIndex + 1 onto 0..1. With origin 2.5 and
     * lastCardIndex 2 the span is 0.5, so 2.75 gives 0.5. The minimum span stops a division by
     * zero.
     */
    private float normalizeProgress(float flingProgress) {
        float span = Math.max(0.0001f, lastCardIndex + 1f - flingProgressOrigin);
        return Math.max(0f, Math.min(1f, (flingProgress - flingProgressOrigin) / span));
    }

    /**
     * Keeps exactly the cards for the visible range around anchor. Existing holders are matched by
     * business id, so a card whose entry moved keeps its view. Holders outside the range are
     * reused for missing indices or removed, and new views are created only when none are left.
     * Without an adapter or data, all cards are dropped.
     */
    private void rebindCards(int anchor) {
        if (adapter == null || snapshot == null || snapshot.isEmpty()) {
            if (adapter != null) {
                clearCards(true);
            }
            return;
        }
        StackCardRules.VisibleRange range = StackCardRules.computeVisibleRange(
                snapshot, anchor, cardConfig.repeatCount, cardConfig.startIndex);
        List<CardHolder> unused = new ArrayList<>();
        for (CardHolder holder : cards) {
            // The lookup uses the holder's bound id, not its old index, so the new snapshot
            // decides where that entry now sits.
            int entryIndex = snapshot.indexOfId(holder.boundBusinessId);
            if (!range.contains(entryIndex)) {
                unused.add(holder);
                // Marked -1 so the fill loop below does not count it as covering an index.
                holder.index = -1;
                continue;
            }
            StackCardRules.StackEntry entry = snapshot.entryAt(entryIndex);
            // Rebinds when the entry's position or its timestamp changed, so a changed entry at
            // the same index is refreshed.
            boolean rebind = holder.index != entryIndex
                    || holder.boundEntryVersion != entry.timestamp;
            holder.index = entryIndex;
            if (rebind) {
                if (holder.boundBusinessId != null) {
                    recycleCard(holder);
                }
                bindCard(holder, entryIndex, entry);
            }
        }
        // Range end is exclusive. Indices already held by a card are skipped.
        for (int i = range.start; i < range.end; i++) {
            if (findCardByIndex(i) != null) {
                continue;
            }
            CardHolder holder;
            if (!unused.isEmpty()) {
                holder = unused.remove(0);
                // The spare holder is unbound first, so the adapter always gets unbindCard before
                // the next bindCard on that view.
                recycleCard(holder);
            } else {
                View view = adapter.createCardView(this);
                if (view == null) {
                    throw new IllegalStateException("CardAdapter returned a null View");
                }
                holder = wrapCard(view);
                cards.add(holder);
                // New containers are sized to the padded card size at once, and onMeasure keeps
                // them in step later.
                addView(holder.container, new LayoutParams(
                        paddedWidth(getCardWidthPx()), paddedHeight(getCardHeightPx())));
            }
            bindCard(holder, i, snapshot.entryAt(i));
        }
        // Holders left over are unbound and removed from both the view tree and the list.
        for (CardHolder holder : unused) {
            recycleCard(holder);
            removeView(holder.container);
            cards.remove(holder);
        }
        Collections.sort(cards, (first, second) -> Integer.compare(first.index, second.index));
    }

    /**
     * The counter is bumped before the call, so every bind hands the adapter a value larger than
     * any earlier bind or unbind of that holder.
     */
    private void bindCard(CardHolder holder, int index, StackCardRules.StackEntry entry) {
        long bindVersion = ++holder.bindVersion;
        holder.index = index;
        holder.boundBusinessId = entry.businessId;
        holder.boundEntryVersion = entry.timestamp;
        adapter.bindCard(holder.cardView, index, entry, bindVersion);
    }

    /**
     * Resets reveal scaling, bumps the version, unbinds the view and clears the holder's identity
     * so rebindCards treats it as free.
     */
    private void recycleCard(CardHolder holder) {
        holder.revealing = false;
        holder.alphaFactor = 1f;
        applyCardScale(holder);
        ++holder.bindVersion;
        if (adapter != null) {
            adapter.unbindCard(holder.cardView);
        }
        holder.index = -1;
        holder.boundBusinessId = null;
        holder.boundEntryVersion = Long.MIN_VALUE;
    }

    private CardHolder findCardByIndex(int index) {
        for (CardHolder holder : cards) {
            if (holder.index == index) {
                return holder;
            }
        }
        return null;
    }

    /**
     * Replaces the snapshot and keeps the current entry where possible: the business id is read
     * before the swap, and resolveEntryIndex maps the old position into the new data. If no
     * position is found, index 0 is used. All transition indices collapse onto the result and
     * queued steps are dropped.
     */
    private void applySnapshot(StackCardRules.StackSnapshot nextSnapshot, boolean notifyIndexChange) {
        StackCardRules.StackSnapshot oldSnapshot = snapshot;
        // Must run before the field changes, because it reads the old snapshot.
        String currentBusinessId = getCurrentBusinessId();
        int oldIndex = currentIndex;
        snapshot = nextSnapshot;
        pendingSnapshot = null;
        snapshotCount = nextSnapshot.size();
        currentIndex = StackCardRules.resolveEntryIndex(
                oldSnapshot, nextSnapshot, currentBusinessId, oldIndex);
        if (currentIndex == -1) {
            currentIndex = 0;
        }
        fromIndex = currentIndex;
        toIndex = currentIndex;
        anchorIndex = currentIndex;
        pendingIndex = currentIndex;
        settledIndex = currentIndex;
        setTargetIndices(currentIndex, currentIndex, 0);
        clearTransitionState();
        rebindCards(currentIndex);
        if (!cards.isEmpty()) {
            layoutCardsAt(currentIndex);
        }
        requestLayout();
        // Index changes are reported only when there was an earlier snapshot and the caller asked
        // for it.
        if (notifyIndexChange && oldSnapshot != null && oldIndex != currentIndex) {
            onIndexChanged(currentIndex);
        }
        onSnapshotApplied();
    }

    /**
     * Swaps in new helpers built from the config and drops the cached calculators. Existing
     * containers are restyled so their corners and stroke follow the new values.
     */
    private void applyConfiguration(SwipeConfig configuration) {
        cardConfig = configuration;
        resetCaches();
        dragMath = new SwipeResolver(cardConfig);
        indexStepper = new ScrollQueue(cardConfig);
        transitionCalc = new ProgressMapper(cardConfig);
        for (CardHolder holder : cards) {
            applyCardBackground(holder.container);
        }
        setTargetIndices(currentIndex, currentIndex, 0);
    }

    /**
     * Rebinds first in every case. Pending data then stays put while the gesture gate is latched
     * or steps are queued. Config is applied before the snapshot, and only a strictly newer
     * snapshot is applied.
     */
    private void applyPending() {
        rebindCards(currentIndex);
        if (gestureGate.isOverridden() || indexStepper.hasPending()) {
            return;
        }
        SwipeConfig nextConfig = pendingConfig;
        pendingConfig = null;
        if (nextConfig != null) {
            applyConfiguration(nextConfig);
        }
        StackCardRules.StackSnapshot nextSnapshot = pendingSnapshot;
        pendingSnapshot = null;
        if (nextSnapshot != null) {
            if (snapshot == null || nextSnapshot.version > snapshot.version) {
                // applySnapshot already rebinds and lays out, so the config-only relayout below is
                // skipped.
                applySnapshot(nextSnapshot, false);
                return;
            }
        }
        if (nextConfig != null) {
            rebindCards(currentIndex);
            if (!cards.isEmpty()) {
                layoutCardsAt(currentIndex);
                requestLayout();
            }
        }
    }

    /**
     * Drops pointer and drag tracking and moves the drag indices back to the committed index. The
     * gesture gate is cleared as well.
     */
    private void resetGesture() {
        dragging = false;
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        dragOffset = 0f;
        dragDirection = 0;
        pendingIndex = anchorIndex = currentIndex;
        dragSteps = 0;
        gestureGate.clearOverride();
    }

    private void clearTransitionState() {
        indexStepper.clearPending();
    }

    /**
     * Cancels any reveal, then unbinds every card when asked and an adapter is present. The views
     * and holders are dropped after that.
     */
    private void clearCards(boolean notifyAdapter) {
        cancelReveal();
        if (notifyAdapter && adapter != null) {
            for (CardHolder holder : cards) {
                adapter.unbindCard(holder.cardView);
                ++holder.bindVersion;
            }
        }
        removeAllViews();
        cards.clear();
    }

    /**
     * Bumps the version before cancelling so no end callback of the old animation can commit. The
     * stack then rests at currentIndex with no queue, gesture or step mode.
     */
    private void resetAndRelayout() {
        ++animationVersion;
        cancelSettleAnimator();
        settling = false;
        animating = false;
        settleUseLinear = false;
        clearPendingPoses();
        resetDragState();
        progress = 0f;
        settledIndex = fromIndex = toIndex = currentIndex;
        settleDirection = 0;
        clearTransitionState();
        resetGesture();
        if (!cards.isEmpty()) {
            layoutCardsAt(currentIndex);
        }
    }

    /**
     * Despite the name, this commits anchorIndex, where a drag's whole steps ended, as
     * currentIndex without animation. The index is reported only if it changed.
     */
    private void snapBackToCurrent() {
        int startIndex = currentIndex;
        ++animationVersion;
        cancelSettleAnimator();
        currentIndex = anchorIndex;
        settling = false;
        animating = false;
        settleUseLinear = false;
        resetDragState();
        clearPendingPoses();
        progress = 0f;
        dragDirection = 0;
        settledIndex = fromIndex = toIndex = currentIndex;
        setTargetIndices(currentIndex, currentIndex, 0);
        settleDirection = 0;
        // Deferred data applies before the layout so the rest poses reflect it.
        applyPending();
        layoutCardsAt(currentIndex);
        int endIndex = currentIndex;
        if (startIndex != endIndex) {
            onIndexChanged(endIndex);
        }
    }

    /**
     * The outgoing and incoming cards map to the given unwrapped ends. Every other card maps to
     * its copy nearest fromTarget, with ties broken by direction.
     */
    private int resolveCircularIndex(int rawIndex, int from, int to, int fromTarget,
            int toTarget, int direction, int count) {
        if (rawIndex == to) {
            return toTarget;
        }
        if (rawIndex == from) {
            return fromTarget;
        }
        return wrapTowardIndex(rawIndex, fromTarget, direction, count);
    }

    /**
     * A preferred direction wins by its sign. Under invertDirection with more than one card, a
     * target that is the next or previous card via one ScrollQueue step gives +1 or -1. Otherwise
     * the numeric order of the indices decides.
     */
    private int computeDirection(int from, int to, int preferredDirection) {
        if (preferredDirection != 0) {
            return Integer.compare(preferredDirection, 0);
        }
        if (from == to) {
            return 0;
        }
        int count = getDataCountInternal();
        if (cardConfig.invertDirection && count > 1) {
            int forward = indexStepper.targetIndex(
                    from, 1, 1, count);
            int backward = indexStepper.targetIndex(
                    from, -1, 1, count);
            if (to == forward) {
                return 1;
            }
            if (to == backward) {
                return -1;
            }
        }
        return to > from ? 1 : -1;
    }

    private int getDataCountInternal() {
        return snapshot == null ? snapshotCount : snapshot.size();
    }

    /**
     * Without invertDirection, targetBase simply follows from. With it, when to and from name
     * different cards, the copy of from nearest to is used; otherwise to itself. For example, with
     * 5 cards, from 0 and to 5 name the same card, so targetBase is 5 and the next base stays
     * continuous.
     */
    private void setTargetIndices(int from, int to, int direction) {
        int count = getDataCountInternal();
        if (!cardConfig.invertDirection || count <= 0) {
            targetBase = from;
            targetDirection = 0;
            return;
        }
        int normalizedDirection = Integer.compare(direction, 0);
        targetBase = positiveMod(to, count) != positiveMod(from, count)
                ? wrapTowardIndex(from, to, normalizedDirection, count)
                : to;
        targetDirection = normalizedDirection;
    }

    /**
     * Returns the index congruent to rawIndex modulo count that is closest to targetIndex. With
     * raw 1, target 7 and count 5, the candidates are 6 and 11, so 6 is chosen. On a tie, such as
     * raw 0, target 2 and count 4 (0 and 4), a positive direction picks the upper one.
     */
    private int wrapTowardIndex(int rawIndex, int targetIndex, int direction, int count) {
        if (count <= 0) {
            return rawIndex;
        }
        int normalized = positiveMod(rawIndex, count);
        int lower = normalized + Math.floorDiv(targetIndex - normalized, count) * count;
        int upper = lower + count;
        int lowerDistance = targetIndex - lower;
        int upperDistance = upper - targetIndex;
        if (lowerDistance < upperDistance) {
            return lower;
        }
        if (upperDistance < lowerDistance) {
            return upper;
        }
        return direction > 0 ? upper : lower;
    }

    /**
     * Keeps the result in 0..modulus-1 for negative input, so -1 mod 5 gives 4. Callers pass a
     * positive count.
     */
    private int positiveMod(int value, int modulus) {
        int remainder = value % modulus;
        return remainder < 0 ? remainder + modulus : remainder;
    }

    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    /**
     * Negative dp values clamp to 0 px.
     */
    private int dpToRoundedPx(float dp) {
        return Math.max(0, Math.round(dpToPx(dp)));
    }

    /**
     * For example, a max width of 300 dp at density 3 is 900 px. A measured width of 800 gives
     * 800; before measurement the 900 is used.
     */
    private int getCardWidthPx() {
        int maxWidth = dpToRoundedPx(cardConfig.maxWidth);
        int measuredWidth = getMeasuredWidth();
        return measuredWidth > 0 ? Math.min(maxWidth, measuredWidth) : maxWidth;
    }

    private int getCardHeightPx() {
        int maxHeight = dpToRoundedPx(cardConfig.maxHeight);
        int measuredHeight = getMeasuredHeight();
        return measuredHeight > 0 ? Math.min(maxHeight, measuredHeight) : maxHeight;
    }

    /**
     * The 16 dp added on each side matches the container padding in wrapCard, so the adapter view
     * gets exactly the card size.
     */
    private int paddedWidth(int cardWidth) {
        return cardWidth + dpToRoundedPx(16.0F) * 2;
    }

    private int paddedHeight(int cardHeight) {
        return cardHeight + dpToRoundedPx(16.0F) * 2;
    }

    private float getDensity() {
        return getResources().getDisplayMetrics().density;
    }

    private void resetCaches() {
        statePolicy = null;
        poseResolver = null;
        cachedWidth = Integer.MIN_VALUE;
        cachedCardWidth = Integer.MIN_VALUE;
        cachedDensity = Float.NaN;
    }

    private StackAnimator getPoseResolver() {
        getStatePolicy();
        return poseResolver;
    }

    /**
     * Builds the layout calculator and pose animator together whenever measured width, card width
     * or density change, so both always use the same widthScale. A temporary calculator computes
     * that scale.
     */
    private StackLayoutCalculator getStatePolicy() {
        float density = getDensity();
        int width = getMeasuredWidth();
        int fullCardWidth = getCardWidthPx();
        if (statePolicy == null
                || cachedWidth != width
                || cachedCardWidth != fullCardWidth
                || Float.compare(cachedDensity, density) != 0) {
            float widthScale = new StackLayoutCalculator(cardConfig, density).computeScale(width, fullCardWidth);
            statePolicy = new StackLayoutCalculator(cardConfig, density, widthScale);
            poseResolver = new StackAnimator(cardConfig, density, widthScale);
            cachedWidth = width;
            cachedCardWidth = fullCardWidth;
            cachedDensity = density;
        }
        return statePolicy;
    }

    /**
     * Background and foreground share one corner radius. The foreground draws a stroke only when
     * its rounded pixel width is positive.
     */
    private void applyCardBackground(FrameLayout container) {
        float radius = dpToPx(cardConfig.strokeWidth);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(Color.TRANSPARENT);
        background.setCornerRadius(radius);
        container.setBackground(background);

        GradientDrawable foreground = new GradientDrawable();
        foreground.setShape(GradientDrawable.RECTANGLE);
        foreground.setColor(Color.TRANSPARENT);
        foreground.setCornerRadius(radius);
        int strokePx = Math.round(dpToPx(cardConfig.scaleFactor));
        if (strokePx > 0) {
            foreground.setStroke(strokePx, cardConfig.shadowColor);
        }
        container.setForeground(foreground);
    }

    /**
     * Leaves step mode and zeroes its fields, with baseStart at the committed index.
     */
    private void resetDragState() {
        baseStart = currentIndex;
        cardStep = 0;
        maxSteps = 0;
        startIndex = currentIndex;
        lastCardIndex = 0;
        lastShownIndex = 0;
        flingProgress = 0f;
        flingProgressOrigin = 0f;
        stepping = false;
    }

    /**
     * Replaced with the shared empty list only when needed, so repeated calls allocate nothing.
     */
    private void clearPendingPoses() {
        hasPoseOverride = false;
        if (!fromPoses.isEmpty()) {
            fromPoses = Collections.emptyList();
        }
    }

    /**
     * A view can have only one parent, so it is detached first. The container gets 16 dp padding,
     * no clipping and no click or focus handling, and neither view is marked clickable, so by
     * default touches fall through to this layout.
     */
    private CardHolder wrapCard(View cardView) {
        detachFromParent(cardView);
        FrameLayout container = new FrameLayout(getContext());
        int inset = dpToRoundedPx(16.0F);
        container.setPadding(inset, inset, inset, inset);
        container.setClipChildren(false);
        container.setClipToPadding(false);
        container.setClickable(false);
        container.setFocusable(false);
        container.setClipToOutline(false);
        applyCardBackground(container);
        cardView.setClickable(false);
        cardView.setFocusable(false);
        container.addView(cardView, new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return new CardHolder(container, cardView);
    }

    private void detachFromParent(View view) {
        if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Obtained lazily from the platform pool and recycled in releaseVelocityTracker, so at most
     * one tracker is held.
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Restores any earlier parent first, so attaching under a new parent does not overwrite the
     * flags saved for the old one.
     */
    private void saveParentClipState() {
        restoreParentClip();
        if (getParent() instanceof ViewGroup) {
            parentView = (ViewGroup) getParent();
            parentClipChildren = parentView.getClipChildren();
            parentClipPadding = parentView.getClipToPadding();
            parentClipSaved = true;
            parentView.setClipChildren(false);
            parentView.setClipToPadding(false);
        }
    }

    /**
     * Puts back the saved flags only once. The parent reference is then dropped, so repeated calls
     * do nothing.
     */
    private void restoreParentClip() {
        if (!parentClipSaved || parentView == null) {
            return;
        }
        parentView.setClipChildren(parentClipChildren);
        parentView.setClipToPadding(parentClipPadding);
        parentView = null;
        parentClipSaved = false;
    }
}
