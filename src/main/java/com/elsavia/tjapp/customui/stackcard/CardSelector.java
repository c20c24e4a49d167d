/*
 * Chooses the current entry of a card snapshot, preferring a stable business ID over a raw index
 * so the selection follows the same card when the list changes. select derives the ID from the
 * index, and selectWithId looks that ID up, falling back to the clamped index. When today's card
 * is MISSING, a placeholder entry is appended at the end, and it becomes the target when no real
 * entry ID can be resolved. The result is a CardSelection holding the list, which may include the
 * placeholder, together with the chosen index, the real-entry count, the placeholder flag and the
 * selected real ID.
 */
package com.elsavia.tjapp.customui.stackcard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CardSelector {
    public static CardSelection select(StackCardRules.StackSnapshot list,
                                       CardInputState.TodayCardState todayCardState, int index) {
        // Passing null as the ID makes resolveEntryId map the index to the ID at that clamped
        // position; selectWithId then resolves that same ID again.
        return selectWithId(list, todayCardState, index, resolveEntryId(list, index, null));
    }

    public static CardSelection selectWithId(StackCardRules.StackSnapshot snapshot,
                                             CardInputState.TodayCardState todayCardState,
                                             int index,
                                             String entryId) {
        // A null today state behaves like UNKNOWN, so no placeholder is added.
        final CardInputState.TodayCardState safeTodayState = todayCardState == null
                ? CardInputState.TodayCardState.UNKNOWN
                : todayCardState;
        final int originalCount = snapshot == null ? 0 : snapshot.size();
        // A null or empty snapshot yields index -1 and size 0 and is never augmented, even when
        // today's card is MISSING.
        if (originalCount == 0) {
            return new CardSelection(nonNullList(snapshot), -1, 0, false, null);
        }
        final String normalizedId = resolveEntryId(snapshot, index, entryId);
        if (safeTodayState == CardInputState.TodayCardState.MISSING) {
            // The placeholder goes into a fresh list one slot larger, so the incoming snapshot's
            // entries are left as they were.
            final List<StackCardRules.StackEntry> mutableEntries = new ArrayList<>(snapshot.size() + 1);
            mutableEntries.addAll(snapshot.getEntries());
            // The placeholder takes the snapshot's version, and the augmented snapshot keeps it
            // too.
            mutableEntries.add(new StackCardRules.StackEntry(
                    "echo-today-generating",
                    snapshot.version,
                    CardDeckFactory.echoGeneratingCard()
            ));
            final StackCardRules.StackSnapshot augmented = new StackCardRules.StackSnapshot(
                    snapshot.version,
                    mutableEntries
            );
            // If no real ID can be resolved (index -1), target the placeholder at the end. For
            // example, 3 real entries give an augmented size of 4 and a fallback of 3. A resolved
            // ID keeps its old position because the placeholder is appended after the real
            // entries.
            final int fallbackIndex = normalizedId == null ? augmented.size() - 1 : index;
            final int targetIndex = findIndex(augmented, normalizedId, fallbackIndex);
            final String selectedId = targetIndex == -1
                    ? null
                    : augmented.entryAt(targetIndex).businessId;
            // When the placeholder is selected, entryId is null, as the field's contract requires.
            final String resolvedEntryId = "echo-today-generating".equals(selectedId)
                    ? null
                    : selectedId;
            // size is the count before augmentation, so totals and hasData ignore the placeholder.
            return new CardSelection(augmented, targetIndex, originalCount, true, resolvedEntryId);
        }
        final int targetIndex = findIndex(snapshot, normalizedId, index);
        final String selectedId = targetIndex == -1 ? null : snapshot.entryAt(targetIndex).businessId;
        return new CardSelection(snapshot, targetIndex, originalCount, false, selectedId);
    }

    private static StackCardRules.StackSnapshot nonNullList(StackCardRules.StackSnapshot snapshot) {
        return snapshot == null
                ? new StackCardRules.StackSnapshot(0L, Collections.emptyList())
                : snapshot;
    }

    /**
     * Priority: a supplied ID still present in the snapshot, then no ID for index -1, then the ID
     * at the clamped index.
     */
    private static String resolveEntryId(StackCardRules.StackSnapshot snapshot, int index, String entryId) {
        if (snapshot == null || snapshot.isEmpty()) {
            return null;
        }
        if (entryId != null && snapshot.indexOfId(entryId) != -1) {
            return entryId;
        }
        if (index == -1) {
            return null;
        }
        final int safeIndex = snapshot.clampIndex(index);
        return safeIndex == -1 ? null : snapshot.entryAt(safeIndex).businessId;
    }

    /**
     * Looks up the position of the ID and falls back to clampIndex when the ID is null or no
     * longer present.
     */
    private static int findIndex(StackCardRules.StackSnapshot snapshot, String entryId, int index) {
        if (snapshot == null || snapshot.isEmpty()) {
            return -1;
        }
        if (entryId != null) {
            final int entryIndex = snapshot.indexOfId(entryId);
            if (entryIndex != -1) {
                return entryIndex;
            }
        }
        return snapshot.clampIndex(index);
    }

    /**
     * Result holder that only selectWithId creates, because the constructor is private.
     */
    public static final class CardSelection {
        public final StackCardRules.StackSnapshot entries;
        public final int index;
        /**
         * Counts real entries only; entries.size() is one larger when generating is true.
         */
        public final int size;
        /**
         * 表示列表中追加了“今日回声占位中”虚拟卡。
         */
        public final boolean generating;
        /**
         * 表示当前索引对应的真实业务卡 ID。
         * 虚拟卡场景固定为 null。
         */
        public final String entryId;

        private CardSelection(StackCardRules.StackSnapshot entries, int index, int size,
                              boolean generating, String entryId) {
            this.entries = entries;
            this.index = index;
            this.size = size;
            this.generating = generating;
            this.entryId = entryId;
        }
    }
}
