/*
 * Base for highlighters that fill rectangles over lines of text. Subclasses receive padded x
 * positions from HighlightDrawer and take each line's vertical bounds from the helpers here, which
 * read the top and bottom from LayoutMetrics and push them outward by verticalPadding.
 */
package text.highlight;

import android.graphics.Canvas;
import android.text.Layout;

public abstract class HighlighterBase {

    private int horizontalPadding;
    private int verticalPadding;

    public HighlighterBase(int horizontalPadding, int verticalPadding) {
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
    }

    public abstract void draw(Canvas canvas,Layout layout,int startLine,int endLine,int startPos,int endPos);

    protected int getLineBottomWithPadding(Layout layout, int line) {
        return LayoutMetrics.getLayoutLineBottom(layout, line) + verticalPadding;
    }

    protected int getLineTopWithPadding(Layout layout, int line) {
        return LayoutMetrics.getLineTopAdjusted(layout, line) - verticalPadding;
    }

}
