/*
 * Watches touches before the list's rows get them and compares only the down and up points of each
 * gesture. On ACTION_DOWN it remembers the x coordinate and the adapter position of the row under
 * the finger. On ACTION_UP it opens that row when the finger ends at least swipeWidth pixels
 * further left.
 */
package com.elsavia.tjapp.hardware.v2.ui;

import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Opens a storage row's delete button when the row is swiped left by at least the given width. */
final class SwipeTouchListener implements RecyclerView.OnItemTouchListener {
    private final RecyclerView list;
    private final StorageAdapter adapter;
    private final int swipeWidth;
    private float downX;
    private int downRow = RecyclerView.NO_POSITION;

    SwipeTouchListener(RecyclerView list, StorageAdapter adapter, int swipeWidth) {
        this.list = list;
        this.adapter = adapter;
        this.swipeWidth = swipeWidth;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            View row = list.findChildViewUnder(e.getX(), e.getY());
            downRow = row == null ? RecyclerView.NO_POSITION : list.getChildAdapterPosition(row);
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP && downRow != RecyclerView.NO_POSITION
                && downX - e.getX() >= swipeWidth) {
            // Example: down at x 500, up at x 320, swipeWidth 150 gives 180, which is at least
            // 150, so the row opens. Returning true takes over the gesture, so the row's own click
            // does not fire.
            adapter.openRow(downRow);
            downRow = RecyclerView.NO_POSITION;
            return true;
        }
        return false;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
