/*
 * Draws a rounded-rectangle placeholder filled with a translucent colour and sweeps an icon
 * diagonally across it, clipped to the same rounded shape. A ValueAnimator drives a progress value
 * from 0 to 1 that onDraw turns into the icon's position. The animator is created on attach or
 * when the view and its window become visible, and is cancelled and dropped on detach or when
 * either is hidden. The clip path is built from the view bounds in onSizeChanged, so nothing is
 * drawn before the first layout.
 */
package com.elsavia.tjapp.customui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.elsavia.tjapp.R;

public class ShimmerSkeletonView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    @ColorInt
    private int shimmerColor = 0x14FFFFFF;

    private float leftTopRadius;
    private float rightTopRadius;
    private float leftBottomRadius;
    private float rightBottomRadius;

    /**
     * 动画进度 [0,1]
     */
    private float progress = 0;
    private Bitmap icon;
    private ValueAnimator animator;
    /**
     * Shared default radius; each corner attribute falls back to it when absent.
     */
    private float radius;

    public ShimmerSkeletonView(Context context) {
        this(context, null);
    }

    public ShimmerSkeletonView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShimmerSkeletonView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // A transparent background leaves only the drawn path visible.
        setBackgroundColor(0);
        fillPaint.setStyle(Paint.Style.FILL);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundRectView);
            radius = ta.getDimension(R.styleable.RoundRectView_roundRadius, 0);
            leftTopRadius = ta.getDimension(R.styleable.RoundRectView_leftTopRadius, radius);
            rightTopRadius = ta.getDimension(R.styleable.RoundRectView_rightTopRadius, radius);
            leftBottomRadius = ta.getDimension(R.styleable.RoundRectView_leftBottomRadius, radius);
            rightBottomRadius = ta.getDimension(R.styleable.RoundRectView_rightBottomRadius, radius);
            shimmerColor = ta.getColor(R.styleable.RoundRectView_roundColor, 0x14FFFFFF);
            ta.recycle();
        }
        fillPaint.setColor(shimmerColor);

        // Decoded once; onDraw skips the sweep when this is null or recycled.
        icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_sgb);

        setWillNotDraw(false);
    }

    private void updateProgress(ValueAnimator valueAnimator) {
        progress = (float) (valueAnimator.getAnimatedValue());
        invalidate();
    }

    private void startShimmer() {
        // Returns early while the view or its window is hidden; the visibility callbacks start it
        // again later.
        if (getVisibility() != View.VISIBLE || getWindowVisibility() != View.VISIBLE) {
            return;
        }
        // Before layout the width is zero, so the start is retried after the next layout pass by
        // posting to the view's queue.
        if (getWidth() <= 0) {
            // 尺寸没准备好，延迟开始
            post(this::startShimmer);
            return;
        }
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, 1f);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            // One sweep lasts 2550 ms and then repeats from progress 0.
            animator.setDuration(2300 + 250);
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(this::updateProgress);
        }
        // If the animator is already running, calling this again does not restart the sweep.
        if (!animator.isStarted()) {
            animator.start();
        } else if (animator.isPaused()) {
            animator.resume();
        }
    }

    private void stopShimmer() {
        if (animator == null) {
            return;
        }
        animator.cancel();
        // Dropping the animator makes the next startShimmer build a new one.
        animator = null;
    }

    private void updatePath() {
        clipPath.reset();
        // Path.addRoundRect takes x/y radius pairs clockwise from the top-left corner: top-left,
        // top-right, bottom-right, bottom-left.
        float[] radii = new float[]{
                leftTopRadius, leftTopRadius,
                rightTopRadius, rightTopRadius,
                rightBottomRadius, rightBottomRadius,
                leftBottomRadius, leftBottomRadius
        };
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startShimmer();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rounded fill is drawn every frame, even when there is no icon to sweep.
        canvas.drawPath(clipPath, fillPaint);
        if (icon == null || icon.isRecycled()) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // Using the larger side keeps the icon fully outside the view at both ends of the sweep.
        float iconLength = Math.max(icon.getWidth(), icon.getHeight());
        // 图标中心从左下角外侧 (-iconLength, height + iconLength) 移动到右上角外侧 (width + iconLength, -iconLength)
        float translateX = -iconLength + (width + iconLength * 2) * progress;
        float translateY = height + iconLength - (height + iconLength * 2) * progress;

        int saved = canvas.save();
        // Clipping keeps the icon inside the rounded corners; restoreToCount below undoes the
        // clip, translation and rotation before the next frame.
        canvas.clipPath(clipPath);
        // 先平移再旋转
        {
            canvas.translate(translateX, translateY);
        }
        {
            // Because the bitmap is drawn centred on the translated origin, the rotation turns it
            // around its own centre.
            canvas.rotate(-45);
            canvas.drawBitmap(icon, -icon.getWidth() / 2f, -icon.getHeight() / 2f, bitmapPaint);
        }

        canvas.restoreToCount(saved);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds and clip path are updated only here, on size changes.
        bounds.set(0, 0, w, h);
        updatePath();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also checks every ancestor, so a visible view inside a hidden parent stops
        // animating.
        if (visibility == VISIBLE && isShown()) {
            startShimmer();
        } else {
            stopShimmer();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE && isShown()) {
            startShimmer();
        } else {
            stopShimmer();
        }
    }
}
