/*
 * Paints a rounded card with a blurred drop shadow and a horizontal gradient fill, inset from its
 * bounds so the blur has room. On each draw the inner rect is recomputed from the bounds, the
 * shadow is painted first and the fill on top. A cached LinearGradient is reused until the width
 * changes or onBoundsChange clears it. The fill's last color is flattened to an opaque color
 * blended over white.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class GradientShadowDrawable extends Drawable {
    /**
     * The first two stops both use the first color, so it holds solid over the left quarter before
     * blending to the last color.
     */
    private static final float[] GRADIENT_POSITIONS = new float[]{0f, 0.25f, 1f};

    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF  rect = new RectF();
    private final RectF shadowRect = new RectF();

    private final float blurRadius;
    private final float offsetX;
    private final float offsetY;
    private final float cornerRadius;
    private final int   insetLeft;
    private final int   insetTop;
    private final int   insetBottom;
    /**
     * Copied in the constructor; only the first and last entries are read, so the array needs at
     * least one entry.
     */
    private final int[] colors;

    private LinearGradient gradient;
    private int cachedWidth;

    public GradientShadowDrawable(Context ctx, int[] gradientColors) {
        colors = gradientColors.clone();
        float d = ctx.getResources().getDisplayMetrics().density;
        blurRadius = 6f * d;
        offsetX = 0f * d;
        offsetY   = offsetX;
        cornerRadius  = 16f * d;
        // 避免阴影被裁剪
        insetLeft    = Math.round(blurRadius + Math.abs(offsetX));
        insetTop     = Math.round(blurRadius + Math.max(0, -offsetY));
        insetBottom  = Math.round(blurRadius + Math.max(0,  offsetY));

        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(0x1A000000);
        shadowPaint.setMaskFilter(new BlurMaskFilter(blurRadius / 2f, BlurMaskFilter.Blur.NORMAL));

        fillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Composites the color over white: each channel c becomes c*t + 255*(1-t). Example: alpha 128
     * and red 0 give t ≈ 0.502 and red ≈ 127; opaque colors return unchanged.
     */
    private int flattenAlpha(int color) {
        int a = Color.alpha(color);
        if (a == 0xFF) return color;
        float t = a / 255f;
        float inv = 1f - t;
        float r = Color.red(color) * t + 255f * inv;
        float g = Color.green(color) * t + 255f * inv;
        float b = Color.blue(color) * t + 255f * inv;
        return Color.rgb(Math.round(r), Math.round(g), Math.round(b));
    }

    private void drawShadow(Canvas canvas) {
        shadowRect.set(rect);
        shadowRect.offset(offsetX, offsetY);
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        rect.set(b.left + insetLeft, b.top + insetTop, b.right - insetLeft, b.bottom - insetBottom);
        // Bounds no larger than twice the insets leave an empty rect, so both shadow and fill are
        // skipped.
        if (rect.width() <= 0 || rect.height() <= 0) return;

        drawShadow(canvas);

        final int w = b.width();
        // The cache is keyed on the total bounds width, but the gradient spans rect.left to
        // rect.right, which also move when the bounds shift; onBoundsChange covers that case.
        if (gradient == null || cachedWidth != w) {
            cachedWidth = w;
            int endColorFlat = flattenAlpha(colors[colors.length - 1]);
            gradient = new LinearGradient(rect.left, 0, rect.right, 0,
                    new int[]{colors[0], colors[0], endColorFlat},
                    GRADIENT_POSITIONS, Shader.TileMode.CLAMP);
        }
        fillPaint.setShader(gradient);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, fillPaint);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        shadowPaint.setAlpha(alpha);
        fillPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        shadowPaint.setColorFilter(cf);
        fillPaint.setColorFilter(cf);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Forces draw to rebuild the gradient for new bounds even when the width is unchanged,
        // since a horizontal shift moves rect.left.
        gradient = null;
    }
}
