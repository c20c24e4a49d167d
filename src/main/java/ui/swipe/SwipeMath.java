/*
 * Public entry point for the package-private SwipeFormulas: each method forwards its arguments
 * unchanged, so callers outside the package get the same ratio, fling and threshold results.
 */
package ui.swipe;

public final class SwipeMath {
    /**
     * The divisor is the second argument; the third is passed along but does not change the
     * result.
     */
    public static float fractionOfRange(float dragDistance, float currentOffsetOrSomething, float boundsOrRange) {
        return SwipeFormulas.fractionOfRange(dragDistance, currentOffsetOrSomething, boundsOrRange);
    }

    public static float safeRatio(float numerator, float denominator) {
        return SwipeFormulas.safeRatio(numerator, denominator);
    }

    public static boolean isFlingDismiss(float dragDistance, float someVelocity, float boundsOrRange) {
        return SwipeFormulas.isFlingDismiss(dragDistance, someVelocity, boundsOrRange);
    }

    public static boolean isFlingOpen(boolean currentOffsetOrSomething, float someVelocity, float boundsOrRange) {
        return SwipeFormulas.isFlingOpen(currentOffsetOrSomething, someVelocity, boundsOrRange);
    }

    public static boolean isPastThreshold(boolean currentOffsetOrSomething, float dragDistance, float boundsOrRange) {
        return SwipeFormulas.isPastThreshold(currentOffsetOrSomething, dragDistance, boundsOrRange);
    }
}
