/*
 * A single-row horizontal LinearLayout that keeps children in order until the row is full and
 * leaves the rest unplaced. Measuring and layout both walk the visible children, add margins to
 * measured sizes and stop at the first child that would overflow the width.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class FlowLayout extends LinearLayout {
    public FlowLayout(Context context) {
        super(context);
        // 设置默认方向为水平
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 设置默认方向为水平
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 设置默认方向为水平
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();
        // The reported width is the spec's size, whatever the mode.
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int totalWidth = 0;
        int maxHeight = 0;
        
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            ViewGroup.MarginLayoutParams lp;
           // Children without margin parameters are measured with zero margins.
           if(child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
               lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
           } else {
               lp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
           }
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            totalWidth += childWidth;
            
            // Overflow ends the loop only for an exact width, and the overflowing child does not
            // count toward the height. Example: with a parent 100 wide and children 40, 50 and 30
            // wide, the totals run 40, 90, 120, so the third child is left out.
            if (totalWidth > parentWidth && widthMode == MeasureSpec.EXACTLY) {
                break; // 超出宽度，停止测量
            }
            maxHeight = Math.max(maxHeight, childHeight);
        }
        
        // 使用测量得到的宽度和高度
        setMeasuredDimension(parentWidth, maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        int totalWidth = 0;
        int maxHeight = 0;
        int parentWidth = r - l;

        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // The cast expects margin parameters; LinearLayout's own child params extend
                // MarginLayoutParams.
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

                // The first child that would pass the right edge ends layout; neither it nor any
                // later child gets new bounds here.
                if (totalWidth + childWidth > parentWidth) {
                    // 超出宽度，停止布局
                    break;
                }

                int childLeft = totalWidth + lp.leftMargin;
                // Children are top-aligned and offset only by their top margin.
                int childTop = lp.topMargin;
                int childRight = childLeft + child.getMeasuredWidth();
                int childBottom = childTop + child.getMeasuredHeight();

                child.layout(childLeft, childTop, childRight, childBottom);
                totalWidth += childWidth;
                maxHeight = Math.max(maxHeight, childHeight);
            }
        }
    }
}
