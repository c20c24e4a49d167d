/*
 * Styles itself in the constructor: a single line with an end ellipsis, and padding of 8 dp at the
 * sides and 2 dp at the top and bottom.
 */
package com.elsavia.tjapp.customui.stackcard;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The small chip above an echo card's title: one line of text on a rounded, lightly tinted
 * background.
 */
public class EchoCardTitleChipTextView extends TextView {

    public EchoCardTitleChipTextView(Context context) {
        this(context, null);
    }

    public EchoCardTitleChipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        int h = Math.round(8 * density);
        int v = Math.round(2 * density);
        setPadding(h, v, h, v);
        // A background set from XML attributes is kept; only a view without one gets the default
        // pill with 10 dp corners and a translucent fill.
        if (getBackground() == null) {
            GradientDrawable chip = new GradientDrawable();
            chip.setCornerRadius(10 * density);
            chip.setColor(0x1A2A73C0);
            setBackground(chip);
        }
    }
}
