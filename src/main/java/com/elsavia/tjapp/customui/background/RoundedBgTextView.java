/*
 * An editable text view that paints rounded background shapes behind the spans of its text, then
 * draws the text normally on top. The shapes come from a HighlightDrawer built with the colour and
 * corner radius read from the layout attributes. Each constructor that takes an AttributeSet reads
 * them, so the drawer exists before the first draw.
 */
package com.elsavia.tjapp.customui.background;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.util.AttributeSet;

import com.elsavia.tjapp.utils.ui.views.AttachDashUnderLineEditText;

import text.highlight.HighlightDrawer;

/**
 * 控制圆角绘制的text view
 */
public class RoundedBgTextView extends AttachDashUnderLineEditText {

    private HighlightDrawer bgDrawer;

    public RoundedBgTextView(Context context) {
        super(context);

        // The context-only constructor throws after super returns, so this view can only be
        // created with an AttributeSet, from XML or from one of the other constructors.
        throw new RuntimeException("Cannot use QwertyTextView with constructor with only context argument");
    }

    public RoundedBgTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public RoundedBgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TextRoundedBgAttributeReader reader = new TextRoundedBgAttributeReader(context, attrs);

        bgDrawer = new HighlightDrawer(reader.bgColor, reader.cornerRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Editable text = getText();
        Layout layout = getLayout();

        // Drawing needs both spans and a finished layout; before the first layout pass only the
        // text is drawn.
        if (text instanceof Spanned && layout != null) {
            canvas.save();
            // The layout's coordinates start at the text area, so the canvas is shifted by the
            // total padding to match where the text lands; save and restore keep that shift out of
            // super.onDraw.
            canvas.translate(getTotalPaddingLeft(), getTotalPaddingTop());
            bgDrawer.drawSpans(canvas, text, layout);
            canvas.restore();
        }

        // Called after the backgrounds so the glyphs paint over them.
        super.onDraw(canvas);
    }
}
