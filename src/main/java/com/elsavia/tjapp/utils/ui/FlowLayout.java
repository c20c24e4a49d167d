/*
 * Places children left to right and starts a new row when the next child, margins included, would
 * pass the right edge; GONE children are skipped. onMeasure and onLayout apply the same wrap rule
 * over the same content width, so the rows laid out match the height that was measured.
 */
package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The flow layout of the hot-word screens: its tags (and the input after them) flow into as many
 * rows as they need, so each one added shows.
 */
public class FlowLayout extends com.elsavia.tjapp.customui.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width counts as unlimited, so no child ever wraps and everything stays in
        // one row.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child is measured against the parent's full specs, with no space marked as
            // used, so one child can take the whole width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // The cast requires every child's layout params to be MarginLayoutParams.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // The x > 0 check puts the first child of a row in that row even when it is wider than
            // the layout. For example, with width 300, x 250 and w 80, the child moves to a new
            // row.
            if (x > 0 && x + w > width) {
                height += rowHeight;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        // The last row is only added here, after the loop; with no visible children the height is
        // just the padding.
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        // When the width is unlimited, the measured width is the single row's length plus padding;
        // otherwise it takes the whole given size.
        setMeasuredDimension(width == Integer.MAX_VALUE ? x + getPaddingLeft() + getPaddingRight() : MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The wrap limit is the right edge minus right padding, while x starts at the left
        // padding, so the usable width matches the width used in onMeasure.
        int width = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            // Comparing with the left padding mirrors the x > 0 check in onMeasure, so a row's
            // first child is never moved down.
            if (x > getPaddingLeft() && x + w > width) {
                y += rowHeight;
                x = getPaddingLeft();
                rowHeight = 0;
            }
            // The child is offset by its left and top margins inside the slot it occupies.
            child.layout(x + lp.leftMargin, y + lp.topMargin, x + lp.leftMargin + child.getMeasuredWidth(),
                    y + lp.topMargin + child.getMeasuredHeight());
            x += w;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
    }
}
