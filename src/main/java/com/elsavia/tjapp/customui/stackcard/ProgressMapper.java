/*
 * Converts a progress span into an animation duration scaled by the distance still to travel.
 * MarkerHolder is a mutable record for passing transition indices and progress around.
 */
package com.elsavia.tjapp.customui.stackcard;

import ui.swipe.SwipeConfig;

    class ProgressMapper {
    private final SwipeConfig settings;

    ProgressMapper(SwipeConfig settings) {
        this.settings = settings == null ? SwipeConfig.defaults() : settings;
    }

    /**
     * Both ends are clamped to [0,1]. A non-finite start counts as 0, and a non-finite end falls
     * back to the start. Example: from 0.2 to 0.7 with base 400 gives 0.5 × 400 = 200 ms. The
     * result is never below 1, even for zero distance or a base of 0 or less.
     */
    long scaledDuration(float fromProgress, float toProgress, long baseDuration) {
        float start = clampRange(finiteOr(fromProgress, 0f), 0f, 1f);
        float end = clampRange(finiteOr(toProgress, start), 0f, 1f);
        float distance = Math.abs(end - start);
        return Math.max(1L, Math.round((double) Math.max(1L, baseDuration) * distance));
    }

    private float finiteOr(float value, float fallback) {
        return Float.isFinite(value) ? value : fallback;
    }

    private float clampRange(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Scratch holder for a transition's from/to indices and progress. */
    static final class MarkerHolder {
        int from;
        int to;
        float progress;
    }
}
