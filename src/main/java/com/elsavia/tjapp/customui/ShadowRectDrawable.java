/*
 * Draws a white pill of fixed height, vertically centered in its bounds and inset on both sides,
 * over a blurred shadow shifted down. Both shapes use half the height as corner radius, so the
 * ends are fully round.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class ShadowRectDrawable extends Drawable {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF  rect = new RectF();
    private final RectF shadowRect = new RectF();

    private final float height;
    private final float inset;
    private final float blurRadius;
    private final float shadowOffsetY;

    public ShadowRectDrawable(Context ctx) {
        float d = ctx.getResources().getDisplayMetrics().density;
        height = 34f * d;
        inset = 2f * d;
        blurRadius = 8f * d;
        shadowOffsetY = 2f * d;

        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(0x14000000);
        shadowPaint.setMaskFilter(new BlurMaskFilter(blurRadius / 2f, BlurMaskFilter.Blur.NORMAL));

        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float cy    = bounds.exactCenterY();

        // The pill height ignores the bounds, so bounds shorter than the height let the pill
        // extend past them. Example: at density 2 the pill is 68 px tall with a 4 px side inset.
        rect.set(bounds.left + inset, cy - height/2f, bounds.right - inset, cy + height/2f);

        shadowRect.set(rect);
        shadowRect.offset(0, shadowOffsetY);
        float r = height / 2f;
        // The shadow is drawn first, so the fill covers all of it except the strip shifted below.
        canvas.drawRoundRect(shadowRect, r, r, shadowPaint);
        canvas.drawRoundRect(rect, r, r, fillPaint);
    }

    @Override public void setAlpha(int alpha) {
        // Scales the shadow's base alpha by the requested alpha instead of replacing it, so 255
        // keeps the constructor's shadow alpha and 0 hides it.
        shadowPaint.setAlpha(Color.alpha(0x14000000) * alpha / 255);
        fillPaint.setAlpha(alpha);
    }
    @Override public void setColorFilter(ColorFilter cf) {
        shadowPaint.setColorFilter(cf);
        fillPaint.setColorFilter(cf);
    }
    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
