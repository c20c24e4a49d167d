/*
 * Fills the flow layout from a TagAdapter, one view per item in adapter order, and keeps the
 * selected positions in a set. A tap selects only the tapped tag. getSelectedList hands out a copy
 * of the set.
 */
package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * Flow layout holding tag views (keywords of a transcript).
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Positions of the selected tags. It is rebuilt on every setAdapter and changed on every tap.
     */
    private final Set<Integer> selected = new HashSet<>();

    /**
     * Shows one tag view per adapter item. A tap selects that tag alone; the selected tag shows as
     * selected.
     */
    public void setAdapter(TagAdapter<?> adapter) {
        // Old tags and the old selection are removed first, so child indexes match adapter
        // positions from 0.
        removeAllViews();
        selected.clear();
        // The adapter can mark several positions; the first tap reduces the selection to one.
        selected.addAll(adapter.getPreCheckedList());
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tag = getItemView(adapter, i);
            tag.setSelected(selected.contains(i));
            tag.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected.clear();
                    selected.add(position);
                    for (int j = 0; j < getChildCount(); j++) {
                        // Child index j is used as the adapter position; this holds because
                        // setAdapter adds exactly one child per item, in order.
                        getChildAt(j).setSelected(j == position);
                    }
                }
            });
            addView(tag);
        }
    }

    /**
     * The type parameter binds the adapter's item type, so getItem's result can be passed to
     * getView even when the adapter is a wildcard.
     */
    private <T> View getItemView(TagAdapter<T> adapter, int position) {
        return adapter.getView(this, position, adapter.getItem(position));
    }

    /** Positions of the selected tags. */
    public Set<Integer> getSelectedList() {
        // Returns a copy, so changes by the caller do not touch the layout's selection.
        return new HashSet<>(selected);
    }
}
