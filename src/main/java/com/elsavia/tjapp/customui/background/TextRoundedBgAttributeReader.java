package com.elsavia.tjapp.customui.background;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.elsavia.tjapp.R;

/**
 * Reads the TextRoundedBgHelper attributes of a rounded-background text view. The two values are
 * the paddings the HighlightDrawer puts around each highlighted span: bgColor holds the horizontal
 * padding and cornerRadius the vertical one, in pixels (0 when the attribute is not set).
 */
class TextRoundedBgAttributeReader {

    final int bgColor;
    final int cornerRadius;

    TextRoundedBgAttributeReader(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextRoundedBgHelper);
        bgColor = array.getDimensionPixelSize(R.styleable.TextRoundedBgHelper_roundedTextHorizontalPadding, 0);
        cornerRadius = array.getDimensionPixelSize(R.styleable.TextRoundedBgHelper_roundedTextVerticalPadding, 0);
        array.recycle();
    }
}
