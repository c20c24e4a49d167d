/*
 * A button that is measured as a square, with its height taken from the width it is offered.
 */
package com.elsavia.tjapp.utils.ui.views;

import android.content.Context;
import android.util.AttributeSet;

public class EqualrationButton extends androidx.appcompat.widget.AppCompatButton {

    public EqualrationButton(Context context) {
        super(context);
    }

    public EqualrationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EqualrationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The offered width, or 0 for an unspecified spec, is passed to super as an exact spec on
        // both axes, so the button's text cannot change the resulting size.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        // 宽高都取宽度，保持正方形
        final int childWidthSize = getMeasuredWidth();
        final int widthMode = MeasureSpec.EXACTLY;
        int heightSize = MeasureSpec.makeMeasureSpec(childWidthSize, widthMode);
        super.onMeasure(heightSize, heightSize);
    }
}
