/*
 * A rounded text view that draws grey dashed lines over its text. One line goes under each line of
 * text, plus an extra line above the first, each spanning that line's bounds. initPaint builds the
 * paint once from every constructor, and each onDraw reuses it.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.elsavia.tjapp.customui.background.RoundedTextView;
import com.elsavia.tjapp.utils.ui.DisplayUtil;

public class DashedUnderlineTextView extends RoundedTextView{
    private Paint paint;

    private int underlineOffset = DisplayUtil.dpToPx(7);
    /**
     * The extra dashed line is drawn this far above the first line's top edge.
     */
    private int topOffset = DisplayUtil.dpToPx(5);


    public DashedUnderlineTextView(Context context) {
        super(context);
        initPaint();
    }

    public DashedUnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public DashedUnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#24000000"));  // 线条的颜色
        paint.setStrokeWidth(2);  // 线条的宽度
        // The dash pattern is 2 dp drawn and 3 dp gap, starting at phase 0.
        paint.setPathEffect(new DashPathEffect(new float[]{DisplayUtil.dpToPx(2), DisplayUtil.dpToPx(3)}, 0));  // 虚线效果
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // getLineBounds fills this rectangle with each line's bounds in turn.
        Rect bounds = new Rect();

        // 每一行下方绘制虚线，第一行上方另绘制一条虚线
        int lineCount = getLineCount();
        for (int i = 0; i < lineCount; i++) {
            // Example: at density 3, a baseline at 40 px plus a 21 px offset draws the underline
            // at y=61.
            int y = getLineBounds(i, bounds)+underlineOffset;
            if (i==0){
                int top = bounds.top-topOffset;
                canvas.drawLine(bounds.left, top, bounds.right, top, paint);
            }
            canvas.drawLine(bounds.left, y, bounds.right, y, paint);
        }
    }

}
