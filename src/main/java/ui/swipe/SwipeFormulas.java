/*
 * Ratio and threshold math for swipe gestures. Ratios are clamped to [0,1] and return 0 when the
 * denominator is not positive. Each distance and velocity threshold is multiplied by
 * boundsOrRange, and a non-positive value falls back to a scale of 1.
 */
package ui.swipe;

final class SwipeFormulas {
    /**
     * The second argument is ignored; only the value is floored at 0.
     */
    static float nonNegative(float value, float fallbackPath) {
        return Math.max(0f, value);
    }

    static float safeRatio(float numerator, float denominator) {
        if (denominator <= 0f) {
            return 0f;
        }
        float clamped = Math.max(0f, Math.min(1f, numerator / denominator));
        return clamped;
    }

    private static float positiveOrOne(float velocity) {
        return velocity > 0f ? velocity : 1f;
    }

    /**
     * Divides by the second argument, not the third; e.g. drag 30 over 120 gives 0.25.
     */
    static float fractionOfRange(float dragDistance, float currentOffsetOrSomething, float boundsOrRange) {
        return safeRatio(nonNegative(dragDistance, boundsOrRange), currentOffsetOrSomething);
    }

    /**
     * With scale 2, dismissal needs a drag of at least 112 or a velocity at or below -1800.
     */
    static boolean isFlingDismiss(float dragDistance, float someVelocity, float boundsOrRange) {
        float scale = positiveOrOne(boundsOrRange);
        boolean enoughDrag = dragDistance >= 56f * scale;
        boolean fastEnough = someVelocity <= -900f * scale;
        return enoughDrag || fastEnough;
    }

    static boolean isFlingOpen(boolean currentOffsetOrSomething, float someVelocity, float boundsOrRange) {
        float scale = positiveOrOne(boundsOrRange);
        float speed = 900f * scale;
        // When the flag is set, any velocity above -speed opens; otherwise only one at or above
        // speed does.
        return someVelocity >= speed || (currentOffsetOrSomething && someVelocity > -speed);
    }

    static boolean isPastThreshold(boolean currentOffsetOrSomething, float dragDistance, float boundsOrRange) {
        float scale = positiveOrOne(boundsOrRange);
        // A set flag lowers the base distance from 72 to 56 before scaling.
        float base = currentOffsetOrSomething ? 56f : 72f;
        return dragDistance >= base * scale;
    }
}
