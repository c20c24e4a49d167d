package com.elsavia.tjapp.audio.ai;

import com.elsavia.tjapp.entity.ai.QueryResult;

/**
 * Tells whether a task query result carries the adaptive (Markdown) summary.
 */
final class AdaptiveSummaryChecker {

    private AdaptiveSummaryChecker() {
    }

    static boolean hasAdaptiveSummary(QueryResult result) {
        return result != null && result.getAdaptiveSummary() != null;
    }
}
