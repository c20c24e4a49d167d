/*
 * Relative layout that clips its children to a rounded rectangle and draws no fill of its own.
 * Radii are read once from the RoundLayout styleable; each corner falls back to the shared round
 * value, and that falls back to 7 px. Only getters are exposed, so the radii are fixed after
 * construction. onSizeChanged builds the clip path, and dispatchDraw applies it around the
 * children's drawing.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.elsavia.tjapp.R;

/**
 * 圆角Layout框架
 */
public class RoundRelativeLayout extends RelativeLayout {
    private float leftTopRound;
    private float rightTopRound;
    private float leftBottomRound;
    private float rightBottomRound;
    private Path path = new Path();
    private RectF rect = new RectF();

    public RoundRelativeLayout(Context context) {
        this(context, null);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.RoundLayout);
        // The fallback is a raw pixel value, not dp, so 7.0f means 7 px at any density.
        float dimension = typedArray.getDimension(R.styleable.RoundLayout_round, 7.0f);
        leftTopRound = typedArray.getDimension(R.styleable.RoundLayout_left_top_round, dimension);
        rightTopRound = typedArray.getDimension(R.styleable.RoundLayout_right_top_round, dimension);
        leftBottomRound = typedArray.getDimension(R.styleable.RoundLayout_left_bottom_round, dimension);
        rightBottomRound = typedArray.getDimension(R.styleable.RoundLayout_right_bottom_round, dimension);
        typedArray.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Adds antialiasing and bitmap filtering to paints drawn on this canvas, smoothing the
        // clipped edge.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public float getLeftBottomRound() {
        return leftBottomRound;
    }

    public float getLeftTopRound() {
        return leftTopRound;
    }

    public float getRightBottomRound() {
        return rightBottomRound;
    }

    public float getRightTopRound() {
        return rightTopRound;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The path is rebuilt from scratch each time, so a resize never keeps the old outline.
        path.reset();
        rect.set(0, 0, w, h);
        float[] radii = new float[]{
                leftTopRound, leftTopRound,      // 左上角
                rightTopRound, rightTopRound,    // 右上角
                rightBottomRound, rightBottomRound, // 右下角
                leftBottomRound, leftBottomRound    // 左下角
        };
        path.addRoundRect(rect, radii, Path.Direction.CW);
    }
}
