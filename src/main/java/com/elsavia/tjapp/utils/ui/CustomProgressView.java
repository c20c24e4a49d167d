/*
 * A horizontal progress bar with a fixed maximum of 100 that can draw a text label centred over
 * itself. updateProgress moves the bar and sets the label in one call. setText stores the label
 * and invalidates the view, so the next onDraw paints the bar first and the label on top of it.
 */
package com.elsavia.tjapp.utils.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress of an audio upload.
 */
public class CustomProgressView extends ProgressBar {
    /** Text drawn over the bar's middle, e.g. "40%"; null draws none. */
    private String label;
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomProgressView(Context context) {
        this(context, null);
    }

    public CustomProgressView(Context context, AttributeSet attrs) {
        // Passing the horizontal progress bar style attribute makes the view draw as a bar instead
        // of a spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        // Sets the label to 12sp, converted to pixels with the scaled density so it follows the
        // user's font size setting.
        labelPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Moves the bar to progress and shows label over it. */
    public void updateProgress(int progress, String label) {
        setProgress(progress);
        setText(label);
    }

    public void setText(String label) {
        this.label = label;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The bar is drawn first so that the label lands on top of it.
        super.onDraw(canvas);
        if (label != null) {
            // Computes the baseline that centres the text vertically; ascent is negative. For
            // example, with height 40, ascent -11 and descent 3: y = 20 - (3 - 11) / 2 = 24.
            float y = getHeight() / 2f - (labelPaint.descent() + labelPaint.ascent()) / 2f;
            canvas.drawText(label, getWidth() / 2f, y, labelPaint);
        }
    }
}
