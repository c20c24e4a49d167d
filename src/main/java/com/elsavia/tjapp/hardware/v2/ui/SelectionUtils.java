package com.elsavia.tjapp.hardware.v2.ui;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

/** Set arithmetic of the storage screen's selection of file names. */
final class SelectionUtils {

    private SelectionUtils() {
    }

    /** The selected names that are still listed, in selection order. */
    static Set<String> intersect(Set<String> selected, Collection<String> listed) {
        Set<String> result = new LinkedHashSet<>(selected);
        result.retainAll(listed);
        return result;
    }

    /** True when every listed name is selected and nothing else; an empty list never is. */
    static boolean sameElements(Set<String> selected, Collection<String> listed) {
        return !listed.isEmpty() && selected.size() == new LinkedHashSet<>(listed).size() && selected.containsAll(listed);
    }

    /** Select all: every listed name, or none when all are already selected. */
    static Set<String> newSelection(Set<String> selected, Collection<String> listed) {
        return sameElements(selected, listed) ? new LinkedHashSet<>() : new LinkedHashSet<>(listed);
    }
}
