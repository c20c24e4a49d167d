/*
 * Turns a list of inline segments into styled, clickable text for a TextView and handles taps on
 * that text. Each segment's text is appended to a SpannableStringBuilder, with bold and italic
 * style spans and, depending on its numeric type, a colored ClickSegmentSpan that forwards the tap
 * to a MarkdownListener. Reference segments can instead become one-character icon placeholders,
 * each carrying an image span and a click span for one number taken from the segment's target.
 * setRichText installs LinkTouchMethod. On each touch, it finds a click span in one of two ways:
 * image-backed spans are hit tested against the visible pixel area of their drawable, enlarged by
 * a density-scaled slop, and text spans are found by character offset, with small horizontal
 * nudges. Press state lives only inside each LinkTouchMethod instance.
 */
package app.markdown;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.TextView;

import com.elsavia.tjapp.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All entry points are static. The only mutable state is the press tracking held by each
 * LinkTouchMethod instance that setRichText creates.
 */
public final class RichTextHelper {
    /**
     * Used both by the foreground color span laid under every clickable segment and by
     * ClickSegmentSpan.updateDrawState, so the color stays the same whichever span draws last.
     */
    private static final int LINK_COLOR = Color.parseColor("#1E64FF");
    /**
     * Matches a digit run, optionally followed by a hyphen and a second digit run. Only group 1 is
     * kept, so a range gives its first number: "[2-4][7]" yields "2" and "7".
     */
    private static final Pattern NUMBER_PATTERN = Pattern.compile("(\\d+)(?:-\\d+)?");

    /**
     * Tracks at most one pressed click span per instance across a down, move, up gesture. While a
     * span is held, its range is selected and the parent is asked not to intercept, so a scrolling
     * container does not take over the tap.
     */
    private static final class LinkTouchMethod extends LinkMovementMethod {
        /**
         * Null when no press is live. It is set only on a down over a span, and cleared on up, on
         * cancel, or when a move leaves both the span and the slop circle.
         */
        private ClickableSpan pressedSpan;

        /**
         * Down position in view coordinates (event.getX and getY), compared with later events by
         * isWithinTouchSlop.
         */
        private float downX;
        private float downY;

        @Override
        public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
            // Returning false leaves the event unconsumed, so the view's own handling still runs.
            if (widget == null || buffer == null || event == null) {
                return false;
            }

            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // A down over no span breaks out to the shared reset below and returns false.
                    pressedSpan = findClickableSpan(widget, buffer, event);
                    if (pressedSpan != null) {
                        downX = event.getX();
                        downY = event.getY();

                        // Selecting the span's character range marks it as pressed. setRichText
                        // makes the highlight color transparent, so this selection is not painted
                        // as a highlight.
                        setSelection(buffer, pressedSpan);
                        setParentIntercept(widget, true);
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (pressedSpan != null) {
                        // The span is looked up again at the release point. Whether the click
                        // fires is decided entirely by BoolRules.isAllowed from these four facts,
                        // and onClick runs only when it returns true.
                        ClickableSpan upSpan = findClickableSpan(widget, buffer, event);
                        boolean isImage = hasImageSpanAt(buffer, pressedSpan);
                        boolean insideTouchSlop = isWithinTouchSlop(widget, downX, downY, event);
                        boolean sameSpan = upSpan == pressedSpan;
                        boolean hasTarget = upSpan != null;

                        boolean shouldTrigger = BoolRules.isAllowed(
                                isImage,
                                insideTouchSlop,
                                sameSpan,
                                hasTarget
                        );
                        if (shouldTrigger) {
                            pressedSpan.onClick(widget);
                        }
                        // This reset runs whether or not the click fired, so the next gesture
                        // starts with no selection, parent interception allowed again, and no
                        // pressed span.
                        setSelection(buffer, null);
                        setParentIntercept(widget, false);
                        pressedSpan = null;
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (pressedSpan != null) {
                        ClickableSpan moveSpan = findClickableSpan(widget, buffer, event);
                        // The press survives a move while the finger is still over the same span
                        // or still within touch slop of the down point. Otherwise it is dropped
                        // and pressedSpan becomes null, so the following up goes to the shared
                        // reset and fires no click.
                        if (moveSpan == pressedSpan || isWithinTouchSlop(widget, downX, downY, event)) {
                            setSelection(buffer, pressedSpan);
                        } else {
                            setSelection(buffer, null);
                            setParentIntercept(widget, false);
                            pressedSpan = null;
                        }
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    // A cancel drops the press without clicking and consumes the event.
                    if (pressedSpan != null) {
                        setSelection(buffer, null);
                        setParentIntercept(widget, false);
                        pressedSpan = null;
                        return true;
                    }
                    break;
            }
            // For an up or cancel that no press owns, the same reset runs before returning false,
            // which leaves the event unconsumed.
            if (event.getActionMasked() == MotionEvent.ACTION_UP
                    || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                setSelection(buffer, null);
                setParentIntercept(widget, false);
                pressedSpan = null;
            }
            return false;
        }
    }

    /**
     * Adapts an ImageSpan that does not itself implement InlineSpanRenderer, so findImageSpanAt
     * can return one type in all cases. Its vertical placement follows the wrapped span's
     * alignment.
     */
    private static final class ImageSpanWrapper implements InlineSpanRenderer {
        private final ImageSpan imageSpan;
        private ImageSpanWrapper(ImageSpan imageSpan) {
                this.imageSpan = imageSpan;
        }

