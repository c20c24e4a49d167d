/*
 * Cards are built here and wrapped into the snapshot that the stack works on. StackCardItem is an
 * immutable record whose public constructors fill the many display fields with defaults and then
 * pass everything to one private constructor. buildDeck tags every item with the same generation
 * number as it wraps it in a StackEntry, and places the entries in a StackSnapshot. Two factory
 * methods supply fixed cards: one enabled daily card with a fixed id, and one disabled placeholder
 * card with empty text.
 */
package com.elsavia.tjapp.customui.stackcard;

import java.util.ArrayList;
import java.util.List;

final class CardDeckFactory {
    enum CardPeriod { DAILY, WEEKLY }

    /**
     * All fields are final and are set once in the private constructor. The public constructors
     * differ only in which optional fields they take and how the rest are defaulted.
     */
    static final class StackCardItem {
        final String id;
        final CardPeriod period;
        final int sortOrder;
        final String title;
        final String subtitle;
        final String body;
        final boolean enabled;
        final int accentColor;
        final int backgroundColor;
        final Long expireTime;
        final String titleAlt;
        final String subtitleAlt;
        final String footer;
        final String actionLabel;
        final String hint;
        final String badge;
        final String tag;
        final String iconName;
        final int priority;

        StackCardItem(String id, CardPeriod period, int sortOrder, String title,
                      String subtitle, String body, int accentColor, int backgroundColor) {
            this(id, period, sortOrder, title, subtitle, body, accentColor, backgroundColor, false);
        }

        /**
         * Maps sortOrder onto a repeating 1..5 level, so 1→1, 5→5, 6→1 and 7→2. A sortOrder of 0
         * gives ((−1) % 5) + 1 = 0, because Java's remainder keeps the sign; the clamp in the
         * private constructor then raises that to 1.
         */
        private static int cycleLevel(int sortOrder) {
            return ((sortOrder - 1) % 5) + 1;
        }

        /**
         * Text fields not passed in are reused from other fields: titleAlt and badge get subtitle,
         * footer and tag get title, and actionLabel gets body. expireTime is null, hint and
         * iconName are empty, and priority comes from cycleLevel(sortOrder).
         */
        StackCardItem(String id, CardPeriod period, int sortOrder, String title,
                      String subtitle, String body, int accentColor, int backgroundColor,
                      boolean enabled) {
            this(id, period, sortOrder, title, subtitle, body, accentColor, backgroundColor,
                    enabled, null, subtitle, null, title, body,
                    "", subtitle, title, "", cycleLevel(sortOrder));
        }

        /**
         * This overload always builds a disabled card. footer and actionLabel reuse title and
         * body, and badge reuses subtitle.
         */
        StackCardItem(String id, CardPeriod period, int sortOrder, String title,
                      String subtitle, String body, String hint, Long expireTime,
                      String titleAlt, String subtitleAlt, String tag, String iconName,
                      int priority, int accentColor, int backgroundColor) {
            this(id, period, sortOrder, title, subtitle, body, accentColor, backgroundColor,
                    false, expireTime, titleAlt, subtitleAlt, title, body, hint,
                    subtitle, tag, iconName, priority);
        }

        private StackCardItem(String id, CardPeriod period, int sortOrder, String title,
                              String subtitle, String body, int accentColor, int backgroundColor,
                              boolean enabled, Long expireTime, String titleAlt,
                              String subtitleAlt, String footer, String actionLabel,
                              String hint, String badge, String tag, String iconName,
                              int priority) {
            this.id = id;
            this.period = period;
            this.sortOrder = sortOrder;
            this.title = title;
            this.subtitle = subtitle;
            this.body = body;
            this.expireTime = expireTime;
            this.titleAlt = titleAlt;
            this.subtitleAlt = subtitleAlt;
            this.footer = footer;
            this.actionLabel = actionLabel;
            this.hint = hint;
            this.badge = badge;
            this.tag = tag;
            this.iconName = iconName;
            // Priority is clamped to 1..5 whatever the caller passes, so 0 becomes 1 and 9 becomes
            // 5.
            this.priority = Math.max(1, Math.min(5, priority));
            this.accentColor = accentColor;
            this.backgroundColor = backgroundColor;
            this.enabled = enabled;
        }
    }

    /**
     * A null list gives an empty deck. The list is presized to the source size, and each entry
     * takes its key from item.id and shares the snapshot's generation.
     */
    static StackCardRules.StackSnapshot buildDeck(List<StackCardItem> sourceItems, long generation) {
        ArrayList<StackCardRules.StackEntry> deck = new ArrayList<StackCardRules.StackEntry>(
                sourceItems == null ? 0 : sourceItems.size());
        if (sourceItems != null) {
            for (StackCardItem item : sourceItems) {
                // A null element aborts the whole build. No partial snapshot is returned.
                if (item == null) throw new IllegalArgumentException("items must not contain null");
                deck.add(new StackCardRules.StackEntry(item.id, generation, item));
            }
        }
        return new StackCardRules.StackSnapshot(generation, deck);
    }

    /**
     * Uses the enabled overload, so this card is built enabled with sortOrder 0 and priority 1
     * after the clamp.
     */
    static StackCardItem echoGeneratingCard() {
        return new StackCardItem("echo-today-generating", CardPeriod.DAILY, 0,
                "今日回声生成中", "正在为你整理今日内容",
                "生成完成后会自动替换为今日真实回声。", 0xffe7eef5, 0xfff8fbfd, true);
    }

    /**
     * Placeholder with empty text and the disabled default.
     */
    static StackCardItem placeholderCard() {
        return new StackCardItem("placeholder", CardPeriod.DAILY, 0, "", "", "", 0xffc2e2ff, 0xffdeefff);
    }
}
