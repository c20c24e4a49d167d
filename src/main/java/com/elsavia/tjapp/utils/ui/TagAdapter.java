/*
 * Supplies items, a view per item and a set of positions to show as selected at first.
 * TagFlowLayout reads all three when an adapter is set.
 */
package com.elsavia.tjapp.utils.ui;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Items of a TagFlowLayout: one view per item, and the positions that start out selected.
 */
public abstract class TagAdapter<T> {
    private final List<T> items;
    private final Set<Integer> preChecked = new HashSet<>();

    public TagAdapter(List<T> items) {
        this.items = items;
    }

    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Replaces the previous set. Duplicate positions collapse into one, and calling with no
     * arguments clears it.
     */
    public void setSelectedPositions(int... positions) {
        preChecked.clear();
        for (int position : positions) {
            preChecked.add(position);
        }
    }

    /**
     * Package-private and returns the live set; TagFlowLayout copies from it when the adapter is
     * set.
     */
    Set<Integer> getPreCheckedList() {
        return preChecked;
    }

    public abstract View getView(FlowLayout parent, int position, T item);
}
