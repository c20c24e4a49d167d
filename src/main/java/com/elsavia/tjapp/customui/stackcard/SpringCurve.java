/*
 * Gives a spring-like scale factor for progress in [0,1]. It starts at 1.2 at progress 0 and
 * oscillates with decaying amplitude toward 1. NaN or progress of 1 or more returns exactly 1.
 */
package com.elsavia.tjapp.customui.stackcard;

final class SpringCurve {
    static float springScale(float progress) {
        if (Float.isNaN(progress) || progress >= 1f) return 1f;
        if (progress <= 0f) return 1.2f;

        // Damped oscillation over a 620 ms span, starting at 1.2 and settling at 1.
        double time = progress * 620f / 1000.0;
        double dampedFrequency = Math.sqrt(0.64) * 19.35483870967742;
        double decay = Math.exp(-11.612903225806452 * time);
        double phase = time * dampedFrequency;
        return (float) (decay * (Math.cos(phase) + 11.392903225806451 / dampedFrequency * Math.sin(phase)))
                * 0.20000005f + 1f;
    }
}
