/*
 * Makes a GridLayoutManager size its RecyclerView to fit its content. onMeasure measures one item
 * through measureItem and adds up one item's size per row (or per column when horizontal), so
 * every item is taken to be the size of the first. A dimension given as EXACTLY by the parent
 * overrides the sum. The measured width and height are also stored in the two fields through their
 * setters.
 */
package com.elsavia.tjapp.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 最简单的网格效果
 */

public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch array that measureItem fills: index 0 is the item width and index 1 its height, both
     * with margins included.
     */
    private int[] itemSize = new int[2];
    private int measuredWidth, measuredHeight;

    public void setMeasuredWidth(int measuredWidth) {
        this.measuredWidth = measuredWidth;
    }

    public void setMeasuredHeight(int measuredHeight) {
        this.measuredHeight = measuredHeight;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int count = getItemCount();
        int spanCount = getSpanCount();
        // A row starts wherever i % spanCount == 0, so one item extent is added per row. For
        // example, 7 items with spanCount 3 start rows at 0, 3 and 6, and with a vertical
        // orientation and 50px items the height is 150. The cross-axis size is taken only from
        // item 0.
        for (int i = 0; i < count; i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), itemSize);
            if (getOrientation() == HORIZONTAL) {
                if (i % spanCount == 0) {
                    width = width + itemSize[0];
                }
                if (i == 0) {
                    height = itemSize[1];
                }
            } else {
                if (i % spanCount == 0) {
                    height = height + itemSize[1];
                }
                if (i == 0) {
                    width = itemSize[0];
                }
            }
        }
        // An EXACTLY spec fixes that side, whatever the item sum; AT_MOST and UNSPECIFIED keep the
        // sum.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        }
        // setMeasuredDimension is what the RecyclerView actually uses; the fields only keep a
        // copy.
        setMeasuredHeight(height);
        setMeasuredWidth(width);
        setMeasuredDimension(width, height);
    }

    /**
     * Writes the size of the view at adapter position 0 into itemSize. Positions at or past the
     * item count leave itemSize unchanged.
     */
    private void measureItem(RecyclerView.Recycler recycler,
                             int i, int widthSpec, int heightSpec, int[] itemSize) {
        if (i >= getItemCount()) {//数组越界
            return;
        }
        try {
            // 始终测量第一个条目
            View view = recycler.getViewForPosition(0);
            if (view != null) {
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();

                // The padding is subtracted here, so the child spec respects the item's own layout
                // width and height inside the padded area.
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), lp.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), lp.height);
                view.measure(childWidthSpec, childHeightSpec);
                itemSize[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                itemSize[1] = view.getMeasuredHeight() + lp.bottomMargin + lp.topMargin;
                // The view is handed back to the recycler so the real layout pass can reuse it
                // instead of inflating it again.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            // On any failure itemSize keeps its earlier values, which are zeros before the first
            // success, so the size from onMeasure may come out small.
            e.printStackTrace();
        }

    }

    protected FullyGridLayoutManager() {
        super(null, 1);
    }
}
