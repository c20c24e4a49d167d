/*
 * Fills one rectangle for a span that stays on a single line, between its padded x positions and
 * the padded top and bottom of that line.
 */
package text.highlight;

import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.text.Layout;

public class SingleLineHighlighter extends HighlighterBase {


    private int horizontalPadding;
    private int verticalPadding;
    private int color;
    private ColorDrawable drawable;


    public SingleLineHighlighter(int horizontalPadding, int verticalPadding, int color) {
        super(horizontalPadding, verticalPadding);
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.color = color;
        this.drawable = new ColorDrawable(color);
    }

    @Override
    public void draw(Canvas canvas, Layout layout, int startLine, int endLine, int startPos, int endPos) {
        final int top = getLineTopWithPadding(layout,startLine);
        final int bottom = getLineBottomWithPadding(layout,startLine);
        // min and max order the x values, so a right-to-left span with startPos 128 and endPos 32
        // still gives left 32 and right 128.
        final int left = Math.min(startPos,endPos);
        final int right = Math.max(startPos,endPos);
        drawable.setBounds(left,top,right,bottom);
        drawable.draw(canvas);

    }

}
