/*
 * Draws a small connecting spinner: a 6 dp radius arc whose sweep grows and shrinks over 2 s while
 * the whole arc turns once per second. Two ValueAnimators write sweepFraction and rotationAngle
 * and then invalidate, and onDraw reads both values. It starts on attach or when it becomes shown,
 * and stops on detach or when hidden. On API 26 and above, when system animators are off, it shows
 * a still full ring instead.
 */
package com.elsavia.tjapp.hardware.selection;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.elsavia.tjapp.R;

public final class IflyLoopSearchLoadingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private ValueAnimator sweepAnimator;
    private ValueAnimator rotationAnimator;
    /**
     * Share of a full circle drawn, from 0 to 1; a value of 1 draws a complete ring.
     */
    private float sweepFraction = 1f;
    private float rotationAngle;

    public IflyLoopSearchLoadingView(Context context) {
        super(context);
        initPaint();
    }

    public IflyLoopSearchLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public IflyLoopSearchLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dpToPx(1.5f));
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.rgb(0x79, 0x9d, 0xee));
        setContentDescription(getResources().getString(R.string.hardware_cookie_scan_connecting));
    }

    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }

    public boolean isAnimating() {
        // Animators are cleared only by stopAnimation, so this stays true until that is called.
        return sweepAnimator != null || rotationAnimator != null;
    }

    public void startAnimation() {
        // Stops any existing animators first, so repeated calls never leave extra animators
        // running.
        stopAnimation();
        sweepFraction = 0f;
        rotationAngle = 0f;
        invalidate();
        // With animators disabled, it draws a full ring and creates no animators, so isAnimating
        // stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ValueAnimator.areAnimatorsEnabled()) {
            sweepFraction = 1f;
            invalidate();
            return;
        }
        sweepAnimator = ValueAnimator.ofFloat(0f, 1f);
        sweepAnimator.setDuration(2_000L);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE makes the sweep grow from 0 to 1 over 2 s and then shrink back.
        sweepAnimator.setRepeatMode(ValueAnimator.REVERSE);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.addUpdateListener(this::onSweepUpdate);

        rotationAnimator = ValueAnimator.ofFloat(0f, 360f);
        rotationAnimator.setDuration(1_000L);
        rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotationAnimator.setInterpolator(new LinearInterpolator());
        rotationAnimator.addUpdateListener(this::onRotationUpdate);

        sweepAnimator.start();
        rotationAnimator.start();
    }

    public void stopAnimation() {
        if (sweepAnimator != null) {
            sweepAnimator.cancel();
            sweepAnimator = null;
        }
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // isShown also requires every ancestor to be visible.
        if (isShown()) {
            startAnimation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = dpToPx(6f);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.save();
        // Rotates about the view's centre; the arc starts at -90 degrees, which is the top in the
        // rotated frame.
        canvas.rotate(rotationAngle, getWidth() / 2f, getHeight() / 2f);
        canvas.drawArc(arcBounds, -90f, sweepFraction * 360f, false, paint);
        canvas.restore();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Runs for visibility changes of ancestors too; the spinner restarts only when the whole
        // chain is visible.
        if (visibility == VISIBLE && isShown()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    private void onSweepUpdate(ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        sweepFraction = progress;
        invalidate();
    }

    private void onRotationUpdate(ValueAnimator animation) {
        float angle = (float) animation.getAnimatedValue();
        rotationAngle = angle;
        invalidate();
    }
}
