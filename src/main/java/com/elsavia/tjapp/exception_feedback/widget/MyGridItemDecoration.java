/*
 * Spaces RecyclerView grid cells by adapter position: a left gap for cells past the first column
 * and a top gap for cells below the first row.
 */
package com.elsavia.tjapp.exception_feedback.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MyGridItemDecoration extends RecyclerView.ItemDecoration {
    private int columnSpacing;
    private int rowSpacing;
    private int spanCount;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // The span count carries over from the last grid seen; if no grid has been seen it stays 0
        // and no offsets are added.
        if (spanCount <= 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }

        // With 3 spans, position 4 gets both gaps (4 % 3 = 1 and 4 >= 3), while position 3 gets
        // only the top gap.
        outRect.left = position % spanCount != 0 ? columnSpacing : 0;
        outRect.top = position >= spanCount ? rowSpacing : 0;
    }
}
