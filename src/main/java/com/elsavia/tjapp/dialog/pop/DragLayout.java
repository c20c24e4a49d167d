/*
 * Bottom drawer container that lays its last-added child just below its own bottom edge and pulls
 * it into view by raising its own scrollY, from 0 (hidden) up to the child's measured height.
 * Drags come either from this view's touch events or from a nested-scrolling child. Each release
 * goes through settle(), which picks a rest position and animates there with the OverScroller that
 * computeScroll advances frame by frame. Every move, dragged or animated, passes through the
 * overridden scrollTo. That method caps the drawer at the short height when the account is logged
 * out and at the full content height otherwise. A fast downward fling calls close() instead of
 * settling.
 */
package com.elsavia.tjapp.dialog.pop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.ViewCompat;

import com.elsavia.tjapp.entity.AccountManager;
import com.iflytek.common.log.WzhLog;

import ui.geometry.DrawerState;
import ui.geometry.HitTestUtils;

public class DragLayout extends LinearLayout implements NestedScrollingParent {
    /**
     * When false, drag moves, settle() and animation frames are ignored.
     */
    boolean dragEnabled = true;
    boolean outsideClickEnabled = true;
    boolean closing = false;
    boolean locked = false;
    private View contentView;
    /**
     * Starts as Close. onTouchEvent consumes every event while it is Close, and onLayout keeps the
     * visible height steady only while it is Open.
     */
    DrawerState state = DrawerState.Close;
    /**
     * Animation length in milliseconds for settle(). animateScrollBy uses it when fast is true and
     * 80% of it (320 ms at the default) otherwise.
     */
    int duration = 400;
    private int lastTouchY = 0;
    /**
     * Set after settle() snaps fully open or after close() runs, so the next settle from the
     * middle band closes instead of snapping to the short height.
     */
    boolean pendingReopen = false;
    /**
     * Lowest scrollY, the hidden position; onLayout resets it to 0.
     */
    int minScrollY;
    /**
     * Margin around the full and short heights that settle() uses to decide which way to snap.
     */
    private int foldOffset = 100;
    /**
     * Content height from the previous layout, used to shift scrollY when the content resizes
     * while open.
     */
    int lastContentHeight;
    int contentHeight;
    /**
     * Rest height of the partly open drawer, and also the scroll cap while logged out.
     */
    private int shortHeight = 500;

    /**
     * Touch start point for the tap-slop test. downY is moved to each MOVE point, so drags scroll
     * by per-event deltas.
     */
    float downX;
    float downY;

