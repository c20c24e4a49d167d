/*
 * Turns raw touch events into a vertical drag protocol for a Listener. ACTION_DOWN records the
 * start point and asks the listener for the DragState. A move that passes the touch slop with
 * vertical intent starts a drag, and ACTION_UP reports the offset and the Y velocity in pixels per
 * second. One pointer id is followed through pointer changes, and a VelocityTracker is obtained
 * per gesture and recycled on reset. resumeOpen ends an open drag and enters a reverting mode that
 * waits for a new downward move before dragging again.
 */
package ui.swipe;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

public final class SwipeTouchHandler implements View.OnTouchListener {
    public enum DragState {
        NONE,
        OPEN,
        CLOSE
    }

    public interface Listener {
        DragState currentState();
        boolean canDrag(DragState state);
        void onDragStart(DragState state);
        void onDrag(DragState state, float dragOffset);
        void onRelease(DragState state, float dragOffset, float velocityY);
        void onCancel(DragState state);
    }

    /**
     * Movement must strictly exceed this scaled slop to start a drag.
     */
    private final int touchSlop;

    private Listener listener;
    /**
     * Obtained in onDown only when a direction exists, otherwise null, so every use is
     * null-checked.
     */
    private VelocityTracker velocityTracker;

    /**
     * Direction reported by the listener at down; NONE makes every later move return false until
     * the next down.
     */
    private DragState state = DragState.NONE;
    private boolean dragging;
    /**
     * Set by any second pointer and cleared only by reset; it blocks starting a drag and makes
     * isSettleAllowed false.
     */
    private boolean multiTouch;
    /**
     * canDrag result at down; if false when a drag later starts, the start point is moved to the
     * current position.
     */
    private boolean startable;
    /**
     * Set by resumeOpen; while true, moves go through onMoveReverting.
     */
    private boolean reverting;

    /**
     * INVALID_POINTER_ID means no pointer is being followed.
     */
    private int pointerId = MotionEvent.INVALID_POINTER_ID;

    private float startX;
    private float startY;
    private float currentX;
    private float currentY;
    private float anchorX;
    private float anchorY;
    private float dragOffset;
    /**
     * Direction-adjusted delta before flooring, so unlike dragOffset it can be negative.
     */
    private float signedDelta;

