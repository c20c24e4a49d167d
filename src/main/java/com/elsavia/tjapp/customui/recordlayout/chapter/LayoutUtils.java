/*
 * Static helpers for layout sizing: clamping a value into padded bounds, choosing a content width,
 * and picking the first positive size from candidates in a fixed priority order.
 */
package com.elsavia.tjapp.customui.recordlayout.chapter;

import com.elsavia.tjapp.customui.recordlayout.RecordLayoutMetrics;

final class LayoutUtils {


    /**
     * For example, value 150, measuredSize 120 and padding 10 give a max of 100, so the result is
     * 100. A negative value becomes 0, and max never drops below 0.
     */
    static int clampToRange(int value, int measuredSize, int padding) {
        int max = Math.max(measuredSize - padding * 2, 0);
        return Math.min(Math.max(value, 0), max);
    }

    private static int firstPositive(int... values) {
        for (int value : values) {
            if (value > 0) {
                return value;
            }
        }
        return 0;
    }

    static int getPaddingFor(boolean compact) {
        return RecordLayoutMetrics.getPanelOffset(compact);
    }

    /**
     * With either flag, the width is totalWidth minus padding on both sides; otherwise it is half
     * of totalWidth minus the same amount. For totalWidth 1000 and padding 20, that gives 960, or
     * 500 - 40 = 460.
     */
    static int computeContentWidth(int totalWidth,
                                   boolean hasCompressibleChild,
                                   boolean hasFixedAuxiliary,
                                   int horizontalPadding) {
        int basePadding = horizontalPadding * 2;
        int paddedWidth = Math.max(totalWidth - basePadding, 0);
        if (hasCompressibleChild || hasFixedAuxiliary) {
            return paddedWidth;
        }
        int extraPadding = basePadding;
        int halfWidth = (int) (totalWidth * 0.5f);
        return Math.max(halfWidth - extraPadding, 0);
    }

    /**
     * summary is checked third, after groupA and groupB, even though it is the first parameter;
     * the result is 0 if no value is positive.
     */
    static int firstPositiveOrZero(int summary, int groupA, int groupB, int keyboard, int navigation) {
        return firstPositive(groupA, groupB, summary, keyboard, navigation);
    }

    /**
     * The priority order is tabs, categoryItem, chapterTitle, errorState, suggest, summaryGuide,
     * which differs from the parameter order.
     */
    static int firstPositiveOfSix(int chapterTitle,
                                  int tabs,
                                  int categoryItem,
                                  int errorState,
                                  int suggest,
                                  int summaryGuide) {
        return firstPositive(tabs, categoryItem, chapterTitle, errorState, suggest, summaryGuide);
    }
}
