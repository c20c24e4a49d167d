/*
 * Draws a white rounded card with a soft drop shadow inside the drawable's bounds, for use as a
 * view background. Sizes are fixed in dp at construction from the display density; draw recomputes
 * the card rectangle from the current bounds on each call, paints the blurred shadow first and the
 * card over it.
 */
package app.markdown;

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

public class ShadowCardDrawable extends Drawable {
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final RectF shadowRect = new RectF();
    private final float cornerRadius;
    private final float inset;
    private final float shadowOffset;

    public ShadowCardDrawable(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Corner radius 12dp, inset 4dp on every side, shadow shifted 1dp down; at density 3 these
        // are 36, 12 and 3 pixels.
        cornerRadius = 12 * density;
        inset = 4 * density;
        shadowOffset = 1 * density;

        shadowPaint.setStyle(Paint.Style.FILL);
        // Shadow colour is black at alpha 0x14, that is 20 of 255, about 8 percent.
        shadowPaint.setColor(0x14000000);
        // Blur radius is 3dp; together with the 1dp downward shift the shadow reaches 4dp below
        // the card, which the 4dp inset keeps inside the bounds.
        shadowPaint.setMaskFilter(new BlurMaskFilter(6 * density / 2, BlurMaskFilter.Blur.NORMAL));

        cardPaint.setStyle(Paint.Style.FILL);
        cardPaint.setColor(Color.WHITE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        rect.set(bounds.left + inset, bounds.top + inset, bounds.right - inset, bounds.bottom - inset);
        shadowRect.set(rect);
        shadowRect.offset(0, shadowOffset);
        // Shadow first, card second, so the card covers all of the shadow except its shifted and
        // blurred edge.
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, cardPaint);
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners and the shadow leave pixels partly or fully
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Shadow alpha is scaled from its own base of 0x14 instead of being set directly, so
        // fading keeps it proportional: alpha 128 gives 20*128/255 = 10, and 255 restores 20.
        shadowPaint.setAlpha(0x14 * alpha / 255);
        cardPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shadowPaint.setColorFilter(colorFilter);
        cardPaint.setColorFilter(colorFilter);
    }
}
