/*
 * Draws every item of a FlowAdapter as a child of a FlowLayout and rebuilds all children whenever
 * the adapter reports a change. setAdapter registers this view as the adapter's listener and draws
 * at once, so a later setData or notifyDataChanged on the adapter leads back to refresh.
 */
package com.elsavia.search_history;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.elsavia.tjapp.customui.FlowLayout;

public class FlowListView extends FlowLayout implements FlowAdapter.OnDataChangedListener {
    protected FlowAdapter adapter;

    public FlowListView(Context context) {
        super(context);
    }

    public FlowListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDataChanged() {
        refresh();
    }

    public void refresh() {
        // Children are cleared before the adapter check, so a refresh with no adapter leaves the
        // layout empty and then throws.
        removeAllViews();
        if (adapter == null) {
            throw new RuntimeException("adapter cannot be empty");
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View view = adapter.createView(this, adapter.getItem(i), i);
            // Each child's tag holds its item, so code holding the view can read the item back
            // through getTag.
            view.setTag(adapter.getItem(i));
            adapter.bindView(view, adapter.getItem(i), i);
            addView(view);
        }
    }

    /**
     * The adapter must be non-null, because it is dereferenced to register the listener before
     * refresh runs.
     */
    public void setAdapter(FlowAdapter adapter) {
        this.adapter = adapter;
        adapter.setOnDataChangedListener(this);
        refresh();
    }
}
