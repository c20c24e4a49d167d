/*
 * Holds one frame of a transition: scale runs from startScale to 1, translation from start to end,
 * and remaining counts down from 1 to 0.
 */
package com.elsavia.tjapp.audio.ai.dailyreport;

/** Linearly interpolates scale and translation for a progress value clamped to [0, 1]. */
final class Interpolation {
    private final float scale;
    private final float translation;
    private final float remaining;

    private Interpolation(float scale, float translation, float remaining) {
        this.scale = scale;
        this.translation = translation;
        this.remaining = remaining;
    }

    static Interpolation interpolate(float progress, float startScale,
                                     float startTranslation, float endTranslation) {
        // Out-of-range progress is clamped, so 1.5 acts as 1; at 0.25 with startScale 0.8 and
        // translation 100 to 0 the result is scale 0.85, translation 75, remaining 0.75.
        float clampedProgress = Math.max(0f, Math.min(1f, progress));
        return new Interpolation(
                lerp(startScale, 1f, clampedProgress),
                lerp(startTranslation, endTranslation, clampedProgress),
                1f - clampedProgress);
    }

    private static float lerp(float start, float end, float ratio) {
        return start + (end - start) * ratio;
    }

    float getScale() {
        return scale;
    }

    float getTranslation() {
        return translation;
    }

    float getRemaining() {
        return remaining;
    }
}
