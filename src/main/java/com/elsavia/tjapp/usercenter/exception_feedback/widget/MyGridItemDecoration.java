/*
 * Sets the gaps between cells of a grid with spanCount columns. A cell gets columnSpacing on its
 * left unless it starts a row, and rowSpacing above unless it is in the first row. With spanCount
 * 3, position 4 gets both gaps and position 0 gets none.
 */
package com.elsavia.tjapp.usercenter.exception_feedback.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 重新设置每个item的间距
 *
 */

public class MyGridItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;

    private int columnSpacing;

    private int rowSpacing;



    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);

        // Stops before the modulo below, which would throw on a zero span count.
        if (spanCount <= 0) {
            return;
        }

        if (itemPosition % spanCount!=0) {
            outRect.left = columnSpacing;
        }else{
            outRect.left = 0;
        }

        if(itemPosition >= spanCount){
            outRect.top = rowSpacing;
        } else {
            outRect.top = 0;
        }
    }
}
