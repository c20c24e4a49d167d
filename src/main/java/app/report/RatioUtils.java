/*
 * Computes input/total capped at 1, with 0 for non-positive inputs; 3 of 4 gives 0.75.
 */
package app.report;

public final class RatioUtils {

    public static float clampedRatio(int input, int total) {
        if (input <= 0 || total <= 0) {
            return 0f;
        }
        return Math.min(1f, (float) input / (float) total);
    }
}
