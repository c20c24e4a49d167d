package com.elsavia.tjapp.audio.ai.minutes;

/**
 * Builds a source array: {extra, base} when both flags hold, else {base}.
 */
final class SourceArrays {

    /**
     * @param base  item always included
     * @param extra item prepended when both flags hold
     * @return {extra, base} when both flags are true, else {base}
     */
    static String[] buildSources(boolean hasMindMapFinal, boolean sameContentDate, String base, String extra) {
        // Example: both flags true gives {extra, base}, in that order. extra is not checked for
        // null.
        if (hasMindMapFinal && sameContentDate) {
            return new String[]{extra, base};
        }
        return new String[]{base};
    }

    /**
     * @param first  first boolean
     * @param second second boolean
     * @return first && second
     */
    static boolean bothTrue(boolean first, boolean second) {
        // False if either value is false.
        return first && second;
    }
}
