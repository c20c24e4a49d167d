package text.highlight;

import android.text.Layout;

/**
 * Line edges of an android Layout with extra line spacing and layout padding removed, so highlight
 * boxes hug the glyphs.
 */
public class LayoutMetrics {


    /**
     * The last line also drops the layout's bottom padding; other lines only lose inter-line
     * spacing.
     */
    public static int getLayoutLineBottom(Layout layout, int line) {
        final int lineBottomAdjusted = getLineBottomAdjusted(layout, line);
        if (line == layout.getLineCount() - 1) {
            // for the last line we need to remove the bottom padding
            return lineBottomAdjusted - layout.getBottomPadding();
        }
        return lineBottomAdjusted;
    }

    /**
     * The last line is returned unchanged; only lines with a following line lose spacing.
     */
    public static int getLineBottomAdjusted(Layout layout, int line) {
        final int lineBottom = layout.getLineBottom(line);

        final boolean isLastLine = line == layout.getLineCount() - 1;
        final float spacingAdd = layout.getSpacingAdd();
        final float spacingMultiplier = layout.getSpacingMultiplier();

        if ((spacingAdd != 0 || spacingMultiplier != 1)
                && !isLastLine) {
            float observedSpacingAdd = spacingAdd;
            // Example: height 60, spacingAdd 4, multiplier 1.5 gives 60 - 56 / 1.5 ≈ 22.67, so
            // bottom 100 becomes 77.
            if (Float.compare(spacingMultiplier, 1) != 0) {
                // approximates the actual spacing after the multiplier has been applied
                observedSpacingAdd = getLineHeight(layout, line) -
                        (getLineHeight(layout, line) - spacingAdd) / spacingMultiplier;
            }
            // remove any additional spacing between lines
            return (int) (lineBottom - observedSpacingAdd);
        }
        return lineBottom;
    }

    /**
     * line + 1 may equal the line count, where getLineTop gives the layout's bottom.
     */
    public static int getLineHeight(Layout layout,int line) {
        return layout.getLineTop(line + 1) -  layout.getLineTop(line);
    }

    public static int getLineTopAdjusted(Layout layout, int line) {
        final int lineTop = layout.getLineTop(line);
        if (line == 0) {
            // for the first line we need to account for additional padding
            return lineTop - layout.getTopPadding();
        }
        return lineTop;
    }

}
