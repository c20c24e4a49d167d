/*
 * Draws a narrow vertical timeline marker. A grey bar runs through the horizontal centre and is
 * split at the vertical middle into a top half and a bottom half, each of which can be hidden. A
 * small dot sits at the centre, and its colour comes from a palette picked by an index. Callers
 * set the index and the line visibility, and every setter stores the value and calls invalidate so
 * onDraw repaints with it.
 */
package com.elsavia.tjapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CustomIndicatorView extends View {

    private Paint fillPaint;
    private Paint linePaint;

    /**
     * onDraw wraps this with modulo over the 13 palette entries, so index 13 reuses entry 0 and
     * index 14 reuses entry 1.
     */
    private int colorIndex = 0; // 当前序号
    private boolean showTopLine = true;
    private boolean showBottomLine = true;

    // 圆点颜色表，按序号循环取用
    private static final int[] colorPalette = {
            -1724880670,
            -1712812787,
            -1725002053,
            -1718794830,
            -1712274930,
            -1724668849,
            -1724544283,
            -1714010440,
            -1715060133,
            -1724275528,
            -1716548511,
            -1722460994,
            -1712828850
    };

    public CustomIndicatorView(Context context) {
        super(context);
        initPaints();
    }

    public CustomIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CustomIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        // All three constructors build the paints once, so onDraw only changes the fill colour and
        // allocates no paint per frame.
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(0xFFF7F7F7); // 线条分割色（默认灰色）
    }

    /**
     * 控制线条显示/隐藏
     */
    public void setLinesVisible(boolean top, boolean bottom) {
        showTopLine = top;
        showBottomLine = bottom;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int w = getWidth();
        int h = getHeight();
        // These are integer halves. With a 12dp width at density 3 (36px) the centre is x=18, and
        // an odd height rounds the midpoint down.
        int centerX = w / 2;
        int centerY = h / 2;

        // 线宽
        float lineWidth = 2.5f * getResources().getDisplayMetrics().density;

        // 上半条线
        if (showTopLine) {
            // The top half runs from the top edge to the centre and is lineWidth wide around
            // centerX. For example, 2.5dp at density 2 is 5px, spanning centerX-2.5 to
            // centerX+2.5.
            canvas.drawRect(centerX - lineWidth / 2,
                    0,
                    centerX + lineWidth / 2,
                    centerY,
                    linePaint);
        }

        // 下半条线
        if (showBottomLine) {
            canvas.drawRect(centerX - lineWidth / 2,
                    centerY,
                    centerX + lineWidth / 2,
                    h,
                    linePaint);
        }
        // 圆点半径
        float radius = 1.25f * getResources().getDisplayMetrics().density;

        // 选择颜色
        int usedColor = colorPalette[colorIndex % colorPalette.length];
        // Only the fill paint takes the palette colour; both line halves keep the fixed grey set
        // in initPaints.
        fillPaint.setColor(usedColor);

        // 绘制圆点
        canvas.drawCircle(centerX, centerY, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is fixed at 12dp whatever the width spec says, while the height is taken
        // straight from the height spec, so the bar runs the full height given by the parent.
        int w = (int) (12 * getResources().getDisplayMetrics().density);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    public void setColorIndex(int index) {
        this.colorIndex = index; // 由外部控制序号
        invalidate();
    }

    public void setShowBottomLine(boolean b) {
        this.showBottomLine = b;
        invalidate();
    }

    public void setShowTopLine(boolean b) {
        this.showTopLine = b;
        invalidate();
    }

}
