/*
 * A grid decoration that reserves a strip of size pixels to the right of and below each item. It
 * then paints those strips in one colour under the items, so every cell gets a right and a bottom
 * divider.
 */
package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Dividers of one colour and width to the right of and below every item of a grid.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int size;

    public DividerGridItemDecoration(Context context, int color, int size) {
        paint.setColor(color);
        this.size = size;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Leaves room on the right and bottom only, so the dividers fill that gap and never cover
        // item content.
        outRect.set(0, 0, size, size);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Draws the vertical strip to the right of the child. It runs size pixels past the
            // bottom to fill the corner where the two strips meet. For example, with right 100,
            // bottom 50 and size 2, the strip covers x 100 to 102 and y from top to 52.
            c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom() + size, paint);
            // Draws the horizontal strip directly under the child, as wide as the child.
            c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size, paint);
        }
    }
}
