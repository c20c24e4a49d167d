/*
 * Turns raw drag offset and fling velocity into a stack direction, a step count and a snap
 * decision. Direction is the inverse of the sign: a negative offset or velocity means +1.
 * computeStep measures drag progress in units of cellSize × gain. shouldSnap accepts a swipe if
 * either the distance or the velocity passes its threshold. Both thresholds come from the stored
 * SwipeConfig.
 */
package com.elsavia.tjapp.customui.stackcard;

import ui.swipe.SwipeConfig;

class SwipeResolver {
    private final SwipeConfig settings;

    SwipeResolver(SwipeConfig settings) {
        this.settings = settings == null ? SwipeConfig.defaults() : settings;
    }

    /**
     * Offset wins over velocity, so velocity decides the direction only when the offset is exactly
     * zero.
     */
    int directionOf(float offset, float velocity) {
        int offsetDirection = signOf(offset);
        if (offsetDirection != 0) return offsetDirection;
        if (velocity < 0f) return 1;
        if (velocity > 0f) return -1;
        return 0;
    }

    int signOf(float value) {
        if (value < 0) return 1;
        if (value > 0) return -1;
        return 0;
    }

    /**
     * Example with cellSize 100, gain 1 and direction +1: an offset of −40 gives step 0 with
     * preview progress 0.4, while −150 or −400 both give step 1 with progress 0. A drag against
     * the direction counts as 0. Gain is floored at 0.1 and cellSize at 1.
     */
    SwipeStep computeStep(int direction, float dragOffset, float cellSize) {
        if (direction == 0) return new SwipeStep(0, 0, 0f);
        float sensitivity = Math.max(0.1f, settings.gain);
        float stepDistance = Math.max(1f, cellSize) * sensitivity;
        float raw = Math.max(0f, -direction * dragOffset);
        float steps = raw / stepDistance;
        int wholeSteps = Math.max(0, (int) Math.floor(steps));
        // A drag past one full step always advances by exactly one card.
        if (wholeSteps > 0) {
            return new SwipeStep(direction, 1, 0f);
        }
        float previewProgress = clampUnit(steps - wholeSteps);
        return new SwipeStep(direction, wholeSteps, previewProgress);
    }

    /**
     * Returns 1 or 0. The distance test compares the clamped fraction of cellSize × overshoot
     * dragged against dampingRatio. The velocity test needs motion in the swipe direction of at
     * least radius × stackedCount, with a stackedCount of 0 or less treated as 1.
     */
    int shouldSnap(int direction, float dragOffset, float velocity, float cellSize, float stackedCount) {
        if (direction == 0) return 0;
        float overshoot = Math.max(0.1f, settings.overshoot);
        float snapThreshold = Math.max(1f, cellSize) * overshoot;
        float dampingRatio = settings.dampingRatio;
        float thresholdRatio = stackedCount <= 0f ? 1f : stackedCount;
        int distanceThreshold = clampUnit(-direction * dragOffset / Math.max(1f, snapThreshold)) >= dampingRatio ? 1 : 0;
        int velocityThreshold = isOvershooting(direction, velocity) && Math.abs(velocity) >= settings.radius * thresholdRatio ? 1 : 0;
        return distanceThreshold != 0 || velocityThreshold != 0 ? 1 : 0;
    }

    private boolean isOvershooting(int direction, float velocity) {
        if (direction > 0) return velocity < 0f;
        return velocity > 0f;
    }

    private float clampUnit(float progress) {
        return Math.max(0f, Math.min(1f, progress));
    }

    static class SwipeStep {
        final int offset;
        final int step;
        final float progress;

        SwipeStep(int offset, int step, float progress) {
            this.offset = offset;
            this.step = step;
            this.progress = progress;
        }
    }
}
