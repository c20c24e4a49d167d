/*
 * Fills a span that crosses lines with one rectangle per line. The first runs from the span's
 * start to the line's far edge, each middle line is covered across its full width, and the last
 * runs from the near edge to the span's end, all widened by horizontalPadding. The edges follow
 * the paragraph direction of the start line.
 */
package text.highlight;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;

public class MultiLineHighlighter extends HighlighterBase {


    private int horizontalPadding;
    private int verticalPadding;
    private Drawable drawable;


    public MultiLineHighlighter(int horizontalPadding, int verticalPadding,int color) {
        super(horizontalPadding, verticalPadding);
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        drawable = new ColorDrawable(color);
    }

    /**
     * Orders the bounds with the smaller x first, because right-to-left text gives a start x
     * larger than the end x.
     */
    private void drawLastLine(Canvas canvas,int startPos, int top, int endPos, int bottom) {
        if (startPos > endPos) {
            drawable.setBounds(endPos,top,startPos,bottom);
            drawable.draw(canvas);
        } else {
            drawable.setBounds(startPos, top, endPos,bottom);
            drawable.draw(canvas);
        }
    }

    /**
     * Uses the same x ordering as drawLastLine, for the first line's rectangle.
     */
    private void drawFirstLine(Canvas canvas, int startPos, int lineTop, int endPos, int bottom) {
        if (startPos > endPos) {
            drawable.setBounds(endPos, lineTop, startPos, bottom);
            drawable.draw(canvas);
        } else {
            drawable.setBounds(startPos, lineTop, endPos, bottom);
            drawable.draw(canvas);
        }
    }

    @Override
    public void draw(Canvas canvas, Layout layout, int startLine, int endLine, int startPos, int endPos) {
        final int startLineParagraphDirection = layout.getParagraphDirection(startLine);


        // Paragraph direction -1 (right-to-left) ends at the line's left edge, otherwise at its
        // right, widened by horizontalPadding on this side.
        final int firstLineEndPos = (int)(-1 == startLineParagraphDirection ? layout.getLineLeft(startLine) - horizontalPadding : layout.getLineRight(startLine) + horizontalPadding);

        final int firstLineTop = getLineTopWithPadding(layout,startLine);
        final int firstLineBottom = getLineBottomWithPadding(layout,startLine);

        drawFirstLine(canvas,startPos, firstLineTop, firstLineEndPos, firstLineBottom);

        // Covers only the lines strictly between start and end; when endLine is startLine + 1,
        // this draws nothing.
        for (int i = startLine + 1; i < endLine; i++) {
            int lineTop = getLineTopWithPadding(layout,i);
            int bottom = getLineBottomWithPadding(layout,i);
            drawable.setBounds((int) layout.getLineLeft(i) - horizontalPadding,lineTop , (int)layout.getLineRight(i) + horizontalPadding,bottom);
            drawable.draw(canvas);
        }

        // Starts opposite firstLineEndPos, measured on startLine: for left-to-right text whose
        // left edge is 0, with padding 8, it starts at -8 and runs to endPos.
        final int lastLineStartPos = (int)(-1 == startLineParagraphDirection ? layout.getLineRight(startLine) + horizontalPadding
                : layout.getLineLeft(startLine) - horizontalPadding);
        final int lastLineEnd = getLineBottomWithPadding(layout, endLine);
        drawLastLine(canvas, lastLineStartPos, getLineTopWithPadding(layout,endLine), endPos, lastLineEnd);
    }
}
