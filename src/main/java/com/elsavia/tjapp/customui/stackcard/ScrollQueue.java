/*
 * Handles index movement across dotCount positions, either clamping at the ends or wrapping when
 * settings.invertDirection is set. It also keeps a bounded FIFO of queued swipe directions to
 * replay one by one. enqueueDirection stores normalized directions. popCompletedMove later drains
 * them against the current index and returns the first one that actually moves it. The queue is
 * not synchronized.
 */
package com.elsavia.tjapp.customui.stackcard;

import java.util.ArrayDeque;

import ui.swipe.SwipeConfig;

class ScrollQueue {
    private final ArrayDeque<Integer> pendingMoves = new ArrayDeque<>();
    private final SwipeConfig settings;

    ScrollQueue(SwipeConfig settings) {
        this.settings = settings == null ? SwipeConfig.defaults() : settings;
    }

    int resolveIndex(int index, int direction, int dotCount) {
        return targetIndex(index, direction, 1, dotCount);
    }

    /**
     * Example with dotCount 5 and index 4: an offset of +1 clamps to 4, or wraps to 0 when
     * inverted. Zero offset, a non-positive step or a single dot only clamps the index.
     */
    int targetIndex(int index, int offset, int step, int dotCount) {
        if (dotCount <= 0) return 0;
        if (offset == 0 || step <= 0 || dotCount == 1) return clampIndex(index, dotCount);
        if (settings.invertDirection) {
            return wrapIndex(index + offset * step, dotCount);
        }
        return clampIndex(index + offset * step, dotCount);
    }

    /**
     * In clamp mode this returns how many cards are left in the swipe direction, capped at
     * maxStep. For example, index 1 moving +1 among 5 dots leaves 3, and with maxStep 2 the result
     * is 2. With two dots it is 0 or 1. In wrap mode with three or more dots, all maxStep steps
     * are possible.
     */
    int pendingSteps(int index, int direction, int maxStep, int dotCount) {
        if (direction == 0 || maxStep <= 0 || dotCount <= 1) return 0;
        if (settings.invertDirection || dotCount == 2) {
            if (dotCount == 2) {
                int next = resolveIndex(index, direction, dotCount);
                return next != clampIndex(index, dotCount) ? Math.min(1, maxStep) : 0;
            }
            return maxStep;
        }
        int clamped = clampIndex(index, dotCount);
        int remaining = direction > 0 ? dotCount - 1 - clamped : clamped;
        return Math.min(Math.max(0, remaining), maxStep);
    }

    /**
     * Directions are reduced to −1 or +1, and zero is ignored. Once the queue holds
     * settings.maxDots moves, any further move is dropped, and a maxDots of 0 or less disables
     * queueing.
     */
    void enqueueDirection(int direction) {
        int normalized = Integer.compare(direction, 0);
        if (normalized != 0 && pendingMoves.size() < maxQueueSize()) {
            pendingMoves.addLast(normalized);
        }
    }

    /**
     * Queued moves that would not change the index are thrown away, for example a +1 at the last
     * dot in clamp mode. Every candidate is resolved against the same passed index, not against
     * earlier results. Returns null once the queue is empty.
     */
    ScrollStep popCompletedMove(int index, int dotCount) {
        while (!pendingMoves.isEmpty()) {
            int direction = pendingMoves.removeFirst();
            int candidate = resolveIndex(index, direction, dotCount);
            if (candidate != clampIndex(index, dotCount)) {
                return new ScrollStep(direction, candidate);
            }
        }
        return null;
    }

    void clearPending() {
        pendingMoves.clear();
    }

    boolean hasPending() {
        return !pendingMoves.isEmpty();
    }

    private int clampIndex(int index, int dotCount) {
        if (dotCount <= 0) return 0;
        return Math.min(Math.max(index, 0), dotCount - 1);
    }

    /**
     * Java's % can be negative, so −1 with 5 dots becomes 4 after the correction.
     */
    private int wrapIndex(int index, int dotCount) {
        int wrapped = index % dotCount;
        return wrapped < 0 ? wrapped + dotCount : wrapped;
    }

    private int maxQueueSize() {
        return Math.max(0, settings.maxDots);
    }

    static class ScrollStep {
        final int direction;
        final int index;

        ScrollStep(int direction, int index) {
            this.direction = direction;
            this.index = index;
        }
    }
}
