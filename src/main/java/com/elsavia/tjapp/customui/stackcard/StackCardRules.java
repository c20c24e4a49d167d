package com.elsavia.tjapp.customui.stackcard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The data model of the card stack (a versioned snapshot of entries) and the rules
 * TJStackedCardLayout applies to it: config checks, which entries get a bound view, and where the
 * position lands when a new snapshot replaces the old one.
 */
public final class StackCardRules {
    private StackCardRules() {
    }

    /** One card: its business id, the version it was built with, and the item the adapter binds. */
    public static final class StackEntry {
        public final String businessId;
        public final long timestamp;
        public final Object payload;

        public StackEntry(String businessId, long timestamp, Object payload) {
            this.businessId = businessId;
            this.timestamp = timestamp;
            this.payload = payload;
        }
    }

    /** An immutable list of entries with the version it was built for. */
    public static final class StackSnapshot {
        public final long version;
        private final List<StackEntry> entries;

        public StackSnapshot(long version, List<StackEntry> entries) {
            this.version = version;
            this.entries = entries == null
                    ? Collections.<StackEntry>emptyList()
                    : Collections.unmodifiableList(new ArrayList<>(entries));
        }

        public List<StackEntry> getEntries() {
            return entries;
        }

        public int size() {
            return entries.size();
        }

        public boolean isEmpty() {
            return entries.isEmpty();
        }

        public StackEntry entryAt(int index) {
            return entries.get(index);
        }

        /** Index of the entry with that business id, or -1. */
        public int indexOfId(String businessId) {
            if (businessId == null) {
                return -1;
            }
            for (int i = 0; i < entries.size(); i++) {
                if (businessId.equals(entries.get(i).businessId)) {
                    return i;
                }
            }
            return -1;
        }

        /** The index clamped into the list, or -1 when the list is empty. */
        public int clampIndex(int index) {
            if (entries.isEmpty()) {
                return -1;
            }
            return Math.max(0, Math.min(index, entries.size() - 1));
        }
    }

    /** Entry indices [start, end) that get a bound card view. */
    public static final class VisibleRange {
        public final int start;
        public final int end;

        VisibleRange(int start, int end) {
            this.start = start;
            this.end = end;
        }

        public boolean contains(int index) {
            return index >= start && index < end;
        }
    }

    static void checkMaxRearCards(int maxRearCards) {
        if (maxRearCards < 0) {
            throw new IllegalArgumentException("maxRearCards must be >= 0: " + maxRearCards);
        }
    }

    static void checkBufferCount(int bufferCount) {
        if (bufferCount < 0) {
            throw new IllegalArgumentException("bufferCount must be >= 0: " + bufferCount);
        }
    }

    /**
     * Cards shown behind the focused one on each side (maxRearCards) plus bufferCount more are
     * kept bound around the anchor.
     */
    static VisibleRange computeVisibleRange(StackSnapshot snapshot, int anchor, int maxRearCards,
            int bufferCount) {
        int count = snapshot == null ? 0 : snapshot.size();
        if (count == 0) {
            return new VisibleRange(0, 0);
        }
        int center = snapshot.clampIndex(anchor);
        int reach = Math.max(0, maxRearCards) + Math.max(0, bufferCount);
        return new VisibleRange(Math.max(0, center - reach), Math.min(count, center + reach + 1));
    }

    /**
     * A jump animates only when asked, when it was requested against the snapshot now shown, and
     * when the target is within `level` cards (at least 1).
     */
    static boolean isSameStackPosition(boolean animated, int fromIndex, int toIndex,
            long requestVersion, long currentVersion, int level) {
        return animated
                && requestVersion == currentVersion
                && Math.abs(toIndex - fromIndex) <= Math.max(1, level);
    }

    /**
     * The position follows the same business id into the new snapshot; if it is gone, the old
     * index is clamped into the new list. -1 when the new list is empty.
     */
    static int resolveEntryIndex(StackSnapshot oldSnapshot, StackSnapshot newSnapshot,
            String businessId, int oldIndex) {
        if (newSnapshot == null || newSnapshot.isEmpty()) {
            return -1;
        }
        int index = newSnapshot.indexOfId(businessId);
        if (index != -1) {
            return index;
        }
        return newSnapshot.clampIndex(oldSnapshot == null ? 0 : oldIndex);
    }
}
