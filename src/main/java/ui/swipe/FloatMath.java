/*
 * Static float helpers that floor their inputs at zero before computing: a difference floored at
 * zero, a four-slot bounds array, and a width scaled by one minus a position clamped to [0,1].
 */
package ui.swipe;

public final class FloatMath {
    public static float subtractClamped(float origin, float total) {
        float safeOrigin = Math.max(0f, origin);
        float safeTotal = Math.max(0f, total);
        float delta = safeOrigin - safeTotal;
        return Math.max(0f, delta);
    }

    /**
     * Writes into the caller's array in place, so it needs at least four slots; e.g. width 100,
     * startX 10, identity 5 gives bounds[0] = -5 and bounds[2] = 95.
     */
    public static void computeBounds(
            float[] bounds,
            float width,
            float height,
            float startX,
            float startY,
            float identity,
            float marginY
    ) {
        float clampedIdentity = Math.max(0f, identity);
        float clampedMarginY = Math.max(0f, marginY);

        bounds[0] = -startX + clampedIdentity;
        bounds[1] = -startY + clampedIdentity;
        bounds[2] = width - clampedIdentity;
        bounds[3] = height + clampedMarginY;
    }

    /**
     * E.g. width 200 and position 0.25 give 150, and a position above 1 gives 0.
     */
    public static float fadeAmount(float width, float position) {
        float safeWidth = Math.max(0f, width);
        float safePosition = Math.max(0f, Math.min(1f, position));
        return safeWidth * (1f - safePosition);
    }
}
