/*
 * Adds space before each item along the scroll direction of a LinearLayoutManager, skipping the
 * first item unless includeFirstItem is set. The last item can also get trailing space when
 * endSpace is nonzero. The orientation is read once from the layout manager and cached.
 */
package com.elsavia.tjapp.utils.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HeaderSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space = 0;

    /**
     * 是否给第一个条目设置间隔。
     */
    private boolean includeFirstItem = false;

    private int endSpace = 0;

    /**
     * The context and attributes are not read; all fields keep their declared defaults.
     */
    public HeaderSpaceItemDecoration(Context context, AttributeSet attrs) {
    }

    private int mOrientation = -1;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (space == 0) return;
        // -1 means the orientation has not been resolved yet; after the first call the cached
        // value is used, so a later orientation change is not seen.
        if (mOrientation == -1) {
            resolveOrientation(parent);
        }
        int position = parent.getChildAdapterPosition(view);
        // -1 is RecyclerView.NO_POSITION, which is returned for a view no longer bound to an
        // adapter item; such views get no offset.
        if (position == -1 || (position == 0 && !includeFirstItem)) return;
        if (mOrientation == RecyclerView.VERTICAL) {
            outRect.top = space;
            if (endSpace!=0 && position == state.getItemCount() - 1) {
                outRect.bottom = outRect.top;
            }
        } else {
            outRect.left = space;
            if (endSpace!=0 && position == state.getItemCount() - 1) {
                outRect.right = endSpace;
            }
        }
    }

    /**
     * Accepts any LinearLayoutManager, including GridLayoutManager as a subclass, and throws for
     * any other layout manager.
     */
    private int resolveOrientation(RecyclerView parent) {
        if (mOrientation == -1) {
            if (parent.getLayoutManager() instanceof LinearLayoutManager) {
                mOrientation = ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
            } else {
                throw new IllegalStateException(
                        "DividerItemDecoration can only be used with a LinearLayoutManager.");
            }
        }
        return mOrientation;
    }

}
