/*
 * Runs a carousel of slots, each flagged as a video (true) or an image (false), moving between
 * them on timers from an injected Scheduler and reporting each step to a SlotListener. A token
 * identifies the loaded slot: reset and each completed transition increment it, and every event
 * method drops calls whose token is stale. At most one timer task is pending; pause or detach
 * cancels it and keeps the remaining time in delayMs, and resume or attach schedules it again. An
 * advance only sets TRANSITIONING and signals onTransition; the caller must report
 * onTransitionDone before the next slot is loaded.
 */
package com.elsavia.tjapp.main.home;

final class MediaSlot {
    private final Scheduler scheduler;
    private final SlotListener listener;
    /**
     * Incremented by reset and onTransitionDone, so events tagged with an earlier value fail
     * isCurrent.
     */
    private long token;
    private boolean[] slots = new boolean[0];
    private int slotIndex;
    private SlotState state = SlotState.EMPTY;
    private Runnable pendingTask;
    private boolean autoAdvance;
    /**
     * Minus one means no timer is armed; otherwise this is the delay for the next scheduling,
     * including time left over after a pause or detach.
     */
    private long delayMs = -1L;
    private long scheduledAt;
    /**
     * Target chosen by switchTo; minus one means advance to the next slot in order.
     */
    private int pendingIndex = -1;
    private boolean imageViewed;
    private boolean attached;
    private boolean paused;

    MediaSlot(Scheduler scheduler, SlotListener listener) {
        this.scheduler = scheduler;
        this.listener = listener;
    }

    private void loadSlot(boolean showOnReady) {
        imageViewed = false;
        state = slots[slotIndex] ? SlotState.VIDEO_PREPARING : SlotState.IMAGE;
        listener.onLoad(slotIndex, token, showOnReady);
    }

    private void cancelPending() {
        if (pendingTask != null) {
            scheduler.cancel(pendingTask);
        }
        pendingTask = null;
        delayMs = -1L;
        autoAdvance = false;
    }

    /**
     * Replaces any existing timer; while detached the delay is only stored, and setAttached(true)
     * schedules it later.
     */
    private void scheduleTimeout(long timerDelay, final boolean failCurrent) {
        cancelPending();
        autoAdvance = failCurrent;
        delayMs = timerDelay;
        if (attached) {
            scheduleAdvance();
        }
    }

    private void scheduleAdvance() {
        // Returning when a task already exists keeps repeated resume or attach calls from
        // scheduling twice.
        if (paused || pendingTask != null) {
            return;
        }
        final long slotToken = token;
        scheduledAt = scheduler.now() + delayMs;
        pendingTask = new Runnable() {
            @Override
            public void run() {
                // Ignore callbacks that belong to an outdated slot or a replaced task.
                if (!attached || paused || !isCurrent(slotToken) || pendingTask != this) {
                    return;
                }
                pendingTask = null;
                delayMs = -1L;
                // An auto-advance timeout treats the current video as failed instead of moving on
                // directly.
                if (autoAdvance) {
                    onVideoFailed(slotToken);
                } else if (slots.length == 1 && state == SlotState.VIDEO_WAITING) {
                    state = SlotState.VIDEO_PLAYING;
                    listener.onPlay(slotToken);
                } else {
                    pendingIndex = -1;
                    state = SlotState.TRANSITIONING;
                    listener.onTransition(slotToken);
                }
            }
        };
        scheduler.schedule(pendingTask, delayMs);
    }

    void resume() {
        paused = false;
        // A transition runs no timer, and a negative delay means nothing is left to resume.
        if (!attached || state == SlotState.TRANSITIONING || delayMs < 0L) {
            return;
        }
        scheduleAdvance();
    }

    long getToken() {
        return token;
    }

    void setAttached(boolean next) {
        if (attached == next) {
            return;
        }
        attached = next;
        if (!next) {
            if (pendingTask != null) {
                // Keeps the remaining time: scheduled at 1000 with delay 10000 gives scheduledAt
                // 11000, so detaching at 7000 stores 4000.
                delayMs = Math.max(0L, scheduledAt - scheduler.now());
                scheduler.cancel(pendingTask);
                pendingTask = null;
            }
        } else if (state == SlotState.TRANSITIONING) {
            // onTransitionDone is ignored while detached, so the transition is signalled again
            // once attached.
            listener.onTransition(token);
        } else if (delayMs >= 0L) {
            scheduleAdvance();
        }
    }

    void setSlots(boolean[] next) {
        // Resetting first increments the token, so events from the previous list become stale.
        reset();
        slots = next.clone();
        slotIndex = 0;
        if (slots.length > 0) {
            loadSlot(true);
        }
    }

