package com.elsavia.tjapp.customui.stackcard;

/**
 * Compares two snapshots by content: the same version and the same entries (business id and entry
 * version, in order). Two nulls are equal.
 */
final class StackStateComparer {
    private StackStateComparer() {
    }

    static boolean statesEqual(StackCardRules.StackSnapshot first, StackCardRules.StackSnapshot second) {
        if (first == second) {
            return true;
        }
        if (first == null || second == null) {
            return false;
        }
        if (first.version != second.version || first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            StackCardRules.StackEntry a = first.entryAt(i);
            StackCardRules.StackEntry b = second.entryAt(i);
            if (a.timestamp != b.timestamp
                    || (a.businessId == null ? b.businessId != null : !a.businessId.equals(b.businessId))) {
                return false;
            }
        }
        return true;
    }
}
