/*
 * Draws a circular progress ring: a full background circle plus an arc swept clockwise from the
 * top by progress out of maxProgress. onMeasure picks the size, and onDraw uses it to center both
 * shapes. The radius and stroke width are fixed pixel values applied to both paints at
 * construction.
 */
package com.elsavia.tjapp.utils.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CirclePgBar extends View {

    private float strokeWidth = 4;
    private float radius = 20;
    private Paint bgPaint;
    private Paint progressPaint;
    private RectF arcRect;
    private int viewWidth, viewHeight;
    private int progress = 0;
    private int startAngle = 90;
    /**
     * The divisor for the sweep; progress is not clamped against it.
     */
    private int maxProgress = 100;

    public CirclePgBar(Context context) {
        super(context);
        initPaints();
    }

    public CirclePgBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CirclePgBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }


    private void initPaints() {
        bgPaint = new Paint();
        bgPaint.setColor(Color.parseColor("#cbcfd3"));
        bgPaint.setAntiAlias(true);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);

        progressPaint = new Paint();
        progressPaint.setColor(Color.parseColor("#4285f6"));
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Built once, on the first draw, as a square of side 2 * radius centered in the view. A 48 by
     * 48 view with radius 20 gives 4, 4, 44, 44. Later size changes do not move it.
     */
    private void initRect() {
        if (arcRect == null) {
            arcRect = new RectF();
            int left = (int) (viewWidth - radius * 2) / 2;
            int top = (int) (viewHeight - radius * 2) / 2;
            arcRect.set(left, top, (int) (left + radius * 2), (int) (top + radius * 2));
        }
    }

    /**
     * Non-exact specs get the diameter plus one stroke width, 20 * 2 + 4 = 44; exact specs return
     * their own size.
     */
    public int measureSize(int measureSpec) {
        int result = 0;
        int modeSpec = MeasureSpec.getMode(measureSpec);
        int sizeSpec = MeasureSpec.getSize(measureSpec);
        if (modeSpec == MeasureSpec.AT_MOST || modeSpec == MeasureSpec.UNSPECIFIED) {
            result = (int) (radius * 2 + strokeWidth);
        } else {
            result = sizeSpec;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        initRect();
        // Casting before dividing avoids integer division: 25 of 100 gives 90 degrees.
        float transPg = (float) progress / maxProgress * 360;
        // 画背景圆圈
        canvas.drawCircle(viewWidth / 2, viewHeight / 2, radius, bgPaint);
        // 从-90度开始画
        canvas.drawArc(arcRect, -90, transPg, false, progressPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Replaces the size super.onMeasure chose and keeps it for drawing.
        viewWidth = measureSize(widthMeasureSpec);
        viewHeight = measureSize(heightMeasureSpec);
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * 设置进度
     */
    public void setmTargetProgress(int progress) {
        // Stores the value as given and redraws.
        this.progress = progress;
        invalidate();
    }

}
