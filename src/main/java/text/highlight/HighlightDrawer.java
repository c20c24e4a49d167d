/*
 * Paints a colored background behind each HighlightSpan in a Spanned text, using its Layout to
 * find the lines and x positions the span covers. Each span is drawn by a SingleLineHighlighter
 * when it stays on one line and by a MultiLineHighlighter otherwise.
 */
package text.highlight;

import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spanned;

public class HighlightDrawer {


    private int horizontalPadding;
    private int verticalPadding;

    public HighlightDrawer(int horizontalPadding, int verticalPadding) {
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }

    public void drawSpans(Canvas canvas, Spanned text, Layout layout) {

        HighlightSpan[] lineSpans = text.getSpans(0,text.length(),HighlightSpan.class);
        for(HighlightSpan span : lineSpans) {
            int startPos = text.getSpanStart(span);
            int endPos = text.getSpanEnd(span);

            int startLine = layout.getLineForOffset(startPos);
            int endLine = layout.getLineForOffset(endPos);

            final int startLineParagraphDirection = layout.getParagraphDirection(startLine);

            final int endLineParagraphDirection = layout.getParagraphDirection(endLine);

            // Direction is 1 for left-to-right and -1 for right-to-left, so padding always pushes
            // outward: x 40 to 120 with padding 8 becomes 32 to 128. From here on, startPos and
            // endPos hold pixels, not offsets.
            startPos = (int)(layout.getPrimaryHorizontal(startPos) + (startLineParagraphDirection * -1) * horizontalPadding);
            endPos = (int)(layout.getPrimaryHorizontal(endPos) + endLineParagraphDirection * horizontalPadding);


            HighlighterBase highlighterBase = (startLine == endLine) ?
                    new SingleLineHighlighter(horizontalPadding,verticalPadding,span.getColor())
                    :
                    new MultiLineHighlighter(horizontalPadding,verticalPadding,span.getColor());

            highlighterBase.draw(canvas, layout, startLine, endLine, startPos, endPos);
        }

    }

}