    VelocityTracker velocityTracker;
    OverScroller scroller;
    int scrollOffset = 0;
    /**
     * True when the last scrollTo raised scrollY, meaning the content moved up; settle() reads it.
     */
    boolean scrollingUp;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);

    }

    /**
     * Picks a rest position after a drag ends. The branches run only when unlocked; when locked,
     * target stays 0 and startScroll runs with no distance.
     */
    private void settle() {
        if (!dragEnabled) return;
        int target = 0;
        if (!locked) {
            // With contentHeight 1200, foldOffset 100 and shortHeight 500: scrollY 1150 snaps open
            // (+50), and 700 while scrolling up snaps open (+500). Otherwise a pending reopen
            // closes it, 450 snaps to 500, and 350 closes to 0.
            if (getScrollY() > (contentHeight - foldOffset)) {
                target = contentHeight - getScrollY();
                pendingReopen = true;
            } else if (scrollingUp && (getScrollY() <= (contentHeight - foldOffset)) && getScrollY() > (foldOffset + shortHeight)) {
                target = contentHeight - getScrollY();
                pendingReopen = true;
            } else if (pendingReopen) {
                target = minScrollY - getScrollY();
                pendingReopen = false;

            } else if (getScrollY() > (shortHeight - foldOffset)) {//shortHeight 为 0 时不保持半展开状态
                target = shortHeight - getScrollY();
                pendingReopen = false;
            } else {
                target = minScrollY - getScrollY();
                pendingReopen = false;
            }
        }
        // startScroll takes a distance, so target is the offset from the current scrollY, not an
        // absolute position.
        scroller.startScroll(getScrollX(), getScrollY(), 0, target, duration);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    public void close() {
        // The post here plus the second post inside animateScrollBy mean the slide starts two
        // message-loop turns later. state becomes Closing once the scroll is queued.
        pendingReopen = true;
        closing = true;
        post(new Runnable() {
            @Override
            public void run() {
                // Distance back to minScrollY, e.g. -700 from scrollY 700, run with fast false,
                // which gives 80% of duration.
                animateScrollBy(minScrollY - getScrollY(), false);
                state = DrawerState.Closing;
            }
        });
    }

    /**
     * Queues a relative scroll of dy pixels on the UI thread. fast picks the full duration and
     * false picks 80% of it, so fast is the longer run.
     */
    public void animateScrollBy(int dy, boolean fast) {
        post(new Runnable() {
            @Override
            public void run() {
                WzhLog.e("DragLayout","dy" + fast);
                scroller.startScroll(getScrollX(), getScrollY(), 0, dy, (int) (fast ? duration : duration * 0.8f));
                ViewCompat.postInvalidateOnAnimation(DragLayout.this);
            }
        });

    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset() && dragEnabled) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return SCROLL_AXIS_VERTICAL;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears drag direction, the closing flag and any translation, so a reattached view does
        // not carry them over.
        scrollingUp = false;
        closing = false;
        setTranslationY(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepts only when the account is logged out and the finger moved down since the
        // previous event. Logged-in drags reach the children and return through nested scrolling.
        boolean intercept = false;
        if (!dragEnabled) {
            return false;
        }
        int y = (int) ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (dragEnabled) {
                    // Releases any tracker left from an earlier gesture before obtaining a new
                    // one.
                    if (velocityTracker != null) velocityTracker.recycle();
                    velocityTracker = VelocityTracker.obtain();
                }
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // lastTouchY is updated on every event, so dy is the movement since the previous
                // event, not since the down.
                int dy = y - lastTouchY;
                if (!AccountManager.getInstance().isLogin() && dy < 0) {
                    // dragging up while logged out is not intercepted
                    intercept = false;
                }
                if (!AccountManager.getInstance().isLogin() && dy > 0) {
                    intercept = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        lastTouchY = y;
        closing = true;
        return intercept;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setShortHeight(int shortHeight) {
        this.shortHeight = shortHeight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Nothing to place until a child has been added.
        if (contentView == null) return;

        contentHeight = contentView.getMeasuredHeight();
        minScrollY = 0;

        // Centres the child horizontally and puts its top at this view's bottom edge, so at
        // scrollY 0 it lies entirely below the visible area.
        int x = getMeasuredWidth() / 2 - (contentView.getMeasuredWidth() / 2);
        int y = getMeasuredHeight();
        contentView.layout(x, y, x + contentView.getMeasuredWidth(), getMeasuredHeight() + contentHeight);
        // While open, shifts scrollY by the height change so the visible part follows a resize.
        // For example, content growing from 800 to 1000 raises scrollY by 200.
        if (state == DrawerState.Open) {
            scrollTo(getScrollX(), getScrollY() - (lastContentHeight - contentHeight));
        }

        lastContentHeight = contentHeight;
    }

    @Override
    public boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        WzhLog.e("DragLayout","onNestedFling"+target+"---"+velocityX+"---"+velocityY+"---"+consumed);
        // A velocityY below -1500 px/s while partly open and unlocked closes the drawer. Returning
        // false still lets the child fling.
        if (getScrollY() > minScrollY && getScrollY() < contentHeight && velocityY < -1500 && !locked) {
            close();
        }
        return false;
    }

    @Override
    public boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed) {
        if (!dragEnabled) return;
        // Upward scroll (dy > 0) goes to the drawer first. It claims all of dy until the new
        // position reaches contentHeight, then leaves dy for the child too.
        if (dy > 0) {
            int newScroll = getScrollY() + dy;
            if (newScroll < contentHeight) consumed[1] = dy;
            scrollTo(getScrollX(), newScroll);
        } else {
            dragEnabled = true;
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Scroll the child could not use, such as a downward drag once its list is at the top,
        // moves the drawer instead.
        if (dragEnabled) scrollTo(getScrollX(), getScrollY() + dyUnconsumed);
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes) {
        // A new nested drag stops any running settle or close animation, so the finger takes over.
        scroller.abortAnimation();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes) {
        return axes == SCROLL_AXIS_VERTICAL;
    }

    @Override
    public void onStopNestedScroll(@NonNull View target) {
        // The end of every nested drag snaps to a rest position.
        settle();
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // While an animation runs or state is Close, the event is consumed here with the down
        // point cleared. The tap and drag handling below is skipped.
        if (dragEnabled && (scroller.computeScrollOffset() || state == DrawerState.Close)) {
            downX = 0;
            downY = 0;
            return true;
        }
        Rect boundsRect = new Rect();
        contentView.getGlobalVisibleRect(boundsRect);
        boolean isPointInRect = HitTestUtils.isPointInRect(motionEvent.getRawX(),
                motionEvent.getRawY(), boundsRect);

        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (dragEnabled) {
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                    }
                    velocityTracker = VelocityTracker.obtain();
                }
                downX = motionEvent.getX();
                downY = motionEvent.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boundsRect = new Rect();
                contentView.getGlobalVisibleRect(boundsRect);
                isPointInRect = HitTestUtils.isPointInRect(motionEvent.getRawX(),
                        motionEvent.getRawY(), boundsRect);

                // A release outside the content that moved less than the touch slop from the down
                // point counts as a tap and fires performClick.
                if (!isPointInRect && outsideClickEnabled) {
                    float distance = (float) Math.sqrt(Math.pow(motionEvent.getX() - downX, 2) + Math.pow(motionEvent.getY() - downY, 2));
                    if (distance < ViewConfiguration.get(getContext()).getScaledTouchSlop())
                        performClick();
                }
                if (dragEnabled) {
                    if (velocityTracker != null) {
                        // getYVelocity is in px/s from the last MOVE (units of 1000). A downward
                        // release faster than 1500 closes the drawer when unlocked; anything else
                        // settles.
                        if (velocityTracker.getYVelocity() > 1500 && !locked) {
                            close();
                        } else {
                            settle();
                        }
                        // The tracker is released here, and the next DOWN obtains a fresh one.
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragEnabled) {
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(motionEvent);
                        velocityTracker.computeCurrentVelocity(1000);
                        // A finger moving down gives a positive dy, which lowers scrollY and moves
                        // the content down.
                        int dy = (int) (motionEvent.getY() - downY);
                        scrollTo(getScrollX(), getScrollY() - dy);
                        downY = motionEvent.getY();
                    }
                }
                break;
        }
        return dragEnabled;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The most recently added child becomes the content, and onLayout places only that child.
        contentView = child;
    }


    /**
     * Clamps to [minScrollY, shortHeight] when logged out and to [minScrollY, contentHeight] when
     * logged in. For example, logged out with shortHeight 500, a request for 900 becomes 500.
     */
    @Override
    public void scrollTo(int x, int y) {
        if (!AccountManager.getInstance().isLogin()) {
            if (y > shortHeight) y = shortHeight;
        } else {
            if (y > contentHeight) y = contentHeight;
        }
        if (y < minScrollY) y = minScrollY;
        // Compared against the clamped y, so a move blocked at a bound reads as not scrolling up.
        scrollingUp = y > getScrollY();
        super.scrollTo(x, y);
    }

    public interface OnCloseListener {
    }


    public void setOnCloseListener(OnCloseListener onc) {

    }
}
