/*
 * Adds horizontal spacing to RecyclerView items: getItemOffsets gives the first adapter item 40 px
 * left and 18 px right, the last item 18 left and 40 right, and every other item 18 on each side,
 * so neighbours sit 36 px apart.
 */
package com.elsavia.tjapp.invoice.viewmodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HomeTJNRDecoration extends RecyclerView.ItemDecoration {


    private Paint mPaint = new Paint();


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {

            if (i == 0) {
                c.drawRect(40, 0, 18, 0, mPaint);
            } else if (i == childCount - 2) {
                c.drawRect(18, 0, 40, 0, mPaint);
            } else {
                c.drawRect(18, 0, 18, 0, mPaint);
            }
        }

    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // size is the last adapter index, so with 5 items position 4 gets the wider right inset;
        // with one item, position 0 takes the first branch and gets 40 left, 18 right.
        int size = parent.getAdapter().getItemCount() - 1;
        if (pos == 0) {
            outRect.set(40, 0, 18, 0);
        } else if (pos == size) {
            outRect.set(18, 0, 40, 0);
        } else {
            outRect.set(18, 0, 18, 0);
        }

    }

}