    public SwipeTouchHandler(Context context, Listener listener) {
        this.listener = listener;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    public float getAnchorX() {
        return anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    /**
     * Positive means movement in the state's direction: upward for CLOSE, downward otherwise; e.g.
     * startY 100 and y 60 in CLOSE gives 40.
     */
    private float directionalDelta(float y) {
        float delta = state == DragState.CLOSE
                ? startY - y
                : y - startY;
        return delta;
    }

    /**
     * startX and startY are left as they are; the next down rewrites them.
     */
    public void reset() {
        dragging = false;
        reverting = false;
        pointerId = MotionEvent.INVALID_POINTER_ID;
        multiTouch = false;
        startable = false;
        state = DragState.NONE;
        currentX = 0f;
        currentY = 0f;
        dragOffset = 0f;
        signedDelta = 0f;
        anchorX = 0f;
        anchorY = 0f;
        releaseVelocity();
    }

    /**
     * State is captured before reset clears it, and onCancel fires only if a drag was under way.
     */
    private void cancelDrag(Listener listener) {
        DragState currentState = state;
        boolean wasDragging = dragging;
        reset();
        if (wasDragging && currentState != DragState.NONE) {
            listener.onCancel(currentState);
        }
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * With the listener null, onTouch returns false for every event.
     */
    public void detach() {
        reset();
        listener = null;
    }

    /**
     * Passes !multiTouch as the pointer flag and velocityY as dragDelta, so settling needs a
     * single pointer, velocityY <= 0 and a negative signedDelta.
     */
    public boolean isSettleAllowed(float velocityY) {
        return SettleRules.shouldSettle(
                dragging,
                state == DragState.OPEN,
                !multiTouch,
                velocityY,
                signedDelta
        );
    }

    /**
     * Ends the drag without onCancel but keeps the pointer and tracker; the current position
     * becomes the new start.
     */
    public void resumeOpen() {
        if (!dragging || state != DragState.OPEN || pointerId == MotionEvent.INVALID_POINTER_ID) {
            reset();
            return;
        }

        dragging = false;
        reverting = true;
        startable = false;
        startX = currentX;
        startY = currentY;
        anchorX = currentX;
        anchorY = currentY;
        dragOffset = 0f;
        signedDelta = 0f;
        // Drops earlier samples so the next release velocity reflects only movement after this
        // point.
        if (velocityTracker != null) {
            velocityTracker.clear();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The callbacks below use this local reference even if detach runs during one of them.
        final Listener listener = this.listener;
        if (listener == null || event == null) {
            return false;
        }

        final int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                onDown(event, listener);
                return false;
            case MotionEvent.ACTION_MOVE:
                return onMove(event, listener);
            case MotionEvent.ACTION_UP:
                onUp(event, listener);
                return false;
            case MotionEvent.ACTION_CANCEL:
                // onCancel comes before reset because reset clears dragging and state.
                if (dragging && state != DragState.NONE) {
                    listener.onCancel(state);
                }
                reset();
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                addToVelocity(event);
                return dragging;
            case MotionEvent.ACTION_POINTER_UP:
                multiTouch = true;
                addToVelocity(event);
                onPointerUp(event, listener);
                return dragging;
            default:
                return dragging;
        }
    }

    /**
     * Every gesture starts from reset; with NONE, no tracker is obtained and the gesture is
     * ignored.
     */
    private void onDown(MotionEvent event, Listener listener) {
        reset();
        state = listener.currentState();
        if (state == DragState.NONE || event.getPointerCount() == 0) {
            return;
        }
        velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        pointerId = event.getPointerId(0);
        startX = event.getX(0);
        startY = event.getY(0);
        currentX = startX;
        currentY = startY;
        anchorX = startX;
        anchorY = startY;
        // This only decides whether the start point is kept; onMove asks canDrag again before
        // starting.
        startable = listener.canDrag(state);
    }

    private boolean onMove(MotionEvent event, Listener listener) {
        if (state == DragState.NONE || pointerId == MotionEvent.INVALID_POINTER_ID) {
            return false;
        }

        if (reverting) {
            return onMoveReverting(event, listener);
        }

        if (event.getPointerCount() > 1) {
            multiTouch = true;
        }

        addToVelocity(event);
        // A missing tracked pointer cancels the drag instead of reading a wrong index.
        int index = event.findPointerIndex(pointerId);
        if (index < 0) {
            cancelDrag(listener);
            return false;
        }

        float x = event.getX(index);
        float y = event.getY(index);
        currentX = x;
        currentY = y;

        float delta = directionalDelta(y);

        if (!dragging) {
            // Multi-touch blocks starting a drag but not continuing one already started.
            if (multiTouch) {
                return false;
            }
            boolean movedEnough = delta > touchSlop;
            // E.g. a directional dy of 20 qualifies with dx 15 but not with dx 25.
            boolean verticalIntent = delta >= Math.abs(x - startX);
            boolean allowed = listener.canDrag(state);
            if (!allowed) {
                startable = false;
            }
            if (!movedEnough || !verticalIntent || !allowed) {
                return false;
            }
            // The first onDrag then reports 0 instead of the slop distance.
            if (!startable) {
                startX = x;
                startY = y;
                anchorX = x;
                anchorY = y;
                delta = 0f;
            }
            dragging = true;
            listener.onDragStart(state);
        }

        signedDelta = delta;

        // Moving back past the start floors dragOffset at 0 while signedDelta keeps the negative
        // value.
        dragOffset = Math.max(0f, delta);
        listener.onDrag(state, dragOffset);
        return true;
    }

    /**
     * Measures y - startY, the OPEN direction, because resumeOpen only enters reverting from OPEN.
     */
    private boolean onMoveReverting(MotionEvent event, Listener listener) {
        if (!reverting || state != DragState.OPEN || pointerId == MotionEvent.INVALID_POINTER_ID) {
            return false;
        }

        if (event.getPointerCount() > 1) {
            multiTouch = true;
        }

        addToVelocity(event);
        int index = event.findPointerIndex(pointerId);
        if (index < 0) {
            cancelDrag(listener);
            return false;
        }

        float x = event.getX(index);
        float y = event.getY(index);
        currentX = x;
        currentY = y;

        float deltaY = y - startY;
        // The position is stored before this check, so it stays current even when the move is
        // ignored.
        if (multiTouch) {
            return false;
        }

        boolean movedEnough = deltaY > touchSlop;
        boolean verticalIntent = deltaY >= Math.abs(x - startX);
        boolean allowed = listener.canDrag(state);

        if (!movedEnough || !verticalIntent || !allowed) {
            return false;
        }

        // Restarts from the current point, sending onDragStart and then onDrag with 0.
        startX = x;
        startY = y;
        anchorX = x;
        anchorY = y;
        reverting = false;
        dragging = true;
        signedDelta = 0f;
        dragOffset = 0f;
        listener.onDragStart(state);
        listener.onDrag(state, dragOffset);
        return true;
    }

    /**
     * Without an active drag, up only resets, with no callback.
     */
    private void onUp(MotionEvent event, Listener listener) {
        if (!dragging || state == DragState.NONE) {
            reset();
            return;
        }
        addToVelocity(event);
        int index = event.findPointerIndex(pointerId);
        // If the tracked pointer is absent, the offset from the last move is reported.
        if (index >= 0) {
            float y = event.getY(index);
            signedDelta = directionalDelta(y);
            dragOffset = Math.max(0f, signedDelta);
        }
        float velocityY = 0f;
        if (velocityTracker != null) {
            // 1000 gives pixels per second; the Y velocity is raw screen direction, not adjusted
            // for CLOSE.
            velocityTracker.computeCurrentVelocity(1000);
            velocityY = velocityTracker.getYVelocity(pointerId);
        }
        // Values are saved before reset, so the listener sees a handler that is already reset.
        DragState releaseState = state;
        float releaseOffset = dragOffset;
        reset();
        listener.onRelease(releaseState, releaseOffset, velocityY);
    }

    /**
     * E.g. OPEN with dragOffset 40 and the new pointer at y 300 sets startY to 260, so the delta
     * stays 40.
     */
    private void onPointerUp(MotionEvent event, Listener listener) {
        int index = event.getActionIndex();
        // The offset is refreshed from the lifting pointer first, so its last movement is carried
        // over.
        if (index >= 0 && event.getPointerId(index) == pointerId && dragging) {
            float y = event.getY(index);
            dragOffset = Math.max(0f, directionalDelta(y));
        }
        if (index < 0 || event.getPointerId(index) != pointerId) {
            return;
        }
        int newIndex = index == 0 ? 1 : 0;
        // With no other pointer to take over, the drag is cancelled.
        if (newIndex >= event.getPointerCount()) {
            cancelDrag(listener);
            return;
        }
        pointerId = event.getPointerId(newIndex);
        currentX = event.getX(newIndex);
        currentY = event.getY(newIndex);
        startX = currentX;
        if (state == DragState.OPEN) {
            startY = currentY - dragOffset;
        } else {
            startY = currentY + dragOffset;
        }
    }

    private void addToVelocity(MotionEvent event) {
        if (velocityTracker != null) {
            velocityTracker.addMovement(event);
        }
    }

    /**
     * The recycled tracker must not be reused, so the field is nulled until the next down obtains
     * one.
     */
    private void releaseVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
