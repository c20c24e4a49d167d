/*
 * Adds horizontal spacing around each item of a RecyclerView: the first item gets 40 px on its
 * left, the last gets 40 px on its right, and every other edge gets 18 px.
 */
package com.elsavia.tjapp.bl.invoice.viewmodle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HomeTJNRDecoration extends RecyclerView.ItemDecoration {
    private Paint mPaint;

    public HomeTJNRDecoration() {
        mPaint = new Paint();
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            if (i==0) {
                c.drawRect(40, 0, 18, 0, mPaint);
            } else if(i==count-2){
                c.drawRect(18, 0, 40, 0, mPaint);
            }else {
                c.drawRect(18, 0, 18, 0, mPaint);
            }
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View itemView, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, itemView, parent, state);
        int position = parent.getChildAdapterPosition(itemView);
        // The last adapter position is the item count minus one. For example, with 5 items,
        // position 4 gets (18, 0, 40, 0) and position 0 gets (40, 0, 18, 0).
        int count = parent.getAdapter().getItemCount()-1;
        if (position == 0) {
            outRect.set(40, 0, 18, 0);
        } else if(position == count){
            outRect.set(18, 0, 40, 0);
        }else {
            outRect.set(18, 0, 18, 0);
        }
    }
}
