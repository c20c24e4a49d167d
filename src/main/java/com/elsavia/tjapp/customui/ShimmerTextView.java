/*
 * Makes text shimmer by setting a horizontal LinearGradient as the text paint's shader and sliding
 * it sideways with a ValueAnimator. The gradient's edge stops are the text colour and its middle
 * stop is startColor composited over the text colour, so only a band in the middle looks
 * highlighted. startShimmer runs on attach and whenever the view or window becomes visible, and
 * only proceeds when animation is enabled, the view is shown and the text is non-empty;
 * stopShimmer removes the shader so the text draws in its plain colour. Width changes and
 * setTextColor rebuild the gradient while an animator exists.
 */
package com.elsavia.tjapp.customui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.elsavia.tjapp.R;

public class ShimmerTextView extends AppCompatTextView {
    /**
     * Stop positions for the three gradient colours: edges at 0 and 1, highlight at the centre.
     */
    private static final float[] gradientPositions = {0f, 0.5f, 1f};

    @ColorInt
    private int startColor;
    @ColorInt
    private int endColor;
    private LinearGradient gradient;
    private final Matrix matrix = new Matrix();
    private ValueAnimator animator;
    private float progress;
    private boolean animationEnabled = true;

    /**
     * Kept as a single field so removeCallbacks can cancel a pending retry before another is
     * posted.
     */
    private final Runnable shimmerTask = new Runnable() {
        @Override
        public void run() {
            startShimmer();
        }
    };

    public ShimmerTextView(Context context) {
        super(context);
        init(null);
    }

    public ShimmerTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ShimmerTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * 把 fromColor 叠加在 toColor 之上（source-over）
     */
    @ColorInt
    private int blendColors(@ColorInt int fromColor, @ColorInt int toColor) {
        // Example: a fully transparent source gives outAlpha equal to toAlpha and every channel
        // equal to toColor's, so the result is toColor; 0xCCFFFFFF over opaque black gives
        // 0xFFCCCCCC.
        float fromAlpha = Color.alpha(fromColor) / 255.0f;
        float toAlpha = Color.alpha(toColor) / 255.0f;
        float outAlpha = fromAlpha + (1f - fromAlpha) * toAlpha;
        // Both colours fully transparent; returning early avoids dividing by zero in blendChannel.
        if (outAlpha <= 0) {
            return Color.TRANSPARENT;
        }
        int red = blendChannel(Color.red(fromColor), fromAlpha, Color.red(toColor), toAlpha, outAlpha);
        int green = blendChannel(Color.green(fromColor), fromAlpha, Color.green(toColor), toAlpha, outAlpha);
        int blue = blendChannel(Color.blue(fromColor), fromAlpha, Color.blue(toColor), toAlpha, outAlpha);
        return Color.argb(Math.round(outAlpha * 255f), red, green, blue);
    }

    private int blendChannel(int fromChannel, float fromAlpha, int toChannel, float toAlpha, float outAlpha) {
        // Weights each channel by its alpha, then divides by the output alpha to get a
        // non-premultiplied channel.
        return Math.round((fromChannel * fromAlpha + toChannel * toAlpha * (1f - fromAlpha)) / outAlpha);
    }

    private void init(@Nullable AttributeSet attributeSet) {
        // Defaults to the text colour at construction; an endColor attribute overrides it, and
        // setTextColor replaces it later.
        endColor = getCurrentTextColor();
        // Default highlight is white at alpha 0xCC.
        startColor = Color.parseColor("#ccFFFFFF");
        if (attributeSet != null) {
            final TypedArray typedArray = getContext().obtainStyledAttributes(
                    attributeSet,
                    R.styleable.GradientTextView
            );

            startColor = typedArray.getColor(
                    R.styleable.GradientTextView_startColor,
                    startColor
            );
            endColor = typedArray.getColor(
                    R.styleable.GradientTextView_endColor,
                    endColor
            );
            animationEnabled = typedArray.getBoolean(
                    R.styleable.GradientTextView_animationEnabled, true
            );

            typedArray.recycle();
        }
        setWillNotDraw(false);
    }

    private void updateProgress(ValueAnimator valueAnimator) {
        progress = (float) (valueAnimator.getAnimatedValue());
        applyTranslation();
        invalidate();
    }

    private void resetMatrix() {
        if (gradient == null) {
            return;
        }
        matrix.reset();
        gradient.setLocalMatrix(matrix);
    }

    private void updateGradient() {
        final int width = getWidth();
        // Without a width the gradient cannot span the text, so the shader is cleared.
        if (width <= 0) {
            getPaint().setShader(null);
            return;
        }
        gradient = new LinearGradient(0, 0, width, 0,
                new int[]{
                        blendColors(0x00FFFFFF, endColor),
                        blendColors(startColor, endColor),
                        blendColors(0x00FFFFFF, endColor)
                },
                gradientPositions,
                Shader.TileMode.CLAMP
        );
        getPaint().setShader(gradient);
        // The reset puts the highlight band at the centre until the next animation frame shifts
        // it.
        resetMatrix();
        invalidate();
    }

    private void applyTranslation() {
        if (gradient == null) {
            return;
        }
        // Example with width 200: progress 0 shifts by -200 (band centre at -100), 0.5 by 0
        // (centre at 100), 1 by +200 (centre at 300); CLAMP extends the edge colour beyond the
        // gradient.
        final float value = (progress * 2f - 1f) * getWidth();
        matrix.setTranslate(value, 0);
        gradient.setLocalMatrix(matrix);
    }

    public void startShimmer() {
        // These exits go through stopShimmer so the shader is removed rather than left frozen.
        if (!animationEnabled || !isShown() || getWindowVisibility() != VISIBLE) {
            stopShimmer();
            return;
        }
        if (TextUtils.isEmpty(getText())) {
            stopShimmer();
            return;
        }
        if (getWidth() <= 0) {
            // 尺寸没准备好，延迟开始
            removeCallbacks(shimmerTask);
            post(shimmerTask);
            return;
        }
        // Rebuilt on every start so the gradient matches the current width and colours.
        updateGradient();
        if (animator == null) {
            animator = ValueAnimator.ofFloat(0, 1f);
            animator.setDuration(1400);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.addUpdateListener(this::updateProgress);
        }
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void stopShimmer() {
        removeCallbacks(shimmerTask);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Resets progress and removes the shader so the text draws in its solid colour.
        progress = 0;
        getPaint().setShader(null);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only starts when shown; the visibility callbacks handle the later change to visible.
        if (isShown()) {
            startShimmer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmer();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only while animating; otherwise the next startShimmer builds the gradient itself.
        if (animator != null) {
            updateGradient();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // No isShown check here, since startShimmer performs it and stops instead.
        if (visibility == View.VISIBLE) {
            startShimmer();
        } else {
            stopShimmer();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            startShimmer();
        } else {
            stopShimmer();
        }
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        this.endColor = color;
        // The stored colour is used by the next gradient build; rebuilding now happens only while
        // an animator exists.
        if (animator != null) {
            updateGradient();
        }
    }
}
