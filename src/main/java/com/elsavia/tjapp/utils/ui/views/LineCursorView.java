/*
 * Draws a ruler strip: a thick horizontal line along the top edge, with thin vertical ticks below
 * it at a fixed spacing. Every fourth tick is longer and uses a different color. All the geometry
 * is computed in onDraw from the view width and from dp values converted through DisplayUtil, so
 * the strip stretches with the view.
 */
package com.elsavia.tjapp.utils.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.elsavia.tjapp.R;
import com.elsavia.tjapp.utils.ResourceUtils;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

public class LineCursorView extends View {
    private String exampleString;
    private int exampleColor = Color.RED;
    private float exampleDimension = 0;
    private Drawable exampleDrawable;

    private TextPaint textPaint;
    /**
     * Shared by the top line and all the ticks; onDraw sets its color and stroke width again
     * before each use.
     */
    private Paint linePaint = null;

    public LineCursorView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public LineCursorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public LineCursorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs, defStyle);
    }

    private void initAttributes(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.LineCursorView, defStyle, 0);

        a.recycle();

        // Set up a default TextPaint object
        textPaint = new TextPaint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.LEFT);
        linePaint = new Paint();
        linePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        linePaint.setAntiAlias(true);
        linePaint.setColor(ResourceUtils.getColor(R.color.color_d5d8dd));
        refresh();
    }

    private void refresh() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        int paddingRight = getPaddingRight();
        int paddingBottom = getPaddingBottom();
        // Lines start at x = 0, so left padding changes only where the ruler ends, not where it
        // starts.
        int contentWidth = getWidth() - paddingLeft - paddingRight;
        int contentHeight = getHeight();
        //画顶部横线
        int h = 0;
        linePaint.setColor(ResourceUtils.getColor(R.color.color_d5d8dd));
        int strokeW = DisplayUtil.dpToPx(getContext(), 2);
        linePaint.setStrokeWidth(strokeW);
        canvas.drawLine(0, h, contentWidth, h, linePaint);
        //画刻度线
        int dis = DisplayUtil.dpToPx(getContext(), 7.5f) + 1;
        int count = (int) ((float)contentWidth / dis + 0.5);
        // The tick lengths add the top line's thickness to 10 and 15 dp.
        int heightShort = DisplayUtil.dpToPx(getContext(), 10) + strokeW;
        int heightLong = DisplayUtil.dpToPx(getContext(), 15) + strokeW;

        // Ticks are one pixel wide.
        linePaint.setStrokeWidth(1);
        for (int i = 0; i < count + 1; ++i) {
            int x = dis * i;
            // Indices 0, 4, 8 and so on get the long tick in one color; the rest are short and use
            // another color.
            if (i % 4 == 0) {
                linePaint.setColor(ResourceUtils.getColor(R.color.color_c5c5c5));
                canvas.drawLine(x, h, x, heightLong, linePaint);
            } else {
                linePaint.setColor(ResourceUtils.getColor(R.color.color_d8d8d8));
                canvas.drawLine(x, h, x, heightShort, linePaint);
            }
        }
    }

    /*****************************
     * Getters/setters
     *****************************/
    public String getExampleString() {
        return exampleString;
    }

    public void setExampleString(String exampleString) {
        this.exampleString = exampleString;
        refresh();
    }

    public int getExampleColor() {
        return exampleColor;
    }

    public void setExampleColor(int exampleColor) {
        this.exampleColor = exampleColor;
        refresh();
    }

    public float getExampleDimension() {
        return exampleDimension;
    }

    public void setExampleDimension(float exampleDimension) {
        this.exampleDimension = exampleDimension;
        refresh();
    }

    public Drawable getExampleDrawable() {
        return exampleDrawable;
    }

    public void setExampleDrawable(Drawable exampleDrawable) {
        this.exampleDrawable = exampleDrawable;
    }
}
