/*
 * Fills a black rectangle from the top-left corner and lets its height be scaled at runtime. The
 * first onMeasure records the spec sizes as the full size, and setHeight sets the drawn height as
 * a fraction of it.
 */
package com.elsavia.tjapp.utils.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class HighView extends View {
    private Paint paint;
    /**
     * -2 marks sizes that have not been captured yet.
     */
    private float width = -2, height = -2;
    private float initialWidth, initialHeight;

    public HighView(Context context) {
        super(context);
        initPaint();
    }

    public HighView(Context context, AttributeSet set) {
        super(context, set);
        initPaint();
    }

    public HighView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(1);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(new RectF(0, 0, width, height), paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sizes are captured only on the first measure; later specs do not update them.
        if(height == -2 && width == -2){
            height = MeasureSpec.getSize(heightMeasureSpec);
            width = MeasureSpec.getSize(widthMeasureSpec);
            initialHeight = height;
            initialWidth = width;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * The argument is a factor: an initial height of 200 and 0.25 give 50. Before the first
     * measure initialHeight is 0, so the height becomes 0 and is then never captured.
     */
    public void setHeight(float height) {
        this.height = initialHeight * height;
        requestLayout();
    }
}
