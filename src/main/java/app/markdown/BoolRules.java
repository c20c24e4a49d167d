/*
 * Decides whether an action may go ahead: with an empty query a refresh, or any match outside a
 * retry fallback, allows it; otherwise it needs both a refresh and matches.
 */
package app.markdown;

final class BoolRules {
    static boolean isAllowed(boolean isQueryEmpty, boolean hasMatches, boolean isRefresh, boolean isRetryFallback) {
        if (isQueryEmpty) {
            return isRefresh || (!isRetryFallback && hasMatches);
        }
        return isRefresh && hasMatches;
    }
}
