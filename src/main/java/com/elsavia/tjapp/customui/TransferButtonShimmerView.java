/*
 * Sweeps a soft white highlight band diagonally across a rounded rectangle in an endless loop.
 * onSizeChanged rebuilds the clip path and the band's gradient from the new size. The attach and
 * visibility callbacks start or stop a repeating ValueAnimator, whose 0–1 value is stored in
 * progress and triggers a redraw. onDraw maps progress to a horizontal offset, clips to the
 * rounded shape, rotates the canvas and paints the band.
 */
package com.elsavia.tjapp.customui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.elsavia.tjapp.R;

public class TransferButtonShimmerView extends View {
    private static final int[] GRADIENT_COLORS = new int[]{
            Color.parseColor("#00FFFFFF"),
            Color.parseColor("#4dFFFFFF"),
            Color.parseColor("#00FFFFFF")
    };
    private static final float[] GRADIENT_POSITIONS = new float[]{0f, 0.5f, 1f};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    /**
     * Created lazily in startAnimation and dropped in stopAnimation, so each restart builds a
     * fresh animator that begins at progress 0.
     */
    private ValueAnimator animator;
    private LinearGradient gradient;
    private float progress;
    private float cornerRadius;
    /**
     * Band width in pixels: the larger of 96dp and 80% of the view width.
     */
    private float gradientWidth;

    public TransferButtonShimmerView(Context context) {
        this(context, null);
    }

    public TransferButtonShimmerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TransferButtonShimmerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Makes onDraw run even though the view has no visible background of its own.
        setWillNotDraw(false);
        setBackgroundColor(Color.TRANSPARENT);
        // Default used when no attributes are passed or the styled attribute is absent.
        cornerRadius = dpToPx(16f);
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TransferButtonShimmerView);
        try {
            cornerRadius = typedArray.getDimension(R.styleable.TransferButtonShimmerView_shimmerCornerRadius, cornerRadius);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        rect.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // The gradient is only built here, so it stays null and onDraw paints nothing until the
        // first size change.
        updateGradient(w);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also checks ancestors and attachment, so a visible view inside a hidden parent
        // still stops its animation.
        if (visibility == VISIBLE && isShown()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE && isShown()) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (gradient == null || getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        float shineIndicatorWidth = gradientWidth;
        // The offset runs from -(band + height) at progress 0 to width + height at 1, so the band
        // starts fully left of the view and ends fully right, with the extra height allowing for
        // the tilt. Example: width 300, height 50 and band 240 give a sweep from -290 to 350.
        float offset = -shineIndicatorWidth - getHeight() + progress * (getWidth() + shineIndicatorWidth + (getHeight() * 2f));
        int l = canvas.save();
        canvas.clipPath(clipPath);
        canvas.translate(offset, getHeight() / 2f);
        canvas.rotate(-30f);
        // Twice the diagonal makes the rotated band long enough to cross the whole view at any
        // point of the sweep.
        float diagonal = 2 * (float) Math.hypot(getWidth(), getHeight());
        canvas.drawRect(0, -diagonal / 2, gradientWidth, diagonal / 2, paint);
        canvas.restoreToCount(l);
    }

    private void startAnimation() {
        if (getVisibility() != VISIBLE || getWindowVisibility() != VISIBLE) {
            return;
        }
        // Before layout the width is zero, so the call is reposted to the view's message queue,
        // repeating until a width is set.
        if (getWidth() <= 0) {
            post(this::startAnimation);
            return;
        }
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(1800);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(this::updateProgress);
        }
        // Attach, visibility and window-visibility callbacks can all call this, so a running
        // animator is not restarted.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    private void stopAnimation() {
        if (animator == null) {
            return;
        }
        // Cancelling stops further updates; resetting progress puts the band back at its start for
        // the next draw.
        animator.cancel();
        animator = null;
        progress = 0f;
    }

    private void updateProgress(ValueAnimator animation) {
        progress = (float) animation.getAnimatedValue();
        invalidate();
    }

    private void updateGradient(int width) {
        gradientWidth = Math.max(dpToPx(96f), width * 0.8f);
        gradient = new LinearGradient(
                0,
                0,
                gradientWidth,
                0,
                GRADIENT_COLORS,
                GRADIENT_POSITIONS,
                Shader.TileMode.CLAMP
        );
        paint.setShader(gradient);
    }

    private float dpToPx(float dp) {
        return dp * getResources().getDisplayMetrics().density;
    }
}
