/*
 * Checks whether picked strings line up with anchors, with null counting as empty, and hands back
 * the last picked string only on a match; the other methods build on isMatch.
 */
package app.markdown;

public final class StringPairUtils {
    public static boolean isMatch(String selected, String pickedA, String pickedB, String pickedC,
            String anchorA, String anchorB, String anchorC) {
        // A null or empty pickedC never matches, so a successful match always yields a non-empty
        // value.
        if (isBlank(pickedC)) {
            return false;
        }
        // The pairing is shifted: selected meets anchorA, pickedA meets anchorB and pickedB meets
        // anchorC, while pickedC is the value, not a key. Example: (x, y, z, v) against anchors
        // (x, y, z) matches, and null against "" also matches.
        if (!equalsNullSafe(selected, anchorA)) {
            return false;
        }
        if (!equalsNullSafe(pickedA, anchorB)) {
            return false;
        }
        return equalsNullSafe(pickedB, anchorC);
    }

    private static boolean equalsNullSafe(String left, String right) {
        return nullToEmpty(left).equals(nullToEmpty(right));
    }

    private static boolean isBlank(String value) {
        return value == null || value.length() == 0;
    }

    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String resolveValue(String selected, String pickedA, String pickedB, String pickedC,
            String anchorA, String anchorB, String anchorC) {
        if (!isMatch(selected, pickedA, pickedB, pickedC, anchorA, anchorB, anchorC)) {
            // Any mismatch returns an empty string, never null.
            return "";
        }
        return nullToEmpty(pickedC);
    }

    public static boolean matchesIf(String selected, String pickedA, String pickedB, String pickedC,
            boolean isPickedValid, String anchorA, String anchorB, String anchorC) {
        // The flag is tested first, so a false flag skips the string comparisons.
        return isPickedValid && isMatch(selected, pickedA, pickedB, pickedC, anchorA, anchorB, anchorC);
    }
}
