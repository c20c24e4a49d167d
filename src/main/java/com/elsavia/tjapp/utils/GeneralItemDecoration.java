/*
 * Draws divider lines around RecyclerView items and reserves room for them, for grid and for
 * linear layouts. getItemOffsets adds space on each side of an item, and onDraw paints matching
 * bars in that space using the divider Drawable, the Paint, or both, through drawBounds. The four
 * hide flags remove the outer edges: the top row or first item, the left column, the right column,
 * and the last row or item. spacing is the width of vertical gaps in grids, and lineHeight is the
 * thickness of the other gaps.
 */
package com.elsavia.tjapp.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GeneralItemDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    private Paint mPaint;

    /**
     * Width of the vertical gaps between grid columns, used by both the offsets and the drawing.
     */
    private int spacing;
    // 是否隐藏上边线
    private boolean hideTopEdge;
    // 是否隐藏左边线
    private boolean hideLeftEdge;
    // 是否隐藏右边线
    private boolean hideRightEdge;
    // 是否隐藏下边线
    private boolean hideBottomEdge;
    // 是否绘制
    private boolean drawEnabled;
    /**
     * Thickness of horizontal grid lines and of every line in a linear list, whether vertical or
     * horizontal.
     */
    private int lineHeight;

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Painting happens only when drawEnabled is true; the offsets from getItemOffsets are
        // reserved either way.
        if (!drawEnabled)
            return;
        int childCount = parent.getChildCount();
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // GridLayoutManager is a subclass of LinearLayoutManager, so it has to be tested first or
        // grids would be drawn as lists.
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            // i is an index among the children currently attached, not an adapter position, so
            // rows here are counted from the first visible child.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                drawGridVerticalDividers(c, i, spanCount, child, childCount);
                drawGridHorizontalDividers(c, i, spanCount, child, childCount);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if (linearLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    drawLinearHorizontalDividers(parent, child, c, i);
                }
            } else {
                for (int i = 0; i < childCount; i++) {
                    View child = parent.getChildAt(i);
                    drawLinearVerticalDividers(parent, child, c, i);
                }
            }
        }
    }

    /**
     * Horizontal list: draws a bar before the first child unless the left edge is hidden, and a
     * bar after every child.
     */
    private void drawLinearVerticalDividers(RecyclerView parent, View child, Canvas c, int i) {
        RecyclerView.LayoutParams childParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        int topY = child.getTop();
        int bottomY = child.getBottom();

        if (i == 0 && !hideLeftEdge) {
            int leftX = child.getLeft() - lineHeight - childParams.leftMargin;
            drawBounds(c, leftX, topY, leftX + lineHeight, bottomY);
        }

        int leftX = child.getRight() + childParams.rightMargin;
        int rightX = leftX + lineHeight;
        // The bar after the last attached child is skipped only when hideRightEdge is set.
        if (!(i == parent.getChildCount() - 1 && hideRightEdge)) {
            drawBounds(c, leftX, topY, rightX, bottomY);
        }
    }

    /**
     * Vertical list: draws a bar above the first child unless the top edge is hidden, and a bar
     * below every child.
     */
    private void drawLinearHorizontalDividers(RecyclerView parent, View child, Canvas c, int i) {
        RecyclerView.LayoutParams childParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        int leftX = child.getLeft();
        int rightX = child.getRight();

        if (i == 0 && !hideTopEdge) {
            int topY = child.getTop() - lineHeight - childParams.topMargin;
            drawBounds(c, leftX, topY, rightX, topY + lineHeight);
        }

        int topY = child.getBottom() + childParams.bottomMargin;
        int bottomY = topY + lineHeight;
        if (!(i == parent.getChildCount() - 1 && hideBottomEdge)) {
            drawBounds(c, leftX, topY, rightX, bottomY);
        }
    }


    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        // For grids this value is replaced below by the adapter position; lists use the layout
        // manager position.
        int position = parent.getLayoutManager().getPosition(view);
        int count = parent.getAdapter().getItemCount();
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            position = parent.getChildAdapterPosition(view);
            outRect.right = spacing;
            outRect.bottom = lineHeight;
            // position / spanCount == 0 holds only in the first row; with spanCount 3 that is
            // positions 0 to 2.
            if (position / spanCount == 0 && !hideTopEdge) {
                outRect.top = lineHeight;
            }

            if (position % spanCount == 0 && !hideLeftEdge) {
                outRect.left = spacing;
            }
            // (position + 1) % spanCount == 0 marks the right column; with spanCount 3 that is
            // positions 2, 5 and 8.
            if ((position + 1) % spanCount == 0 && hideRightEdge) {
                outRect.right = 0;
            }
            // The last row starts at ((count - 1) / spanCount) * spanCount. For count 7 and
            // spanCount 3 that is 6, so only position 6 loses its bottom gap.
            if (((count - 1) / spanCount) * spanCount <= position && position <= (count - 1) && hideBottomEdge) {
                outRect.bottom = 0;
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            if (linearLayoutManager.getOrientation() == RecyclerView.VERTICAL) {
                outRect.bottom = lineHeight;
                if (position == 0 && !hideTopEdge) {
                    outRect.top = lineHeight;
                }

                if (count == position + 1 && hideBottomEdge) {
                    outRect.bottom = 0;
                }
            } else {
                outRect.right = lineHeight;
                if (position == 0 && !hideLeftEdge) {
                    outRect.left = lineHeight;
                }

                if (count == position + 1 && hideRightEdge) {
                    outRect.right = 0;
                }
            }
        }
    }

    /**
     * Draws the horizontal bars for a grid cell: above it in the first row and below it otherwise.
     * Each bar is widened by spacing on both sides so it meets the column gaps.
     */
    private void drawGridVerticalDividers(Canvas c, int i, int spanCount, View child, int childCount) {
        RecyclerView.LayoutParams childParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        int leftX = child.getLeft() - spacing - childParams.leftMargin;
        int rightX = child.getRight() + spacing + childParams.rightMargin;
        if (i / spanCount == 0 && !hideTopEdge) {
            int topY = child.getTop() - lineHeight - childParams.topMargin;
            drawBounds(c, leftX, topY, rightX, topY + lineHeight);
        }

        int topY = child.getBottom() + childParams.bottomMargin;
        int bottomY = topY + lineHeight;
        // Uses the same last-row formula as getItemOffsets, but with the attached child count and
        // index.
        if (!(((childCount - 1) / spanCount) * spanCount <= i && i <= (childCount - 1) && hideBottomEdge)) {
            drawBounds(c, leftX, topY, rightX, bottomY);
        }
    }

    /**
     * Draws the vertical bars for a grid cell, spacing wide, to its left in the first column and
     * to its right unless it is a hidden right edge.
     */
    private void drawGridHorizontalDividers(Canvas c, int i, int spanCount, View child, int childCount) {
        RecyclerView.LayoutParams childParams = (RecyclerView.LayoutParams) child.getLayoutParams();
        int topY = child.getTop() - childParams.topMargin;
        int bottomY = child.getBottom() + childParams.bottomMargin;

        if (i % spanCount == 0 && !hideLeftEdge) {
            int leftX = child.getLeft() - spacing - childParams.leftMargin;
            int rightX = leftX + spacing;
            drawBounds(c, leftX, topY, rightX, bottomY);
        }

        if (!((i + 1) % spanCount == 0 && hideRightEdge)) {
            int leftX = child.getRight() + childParams.rightMargin;
            int rightX = leftX + spacing;
            drawBounds(c, leftX, topY, rightX, bottomY);
        }
    }

    /**
     * Paints one rectangle with the Drawable and then with the Paint, if each is set; with both
     * null nothing is drawn.
     */
    private void drawBounds(Canvas c, int left, int top, int right, int bottom) {
        if (divider != null) {
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
        if (mPaint != null) {
            c.drawRect(left, top, right, bottom, mPaint);
        }
    }
}
