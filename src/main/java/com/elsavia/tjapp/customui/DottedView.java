/*
 * Draws a horizontal row of filled dots, centered in the view at half its height, with as many
 * dots as fit in the width. The radius, spacing and color can change at runtime, and each setter
 * triggers a redraw.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elsavia.tjapp.utils.ui.DisplayUtil;

public class DottedView extends View {
    private Paint paint;
    private float radius = DisplayUtil.dpToPx(1.5f);  // 点的半径，可根据需求调整
    private float spacing = DisplayUtil.dpToPx(3);  // 点之间的间隔，可根据需求调整

    public DottedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(0xFFEAEAEA);  // 点的颜色，可根据需求调整
        paint.setStyle(Paint.Style.FILL);
    }
    public DottedView(Context context) {
        super(context);
        initPaint();
    }

    public DottedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float width = getWidth();
        float height = getHeight();

        // Example: width 100 px, radius 3 and spacing 6 give (100-6)/12 = 7.83, truncated to 7
        // dots. A width of 0 gives 0 dots, and then the loop draws nothing.
        int numberOfDots = (int) ((width - spacing) / (2 * radius + spacing));  // 计算点的数量
        // In that example the row takes 7*6 + 6*6 = 78 px, so startX = (100-78)/2 = 11, which
        // centers the row.
        float startX = (width - (numberOfDots * 2 * radius + (numberOfDots - 1) * spacing)) / 2;  // 计算起始的x坐标

        for (int i = 0; i < numberOfDots; i++) {
            // Adds the radius because drawCircle takes the center point, so the first dot in the
            // example sits at x=14.
            float X = startX + i * (2 * radius + spacing) + radius;  // 计算当前点的x坐标
            float Y = height / 2;  // 点的y坐标
            canvas.drawCircle(X, Y, radius, paint);
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();  // 强制重新绘制
    }

    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();  // 强制重新绘制
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        invalidate();  // 强制重新绘制
    }

}