        @Override
            public RectF getLineBounds(TextView widget, Layout layout, int offset, int line) {
                Drawable drawable = imageSpan.getDrawable();
                Rect bounds = drawable == null ? null : drawable.getBounds();
                if (bounds == null || bounds.isEmpty()) {
                    return null;
                }

                Rect opaqueBounds = getBoundsOf(drawable);
                float left = layout.getPrimaryHorizontal(offset) + opaqueBounds.left;
                float top;
                // Baseline alignment centres the image on the midpoint of the paint's ascent and
                // descent. For example, baseline 40, ascent -30, descent 8 and image height 20
                // give top = 40 - 11 - 10 = 19, plus the opaque top.
                if (imageSpan.getVerticalAlignment() == ImageSpan.ALIGN_BASELINE) {
                    int baseline = layout.getLineBaseline(line);
                    Paint.FontMetricsInt metrics = widget.getPaint().getFontMetricsInt();
                    top = baseline + (metrics.ascent + metrics.descent) / 2f - bounds.height() / 2f
                            + opaqueBounds.top;
                } else {
                    // Other alignments centre the image in the line's full height: line top 0,
                    // bottom 50 and image height 20 give 15, plus the opaque top.
                    int top0 = layout.getLineTop(line);
                    int bottom = layout.getLineBottom(line);
                    top = top0 + (bottom - top0 - bounds.height()) / 2f + opaqueBounds.top;
                }
                return new RectF(left, top, left + opaqueBounds.width(), top + opaqueBounds.height());
            }

        @Override
        public boolean hitTest(TextView widget, Layout layout, int offset, int line, float x, float y) {
            Drawable drawable = imageSpan.getDrawable();
            Rect bounds = drawable == null ? null : drawable.getBounds();
            if (drawable == null || bounds == null || bounds.isEmpty()) {
                return false;
            }

            Rect opaqueBounds = getBoundsOf(drawable);
            RectF rect = getLineBounds(widget, layout, offset, line);
            return hitTestBounds(widget, drawable, opaqueBounds, rect, x, y);
        }
    }

    /**
     * Finds the image span whose range equals [start, end) exactly. Padded spans are tried first,
     * then baseline spans, then any ImageSpan, which is wrapped unless it already implements the
     * renderer. A span that only overlaps the range is ignored.
     */
    private static InlineSpanRenderer findImageSpanAt(Spannable buffer, int start, int end) {
        PaddedImageSpan[] paddedSpans = buffer.getSpans(start, end, PaddedImageSpan.class);
        if (paddedSpans != null) {
            for (PaddedImageSpan span : paddedSpans) {
                int spanStart = buffer.getSpanStart(span);
                int spanEnd = buffer.getSpanEnd(span);
                if (spanStart == start && spanEnd == end) {
                    return span;
                }
            }
        }

        BaselineImageSpan[] baselineSpans = buffer.getSpans(start, end, BaselineImageSpan.class);
        if (baselineSpans != null) {
            for (BaselineImageSpan span : baselineSpans) {
                int spanStart = buffer.getSpanStart(span);
                int spanEnd = buffer.getSpanEnd(span);
                if (spanStart == start && spanEnd == end) {
                    return span;
                }
            }
        }

        ImageSpan[] imageSpans = buffer.getSpans(start, end, ImageSpan.class);
        if (imageSpans != null) {
            for (ImageSpan span : imageSpans) {
                int spanStart = buffer.getSpanStart(span);
                int spanEnd = buffer.getSpanEnd(span);
                if (spanStart == start && spanEnd == end) {
                    return wrapImageSpan(span);
                }
            }
        }
        return null;
    }

