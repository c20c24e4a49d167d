/*
 * Draws a rim circle and a bar arc inside the padded bounds. progress is the target and
 * shownProgress is what is drawn; onDraw closes the gap between them and asks for another frame
 * until they meet. While start is set, progress is ignored and a quarter arc turns instead,
 * redrawing itself every frame.
 */
package com.elsavia.tjapp.customui.loadanim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress of the loading layout: a rim circle with a bar arc over it. Started, the bar
 * spins; otherwise it shows the progress (0..1), moving there step by step in smooth mode, or
 * at once when linear progress is set.
 */
public class ProgressWheel extends View {
    private static final float SPIN_DEGREES_PER_FRAME = 8f;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;
    private float shownProgress;
    private float spinAngle;
    private boolean start;
    private boolean linearProgress;
    private boolean smoothMode = true;

    public ProgressWheel(Context context) {
        super(context);
        initPaints(context);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void initPaints(Context context) {
        // Both strokes are 3 dp wide, e.g. 6 px on a screen of density 2.
        float width = 3 * context.getResources().getDisplayMetrics().density;
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(width);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setColor(0xAA000000);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(width);
        rimPaint.setColor(Color.TRANSPARENT);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Out-of-range input is clamped, so 1.4 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(1f, progress));
        // Without the smooth tween the drawn value jumps to the target at once; otherwise onDraw
        // approaches it over several frames.
        if (linearProgress || !smoothMode) {
            shownProgress = this.progress;
        }
        invalidate();
    }

    public void setStart(boolean start) {
        this.start = start;
        invalidate();
    }

    public void setLinearProgress(boolean linearProgress) {
        this.linearProgress = linearProgress;
        if (linearProgress) {
            shownProgress = progress;
        }
        invalidate();
    }

    public void setSmoothMode(boolean smoothMode) {
        this.smoothMode = smoothMode;
    }

    public void setBarColor(int color) {
        barPaint.setColor(color);
        invalidate();
    }

    public void setRimColor(int color) {
        rimPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the stroke is inset on every side so the arc's outer edge stays inside the view.
        float inset = barPaint.getStrokeWidth() / 2;
        bounds.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawArc(bounds, 360, 360, false, rimPaint);
        if (start) {
            // Each frame turns the spinner 8 degrees, a full turn in 45 frames.
            spinAngle = (spinAngle + SPIN_DEGREES_PER_FRAME) % 360;
            canvas.drawArc(bounds, spinAngle - 90, 90, false, barPaint);
            postInvalidateOnAnimation();
            return;
        }
        if (shownProgress != progress) {
            // Smooth mode closes a tenth of the gap each frame.
            float step = (progress - shownProgress) / 10f;
            // Once a tenth of the gap is under 0.001 (a gap under 0.01) the value snaps to the
            // target, which ends the redraw loop; going from 0 to 1 the first frames show 0.1,
            // 0.19, 0.271.
            shownProgress = Math.abs(step) < 0.001f ? progress : shownProgress + step;
            postInvalidateOnAnimation();
        }
        // The arc starts at -90 degrees, the top, and sweeps clockwise; 0.25 draws a 90-degree
        // arc.
        canvas.drawArc(bounds, -90, shownProgress * 360, false, barPaint);
    }
}
