/*
 * Marks a text range with a color for HighlightDrawer to paint; updateDrawState leaves the paint
 * untouched, so the text itself draws unchanged.
 */
package text.highlight;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

public class HighlightSpan extends CharacterStyle {

    private final int color;

    public HighlightSpan(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        //不处理
    }
}
