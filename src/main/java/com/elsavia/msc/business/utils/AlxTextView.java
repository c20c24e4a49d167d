package com.elsavia.msc.business.utils;

import android.content.Context;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A text view that lays its text out at once, at a given width and text size (px), so the line
 * count and height of the text are known before it is shown.
 */
public class AlxTextView extends TextView {
    private final StaticLayout textLayout;

    public AlxTextView(Context context, String text, int textWidth, float textSize) {
        super(context);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        setText(text);
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        textLayout = new StaticLayout(text == null ? "" : text, paint, Math.max(textWidth, 0),
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0f, false);
    }

    @Override
    public int getLineCount() {
        return textLayout == null ? super.getLineCount() : textLayout.getLineCount();
    }

    public int getLayoutHeight() {
        return textLayout.getHeight();
    }
}