    SlotState getState() {
        return state;
    }

    int getNextIndex() {
        // Wraps around: with 3 slots at index 2 the next is 0. The slot list must not be empty, or
        // the modulo throws ArithmeticException.
        return pendingIndex >= 0 ? pendingIndex : (slotIndex + 1) % slots.length;
    }

    void reset() {
        token++;
        cancelPending();
        pendingIndex = -1;
        slots = new boolean[0];
        state = SlotState.EMPTY;
        listener.onReset();
    }

    boolean isCurrent(long eventToken) {
        return token == eventToken && state != SlotState.EMPTY;
    }

    boolean hasPendingTransition() {
        return state == SlotState.TRANSITIONING && pendingIndex >= 0;
    }

    /**
     * A visible playing video with no timer gets a 30 s watchdog that fails it; hiding cancels
     * only that watchdog, leaving ordinary advance timers running.
     */
    void onVisibilityChanged(long eventToken, boolean visible) {
        if (!isCurrent(eventToken) || state != SlotState.VIDEO_PLAYING) {
            return;
        }
        if (visible && delayMs < 0L) {
            scheduleTimeout(30000L, true);
        } else if (!visible && autoAdvance) {
            cancelPending();
        }
    }

    void onVideoWaiting(long eventToken) {
        if (isCurrent(eventToken) && (state == SlotState.VIDEO_PLAYING || state == SlotState.VIDEO_PREPARING)) {
            state = SlotState.VIDEO_WAITING;
            // When this fires, a single slot resumes playing and a longer list transitions onward.
            scheduleTimeout(10000L, false);
        }
    }

    void onVideoFailed(long eventToken) {
        if (isCurrent(eventToken) && (state == SlotState.VIDEO_PREPARING || state == SlotState.VIDEO_PLAYING)) {
            cancelPending();
            state = SlotState.VIDEO_FAILED;
            listener.onFail(eventToken);
            // A lone slot stays in the failed state; with more slots the carousel moves on after
            // 10 s.
            if (slots.length > 1) {
                scheduleTimeout(10000L, false);
            }
        }
    }

    void onVideoPrepared(long eventToken) {
        if (isCurrent(eventToken) && state == SlotState.VIDEO_PREPARING) {
            // Cancels any stall watchdog armed by onPreparingStalled.
            cancelPending();
            state = SlotState.VIDEO_PLAYING;
        }
    }

    void onImageShown(long eventToken) {
        // The imageViewed flag keeps repeated notifications from restarting the 10 s timer.
        if (isCurrent(eventToken) && state == SlotState.IMAGE && !imageViewed) {
            imageViewed = true;
            if (slots.length > 1) {
                scheduleTimeout(10000L, false);
            }
        }
    }

    void onTransitionDone(long eventToken) {
        if (!attached || !isCurrent(eventToken) || state != SlotState.TRANSITIONING) {
            return;
        }
        slotIndex = pendingIndex >= 0 ? pendingIndex : (slotIndex + 1) % slots.length;
        pendingIndex = -1;
        // The new token makes late events from the outgoing slot stale before the next one loads.
        token++;
        loadSlot(true);
    }

    void onPreparingStalled(long eventToken) {
        // Arms the 30 s failure watchdog only when no other timer is set.
        if (isCurrent(eventToken) && state == SlotState.VIDEO_PREPARING && delayMs < 0L) {
            scheduleTimeout(30000L, true);
        }
    }

    void pause() {
        paused = true;
        if (pendingTask != null) {
            delayMs = Math.max(0L, scheduledAt - scheduler.now());
            scheduler.cancel(pendingTask);
            pendingTask = null;
        }
    }

    void switchTo(int direction) {
        if (!attached || slots.length <= 1 || state == SlotState.EMPTY || state == SlotState.TRANSITIONING) {
            return;
        }
        // Steps one slot either way with wraparound: 4 slots at index 0 with direction -1 gives (0
        // - 1 + 4) % 4 = 3.
        pendingIndex = (slotIndex + (direction < 0 ? -1 : 1) + slots.length) % slots.length;
        cancelPending();
        state = SlotState.TRANSITIONING;
        listener.onTransition(token);
    }

    enum SlotState {
        EMPTY,
        IMAGE,
        VIDEO_PREPARING,
        VIDEO_PLAYING,
        VIDEO_WAITING,
        VIDEO_FAILED,
        TRANSITIONING
    }

    interface Scheduler {
        long now();

        void schedule(Runnable task, long delayMs);

        void cancel(Runnable task);
    }

    interface SlotListener {
        void onLoad(int index, long token, boolean showOnReady);

        void onReset();

        void onTransition(long token);

        void onPlay(long token);

        void onFail(long token);
    }
}
