/*
 * Adds fixed spacing between items of a RecyclerView that uses a LinearLayoutManager. Vertical
 * lists get space above each item and horizontal lists get space to its left. The first item gets
 * spacing only when includeEdge is set; in vertical lists that spacing is firstSpace. The last
 * item can also get space after it. The orientation is read from the layout manager on the first
 * offset request and then cached.
 */
package com.elsavia.tjapp.utils.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private int firstSpace;
    private boolean includeEdge = false;
    private boolean includeLast = false;
    private int orientation = -1;

    /**
     * space stays 0 here, so getItemOffsets adds no offsets at all.
     */
    public SpaceItemDecoration(Context context, AttributeSet set) {
        this.space = 0;
    }

    public SpaceItemDecoration(int space) {
        this.space = space;
        this.firstSpace = space;
    }

    public SpaceItemDecoration(int space, boolean includeEdge, boolean includeLast) {
        this(space);
        this.includeEdge = includeEdge;
        this.includeLast = includeLast;
    }

    /**
     * includeEdge is turned on so that firstSpace actually reaches the first item.
     */
    public SpaceItemDecoration(int space, int firstSpace) {
        this.space = space;
        this.firstSpace = firstSpace;
        includeEdge = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Zero spacing returns before the orientation lookup, so the layout manager is never
        // checked.
        if (space == 0) {
            return;
        }
        if (orientation == -1) {
            // Throws IllegalStateException for a layout manager that is not a LinearLayoutManager.
            // Once cached, the orientation is not read again.
            resolveOrientation(parent);
        }
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position, such as one being removed, gets no offset.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (position == 0 && !includeEdge) {
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            if (position == 0) {
                outRect.top = firstSpace;
            } else {
                outRect.top = space;
            }
            // With 5 items, position 4 also gets bottom space.
            if (includeLast && position == state.getItemCount() - 1) {
                outRect.bottom = space;
            }
        } else {
            outRect.left = space;
            if (includeLast && position == state.getItemCount() - 1) {
                // Sets right to the left value that was just assigned, which is space.
                outRect.right = outRect.left;
            }
        }
    }

    private int resolveOrientation(RecyclerView parent) {
        if (orientation == -1) {
            if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                orientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
            } else {
                throw new IllegalStateException("DividerItemDecoration can only be used with a LinearLayoutManager.");
            }
        }
        return orientation;
    }
}
