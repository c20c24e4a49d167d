/*
 * Linear layout that paints an optional rounded-rectangle fill behind its children and clips them
 * to the same shape. Radii and colour are read from the RoundRectView styleable attributes at
 * construction and can be changed later through the setters. The radius setters rebuild the path,
 * and every setter calls invalidate. The path depends on the last size passed to onSizeChanged, so
 * the shape has no area until that has run.
 */
package com.elsavia.tjapp.customui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.elsavia.tjapp.R;

public class RoundLinearLayout extends LinearLayout {
    /**
     * Fill paint for the rounded background; its colour mirrors roundColor.
     */
    private Paint paint;
    private Path path;
    private RectF rect;
    // 默认圆角
    private float roundRadius = 0f;
    private float leftTopRadius = 0f;
    private float rightTopRadius = 0f;
    private float leftBottomRadius = 0f;
    private float rightBottomRadius = 0f;
    private int roundColor = Color.TRANSPARENT;



    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }


    private void initAttributes(Context context, AttributeSet attrs) {
        // The plain background is cleared so that only the path fill in dispatchDraw shows.
        setBackgroundColor(Color.TRANSPARENT);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        path = new Path();
        rect = new RectF();

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRectView);
            roundRadius = a.getDimension(R.styleable.RoundRectView_roundRadius, 0);
            // Corners without their own attribute inherit roundRadius; an explicit corner value
            // overrides it.
            leftTopRadius = a.getDimension(R.styleable.RoundRectView_leftTopRadius, roundRadius);
            rightTopRadius = a.getDimension(R.styleable.RoundRectView_rightTopRadius, roundRadius);
            leftBottomRadius = a.getDimension(R.styleable.RoundRectView_leftBottomRadius, roundRadius);
            rightBottomRadius = a.getDimension(R.styleable.RoundRectView_rightBottomRadius, roundRadius);
            roundColor = a.getColor(R.styleable.RoundRectView_roundColor, Color.TRANSPARENT);
            a.recycle();
        }
        paint.setColor(roundColor);
    }


    private void updatePath() {
        path.reset();
        // An x and a y radius per corner, the eight-value form that Path.addRoundRect expects.
        float[] radii = new float[]{
                leftTopRadius, leftTopRadius,      // 左上角
                rightTopRadius, rightTopRadius,    // 右上角
                rightBottomRadius, rightBottomRadius, // 右下角
                leftBottomRadius, leftBottomRadius    // 左下角
        };
        path.addRoundRect(rect, radii, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 绘制自身背景
        if (roundColor != Color.TRANSPARENT) {
            // A fully transparent colour skips the fill, but the children are still clipped below.
            canvas.drawPath(path, paint);
        }
        // 避免裁剪锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        // The save/restore pair confines the clip to the children's drawing, so later drawing by
        // the parent is not affected.
        canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    public int getRoundColor() {
        return roundColor;
    }

    public float getRoundRadius() {
        // Returns the last shared radius; the per-corner setters do not change it, so it can
        // differ from the corners in use.
        return roundRadius;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // rect always tracks the current size, and the corner setters reuse it when they rebuild
        // the path.
        rect.set(0, 0, w, h);
        updatePath();
    }

    public void setLeftBottomRadius(float leftBottomRadius) {
        // Each corner setter rebuilds the path from the current rect and redraws; before the first
        // size change the rect is empty, so the path stays empty until onSizeChanged.
        this.leftBottomRadius = leftBottomRadius;
        updatePath();
        invalidate();
    }

    public void setLeftTopRadius(float leftTopRadius) {
        this.leftTopRadius = leftTopRadius;
        updatePath();
        invalidate();
    }

    public void setRightBottomRadius(float rightBottomRadius) {
        this.rightBottomRadius = rightBottomRadius;
        updatePath();
        invalidate();
    }

    public void setRightTopRadius(float rightTopRadius) {
        this.rightTopRadius = rightTopRadius;
        updatePath();
        invalidate();
    }

    public void setRoundColor(int roundColor) {
        // Only the paint changes; the path is left alone because colour does not affect the shape.
        this.roundColor = roundColor;
        paint.setColor(roundColor);
        invalidate();
    }

    public void setRoundRadius(float roundRadius) {
        // Overwrites all four corners, discarding any per-corner values set earlier.
        this.roundRadius = roundRadius;
        this.leftTopRadius = roundRadius;
        this.rightTopRadius = roundRadius;
        this.leftBottomRadius = roundRadius;
        this.rightBottomRadius = roundRadius;
        updatePath();
        invalidate();
    }
}
