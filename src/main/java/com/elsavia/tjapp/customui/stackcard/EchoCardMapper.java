/*
 * Converts EchoRecord lists into card data. countUnread counts unread records, and buildEntries
 * sorts the records with RecordSorter. It keeps daily and weekly records with non-blank task IDs
 * and maps each to a StackCardItem; CardDeckFactory then builds a snapshot tagged with the given
 * version. buildEntriesAt takes the clock and time zone explicitly so relative day text can be
 * computed for a fixed instant, while buildEntries supplies the current time and default zone.
 */
package com.elsavia.tjapp.customui.stackcard;

import com.elsavia.tjapp.entity.echo.EchoRecord;

import echo.sync.RecordSorter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class EchoCardMapper {
    /**
     * Applies the same filters as buildEntriesAt (non-null, non-blank task ID, daily or weekly
     * type) before asking CardTextHelper whether the record is unread; a null list gives 0.
     */
    public static int countUnread(List<EchoRecord> records) {
        if (records == null) {
            return 0;
        }
        int count = 0;
        for (EchoRecord record : records) {
            if (record == null) {
                continue;
            }
            final String taskId = record.getTaskId();
            if (taskId == null || taskId.trim().isEmpty()) {
                continue;
            }
            final String type = normalizeType(record.getType());
            if (type.isEmpty()) {
                continue;
            }
            if (CardTextHelper.isUnread(record.getReadStatus())) {
                count++;
            }
        }
        return count;
    }

    public static StackCardRules.StackSnapshot buildEntries(List<EchoRecord> records, long version) {
        return buildEntriesAt(records, version, System.currentTimeMillis(), TimeZone.getDefault());
    }

    static StackCardRules.StackSnapshot buildEntriesAt(
            List<EchoRecord> records,
            long version,
            long nowMs,
            TimeZone timeZone
    ) {
        final List<CardDeckFactory.StackCardItem> out = new ArrayList<>();
        // A null list still produces a deck through CardDeckFactory, with no items and the given
        // version.
        if (records == null) {
            return CardDeckFactory.buildDeck(out, version);
        }
        // Sorts a copy, so the caller's list keeps its order.
        final List<EchoRecord> sorted = new ArrayList<>(records);
        RecordSorter.sort(sorted);
        // 1-based position among kept records in sorted order, shared by daily and weekly cards;
        // skipped records use no number. For example, sorted [daily A, null, weekly B] gives A 1
        // and B 2.
        int dailyIndex = 1;
        for (EchoRecord record : sorted) {
            if (record == null) {
                continue;
            }
            final String bizId = record.getTaskId();
            if (bizId == null || bizId.trim().isEmpty()) {
                continue;
            }
            final String type = normalizeType(record.getType());
            // normalizeType returns only daily, weekly or an empty string, so this drops
            // unrecognized types.
            if (!"daily".equals(type) && !"weekly".equals(type)) {
                continue;
            }
            final CardDeckFactory.CardPeriod period = "weekly".equals(type) ? CardDeckFactory.CardPeriod.WEEKLY : CardDeckFactory.CardPeriod.DAILY;
            // A blank headline falls back to a default title chosen by period.
            final String title = textOrDefault(record.getHeadline(), period == CardDeckFactory.CardPeriod.WEEKLY ? "本周回声" : "今日回声");
            final String content = textOrDefault(record.getBody(), "");
            // Receives the raw type, not the normalized one.
            final String timeText = CardTextHelper.formatRelativeDay(
                    record.getType(),
                    record.getCreateTime(),
                    record.getReportDateListDisplay(),
                    nowMs,
                    timeZone
            );
            final CardTextHelper.SplitText split = CardTextHelper.splitFirstWord(title);
            // The same mood index selects both the text and background colors.
            final int moodIndex = CardTextHelper.moodToIndex(record.getMood());
            out.add(new CardDeckFactory.StackCardItem(
                    bizId,
                    period,
                    dailyIndex++,
                    split.text,
                    timeText,
                    content,
                    record.getMood(),
                    record.getCreateTime(),
                    record.getReportDateListDisplay(),
                    record.getReadStatus(),
                    split.first,
                    split.rest,
                    moodIndex,
                    moodTextColor(moodIndex),
                    moodBackground(moodIndex)
            ));
        }
        return CardDeckFactory.buildDeck(out, version);
    }

    /**
     * Returns 0 for a null or empty list as well as for a single entry, so callers cannot tell
     * those cases apart from the result.
     */
    public static int lastIndex(StackCardRules.StackSnapshot list) {
        return list == null || list.isEmpty() ? 0 : list.size() - 1;
    }

    private static String textOrDefault(String value, String fallback) {
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        return value;
    }

    private static String normalizeType(String type) {
        // Trims and lowercases with Locale.ROOT, so " Weekly " becomes "weekly"; any other value
        // becomes an empty string.
        final String normalized = type == null ? "" : type.trim().toLowerCase(Locale.ROOT);
        if ("daily".equals(normalized) || "weekly".equals(normalized)) {
            return normalized;
        }
        return "";
    }

    /**
     * Indexes 2 to 5 have their own colors, and every other index shares the default;
     * moodBackground follows the same scheme.
     */
    private static int moodTextColor(int index) {
        switch (index) {
            case 2:
                return 0xFFB9ECDD;
            case 3:
                return 0xFFF8D6DC;
            case 4:
                return 0xFFFFDCBA;
            case 5:
                return 0xFFE6CEF7;
            default:
                return 0xFFC2E2FF;
        }
    }

    private static int moodBackground(int index) {
        switch (index) {
            case 2:
                return 0xFFDEF7F0;
            case 3:
                return 0xFFFCEEEF;
            case 4:
                return 0xFFFFF2DF;
            case 5:
                return 0xFFF8EFFF;
            default:
                return 0xFFDEEFFF;
        }
    }
}
