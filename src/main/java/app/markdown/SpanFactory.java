/*
 * Builds three custom text spans: extra space above the first line a span starts on, an inline
 * image vertically centred on the text, and a dashed underline under each line's visible text.
 * Each factory returns a new instance; the span classes rely on SpanTextUtils for range checks,
 * offsets and trailing-blank trimming, and on DisplayUtil for dp to pixel conversion.
 */
package app.markdown;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.LineBackgroundSpan;
import android.text.style.LineHeightSpan;

import androidx.annotation.NonNull;

import com.elsavia.tjapp.utils.ui.DisplayUtil;

public final class SpanFactory {
    public static LineHeightSpan createTopSpacingSpan(int topDp) {
        return new ExtraTopSpacingSpan(topDp);
    }

    /**
     * Adds height only on the line where this span begins, by pushing that line's ascent and top
     * upward in chooseHeight.
     */
    private static final class ExtraTopSpacingSpan implements LineHeightSpan {
        private final int extraTop;

        private ExtraTopSpacingSpan(int extraTop) {
            // Negative values become 0, which turns the span into a no-op through the early return
            // in chooseHeight.
            this.extraTop = Math.max(0, extraTop);
        }

        /**
         * Looks up where this span starts in the text and reports whether that offset lies in
         * [start, end) of the line being measured, so later lines of a multi-line span fail the
         * test. Text that is not Spanned never matches.
         */
        private boolean isSpanInRange(CharSequence text, int start, int end) {
            if (!(text instanceof Spanned)) {
                return false;
            }
            int spanStart = ((Spanned) text).getSpanStart(this);
            return SpanTextUtils.isInRange(spanStart, start, end);
        }

        @Override
        public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
            // A null metrics object or zero spacing leaves the line height untouched.
            if (fm == null || extraTop <= 0) {
                return;
            }
            if (isSpanInRange(text, start, end)) {
                // Ascent and top are negative offsets above the baseline, so subtracting makes
                // them larger in magnitude: ascent -30 with extraTop 16 becomes -46, adding 16 to
                // the line's height above the text.
                fm.ascent = SpanTextUtils.subtractOffset(fm.ascent, extraTop, true);
                fm.top = SpanTextUtils.subtractOffset(fm.top, extraTop, true);
            }
        }
    }

    public static ImageSpan createCenteredImageSpan(Drawable drawable) {
        // Every centred image gets 5dp of space on its left.
        return new CenteredImageSpan(drawable, DisplayUtil.dpToPx(5));
    }

    // 自定义ImageSpan，支持文本垂直居中
    private static final class CenteredImageSpan extends ImageSpan {
        private final int leftPadding;

        private CenteredImageSpan(@NonNull Drawable drawable, int leftPadding) {
            // draw and getSize below compute their own vertical placement and do not use the
            // baseline alignment passed here.
            super(drawable, ALIGN_BASELINE);
            this.leftPadding = Math.max(0, leftPadding);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, @NonNull Paint paint) {
            Drawable drawable = getDrawable();
            // Save and restore wrap the translate so text and spans drawn after the image keep the
            // original canvas origin.
            canvas.save();
            
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            // Shifts the drawable so its middle sits at the text's middle, y + (ascent + descent)
            // / 2. With baseline y 100, ascent -28, descent 8 and a 40-pixel drawable: 100 - 10 -
            // 20 = 70, so it spans 70 to 110 around the text centre at 90.
            int transY = y + (fm.ascent + fm.descent) / 2 - drawable.getBounds().height() / 2;
            
            canvas.translate(x + leftPadding, transY);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(@NonNull Paint paint, CharSequence text, int start, int end,
                           Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            Rect rect = drawable.getBounds();
            
            // When metrics are requested the line is resized so the drawable fits centred on the
            // font's middle. With ascent -28 and descent 8: font height 36, centre -10, and a
            // 40-pixel drawable sets ascent and top to -30 and descent and bottom to 10.
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.descent - fmPaint.ascent;
                int drHeight = rect.height();
                int centerY = fmPaint.ascent + fontHeight / 2;

                fm.ascent = centerY - drHeight / 2;
                fm.top = fm.ascent;
                fm.bottom = centerY + drHeight / 2;
                fm.descent = fm.bottom;
            }
            // The advance is the drawable's right bound plus the left padding, matching the
            // padding added in draw; a drawable with empty bounds reserves only the padding.
            return rect.right + leftPadding;
        }
    }

    public static LineBackgroundSpan createDashedLineSpan(int color) {
        return new DashedLineSpan(color);
    }

    private static final class DashedLineSpan implements LineBackgroundSpan {
        private final Paint linePaint;

        /**
         * The paint is built once per span: stroke 1dp but never below 1 pixel, dashes 3dp long
         * with 2dp gaps.
         */
        private DashedLineSpan(int color) {
            this.linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            this.linePaint.setColor(color);
            this.linePaint.setStyle(Paint.Style.STROKE);
            float strokeWidthPx = DisplayUtil.dpToPx(1);
            this.linePaint.setStrokeWidth(Math.max(1f, strokeWidthPx));
            float on = DisplayUtil.dpToPx(3);
            float off = DisplayUtil.dpToPx(2);
            this.linePaint.setPathEffect(new DashPathEffect(new float[]{on, off}, 0));
        }

        @Override
        public void drawBackground(@NonNull Canvas canvas, @NonNull Paint paint, int left, int right,
                                   int top, int baseline, int bottom, CharSequence text, int start, int end, int lineNumber) {
            // Empty line ranges draw nothing.
            if (start >= end) {
                return;
            }
            // Trailing whitespace and object-replacement characters, the placeholders image spans
            // occupy, are cut so the underline ends at the last visible character; a line made
            // only of those draws nothing.
            int trimmedEnd = SpanTextUtils.findTrimmedEnd(text, start, end);
            if (trimmedEnd <= start) {
                return;
            }
            // The underline length is the kept text measured with the line's own paint.
            float textWidth = paint.measureText(text, start, trimmedEnd);
            if (textWidth <= 0f) {
                return;
            }
            Paint.FontMetricsInt fm = paint.getFontMetricsInt();
            int gap = DisplayUtil.dpToPx(2);
            // The dash sits 2dp below the descent so it clears descenders: baseline 100, descent 8
            // and a 6-pixel gap put it at y 114.
            float y = SpanTextUtils.addOffsets(baseline, fm.descent, gap);
            // It starts at the line's left edge and is as long as the trimmed line text.
            float startX = left;
            float endX = left + textWidth;
            canvas.drawLine(startX, y, endX, y, linePaint);
        }
    }
}
