/*
 * Integer helpers for progress and interpolation. They floor negative inputs at zero, pass every
 * ratio through clamp01 so results stay in [0,1] with NaN mapped to 0, and widen to long or double
 * so large values saturate instead of wrapping. fractionRemaining builds on absoluteOffset and
 * clampedOffset, and every lerp variant funnels into lerpInt.
 */
package ui.swipe;

public final class IntMath {
    public static int subtractNonNegative(int left, int right) {
        int safeLeft = Math.max(0, left);
        int safeRight = Math.max(0, right);
        return Math.max(0, safeLeft - safeRight);
    }

    /**
     * The range is value minus start plus a floored target, and a zero or negative range reports
     * full progress; e.g. value 100, start 20, target 0, currentOffset 40 gives range 80 and
     * (100-40)/80 = 0.75.
     */
    public static float progressFraction(int value, int currentOffset, int start, int target) {
        int range = value - start + Math.max(0, target);
        if (range <= 0) {
            return 1f;
        }
        return clamp01((float) (value - currentOffset) / range);
    }

    /**
     * Non-negative values give 0 and max <= 0 gives 1; e.g. value -30 with max 120 gives 0.25. The
     * long cast lets Integer.MIN_VALUE be negated without overflow.
     */
    public static float negativeRatio(int value, int max) {
        int safeMax = Math.max(0, max);
        if (safeMax == 0) {
            return 1f;
        }
        long negative = Math.max(0L, -((long) value));
        return clamp01((float) negative / (float) safeMax);
    }

    /**
     * The result is not clamped and can be negative; only a negative overlap is treated as 0.
     */
    public static int remaining(int edgeOffset, int total, int overlap) {
        return total - Math.max(0, overlap) - edgeOffset;
    }

    /**
     * Progress is divided by totalSteps before clamping, so progress 3 of 4 steps between 0 and
     * 200 yields 150, and totalSteps <= 0 returns the floored start.
     */
    public static int interpolatedStep(int start, int end, float progress, int totalSteps) {
        int safeStart = Math.max(0, start);
        if (totalSteps <= 0) {
            return safeStart;
        }
        float clamped = clamp01(progress / (float) totalSteps);
        return lerpInt(safeStart, end, clamped);
    }

    /**
     * Makes the same lerpInt call as lerpBetween; only the parameter order differs, and amount 0
     * still yields min.
     */
    public static int lerpBetweenReversed(int max, int min, float amount) {
        return lerpInt(min, max, amount);
    }

    public static int lerpBetween(int min, int max, float amount) {
        return lerpInt(min, max, amount);
    }

    /**
     * With inverse set, offset is subtracted from both the absolute value and max; e.g. value -50,
     * max 200 gives 0.25, and with inverse and offset 40 gives 10/160 = 0.0625.
     */
    public static float fractionRemaining(int value, int max, int offset, boolean inverse) {
        int total = clampedOffset(max, offset, inverse);
        if (total == 0) {
            return 0f;
        }
        int absoluteOffset = absoluteOffset(value, offset, inverse);
        return clamp01((float) absoluteOffset / (float) total);
    }

    /**
     * Math.abs is taken on a long so Integer.MIN_VALUE does not overflow, then capped at
     * Integer.MAX_VALUE.
     */
    public static int absoluteOffset(int value, int offset, boolean inverse) {
        long base = Math.abs((long) value);
        if (base > Integer.MAX_VALUE) {
            base = Integer.MAX_VALUE;
        }
        int absolute = (int) base;
        if (!inverse) {
            return absolute;
        }
        return Math.max(0, absolute - Math.max(0, offset));
    }

    public static int clampedOffset(int max, int offset, boolean inverse) {
        int safeMax = Math.max(0, max);
        if (!inverse) {
            return safeMax;
        }
        return Math.max(0, safeMax - Math.max(0, offset));
    }

    private static float clamp01(float value) {
        if (Float.isNaN(value)) {
            return 0f;
        }
        return Math.max(0f, Math.min(1f, value));
    }

    /**
     * The ends are floored at 0 and subtracted as longs so the difference cannot overflow, and the
     * rounded result is clamped back into int range.
     */
    private static int lerpInt(int start, int end, float amount) {
        int safeStart = Math.max(0, start);
        int safeEnd = Math.max(0, end);
        long delta = (long) safeEnd - (long) safeStart;
        double result = (double) safeStart + (double) delta * clamp01(amount);
        long rounded = Math.round(result);
        if (rounded < 0L) {
            return 0;
        }
        if (rounded > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) rounded;
    }

    /**
     * Sums in long, caps the result at 0 from above and at Integer.MIN_VALUE from below, so only
     * zero or negative values come back; e.g. origin -100, target 30, start 20, current 10 gives
     * -60.
     */
    public static int sumClamped(int origin, int target, int start, int current) {
        long sum = (long) origin + Math.max(0, target) + Math.max(0, start) - Math.max(0, current);
        if (sum > 0L) {
            return 0;
        }
        if (sum < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) sum;
    }

    public static boolean greaterOrEqual(float value, float compareValue) {
        return value >= compareValue;
    }
}
