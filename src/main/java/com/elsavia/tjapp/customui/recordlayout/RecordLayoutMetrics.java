/*
 * Supplies fixed pixel-free layout numbers and boolean display rules for the record panel as pure
 * static functions of their arguments, holding no state. The offset depends on the base height, so
 * both change together when the title is compact.
 */
package com.elsavia.tjapp.customui.recordlayout;

public final class RecordLayoutMetrics {

    /**
     * Subtracts the base height's shrink from 102: compact gives 102 - (38 - 14) = 78, non-compact
     * gives 102 - 0 = 102; the max with 0 only matters if these constants change.
     */
    public static int getPanelOffset(boolean compactTitle) {
        return Math.max(
                0,
                102 - (38 - getBaseHeight(compactTitle)));
    }

    public static int getBaseHeight(boolean compactTitle) {
        return compactTitle ? 14 : 38;
    }

    /**
     * Expanded wins over everything, returning 224 even when content is rendered; otherwise
     * rendered content gets at least 269, e.g. 150 gives 269 and 400 gives 400.
     */
    public static int getPanelHeight(
            boolean expanded, boolean hasRenderedContent, boolean renderedMetaChapter,
            int chapterContentHeight) {
        if (expanded) {
            return 224;
        }

        if (hasRenderedContent) {
            return Math.max(269, chapterContentHeight);
        }

        return 110;
    }

    public static boolean shouldShowBar(
            boolean renderedNotesEmpty, boolean renderedMetaChapterEmpty, boolean linearResult) {
        return (renderedNotesEmpty || renderedMetaChapterEmpty) && !linearResult;
    }

    /**
     * A passive refresh forces the panel visible, overriding every other flag.
     */
    public static boolean shouldHidePanel(
            boolean syncingList, boolean refreshingPassive, boolean hasLoadingOrUploadingItem,
            boolean hasNonFailedItem) {
        if (refreshingPassive) {
            return false;
        }

        return syncingList || hasLoadingOrUploadingItem || hasNonFailedItem;
    }

    /**
     * True only when highlight is on and insights are non-empty.
     */
    public static boolean isEnabledWithoutFlag(boolean highlight, boolean insightsEmpty, boolean metaChapterPresent) {
        return highlight && !insightsEmpty;
    }
}
