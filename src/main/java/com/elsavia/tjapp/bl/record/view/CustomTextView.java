/*
 * Removes the blank band below the last visible line of text from the height the TextView
 * measures. onMeasure lets the superclass measure first, then subtracts the value from
 * getBottomPadding. That method compares the bounds of the last laid-out line with those of the
 * last line that maxLines allows. The two Rect fields are allocated once in every constructor and
 * reused on each measure pass.
 */
package com.elsavia.tjapp.bl.record.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 解决行间距问题
 */
public class CustomTextView extends TextView {

    private final String tag = CustomTextView.class.getSimpleName();
    private Rect lastLineRect;
    private Rect visibleLineRect;

    public CustomTextView(Context context) {
        super(context);
        initRects();
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRects();
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initRects();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the height changes; the width is kept exactly as the superclass measured it.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - getBottomPadding());
    }

    // Space below the descent of the last visible line, trimmed from the measured height
    private int getBottomPadding() {
        int i = 0;
        if (getLineCount() > 0) {
            int lastLine = getLineCount() - 1;
            // When maxLines is unset, getMaxLines is very large, so the min picks the real line
            // count.
            int maxLine = Math.min(getMaxLines(), getLineCount()) - 1;
            if (maxLine >= 0) {
                Layout layout = getLayout();
                // getLineBounds fills the rect and returns the line's baseline, so visibleLineTop
                // holds a baseline, not a top.
                int visibleLineTop = getLineBounds(maxLine, visibleLineRect);
                getLineBounds(lastLine, lastLineRect);
                // Trims only when the measured height equals the layout height minus the height of
                // lines hidden past maxLines, that is, when the text alone set the height.
                if (getMeasuredHeight() == (layout.getHeight() - (lastLineRect.bottom - visibleLineRect.bottom))) {
                    int descent = layout.getPaint().getFontMetricsInt().descent;
                    // Gap between the line bottom and baseline plus descent; for example bottom
                    // 60, baseline 50 and descent 6 trim 4 pixels.
                    i = visibleLineRect.bottom - (visibleLineTop + descent);
                }
            }
        }
        return i;
    }

    private void initRects() {
        visibleLineRect = new Rect();
        lastLineRect = new Rect();
    }
}
