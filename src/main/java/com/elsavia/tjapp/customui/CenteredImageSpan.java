/*
 * Draws an inline image inside text, either centered on the midpoint between the text's ascent and
 * descent (spans made by create) or, for spans built from a bitmap, centered in the line box
 * unless the alignment is baseline or bottom. getSize reports the image's right edge plus both
 * paddings. When a metrics object is supplied, getSize also rewrites it so the line reserves room
 * for the image, and draw translates the canvas to the matching position.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.elsavia.tjapp.utils.ui.DisplayUtil;

public class CenteredImageSpan extends ImageSpan {
    /**
     * Extra vertical shift in pixels, added after the centered position is computed; zero for
     * bitmap-built spans.
     */
    private final float offsetY;
    /**
     * True only for spans made by create; it selects midline centering in both getSize and draw.
     */
    private final boolean centered;

    private int horizontalPadding = DisplayUtil.dpToPx(2f);

    private int verticalPadding = DisplayUtil.dpToPx(2f);

    private CenteredImageSpan(Drawable drawable, float offsetY, boolean centered) {
        super(drawable);
        this.offsetY = offsetY;
        this.centered = centered;
    }

    public CenteredImageSpan(Context context, Bitmap bitmap) {
        super(context, bitmap);
        offsetY = 0f;
        centered = false;
    }

    public static CenteredImageSpan create(Drawable drawable, float offsetY) {
        return new CenteredImageSpan(drawable, offsetY, true);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // In non-centered mode, baseline and bottom alignment keep the stock ImageSpan placement,
        // matching getSize, which also defers to super for those two.
        if (!centered && (mVerticalAlignment == ALIGN_BASELINE || mVerticalAlignment == ALIGN_BOTTOM)) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable drawable = getDrawable();
        canvas.save();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        int transY;
        if (centered) {
            // The text midline is y plus the average of ascent and descent, both measured from the
            // baseline; subtracting half the image height puts the image's center on that midline.
            transY = y + (fm.ascent + fm.descent) / 2 - drawable.getBounds().height() / 2;
        } else {
            transY = ((bottom - top) - drawable.getBounds().height()) / 2 + top;
        }
        canvas.translate(x + horizontalPadding, (int) (transY + offsetY));
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (centered) {
            if (fm != null) {
                Paint.FontMetricsInt paintFm = paint.getFontMetricsInt();
                // Example: ascent -20, descent 6, image 24 tall gives ascent (-14)/2 - 12 = -19
                // and descent -19 + 24 = 5, so the line spans exactly the image around the text
                // midline.
                fm.ascent = (paintFm.ascent + paintFm.descent) / 2 - rect.height() / 2;
                fm.descent = fm.ascent + rect.height();
                fm.top = fm.ascent;
                fm.bottom = fm.descent;
            }
            // The reported width is the bounds' right edge plus both paddings, while draw shifts
            // the image right by horizontalPadding only.
            return rect.right + horizontalPadding + verticalPadding;
        }
        if (mVerticalAlignment == ALIGN_BASELINE || mVerticalAlignment == ALIGN_BOTTOM) {
            return super.getSize(paint, text, start, end, fm) + horizontalPadding + verticalPadding;
        }
        if (fm != null) {
            Paint.FontMetricsInt paintFm = paint.getFontMetricsInt();
            // fit on center line
            int fontHeight = paintFm.bottom - paintFm.top;
            int imageHeight = rect.bottom - rect.top;
            // A quarter of the font height is taken on either side of the image's middle. Example:
            // image 40, font height 24 gives top 14 and bottom 26, so ascent and top become -26
            // and descent and bottom become 14.
            int top = imageHeight / 2 - fontHeight / 4;
            int bottom = imageHeight / 2 + fontHeight / 4;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        return rect.right + horizontalPadding + verticalPadding;
    }
}
