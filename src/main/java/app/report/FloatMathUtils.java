/*
 * Float helpers for direction-dependent movement: clamp to one side of zero, test an allowed sign,
 * and scale a signed offset.
 */
package app.report;

public final class FloatMathUtils {

    public static float clampByDirection(float value, boolean leftDirection) {
        return leftDirection ? Math.max(0f, value) : Math.min(0f, value);
    }

    public static boolean isDirectionAllowed(float direction,
                                             boolean leftAllowed,
                                             boolean rightAllowed) {
        return (direction > 0f && leftAllowed) || (direction < 0f && rightAllowed);
    }

    /**
     * Example: direction 10, denominator 100 and gap 30 give 1000/40 = 25; the sign follows
     * direction.
     */
    public static float scaledFraction(float direction, float denominator, float magnitudeGap) {
        if (direction == 0f || denominator <= 0f || magnitudeGap <= 0f) {
            return 0f;
        }
        return denominator * direction / (magnitudeGap + Math.abs(direction));
    }
}
