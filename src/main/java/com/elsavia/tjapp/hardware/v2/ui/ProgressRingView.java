/*
 * Draws a circular progress indicator: a full white ring with a blue arc on top. The arc sweeps
 * progress percent of 360°, starting at 12 o'clock and running clockwise. setProgress stores the
 * clamped value and invalidates the view, and onDraw reads it on the next frame.
 */
package com.elsavia.tjapp.hardware.v2.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

final class ProgressRingView extends View {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int progress;

    ProgressRingView(Context context) {
        this(context, null);
    }

    /**
     * Both paints share a 4 dp stroke with round caps, so the arc lies exactly over the background
     * ring.
     */
    ProgressRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float stroke = 4f * getResources().getDisplayMetrics().density;
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(stroke);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);
        backgroundPaint.setColor(0xFFFFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.rgb(30, 100, 255));
    }

    void setProgress(int value) {
        // Capped at 100 like UpdateState, so a SUCCESS value of 100 draws a full 360° circle.
        progress = Math.max(0, Math.min(100, value));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the arc by half the stroke width so the stroke stays inside the view bounds.
        float stroke = progressPaint.getStrokeWidth() / 2f;
        arcBounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        canvas.drawArc(arcBounds, -90f, 360f, false, backgroundPaint);
        // Example: progress 25 sweeps 25 × 360 / 100 = 90°, one quarter of the ring.
        canvas.drawArc(arcBounds, -90f, progress * 360f / 100f, false, progressPaint);
    }
}
