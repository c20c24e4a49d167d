/*
 * Small helpers for the custom spans: a half-open range test, offsets for font metrics and
 * baselines, and a search for the end of a line without trailing blanks.
 */
package app.markdown;

public final class SpanTextUtils {
    static boolean isInRange(int start, int spanStart, int spanEnd) {
        // Half-open: a start equal to spanStart is inside, one equal to spanEnd is outside.
        return start >= spanStart && start < spanEnd;
    }

    static int subtractOffset(int value, int offset, boolean shouldSubtract) {
        if (!shouldSubtract) {
            return value;
        }
        return value - Math.max(0, offset);
    }

    static int addOffsets(int baseline, int descent, int extraSpacing) {
        return baseline + descent + extraSpacing;
    }

    static int findTrimmedEnd(CharSequence text, int lineStart, int lineEnd) {
        int safeStart = Math.max(0, lineStart);
        int safeEnd = Math.min(lineEnd, text != null ? text.length() : 0);
        int trimmedEnd = Math.max(safeStart, safeEnd);
        while (trimmedEnd > safeStart) {
            char c = text.charAt(trimmedEnd - 1);
            if (c == '\uFFFC' || Character.isWhitespace(c)) {
                trimmedEnd--;
                continue;
            }
            break;
        }
        return trimmedEnd;
    }
}
