/*
 * Web view that clips everything it draws to a rectangle with square top corners and rounded
 * bottom corners of 12dp. initClip sets the radii once, onSizeChanged rebuilds the clip path for
 * each new size, and draw wraps the whole inherited drawing in that clip.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

public class RoundedClipWebView extends ProgressWebView {

    private final Path clipPath = new Path();
    private final RectF clipRect = new RectF();
    private float radius;           // 圆角大小（px）
    private final float[] radii = new float[8]; // 上方两角为直角，下方两角为圆角

    public RoundedClipWebView(Context context) {
        super(context);
        initClip();
    }

    public RoundedClipWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClip();
    }

    public RoundedClipWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClip();
    }

    private void initClip() {
        // 12dp 转成 px 作为默认圆角
        radius = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12f, getResources().getDisplayMetrics());

        setBackgroundColor(Color.TRANSPARENT);

        // 顺序：左上、右上、右下、左下（每角 2 个值 → 8 个 float）
        radii[0] = 0;
        radii[1] = 0;
        radii[2] = 0;
        radii[3] = 0;
        radii[4] = radius;
        radii[5] = radius;
        radii[6] = radius;
        radii[7] = radius;
    }

    @Override
    public void draw(Canvas canvas) {
        // 如果第一次绘制时 path 还未生成，直接原样绘制
        if (clipPath.isEmpty()) {
            super.draw(canvas);
            return;
        }
        // restoreToCount with the saved count removes the clip even if the inherited draw leaves
        // extra saves on the canvas.
        int saveCount = canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path follows the current size, while the radii stay as initClip set them.
        clipRect.set(0, 0, w, h);
        clipPath.reset();
        clipPath.addRoundRect(clipRect, radii, Path.Direction.CW);
    }
}