    /**
     * Only the direct parent is called. ViewGroup passes requestDisallowInterceptTouchEvent on up
     * its own parent chain.
     */
    private static void setParentIntercept(TextView widget, boolean disallow) {
        ViewParent parent = widget.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * The system's scaled touch slop in pixels, floored at 1 so the circle never has zero radius.
     */
    private static int getTouchSlop(TextView widget) {
        return Math.max(1, ViewConfiguration.get(widget.getContext()).getScaledTouchSlop());
    }
    /**
     * Compares the squared distance with the squared slop, so no square root is needed, and a
     * point exactly on the circle counts as inside. With slop 16, a move of (10, 12) gives 244 <=
     * 256, which is inside.
     */
    private static boolean isWithinTouchSlop(TextView widget, float downX, float downY, MotionEvent event) {
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        int slop = getTouchSlop(widget);
        return dx * dx + dy * dy <= slop * slop;
  }

    /**
     * 14 dp, at least 1 px, added above and below image hit rectangles. At density 3 this is 42
     * px.
     */
    private static float getVerticalSlop(TextView widget) {
            return Math.max(1f, widget.getResources().getDisplayMetrics().density * 14f);
        }

    /**
     * 12 dp, at least 1 px, added left and right of image hit rectangles. At density 3 this is 36
     * px.
     */
    private static float getHorizontalSlop(TextView widget) {
            return Math.max(1f, widget.getResources().getDisplayMetrics().density * 12f);
        }

    /**
     * 8 dp rounded, at least 1 px: the distance findClickableSpan shifts x when a tap misses text
     * spans. At density 2.75 this is 22 px.
     */
    private static int getEdgeInset(TextView widget) {
            return Math.max(1, Math.round(widget.getResources().getDisplayMetrics().density * 8f));
        }

    /**
     * A null span clears the selection. Otherwise the selection spans the click span's current
     * range in the buffer.
     */
    private static void setSelection(Spannable buffer, ClickableSpan span) {
            if (span == null) {
                Selection.removeSelection(buffer);
                return;
            }

            int spanStart = buffer.getSpanStart(span);
            int spanEnd = buffer.getSpanEnd(span);

            Selection.setSelection(buffer, spanStart, spanEnd);
        }

    // Spaces, tabs and punctuation characters.
    private static boolean isTextLinePadding(char ch) {
        if (ch == ' ' || ch == '\t') {
            return true;
        }
        // A char outside the basic plane arrives as a surrogate half, whose type is SURROGATE, so
        // it never counts as padding.
        int type = Character.getType(ch);
        return type == Character.INITIAL_QUOTE_PUNCTUATION
                || type == Character.FINAL_QUOTE_PUNCTUATION
                || type == Character.DASH_PUNCTUATION
                || type == Character.START_PUNCTUATION
                || type == Character.END_PUNCTUATION
                || type == Character.CONNECTOR_PUNCTUATION
                || type == Character.OTHER_PUNCTUATION;
    }

    /**
     * Accepts "m:s" or "h:m:s" with ASCII or fullwidth colons and folds the parts left to right in
     * base 60. For example, "1:02:03" gives (1*60 + 2)*60 + 3 = 3723 s = 3,723,000 ms.
     */
    public static long parseTimeToMillis(String raw) {
        if (raw == null) {
            return 0L;
        }
        String cleaned = raw.replace('：', ':').trim();
        // String.split drops trailing empty parts, so "1:30:" still reads as 90 s. Parts are not
        // range checked, so "1:75" gives 135 s.
        String[] parts = cleaned.split(":");
        if (parts.length < 2 || parts.length > 3) {
            return 0L;
        }

        long totalSeconds = 0L;
        try {
            for (String part : parts) {
                totalSeconds = totalSeconds * 60L + Long.parseLong(part);
            }
        } catch (NumberFormatException ignored) {
            // An empty or space-padded inner part such as "1: 30" fails Long.parseLong. That gives
            // 0, the same value as "0:00", so a caller cannot tell a failure from zero.
            return 0L;
        }
        return totalSeconds * 1000L;
    }

    /**
     * Sends a tap to one listener method chosen by its link type. With a null listener the tap
     * does nothing, but the span still draws in the link color.
     */
    private static final class ClickSegmentSpan extends ClickableSpan {
        private final InlineSpan segment;
        private final MarkdownListener listener;
        private final LinkType linkType;

        private ClickSegmentSpan(InlineSpan segment, MarkdownListener listener, LinkType linkType) {
            this.segment = segment;
            this.listener = listener;
            this.linkType = linkType;
        }

        @Override
        public void onClick(View widget) {
            if (listener == null) {
                return;
            }
            // LINK passes the text and target, TEXT_SUBSCRIPT goes to onImageTap, NOTE_SUBSCRIPT
            // to onNoteTap, and REF_SUBSCRIPT to onTap, each with the target. TIMESTAMP passes the
            // text and its parsed milliseconds, which are 0 when the text does not parse.
            if (linkType == LinkType.LINK) {
                listener.onLinkTap(segment.getText(), segment.getTarget());
            } else if (linkType == LinkType.TEXT_SUBSCRIPT) {
                listener.onImageTap(segment.getTarget());
            } else if (linkType == LinkType.NOTE_SUBSCRIPT) {
                listener.onNoteTap(segment.getTarget());
            } else if (linkType == LinkType.TIMESTAMP) {
                listener.onTimestampTap(
                        segment.getText(),
                        parseTimeToMillis(segment.getText())
                );
            } else if (linkType == LinkType.REF_SUBSCRIPT) {
                listener.onTap(segment.getTarget());
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(LINK_COLOR);
            if (linkType == LinkType.LINK) {
                ds.setUnderlineText(true);
            } else {
                ds.setUnderlineText(false);
            }
        }
    }

    /**
     * Chosen in appendSegment from the segment's numeric type. appendImages always uses
     * REF_SUBSCRIPT.
     */
    private enum LinkType {
        LINK,
        TEXT_SUBSCRIPT,
        NOTE_SUBSCRIPT,
        REF_SUBSCRIPT,
        TIMESTAMP
    }

    /**
     * Adds spans over a range that is already in the builder; it appends no text.
     * Exclusive-exclusive flags keep text inserted later at either edge outside the link.
     */
    private static void appendClickableSegment(SpannableStringBuilder builder,
                                               int start,
                                               int end,
                                               InlineSpan segment,
                                               MarkdownListener listener,
                                               LinkType linkType) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(LINK_COLOR);
        builder.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickSegmentSpan clickSpan = new ClickSegmentSpan(segment, listener, linkType);
        builder.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
    /**
     * Records the builder length before and after appending, so the spans cover exactly this
     * segment's text. Bold and italic are separate StyleSpans, so both can apply together.
     */
    private static void appendSegment(SpannableStringBuilder builder,
                                      InlineSpan segment,
                                      MarkdownListener listener) {
        int start = builder.length();
        builder.append(segment.getText());
        int end = builder.length();

        if (segment.isBold()) {
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            builder.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (segment.isItalic()) {
            StyleSpan styleSpan = new StyleSpan(Typeface.ITALIC);
            builder.setSpan(styleSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Type 1 maps to TEXT_SUBSCRIPT, 2 to NOTE_SUBSCRIPT, 3 to REF_SUBSCRIPT, 4 to TIMESTAMP
        // and 5 to LINK. Type 0 and any other value stay plain styled text.
        switch (segment.getType()) {
            case 1:
                appendClickableSegment(builder, start, end, segment, listener, LinkType.TEXT_SUBSCRIPT);
                break;
            case 2:
                appendClickableSegment(builder, start, end, segment, listener, LinkType.NOTE_SUBSCRIPT);
                break;
            case 3:
                appendClickableSegment(builder, start, end, segment, listener, LinkType.REF_SUBSCRIPT);
                break;
            case 5:
                appendClickableSegment(builder, start, end, segment, listener, LinkType.LINK);
                break;
            case 4:
                appendClickableSegment(builder, start, end, segment, listener, LinkType.TIMESTAMP);
                break;

            case 0:
            default:
                break;
        }
    }

    /**
     * Each call installs a new LinkTouchMethod, so press state never carries over from earlier
     * content. The transparent highlight color keeps the selection used as press state from being
     * painted.
     */
    public static void setRichText(TextView textView, CharSequence content) {
        textView.setText(content);
        if (content instanceof Spanned) {
            Spanned spanned = (Spanned) content;
            PaddedImageSpan[] imageSpans = spanned.getSpans(0, spanned.length(), PaddedImageSpan.class);
        }
        textView.setMovementMethod(new LinkTouchMethod());
        textView.setLinksClickable(true);
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Builds with buildRichText, which does not collapse citations and uses padded icons, then
     * installs the result with setRichText.
     */
    public static void setSegments(TextView textView, List<InlineSpan> segments, MarkdownListener listener) {
        SpannableStringBuilder builder = buildRichText(textView, segments, listener);
        setRichText(textView, builder);
    }

    /**
     * Type 3 segments become padded icons when a view is given. Type 1 segments stay clickable
     * text.
     */
    public static SpannableStringBuilder buildRichText(TextView textView,
                                                       List<InlineSpan> segments,
                                                       MarkdownListener listener) {
        return buildRichTextInternal(textView, segments, listener, false, false);
    }

    /**
     * When collapsing is on, runs of type 1 segments are not shown as text. Their numbers
     * accumulate and become icons before the next segment. For example, "See", type 1 "2", type 1
     * "4-5", ", then" gives "See", ", ", icons 2 and 4, then "then". iconSubscriptCitations picks
     * baseline icons over padded ones.
     */
    private static SpannableStringBuilder buildRichTextInternal(TextView textView,
                                                                List<InlineSpan> segments,
                                                                MarkdownListener listener,
                                                                boolean collapseSubscriptCitations,
                                                                boolean iconSubscriptCitations) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (segments == null || segments.isEmpty()) {
            return builder;
        }

        // Exists only while collapsing, so each use below is guarded by the same flag.
        List<String> pendingNumbers = collapseSubscriptCitations ? new ArrayList<>() : null;
        for (InlineSpan segment : segments) {
            if (collapseSubscriptCitations) {
                if (segment.getType() == 1) {
                    pendingNumbers.addAll(extractNumbers(segment.getTarget()));
                    continue;
                }
                // When the next segment is plain text that starts with padding, the padding goes
                // first and the icons follow, so they sit after the punctuation. Otherwise,
                // including a split index of 0, the icons are flushed before the segment.
                if (!pendingNumbers.isEmpty()) {
                    if (segment.getType() == 0) {
                        int splitIndex = indexOfFirstVisibleChar(segment.getText());
                        if (splitIndex > 0) {
                            appendSegment(builder, new InlineSpan(
                                    0,
                                    segment.getText().substring(0, splitIndex),
                                    null,
                                    segment.isBold(),
                                    segment.isItalic()
                            ), listener);
                            appendImages(builder, textView, pendingNumbers, listener, iconSubscriptCitations);
                            pendingNumbers.clear();
                            // A text made only of padding gives a split index equal to its length,
                            // so nothing follows the icons.
                            if (splitIndex < segment.getText().length()) {
                                appendSegment(builder, new InlineSpan(
                                        0,
                                        segment.getText().substring(splitIndex),
                                        null,
                                        segment.isBold(),
                                        segment.isItalic()
                                ), listener);
                            }
                            continue;
                        }
                    }
                    appendImages(builder, textView, pendingNumbers, listener, iconSubscriptCitations);
                    pendingNumbers.clear();

                }
            }
            // A type 3 segment becomes icons when appendImageSegment succeeds. Without a view,
            // numbers or drawable it returns false, and the segment falls back to REF_SUBSCRIPT
            // clickable text.
            if (segment.getType() == 3 && appendImageSegment(builder, textView, segment, listener, iconSubscriptCitations)) {
                continue;
            }
            appendSegment(builder, segment, listener);
        }
        // Numbers still pending after the last segment become trailing icons.
        if (collapseSubscriptCitations && !pendingNumbers.isEmpty()) {
            appendImages(builder, textView, pendingNumbers, listener, iconSubscriptCitations);
        }
        return builder;
    }

    /**
     * With no view, appendImages always returns false, so reference segments here remain clickable
     * text.
     */
    public static SpannableStringBuilder buildRichTextNoView(List<InlineSpan> segments,
                                                             MarkdownListener listener) {
        return buildRichText(null, segments, listener);
    }


    /**
     * Turns on both collapsing and baseline icons drawn from the untouched icon resource.
     */
    public static SpannableStringBuilder buildRichTextWithImages(TextView textView,
                                                                 List<InlineSpan> segments,
                                                                 MarkdownListener listener) {
        return buildRichTextInternal(textView, segments, listener, true, true);
    }

    /**
     * Lets the touch code get a layout-space rectangle for any image-backed span, and hit test it,
     * whichever span class draws it.
     */
    private interface InlineSpanRenderer {
        RectF getLineBounds(TextView widget, Layout layout, int offset, int line);
        boolean hitTest(TextView widget, Layout layout, int offset, int line, float x, float y);
    }

    /**
     * Renders at the current bounds size and returns null for empty bounds. It moves the bounds to
     * the origin at the same size, which leaves the 0-based bounds set by getIconDrawable and
     * getTintedIcon unchanged.
     */
    private static Bitmap drawableToBitmap(Drawable drawable) {
        Rect bounds = drawable.getBounds();
        if (bounds.isEmpty()) {
            return null;
        }
        int width = Math.max(1, bounds.width());
        int height = Math.max(1, bounds.height());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Scans every pixel and keeps the smallest and largest x and y of those with non-zero alpha.
     * Right and bottom are exclusive, so visible pixels at x 3..16 and y 2..17 give Rect(3, 2, 17,
     * 18). A fully transparent bitmap yields its whole area.
     */
    private static Rect getOpaqueBounds(Bitmap bitmap) {
        int width = Math.max(1, bitmap.getWidth());
        int height = Math.max(1, bitmap.getHeight());
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        int left = width;
        int top = height;
        int right = -1;
        int bottom = -1;
        for (int y = 0; y < height; y++) {
            int rowOffset = y * width;
            for (int x = 0; x < width; x++) {
                // Unsigned shift plus mask gives alpha in 0..255, so this skips only fully
                // transparent pixels.
                if (((pixels[rowOffset + x] >>> 24) & 0xFF) <= 0) {
                    continue;
                }
                if (x < left) {
                    left = x;
                }
                if (y < top) {
                    top = y;
                }
                if (x > right) {
                    right = x;
                }
                if (y > bottom) {
                    bottom = y;
                }
            }
        }

        if (right < left || bottom < top) {
            return new Rect(0, 0, width, height);
        }
        return new Rect(left, top, right + 1, bottom + 1);
    }

    /**
     * Grows the line rectangle by the horizontal slop on each side and the vertical slop above and
     * below, then tests the point. At density 2, an image spanning x 100..120 accepts x from 76 to
     * 144. A null or empty rectangle never hits.
     */
    private static boolean hitTestBounds(TextView widget, Drawable drawable, Rect imageBounds, RectF lineBounds, float x, float y) {
        if (lineBounds == null || lineBounds.isEmpty()) {
            return false;
        }
        RectF bounds = new RectF(lineBounds);
        bounds.inset(-getHorizontalSlop(widget), -getVerticalSlop(widget));
        if (!bounds.contains(x, y)) {
            return false;
        }
        lineBounds.contains(x, y);
        return true;
    }

    /**
     * Centres the image on the text's vertical midpoint. It reports font metrics that reserve the
     * image height around that midpoint, and takes bounds.right as its width, with no padding.
     */
    private static final class BaselineImageSpan extends ImageSpan implements InlineSpanRenderer {
        private BaselineImageSpan(Drawable drawable) {
            super(drawable, ImageSpan.ALIGN_BASELINE);
        }

        @Override
        public RectF getLineBounds(TextView widget, Layout layout, int offset, int line) {
            Drawable drawable = getDrawable();
            Rect bounds = drawable.getBounds();
            if (bounds.isEmpty()) {
                return null;
            }
            Rect opaqueBounds = getBoundsOf(drawable);

            float left = layout.getPrimaryHorizontal(offset) + opaqueBounds.left;
            int baseline = layout.getLineBaseline(line);
            Paint.FontMetricsInt metrics = widget.getPaint().getFontMetricsInt();
            // The same centring formula that draw uses, shifted by the opaque area's offset.
            float top = baseline + (metrics.ascent + metrics.descent) / 2f - bounds.height() / 2f + opaqueBounds.top;
            return new RectF(left, top, left + opaqueBounds.width(), top + opaqueBounds.height());
        }

        @Override
        public boolean hitTest(TextView widget, Layout layout, int offset, int line, float x, float y) {
            Drawable drawable = getDrawable();
            if (drawable.getBounds().isEmpty()) {
                return false;
            }
            Rect opaqueBounds = getBoundsOf(drawable);
            RectF rect = getLineBounds(widget, layout, offset, line);
            return hitTestBounds(widget, drawable, opaqueBounds, rect, x, y);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();

            canvas.save();
            Paint.FontMetricsInt metrics = paint.getFontMetricsInt();
            // y is the baseline, and the divisions are integer. With baseline 40, ascent -30,
            // descent 8 and image height 20: -22/2 = -11, so the top is 40 - 11 - 10 = 19.
            int baseline = y + (metrics.ascent + metrics.descent) / 2 - drawable.getBounds().height() / 2;
            canvas.translate(x, baseline);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            Rect bounds = drawable.getBounds();

            if (fm != null) {
                Paint.FontMetricsInt baseFm = paint.getFontMetricsInt();
                int middle = baseFm.ascent + (baseFm.descent - baseFm.ascent) / 2;
                fm.top = fm.ascent = middle - bounds.height() / 2;
                fm.bottom = fm.descent = middle + bounds.height() / 2;
            }
            return bounds.right;
        }
    }

    /**
     * Centres the image in the full line height and adds horizontal padding on both sides.
     * Negative padding is clamped to 0.
     */
    private static final class PaddedImageSpan extends ImageSpan implements InlineSpanRenderer {
        private final int leftPadding;
        private final int rightPadding;

        private PaddedImageSpan(Drawable drawable, int leftPadding, int rightPadding) {
            super(drawable, ImageSpan.ALIGN_BASELINE);
            this.leftPadding = Math.max(0, leftPadding);
            this.rightPadding = Math.max(0, rightPadding);
        }

        @Override
        public RectF getLineBounds(TextView widget, Layout layout, int offset, int line) {
            Drawable drawable = getDrawable();
            Rect bounds = drawable.getBounds();
            if (bounds.isEmpty()) {
                return null;
            }
            Rect opaqueBounds = getBoundsOf(drawable);

            // Includes leftPadding, so the rectangle starts where draw places the image.
            float left = layout.getPrimaryHorizontal(offset) + leftPadding + opaqueBounds.left;
            int top0 = layout.getLineTop(line);
            int bottom = layout.getLineBottom(line);
            float top = top0 + (bottom - top0 - bounds.height()) / 2f + opaqueBounds.top;
            return new RectF(left, top, left + opaqueBounds.width(), top + opaqueBounds.height());
        }

        @Override
        public boolean hitTest(TextView widget, Layout layout, int offset, int line, float x, float y) {
            Drawable drawable = getDrawable();
            if (drawable.getBounds().isEmpty()) {
                return false;
            }
            Rect opaqueBounds = getBoundsOf(drawable);
            RectF rect = getLineBounds(widget, layout, offset, line);
            return hitTestBounds(widget, drawable, opaqueBounds, rect, x, y);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end,
                         float x, int top, int y, int bottom, Paint paint) {
            Drawable drawable = getDrawable();

            canvas.save();
            // Centres using bounds.bottom as the image height, which equals the height for the
            // 0-based bounds set here. Line top 0, bottom 50 and bottom 20 give transY 15.
            int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
            canvas.translate(x + leftPadding, transY);
            drawable.draw(canvas);
            canvas.restore();
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            Drawable drawable = getDrawable();
            Rect bounds = drawable.getBounds();

            if (fm != null) {
                Paint.FontMetricsInt baseFm = paint.getFontMetricsInt();
                int fontHeight = baseFm.bottom - baseFm.top;
                int imageHeight = bounds.bottom - bounds.top;
                int drop = fontHeight / 4;
                int pad = imageHeight / 2 - drop;
                fm.top = fm.ascent = -(imageHeight / 2 + drop);
                fm.bottom = fm.descent = pad;
            }
            return bounds.right + leftPadding + rightPadding;
        }
    }

    /**
     * Returns the opaque area in the drawable's own pixel space, or an empty Rect when its bounds
     * are empty. Every caller checks for empty bounds first.
     */
    private static Rect getBoundsOf(Drawable drawable) {
        Bitmap bitmap = drawableToBitmap(drawable);
        if (bitmap == null) {
            return new Rect();
        }
        return getOpaqueBounds(bitmap);
    }

    // Length of the leading run of spaces and punctuation, stopping at a line break.
    private static int indexOfFirstVisibleChar(String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            if (ch == '\r' || ch == '\n' || !isTextLinePadding(ch)) {
                return i;
            }
        }
        // A string made only of padding returns its length: ", " gives 2.
        return text.length();
    }

    /**
     * Both span classes here implement the renderer and are returned as they are. Any other
     * ImageSpan gets a new wrapper on each call.
     */
    private static InlineSpanRenderer wrapImageSpan(ImageSpan span) {
        if (span instanceof InlineSpanRenderer) {
            return (InlineSpanRenderer) span;
        }
        return new ImageSpanWrapper(span);
    }

    /**
     * Numbers come from the segment's target, so "[3]" gives one icon. A target with no digits
     * gives an empty list and false, and the caller then keeps the segment as text.
     */
    private static boolean appendImageSegment(SpannableStringBuilder builder,
                                              TextView textView,
                                              InlineSpan segment,
                                              MarkdownListener listener,
                                              boolean iconSubscriptCitations) {
        if (segment == null) {
            return false;
        }
        List<String> numbers = extractNumbers(segment.getTarget());
        return appendImages(builder, textView, numbers, listener, iconSubscriptCitations);
    }

    /**
     * Appends one space per number and lays an image span and a REF_SUBSCRIPT click span on it,
     * with one extra plain space between icons but none after the last. ["2", "4"] adds three
     * characters, with icons on the first and third. The drawable is fetched anew for every icon.
     */
    private static boolean appendImages(SpannableStringBuilder builder,
                                        TextView textView,
                                        List<String> numbers,
                                        MarkdownListener listener,
                                        boolean iconSubscriptCitations) {
        if (textView == null || numbers == null || numbers.isEmpty()) {
            return false;
        }
        // 2 dp rounded, used as both left and right padding of each padded icon. At density 3 this
        // is 6 px.
        int gap = Math.round(textView.getResources().getDisplayMetrics().density * 2f);
        for (int i = 0; i < numbers.size(); i++) {
            Drawable baseDrawable;
            if (iconSubscriptCitations) {
                baseDrawable = getIconDrawable(textView);
            } else {
                baseDrawable = getTintedIcon(textView);
            }
            if (baseDrawable == null) {
                return false;
            }
            int start = builder.length();
            builder.append(' ');
            int end = builder.length();
            ImageSpan imageSpan = iconSubscriptCitations
                    ? new BaselineImageSpan(baseDrawable)
                    : new PaddedImageSpan(baseDrawable, gap, gap);
            builder.setSpan(imageSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The number is both the text and the target, so onTap receives it directly.
            InlineSpan inlineSpan = new InlineSpan(3, numbers.get(i), numbers.get(i));
            ClickSegmentSpan clickSpan = new ClickSegmentSpan(inlineSpan, listener, LinkType.REF_SUBSCRIPT);
            builder.setSpan(clickSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            if (i < numbers.size() - 1) {
                builder.append(' ');
            }
        }
        return true;
    }

    // Redraws the drawable into a bitmap with every partly transparent pixel made fully opaque.
    private static Drawable makeOpaque(TextView textView, Drawable drawable) {
        if (textView == null || drawable == null) {
            return drawable;
        }
        // Drawn at intrinsic size, at least 1x1 px. Pixels with alpha strictly between 0 and 255
        // keep their RGB and get alpha 255. Fully transparent pixels stay transparent. A
        // BitmapDrawable is returned even when nothing changed; a null view or drawable returns
        // the input as is.
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        boolean changed = false;
        for (int i = 0; i < pixels.length; i++) {
            int color = pixels[i];
            int alpha = (color >>> 24) & 0xFF;
            if (alpha > 0 && alpha < 255) {
                pixels[i] = (color & 0x00FFFFFF) | 0xFF000000;
                changed = true;
            }
        }
        if (changed) {
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        return new BitmapDrawable(textView.getResources(), bitmap);
    }

    private static Drawable getIconDrawable(TextView textView) {
        // Copying through the constant state and mutating gives each span its own drawable, so
        // setting bounds does not affect other users of the same resource.
        Drawable drawable = textView.getResources().getDrawable(R.drawable.icon_suyuan_txt);
        if (drawable == null) {
            return null;
        }
        if (drawable.getConstantState() != null) {
            drawable = drawable.getConstantState().newDrawable(textView.getResources()).mutate();
        } else {
            drawable = drawable.mutate();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Without an intrinsic size the icon becomes a 14 dp square, 28 x 28 px at density 2.
        if (width <= 0 || height <= 0) {
            width = Math.max(1, Math.round(textView.getResources().getDisplayMetrics().density * 14.0f));
            height = width;
        }
        drawable.setBounds(0, 0, width, height);
        return drawable;
    }

    /**
     * Makes partial alpha opaque, then scales the icon to fit a square whose side is the larger of
     * 14 dp and the text size, keeping its aspect ratio.
     */
    private static Drawable getTintedIcon(TextView textView) {
        Drawable drawable = textView.getResources().getDrawable(R.drawable.icon_suyuan_txt);
        if (drawable == null) {
            return null;
        }
        if (drawable.getConstantState() != null) {
            drawable = drawable.getConstantState().newDrawable(textView.getResources()).mutate();
        } else {
            drawable = drawable.mutate();
        }
        drawable = makeOpaque(textView, drawable);
        int width = Math.max(1, drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable.getIntrinsicHeight());

        int target = Math.max(Math.round(textView.getResources().getDisplayMetrics().density * 14.0f),
                Math.round(textView.getTextSize()));
        // A 48x36 icon at density 2 with text size 42 gives target 42 and scale min(0.875, 1.167)
        // = 0.875. That gives 42 x 32 px, since 31.5 rounds up.
        float scale = Math.min(target / (float) width, target / (float) height);

        int drawWidth = Math.max(1, Math.round(width * scale));
        int drawHeight = Math.max(1, Math.round(height * scale));

        drawable.setBounds(0, 0, drawWidth, drawHeight);
        return drawable;
    }

    /**
     * Always returns a new mutable list, empty for null or empty input, so callers may add to it.
     */
    private static List<String> extractNumbers(String raw) {
        List<String> result = new ArrayList<>();
        if (raw == null || raw.isEmpty()) {
            return result;
        }
        Matcher matcher = NUMBER_PATTERN.matcher(raw);
        while (matcher.find()) {
            result.add(matcher.group(1));
        }
        return result;
    }

    private static ClickableSpan findClickableSpan(TextView widget, Spannable buffer, MotionEvent event) {
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }

        // Converts to layout coordinates by subtracting the total padding and adding the scroll. y
        // is then clamped to the layout height, so taps in the padding map to the first or last
        // line.
        float x = event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        float y = event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();

        if (y < 0) {
            y = 0;
        } else if (y > layout.getHeight()) {
            y = layout.getHeight();
        }

    int line = layout.getLineForVertical((int) y);
    // Image-backed spans are tried first on this line and its neighbours, using their enlarged hit
    // rectangles. That is why they are found before the text-extent check below.
    ClickableSpan span = findSpanOnLines(widget, layout, buffer, line, x, y);
    if (span != null) {
      return span;
    }

    float lineLeft = layout.getLineLeft(line);
    float lineRight = layout.getLineRight(line);
    // Past either end of the line's text, no text span is reported.
    if (x < lineLeft || x > lineRight) {
      return null;
    }

    span = findSpanOnLine(widget, layout, buffer, line, x, x, y);
    if (span != null) {
      return span;
    }

    int inset = getEdgeInset(widget);
    // The farther nudges come first: an inset of 22 tries -22, 22, -11, 11. inset / 2 is integer
    // division, so an inset of 1 gives nudges of 0.
    float[] offsets = new float[] { -inset, inset, -inset / 2, inset / 2 };
    for (float offset : offsets) {
      ClickableSpan fallback = findSpanOnLine(widget, layout, buffer, line, x + offset, x, y);
      // Only text spans are accepted from a nudge. Image spans must pass their own hit test.
      if (fallback != null && !hasImageSpanAt(buffer, fallback)) {
        return fallback;
      }
    }

    return null;
  }

  /**
   * Tries the touched line, then the one above, then the one below, because the vertical slop can
   * reach an icon on a neighbouring line. The first hit wins.
   */
  private static ClickableSpan findSpanOnLines(TextView widget,
                                               Layout layout,
                                               Spannable buffer,
                                               int line,
                                               float x,
                                               float y) {
    ClickableSpan span = findSpanOnLineRange(widget, layout, buffer, line, x, y);
    if (span != null) {
      return span;
    }

    if (line > 0) {
      span = findSpanOnLineRange(widget, layout, buffer, line - 1, x, y);
      if (span != null) {
        return span;
      }
    }

    if (line + 1 < layout.getLineCount()) {
      span = findSpanOnLineRange(widget, layout, buffer, line + 1, x, y);
      if (span != null) {
        return span;
      }
    }

    return null;
  }

  private static ClickableSpan findSpanOnLine(TextView widget,
                                              Layout layout,
                                              Spannable buffer,
                                              int line,
                                              float x,
                                              float rawX,
                                              float y) {
    float lineLeft = layout.getLineLeft(line);
    float lineRight = layout.getLineRight(line);
    if (x < lineLeft || x > lineRight) {
      return null;
    }

    // x maps to the nearest character offset. Offset, offset - 1 and offset + 1 are then tried in
    // that order, so a tap on a character edge next to a span still finds it.
    int offset = layout.getOffsetForHorizontal(line, x);
    ClickableSpan span = findSpanAtIndex(widget, layout, buffer, offset, rawX, y);
    if (span != null) {
      return span;
    }

    if (offset > 0) {
      span = findSpanAtIndex(widget, layout, buffer, offset - 1, rawX, y);
      if (span != null) {
        return span;
      }
    }

    // Keeps offset + 1 at most equal to the buffer length.
    if (offset < buffer.length()) {
      span = findSpanAtIndex(widget, layout, buffer, offset + 1, rawX, y);
      if (span != null) {
        return span;
      }
    }

    return null;
  }

  private static ClickableSpan findSpanAtIndex(TextView widget,
                                               Layout layout,
                                               Spannable buffer,
                                               int offset,
                                               float rawX,
                                               float y) {
    // A zero-width query returns the click spans at that offset. Image-backed ones are skipped,
    // since only findSpanOnLineRange may return them after a hit test.
    ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
    if (spans == null || spans.length == 0) {
      return null;
    }

    for (ClickableSpan candidate : spans) {
      if (candidate == null) {
        continue;
      }
      if (!hasImageSpanAt(buffer, candidate)) {
        return candidate;
      }
    }

    return null;
  }

  private static ClickableSpan findSpanOnLineRange(TextView widget,
                                                   Layout layout,
                                                   Spannable buffer,
                                                   int line,
                                                   float x,
                                                   float y) {
    int lineStart = layout.getLineStart(line);
    int lineEnd = layout.getLineEnd(line);

    // Collects every click span overlapping the line's character range. The first one that is
    // image-backed and passes hitTestSpan is returned.
    ClickableSpan[] spans = buffer.getSpans(lineStart, lineEnd, ClickableSpan.class);
    if (spans == null || spans.length == 0) {
      return null;
    }

    for (ClickableSpan candidate : spans) {
      if (candidate == null) {
        continue;
      }
      if (hasImageSpanAt(buffer, candidate)
          && hitTestSpan(widget, layout, buffer, candidate, x, y)) {
        return candidate;
      }
    }

    return null;
  }

    /**
     * True when an image span covers exactly the click span's range, which is how appendImages
     * lays them. A detached span (start -1) or an empty range gives false.
     */
    private static boolean hasImageSpanAt(Spannable buffer, ClickableSpan span) {
        int spanStart = buffer.getSpanStart(span);
        int spanEnd = buffer.getSpanEnd(span);
        if (spanStart < 0 || spanEnd <= spanStart) {
            return false;
        }
        return findImageSpanAt(buffer, spanStart, spanEnd) != null;
    }

    /**
     * A span with no image at its exact range counts as hit. Otherwise the renderer tests the
     * point on the line holding the span's start, using layout coordinates.
     */
    private static boolean hitTestSpan(TextView widget,
                                       Layout layout,
                                       Spannable buffer,
                                       ClickableSpan span,
                                       float x,
                                       float y) {
        int spanStart = buffer.getSpanStart(span);
        int spanEnd = buffer.getSpanEnd(span);
        if (spanStart < 0 || spanEnd <= spanStart) {
            return false;
        }

    InlineSpanRenderer renderer = findImageSpanAt(buffer, spanStart, spanEnd);
    if (renderer == null) {
      return true;
    }

    int line = layout.getLineForOffset(spanStart);
    renderer.getLineBounds(widget, layout, spanStart, line);
    return renderer.hitTest(widget, layout, spanStart, line, x, y);
    }

}
