/*
 * A read-only text view that paints rounded background shapes behind its spans before the normal
 * text draw. The shapes come from a HighlightDrawer built from the colour and corner radius read
 * from the layout attributes. Each constructor that takes an AttributeSet reads them first.
 */
package com.elsavia.tjapp.customui.background;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import text.highlight.HighlightDrawer;

/**
 * 控制圆角绘制的text view
 */
public class RoundedTextView extends AppCompatTextView {

    private HighlightDrawer bgDrawer;

    public RoundedTextView(Context context) {
        super(context);

        // Throws after super returns, so construction needs an AttributeSet.
        throw new RuntimeException("Cannot use QwertyTextView with constructor with only context argument");
    }

    public RoundedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RoundedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TextRoundedBgAttributeReader reader = new TextRoundedBgAttributeReader(context, attrs);

        bgDrawer = new HighlightDrawer(reader.bgColor, reader.cornerRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        CharSequence text = getText();
        Layout layout = getLayout();

        // Plain, unspanned text, or text before the first layout pass, skips the background step.
        if (text instanceof Spanned && layout != null) {
            canvas.save();
            // Shifts by total padding so the layout's text-area coordinates match the drawn text;
            // restore undoes it before super.onDraw.
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            // The cast is guarded by the instanceof check above.
            bgDrawer.drawSpans(canvas, (Spanned) text, layout);
            canvas.restore();
        }

        // Text is drawn after the backgrounds so it stays visible on top.
        super.onDraw(canvas);
    }
}
