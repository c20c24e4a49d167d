/*
 * Draws a grey full circle and a blue arc over it for a progress fraction. Both use a 10 px
 * stroke. The circle is centred in the view with a radius of half the smaller side. The arc starts
 * at -90 degrees (twelve o'clock) and sweeps progress × 360 degrees clockwise, so 0.25 draws a
 * quarter.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    private Paint basePaint;
    private Paint progressPaint;
    /**
     * Fraction from 0 to 1; starts at 0, so only the grey ring shows.
     */
    private float progress = 0;

    public CircleProgressView(Context context) {
        super(context);
        initPaints();
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        basePaint = new Paint();
        basePaint.setColor(Color.GRAY);
        basePaint.setStyle(Paint.Style.STROKE);
        basePaint.setStrokeWidth(10);

        progressPaint = new Paint();
        progressPaint.setColor(Color.BLUE); // 设置进度条颜色
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(10);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        int x = width / 2;
        int y = height / 2;
        // The stroke is centred on this radius, so half of the 10 px stroke, 5 px, lies outside
        // the view bounds on the shorter axis. For example, a 100×80 view gets radius 40 centred
        // at (50,40).
        int radius = Math.min(width, height) / 2;

        // 绘制基本圆周
        canvas.drawCircle(x, y, radius, basePaint);

        // 绘制进度弧
        canvas.drawArc(new RectF(x - radius, y - radius, x + radius, y + radius),
                -90, progress * 360, false, progressPaint);
    }

    public void setProgress(float progress) {
        // Values outside 0..1 are ignored without clamping or redrawing. For example, 1.2 leaves
        // the previous progress on screen.
        if (progress >= 0 && progress <= 1) {
            this.progress = progress;
            invalidate(); // 重新绘制视图
        }
    }
}
