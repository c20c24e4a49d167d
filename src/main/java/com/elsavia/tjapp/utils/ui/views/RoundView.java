package com.elsavia.tjapp.utils.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round marker of the device upgrade screen: a filled blue circle as large as the view allows.
 */
public class RoundView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundView(Context context) {
        this(context, null);
    }

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#1E64FF"));
    }

    /**
     * Upgrade progress in percent (0 to 100); the circle is filled clockwise from the top by that
     * share, so 100 gives the full circle.
     */
    private int percent = 100;

    public void setPercent(int percent) {
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (percent >= 100) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, -90f, percent * 3.6f, true, paint);
    }
}
