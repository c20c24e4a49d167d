/*
 * Draws a grid of dots whose alpha and size depend on how close each lies to an expanding ring,
 * then an optional centre glow and core. A repeating linear ValueAnimator drives progress from 0
 * to 1, and onDraw turns it into the ring's radius, from the centre out to the corners. The speed
 * and loop setters restart a running animator so the new duration applies.
 */
package com.elsavia.tjapp.customui.stackcard;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A grid of dots over which a ring spreads from the centre again and again. Dots near the ring
 * light up; a glow and a core circle can sit in the centre. Sizes are in dp, alphas 0..1.
 */
public class DotWaveOverlayView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float dotSpacing = 8f;
    private float animationSpeed = 1f;
    private long loopDurationMs = 6_000L;
    private float ringWidth = 6f;
    private float ringAlpha = 0.22f;
    private float ringBlur = 5.5f;
    private float ringRange = 0.24f;
    private float glowScale = 1f;
    private float glowAlpha;
    private float coreRadius = 5f;
    private float coreAlpha;
    private float dotGain = 1f;
    private int startColor = 0xFF2A73C0;
    private int endColor = 0xFF0D437D;
    private float progress;
    private ValueAnimator animator;

    public DotWaveOverlayView(Context context) {
        this(context, null);
    }

    public DotWaveOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setDotSpacing(float dotSpacing) {
        this.dotSpacing = Math.max(1f, dotSpacing);
        invalidate();
    }

    public void setAnimationSpeed(float animationSpeed) {
        // Zero or negative speed falls back to 1.
        this.animationSpeed = animationSpeed <= 0f ? 1f : animationSpeed;
        restartIfRunning();
    }

    public void setLoopDurationMs(long loopDurationMs) {
        this.loopDurationMs = Math.max(1L, loopDurationMs);
        restartIfRunning();
    }

    public void setRingWidth(float ringWidth) {
        this.ringWidth = ringWidth;
        invalidate();
    }

    public void setRingAlpha(float ringAlpha) {
        this.ringAlpha = clamp(ringAlpha);
        invalidate();
    }

    public void setRingBlur(float ringBlur) {
        this.ringBlur = Math.max(0f, ringBlur);
        invalidate();
    }

    public void setRingRange(float ringRange) {
        // The floor keeps ringRange * maxR above zero, so the lit band keeps some width.
        this.ringRange = Math.max(0.001f, ringRange);
        invalidate();
    }

    public void setGlowScale(float glowScale) {
        this.glowScale = glowScale;
        invalidate();
    }

    public void setGlowAlpha(float glowAlpha) {
        this.glowAlpha = clamp(glowAlpha);
        invalidate();
    }

    public void setCoreRadius(float coreRadius) {
        this.coreRadius = coreRadius;
        invalidate();
    }

    public void setCoreAlpha(float coreAlpha) {
        this.coreAlpha = clamp(coreAlpha);
        invalidate();
    }

    public void setDotGain(float dotGain) {
        this.dotGain = dotGain;
        invalidate();
    }

    public void setWaveColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
        invalidate();
    }

    /** Puts the ring back at the centre. */
    public void resetWave() {
        progress = 0f;
        if (animator != null) {
            // Rewinds a running animator as well, so the next frame starts from the centre.
            animator.setCurrentPlayTime(0L);
        }
        invalidate();
    }

    public void startWave() {
        // A second call while running is ignored, so no second animator is made.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        // The loop length is divided by speed: 6000 ms at speed 1.5 makes one spread take 4000 ms.
        animator.setDuration(Math.max(1L, (long) (loopDurationMs / animationSpeed)));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopWave() {
        if (animator != null) {
            animator.cancel();
            // Dropping the reference makes the next startWave build a new animator.
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator, which would otherwise keep calling invalidate on a view no
        // longer shown.
        stopWave();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float cx = w / 2f;
        float cy = h / 2f;
        // maxR is the centre-to-corner distance, so the ring reaches the corners at progress 1; a
        // 200 x 100 px view gives maxR of about 111.8.
        float maxR = (float) Math.hypot(cx, cy);
        float ringR = progress * maxR;
        // With the defaults, density 2 and that view: (6 + 5.5) * 2 / 2 = 11.5 px plus 0.24 *
        // 111.8 = 26.8 px gives a half-band of about 38.3 px.
        float halfBand = (ringWidth + ringBlur) * density / 2f + ringRange * maxR;
        float step = dotSpacing * density;
        float dotR = Math.max(0.5f, step * 0.12f);
        paint.setStyle(Paint.Style.FILL);
        // Dots sit at the centres of step-sized cells, starting half a step from the top and left
        // edges.
        for (float y = step / 2f; y < h; y += step) {
            for (float x = step / 2f; x < w; x += step) {
                float d = (float) Math.hypot(x - cx, y - cy);
                // near is 1 on the ring and falls linearly to 0 at halfBand from it, e.g. about
                // 0.5 at 19 px away with the half-band above.
                float near = 1f - Math.min(1f, Math.abs(d - ringR) / halfBand);
                float a = clamp(ringAlpha * near * dotGain);
                // Dots outside the band, or with ring alpha or gain at or below zero, are not
                // drawn.
                if (a <= 0f) {
                    continue;
                }
                // Colour shades from startColor at the centre to endColor at maxR, and a dot on
                // the ring is drawn at twice its base radius.
                paint.setColor(withAlpha(mix(startColor, endColor, d / maxR), a));
                canvas.drawCircle(x, y, dotR * (1f + near), paint);
            }
        }
        if (glowAlpha > 0f) {
            paint.setColor(withAlpha(startColor, glowAlpha));
            // The glow's radius scales the shorter half-side, so at scale 1 it touches the nearer
            // edges.
            canvas.drawCircle(cx, cy, Math.min(cx, cy) * glowScale, paint);
        }
        if (coreAlpha > 0f) {
            paint.setColor(withAlpha(endColor, coreAlpha));
            canvas.drawCircle(cx, cy, coreRadius * density, paint);
        }
    }

    private void restartIfRunning() {
        if (animator != null && animator.isRunning()) {
            stopWave();
            startWave();
        }
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }

    private static int withAlpha(int color, float alpha) {
        // The given alpha multiplies the colour's own alpha: an opaque colour at 0.5 gives
        // round(127.5) = 128.
        return Color.argb(Math.round(255 * clamp(alpha) * Color.alpha(color) / 255f),
                Color.red(color), Color.green(color), Color.blue(color));
    }

    private static int mix(int from, int to, float t) {
        // Each channel, alpha included, moves linearly from one colour to the other: t = 0.5 gives
        // the rounded midpoint.
        t = clamp(t);
        return Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }
}
